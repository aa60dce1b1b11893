/*
 * Base element whose stream wrapping is a pass-through: data written for it goes straight to the
 * given sink.
 */
package app.codec;

public abstract class IdentityFilterBase extends StyledElement {
    public IdentityFilterBase() {
        // Passes 0 to StyledElement for every subclass.
        super(0);
    }

    @Override
    public final ByteSink wrapStream(ByteSink destination) {
        return destination;
    }
}
