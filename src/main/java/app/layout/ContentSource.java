/*
 * Declares accessors for a named byte payload plus a readiness check.
 */
package app.layout;

public interface ContentSource {
    void setName(final String name);
    String getName();
    byte[] getData();
    void setData(final byte[] data);
    boolean isReady();
}
