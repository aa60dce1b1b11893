/*
 * Abstract source of a string value and description, linked to its ValueContext through parent.
 */
package app.layout;

public abstract class ValueSource {
    public ValueContext parent;

    public ValueSource(ValueContext context) {
        parent = context;
    }

    public abstract String getValue();

    public abstract String getDescription();
}
