/*
 * Captures an edge node's X and Y from a coordinate source with a starting weight of 1, flags the
 * segment as flipped when either coordinate is negative, and keeps a copy of Y clamped at zero.
 */
package app.layout;

public final class EdgeSegment {
    public EdgeNode shape;
    public float scale;
    public float weight;
    public float y;
    public float x;
    public float clampedY;
    public boolean flipped;

    public EdgeSegment(EdgeNode edgeNode, CoordinateSource source) {
        this.shape = edgeNode;
        float b = source.xAt(edgeNode.index);
        float c = source.yAt(this.shape.index);
        this.weight = 1.0f;
        this.y = c;
        this.flipped = c < 0.0F || b < 0.0F;
        // A NaN Y also fails the >= test, so clampedY becomes 0; flipped stays false for NaN
        // because both comparisons are false.
        this.clampedY = !(c >= 0.0F) ? 0.0F : c;
        this.x = b;
    }
}
