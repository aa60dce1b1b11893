/*
 * Precomputes widths, centers and two point pairs for a shape from either two or three floats.
 */
package app.codec;

public final class ShapeGeometry {
    public float width, halfWidth, quarterWidth, innerWidth, innerHalf, right, centerX, centerY;
    public float[] xPoints, yPoints;

    /**
     * With top 0 and bottom 8: center 0, halfWidth 4, quarterWidth 2, innerWidth 4, right 4,
     * centerX 2, centerY 1, xPoints {2, 6} and yPoints {1, 4}. center always equals top / 2.
     */
    public ShapeGeometry(float top, float bottom) {
        this.width = bottom;
        float total = top + bottom;
        float center = (total - bottom) / 2.0f;
        float h2 = bottom / 2.0f;
        this.halfWidth = h2;
        float h4 = h2 / 2.0f;
        this.quarterWidth = h4;
        float inner = (total - center) - h2;
        this.innerWidth = inner;
        float innerHalf = inner / 2.0f;
        this.innerHalf = innerHalf;
        this.right = total - (bottom / 2.0f);
        this.centerX = (inner / 2.0f) + center;
        this.centerY = (innerHalf / 2.0f) + center;
        this.xPoints = new float[]{(h2 / 2.0f) + center, total - (h2 / 2.0f)};
        this.yPoints = new float[]{(h4 / 2.0f) + center, (h4 * 2.0f) + center};
    }

    /**
     * With center 4, gap 8 and width 2: c 4, right and centerY 3, centerX 4, xPoints {3, 7} and
     * yPoints {2, 4}.
     */
    public ShapeGeometry(float center, float gap, float width) {
        this.width = width;
        this.halfWidth = width;
        this.innerWidth = 2.0f * width;
        this.innerHalf = width;
        this.quarterWidth = width / 2.0f;

        float c = (gap / 4.0f) + (center / 2.0f);
        this.right = c - (width / 2.0f);
        this.centerX = c;
        this.centerY = this.right;
        this.xPoints = new float[]{c - (width / 2.0f), (1.5f * width) + c};
        this.yPoints = new float[]{c - width, c};
    }
}
