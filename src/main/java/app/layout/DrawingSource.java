/*
 * Supplies a primary and a secondary SourceNode through two getters.
 */
package app.layout;

public interface DrawingSource {
	SourceNode getPrimary();

	SourceNode getSecondary();
}
