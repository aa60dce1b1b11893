/*
 * Mutable holder for a FrameResult transform, a scale and a timestamp starting at 0.
 */
package app.layout;

import app.codec.FrameResult;

public final class MeasureState {
    public FrameResult transform = new FrameResult();
    public float scale;
    public long timestamp = 0;
}
