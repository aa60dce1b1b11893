/*
 * Wraps a single mutable boolean so it can be passed around as a KeyParameters value.
 */
package app.codec;

public class BooleanFlag implements KeyParameters {
    public boolean value;

    public BooleanFlag(boolean value) {
        this.value = value;
    }
}
