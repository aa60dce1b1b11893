/*
 * Holds read state over a source: a scratch buffer that starts at size zero, and a position that
 * starts at zero.
 */
package app.codec;

import app.layout.ReadableSource;
import app.layout.ScratchBuffer;

public final class ChannelState {
    public Object buffer;
    public Object source;
    public long position = 0;

    public ChannelState(ReadableSource nearEnd) {
        this.source = nearEnd;
        this.buffer = new ScratchBuffer(0);
    }
}
