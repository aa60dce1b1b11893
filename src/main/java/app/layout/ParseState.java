/*
 * Holds mutable parsing state; text starts empty and count starts at zero.
 */
package app.layout;

import app.codec.DataSource;

public final class ParseState {
    public StringBuilder text = new StringBuilder();
    public int count = 0;
    public boolean inFormat;
    public int depth;
    public DataSource dataSource;
}
