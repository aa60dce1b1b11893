/*
 * Base class for context-bound holders of a byte array. The constructor keeps the caller's array
 * reference. getData returns whatever ByteUtils.copy produces from it.
 */
package app.codec;

public abstract class ByteBlock<T extends ContextBound> extends ContextBound<ProviderContext> implements DataHolder<T> {

    public final byte[] data;

    public ByteBlock(ProviderContext parent, int intParam, byte[] data) {
        super(parent);
        this.data = data;
    }

    @Override
    public final byte[] getData() {
        return ByteUtils.copy(this.data);
    }

}
