/*
 * Holds a 3x3 matrix as nine floats and inverts it by the adjugate divided by the determinant.
 * Both the constructor and toArray copy the array, so callers never share its storage.
 */
package matrix;

/**
 * A 3x3 matrix in the row-major order of android.graphics.Matrix's getValues/setValues.
 */
public class Matrix3 {
    private final float[] values = new float[9];

    public Matrix3(float[] values) {
        // Copies only the first nine values; a shorter array throws.
        System.arraycopy(values, 0, this.values, 0, 9);
    }

    /**
     * The inverse matrix; the identity when this one can't be inverted.
     */
    public Matrix3 inverse() {
        float a = values[0], b = values[1], c = values[2];
        float d = values[3], e = values[4], f = values[5];
        float g = values[6], h = values[7], i = values[8];
        // Cofactor expansion along the first row; e.g. the diagonal (2, 2, 1) gives det 4, s 0.25
        // and the inverse diagonal (0.5, 0.5, 1).
        float det = a * (e * i - f * h) - b * (d * i - f * g) + c * (d * h - e * g);
        if (det == 0f) {
            return new Matrix3(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        }
        float s = 1f / det;
        return new Matrix3(new float[]{
                (e * i - f * h) * s, (c * h - b * i) * s, (b * f - c * e) * s,
                (f * g - d * i) * s, (a * i - c * g) * s, (c * d - a * f) * s,
                (d * h - e * g) * s, (b * g - a * h) * s, (a * e - b * d) * s});
    }

    public float[] toArray() {
        return values.clone();
    }
}
