/*
 * Declares a single operation that renders a ContentNode as a String.
 */
package app.layout;

public interface TextDescriber {
    String toText(ContentNode node);
}
