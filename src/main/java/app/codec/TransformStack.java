/*
 * Keeps a combined matrix built from base, then translate, then composed, and caches it until it
 * is invalidated. pushTransform replaces or multiplies composed according to a mode and then
 * invalidates. Invalidating clears the cache and calls onChanged.
 */
package app.codec;

public final class TransformStack extends CurveSolver {

    public PathBuilder2 base = new PathBuilder2();
    public PathBuilder2 translate = new PathBuilder2();
    public StreamContext owner;
    public PathBuilder2 composed = new PathBuilder2();
    public PathBuilder2 cached;
    public float scale = 1.0f;

    @Override
    public final PathBuilder2 getMatrix() {
        // The matrix is rebuilt lazily, so a direct change to base or translate shows only after
        // invalidate is called.
        if (cached == null) {
            PathBuilder2 matrix = base.copy();
            cached = matrix;
            matrix.append(translate);
            matrix.append(composed);
        }
        return cached;
    }

    public final void invalidate() {
        cached = null;
        onChanged();
    }

    public final void pushTransform(PathBuilder2 matrix, int mode) {
        // Mode 1 resets to a new matrix, modes 2 and 3 multiply a copy with order flag 0 or 1,
        // mode 4 adopts the given matrix, and any other mode throws.
        switch (mode) {
            case 1:
                composed = new PathBuilder2();
                break;
            case 2:
                PathBuilder2 newMatrix = composed.copy();
                composed = newMatrix;
                newMatrix.multiply(matrix, 0);
                break;
            case 3:
                PathBuilder2 newMatrix2 = composed.copy();
                composed = newMatrix2;
                newMatrix2.multiply(matrix, 1);
                break;
            case 4:
                // The caller's matrix becomes composed by reference, so later edits to it change
                // this stack's result after the next invalidate.
                composed = matrix;
                break;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: mode");
        }
        invalidate();
    }

    public TransformStack(StreamContext owner) {
        super(2);
        this.owner = owner;
    }
}
