/*
 * Declares a getter and setter pair for one integer count.
 */
package app.layout;

public interface CountHolder {
    int getCount();

    void setCount(int count);
}
