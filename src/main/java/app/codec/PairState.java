/*
 * Holds an active flag, a long offset and two path segments, all publicly mutable.
 */
package app.codec;

public final class PairState {
    public boolean active;
    public long offset = 0;
    public PathSegment first;
    public PathSegment second;
}
