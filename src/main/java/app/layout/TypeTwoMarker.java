/*
 * Typed marker whose getType always reports 2.
 */
package app.layout;

public final class TypeTwoMarker extends TypedMarker {
    @Override
    public final int getType() {
        return 2;
    }
}
