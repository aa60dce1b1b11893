/*
 * Cloneable byte content that can be read, measured, reset and copied out.
 */
package app.codec;

public interface ByteSource<T> extends Cloneable {
    public ByteReader createReader();
    public int length();
    public void reset();
    public byte[] toBytes();
}
