/*
 * Field helper whose classify and createHandler both delegate to ValueFieldSupport.
 */
package app.layout;

public class ValueParser extends FieldBase implements FieldHandlerSource {
    @Override
    @Deprecated
    public int classify(String value) {
        return ValueFieldSupport.classifySwitch(value);
    }

    @Override
    public final FieldHandler createHandler() {
        return ValueFieldSupport.createHandler(this);
    }
}
