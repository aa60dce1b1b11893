/*
 * A compound value of up to six parts: the constructor hands them in order to the superclass as a
 * ValueList and keeps them as fields for serialization. appendTo writes them separated by spaces,
 * with alternate joined to main by a slash, so first a, main b, alternate c and last d give "a b/c
 * d".
 */
package app.layout;

import app.codec.FloatBits;

public final class ShorthandValue extends CompositeValue {
    public ValuePart first;
    public ValuePart second;
    public ValuePart third;
    public ValuePart main;
    public ValuePart alternate;
    public ValuePart last;

    /**
     * main and last are written without null checks in appendTo, so both must be set.
     */
    public ShorthandValue(ValuePart first, ValuePart second, ValuePart third, ValuePart main, ValuePart alternate, ValuePart last) {
        super(build(first, second, third, main, alternate, last));
        this.first = first;
        this.second = second;
        this.third = third;
        this.main = main;
        this.alternate = alternate;
        this.last = last;
    }

    // Collects the parts in order; main and last are always present.
    private static ValueList build(ValuePart first, ValuePart second, ValuePart third, ValuePart main,
            ValuePart alternate, ValuePart last) {
        ValueList res = new ValueList();
        if (first != null) {
            FloatBits.addTo(res.items, first);
        }
        if (second != null) {
            FloatBits.addTo(res.items, second);
        }
        if (third != null) {
            FloatBits.addTo(res.items, third);
        }
        FloatBits.addTo(res.items, main);
        if (alternate != null) {
            FloatBits.addTo(res.items, alternate);
        }
        FloatBits.addTo(res.items, last);
        return res;
    }

    @Override
    public final void appendTo(StringBuilder sb1) {
        // Records whether any optional leading part was written, so the output never starts with a
        // space.
        boolean prevWritten = false;

        if (first != null) {
            first.writeTo(sb1);
            prevWritten = true;
        }

        if (second != null) {
            if (prevWritten) sb1.append(" ");
            second.writeTo(sb1);
            prevWritten = true;
        }

        if (third != null) {
            if (prevWritten) sb1.append(" ");
            third.writeTo(sb1);
            prevWritten = true;
        }

        if (prevWritten) sb1.append(" ");
        main.writeTo(sb1);
        if (alternate != null) {
            sb1.append("/");
            alternate.writeTo(sb1);
        }

        // last always gets a separating space because main is always written before it.
        sb1.append(" ");
        last.writeTo(sb1);
    }
}
