/*
 * Predicate that decides, for each layout item, whether it is accepted.
 */
package app.layout;

public interface Filter {
	boolean accepts(LayoutItem parent);
}
