/*
 * An exception built from a message and a cause that always passes 1 as the third argument to
 * ChainedException.
 */
package app.codec;

public final class WrappedException extends ChainedException {
    public WrappedException(String str, Throwable th) {
        super(str, th, 1);
    }
}
