/*
 * Path segment made of an ordered list of points. `appendTo` flattens the points into an
 * interleaved x, y float array and passes it to a `LineStyle` after setting mode 5. `copy`
 * duplicates every point into a new list. `equals` and `hashCode` depend only on the points. The
 * list is created lazily through `points()`.
 */
package app.layout;

import app.codec.FloatBits;
import app.codec.LineStyle;
import app.graphics.PathUtils;
import app.graphics.XpsUtils;
import java.util.ArrayList;

public final class PolygonPath extends PathSegment {
    public ArrayList<PathPoint> pointList;

    @Override
    public final void appendTo(LineStyle style) {
        // Points (1,2) and (3,4) become [1, 2, 3, 4]. The double coordinates are narrowed to float
        // here.
        float[] coordinates = new float[points().size() * 2];
        for (int i = 0; i < points().size(); i++) {
            PathPoint point = points().get(i);
            int index = i * 2;
            coordinates[index] = (float) point.x;
            coordinates[index + 1] = (float) point.y;
        }

        style.setMode(5);
        style.addPoints(coordinates);
    }

    @Override
    public final PathSegment copy() {
        PolygonPath path = new PolygonPath();
        // The copy is presized, and new `PathPoint` objects are created, so editing the copy's
        // points leaves the original unchanged.
        path.pointList = new ArrayList<>(points().size());
        for (PathPoint point : points()) {
            ArrayList<PathPoint> target = path.points();
            PathPoint pointCopy = new PathPoint();
            pointCopy.y = point.y;
            pointCopy.x = point.x;
            FloatBits.append(target, pointCopy);
        }
        return path;
    }

    @Override
    public final int segmentType() {
        return 0;
    }

    public final ArrayList<PathPoint> points() {
        if (this.pointList == null) {
            this.pointList = new ArrayList<>();
        }
        return this.pointList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!PathUtils.equalsNonNull(this, obj)) {
            return false;
        }
        if (XpsUtils.listsEqual(((PolygonPath) obj).points(), points())) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XOR is order-insensitive, so a reversed point list hashes the same, and pairs of equal
        // points cancel out.
        int hash = 0;
        for (PathPoint point : points()) {
            hash ^= point.hashCode();
        }
        return hash;
    }

}
