/*
 * Three option switches, all off by default, implementing OptionSet.
 */
package app.codec;

public final class RenderFlags implements OptionSet {
    public boolean enabled = false;
    public boolean strict = false;
    public boolean verbose = false;
}
