/*
 * Copies properties from a source table into the target PropertyTable while applying the cell
 * merge rules in CellMergeOptions. select(stage) takes that stage's handler, records the stage in
 * state and has the handler's source visit every property through visit. visit routes each
 * property by state to handlePrimary or handleSecondary, and both call handleMatch with a fixed
 * triple of property ids. Any property that no handler claims is copied to the target unchanged.
 */
package app.layout;

import app.codec.Traversal;

public final class CellVisitor extends Traversal implements PropertyVisitor {
    public int state;

    public CellVisitor() {
        super(4);
    }

    // Writes the matched property (and, for the shared property, its counterparts) to the output;
    // returns false when the property is none of the three.
    public final boolean handleMatch(int currentProperty, Object value,
        int theseNoMatter, int thisMatters, int thisAlso,
        boolean generateThisMatters, boolean generateThisAlso) {

        // A match returns true even when its flag blocks the write, so visit drops that property
        // instead of copying it.
        boolean accepted = true;

        if (currentProperty == thisMatters) {
            if (generateThisMatters) {
                ((PropertyTable) this.target).set(thisMatters, value);
            }
        }
        else if (currentProperty == thisAlso) {
            if (generateThisAlso) {
                ((PropertyTable) this.target).set(thisAlso, value);
            }
        }
        else if (currentProperty == theseNoMatter) {
            // The shared property is written to each specific id whose own generate flag is false.
            boolean generated = false;

            if (!generateThisAlso) {
                ((PropertyTable) this.target).set(thisAlso, value);

                generated = true;
            }

            if (!generateThisMatters) {
                // Once the value is stored under thisAlso, thisMatters gets a deep copy so the two
                // entries don't share one PropertyValue.
                if (generated) {
                    value = ((PropertyValue) value).deepCopy();
                }

                ((PropertyTable) this.target).set(thisMatters, value);
            }

        }
        else {
            accepted = false;
        }

        return accepted;
    }

    public final boolean handleSecondary(int currentProperty, Object value) {
        return this.handleMatch(currentProperty, value, 3200,
            3110, 3130,
            ((CellMergeOptions) source).keepSecondaryMain,
            ((CellMergeOptions) source).keepSecondaryExtra);
    }

    public final boolean handlePrimary(int currentProperty, Object value) {
        return this.handleMatch(currentProperty, value, 3210,
            3120, 3140,
            ((CellMergeOptions) source).keepPrimaryMain,
            ((CellMergeOptions) source).keepPrimaryExtra);
    }

    @Override
    public final void visit(PropertyTable properties, int currentProperty, Object value) {

        boolean generate = false;

        // States 1 and 3 use the primary triple and states 2 and 4 the secondary one; states 5 to
        // 8 also try the other triple with the alternate flags. Any other state matches nothing,
        // so every property is copied.
        switch (state) {
            case 1:
            case 3:
                generate = handlePrimary(currentProperty, value);
                break;
            case 2:
            case 4:
                generate = handleSecondary(currentProperty, value);
                break;
            case 5:
            case 7:
                generate = handlePrimary(currentProperty, value);
                // For example, in state 5 with primaryLevel 2, property 3200 misses the primary
                // triple (3210, 3120, 3140) and is retried against (3200, 3110, 3130) with the
                // keepPrimaryAlt flags.
                if (!generate && ((CellMergeOptions) this.source).primaryLevel > 1) {
                    generate = handleMatch(currentProperty, value, 3200,
                        3110,
                        3130,
                        ((CellMergeOptions) this.source).keepPrimaryAltMain,
                        ((CellMergeOptions) this.source).keepPrimaryAltExtra);
                }
                break;
            case 6:
            case 8:
                generate = handleSecondary(currentProperty, value);

                if (!generate && ((CellMergeOptions) this.source).secondaryLevel > 1) {
                    generate = handleMatch(currentProperty, value, 3210,
                        3120,
                        3140,
                        ((CellMergeOptions) this.source).keepSecondaryAltMain,
                        ((CellMergeOptions) this.source).keepSecondaryAltExtra);
                }
                break;
        }

        // Unclaimed properties pass through with their original id and value.
        if (!generate) {
            ((PropertyTable) this.target).set(currentProperty, value);
        }


    }

    @Override
    public final void select(int stage) {
        PropertyHandler handler = ((CellMergeOptions) this.source).handlers[stage];

        // A stage without an active handler is skipped entirely, and state keeps its previous
        // value.
        if (handler != null && handler.isActive()) {
            this.state = stage;
            handler.getSource().visitAll((PropertyTable) this.target, this);
        }
    }
}
