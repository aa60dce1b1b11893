/*
 * Holds one placement: a matrix, separate horizontal and vertical scale factors, and a rotation,
 * all public and mutable.
 */
package app.layout;

import app.codec.PathBuilder2;

public final class PlacementTransform {

    public PathBuilder2 matrix;

    public float scaleX;

    public float scaleY;

    public float rotation;

    /**
     * The defaults are a fresh matrix, unit scale on both axes and zero rotation.
     */
    public PlacementTransform() {
        this.matrix = new PathBuilder2();
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
        this.rotation = 0.0F;
    }

    public PlacementTransform(PathBuilder2 matrix, float scaleX, float scaleY, float rotation) {
        // The matrix is kept by reference, so later changes to the caller's matrix show through
        // here.
        this.matrix = matrix;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
    }
}
