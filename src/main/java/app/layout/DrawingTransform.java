/*
 * Builds a shadow transform either from a theme-resolved shape source or from a shape's numbered
 * properties. Colors, offsets, a 2×2 scale-skew matrix, an origin and perspective go into the
 * inherited shadow fields. applyTransform turns those fields into a path transform for a given
 * rectangle. shapeKind records which constructor ran and decides isSolid.
 */
package app.layout;

import app.codec.Color2;
import app.codec.Lists;
import app.codec.PathBuilder2;
import app.codec.Rect2;
import app.codec.ShadowFormat;
import app.common.PointCodec;

public final class DrawingTransform extends ShadowFormat {
    public final int shapeKind;

    public PathBuilder2 applyTransform(Rect2 tr) {
        // The pivot is measured from the rectangle corner: an origin of −0.5 gives the left or top
        // edge and 0 gives the center. For example, x 10, width 100 and originX 0 pivot at x 60.
        float adj = (0.5F + (float)this.originX) * tr.width;
        float adj1 = (0.5F + (float)this.originY) * tr.height;
        PathBuilder2 transformed = new PathBuilder2();
        // The pivot is moved to zero, the matrix is applied, then the pivot is moved back with the
        // shadow offset added, so scale and skew act around the pivot.
        transformed.translate(-adj - tr.x, -adj1 - tr.y, 1);
        transformed.multiply(new PathBuilder2((float)this.xToX, (float)this.xToY, (float)this.yToX, (float)this.yToY, 0.0F, 0.0F), 1);
        float tx = (float)this.getHorizontalOffset(0);
        float ty = (float)this.getVerticalOffset(0);
        transformed.translate(adj + tr.x + tx, adj1 + tr.y + ty, 1);
        return transformed;
    }

    public DrawingTransform(ShapeSource shapeSource, ThemeRef rc) {
        this.shapeKind = 0;
        this.shadowType = 0;
        Color2 color = shapeSource.color.resolve(rc, null);
        Lists.add(this.colors, color);
        double distance = shapeSource.distance;
        // Distance and direction become x and y offsets; for example, distance 10 in a 90-degree
        // direction gives about (0, 10).
        double tx = Math.cos(shapeSource.direction.radians()) * distance;
        double distance1 = shapeSource.distance;
        double ty = Math.sin(shapeSource.direction.radians()) * distance1;
        this.offsetX.setValue(tx);
        this.offsetY.setValue(ty);
        this.xToX = shapeSource.scaleX;
        // Skew angles become shear terms through their tangent, so 45 degrees gives 1.
        this.xToY = Math.tan(shapeSource.skewX.radians());
        this.yToX = Math.tan(shapeSource.skewY.radians());
        this.yToY = shapeSource.scaleY;
        // The alignment maps to two floats packed in a long: the low 32 bits are originX's float
        // bits, and highFloat gives originY.
        long origin = ArrayUtil.toOrigin(shapeSource.alignment);
        this.originX = Float.intBitsToFloat((int)origin);
        this.originY = PointCodec.highFloat(origin);
        this.perspectiveY = 0.0D;
        this.perspectiveX = 0.0D;
    }

    public DrawingTransform(Shape shape) {
        this.shapeKind = 1;
        // The opacity property is scaled to 0–255: 65536 gives 255 and 32768 gives 127 after
        // truncation.
        int opacity = (int)(((Integer)shape.getProperty(516)).intValue() / 65536.0D * 255.0D);
        int type = (Integer)shape.getProperty(512);
        int kind;
        // Types 1 to 5 keep their value, and any other becomes 0.
        switch(type) {
            case 1:
                kind = 1;
                break;
            case 2:
                kind = 2;
                break;
            case 3:
                kind = 3;
                break;
            case 4:
                kind = 4;
                break;
            case 5:
                kind = 5;
                break;
            default:
                kind = 0;
        }

        this.shadowType = kind;
        Color2 shadowColor = new Color2(opacity, shape.getShadowColor());
        Lists.add(this.colors, shadowColor);
        this.offsetX.setValue(((Integer)shape.getProperty(517)).intValue() / 12700.0D);
        this.offsetY.setValue(((Integer)shape.getProperty(518)).intValue() / 12700.0D);
        // Matrix entries and the origin are divided by 65536, so 65536 means 1.0. Offsets and
        // perspective are divided by 12700.
        this.xToX = ((Integer)shape.getProperty(521)).intValue() / 65536.0D;
        this.xToY = ((Integer)shape.getProperty(523)).intValue() / 65536.0D;
        this.yToX = ((Integer)shape.getProperty(522)).intValue() / 65536.0D;
        this.yToY = ((Integer)shape.getProperty(524)).intValue() / 65536.0D;
        this.originX = ((Integer)shape.getProperty(528)).intValue() / 65536.0D;
        this.originY = ((Integer)shape.getProperty(529)).intValue() / 65536.0D;
        this.perspectiveX = ((Integer)shape.getProperty(525)).intValue() / 12700.0D;
        this.perspectiveY = ((Integer)shape.getProperty(526)).intValue() / 12700.0D;
        // Type 1 adds a second color from property 514 and takes its offsets from 519 and 520
        // instead of 517 and 518.
        if (this.shadowType == 1) {
            Color2 highlight = new Color2(opacity, DocumentUtils.resolveColor((Color2)shape.getProperty(514), shape));
            Lists.add(this.colors, highlight);
            this.offsetX.setValue(((Integer)shape.getProperty(519)).intValue() / 12700.0D);
            this.offsetY.setValue(((Integer)shape.getProperty(520)).intValue() / 12700.0D);
        }

    }

    @Override
    public boolean isSolid() {
        switch(this.shapeKind) {
            case 0:
                return true;
            default:
                return false;
        }
    }
}
