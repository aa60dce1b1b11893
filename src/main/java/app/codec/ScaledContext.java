/*
 * An output context that wraps the given sink in a StreamWriter and starts with quality 95.
 */
package app.codec;

public final class ScaledContext extends MultiHolder {
    public int quality;
    public StreamWriter writer;

    public ScaledContext(Sink writer) {
        super(3, null);
        this.quality = 95;
        this.writer = new StreamWriter(writer);
    }
}
