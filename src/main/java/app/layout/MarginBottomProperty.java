/*
 * Parses a margin-bottom length and stores it in twips on the target's attributes.
 */
package app.layout;

import units.UnitConverter;

/**
 * The 'margin-bottom' property.
 *
 */
public final class MarginBottomProperty extends LengthProperty {

    public MarginBottomProperty() {
        super("margin-bottom", 0);
    }

    @Override
    public void apply(PropertyParser context, StyleTarget props) {
        // Steps onto the value token so that currentValue reads the length rather than the
        // property name.
        context.advance();
        double margin= LengthProperty.resolveLength(context.currentValue(), props.getBaseSize());
        props.attributes.setAttribute(0x906, UnitConverter.pointsToTwips(margin));
    }
}
