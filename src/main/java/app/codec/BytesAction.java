package app.codec;

import java.security.PrivilegedAction;

/**
 * Adapts a BytesSupplier to PrivilegedAction. Each run call asks the supplier for its bytes again.
 */
public final class BytesAction implements PrivilegedAction<byte[]> {

    public final BytesSupplier source;

    public BytesAction(BytesSupplier source) {
        this.source = source;
    }

    @Override
    public final byte[] run() {
        return source.getBytes();
    }

}
