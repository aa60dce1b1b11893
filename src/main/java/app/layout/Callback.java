/*
 * Declares a single no-argument callback whose run method returns nothing.
 */
package app.layout;

public interface Callback {
    void run();
}
