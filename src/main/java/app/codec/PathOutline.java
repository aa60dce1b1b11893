/*
 * Path2 over PointList: the no-argument constructor passes (0, null), and the byte constructor
 * passes 1 and ignores the byte's value.
 */
package app.codec;

public final class PathOutline extends Path2<PointList> {
    public PathOutline() {
        super(0, null);
    }

    public PathOutline(byte b) {
        super(1);
    }
}
