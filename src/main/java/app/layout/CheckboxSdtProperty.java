/*
 * Wraps a content control as a document node and answers whether a checkbox control is checked.
 * getSdtType folds the control's type code into a small group number. isChecked uses that group to
 * decide whether to read the control's stored symbol at all, then compares it with the control's
 * checked and unchecked characters. The parent link is typed to this same class, and the index is
 * the level field.
 */
package app.layout;

public class CheckboxSdtProperty extends SdtNodeBase {
    public int flags;
    public CheckboxSdtProperty parent;
    public int level;
    public ContentControl sdt;

    public CheckboxSdtProperty(final ContentControl sdt) {
        this.sdt = sdt;
    }

    @Override
    public final void setParent(final DocNode parent) {
        // The cast fails with a ClassCastException for any parent that is not a
        // CheckboxSdtProperty.
        this.parent = (CheckboxSdtProperty)parent;
    }

    @Override
    public final DocNode getParent() {
        return this.parent;
    }

    @Override
    public final int getIndex() {
        return this.level;
    }

    public final int getSdtType() {

        // Codes 11 and 12 map to group 0, 13 to group 1, 4 and 5 to group 2, and every other code
        // to 255.
        switch (this.sdt.getSdtType()) {
        case 11:
        case 12:
            return 0;
        case 13:
            return 1;
        case 4:
        case 5:
            return 2;
        }
        return 255;
    }

    @Override
    public final boolean isChecked() {

        // Only group 1 (control type 13) inspects the symbol; every other group reports unchecked.
        if (this.getSdtType() == 1) {
            final ContentControl sdt = this.sdt;
            sdt.checkSdtType(sdt.getSdtType() == 13, "ContentChecked is only accessible for Checkbox SDT type.");

            // Only a SymbolElement found under property 21 is used; any other result is treated as
            // absent and ends in the exception below.
            SdtElement runProperty = sdt.findProperty(21, 0, true);
            final SymbolElement runProperties = (runProperty instanceof SymbolElement) ? (SymbolElement) runProperty : null;

            if (runProperties != null) {
                final String text = runProperties.text;
                // The text must be exactly one character that equals the checked or the unchecked
                // symbol; anything else falls through to the exception.
                if (text.length() == 1) {
                    final char ch = text.charAt(0);
                    final CheckboxSymbols checkbox = (CheckboxSymbols)(sdt.typeProperties);
                    if (ch == checkbox.checked.character) {
                        return true;
                    } else if (ch == checkbox.unchecked.character) {
                        return false;
                    }
                }
            }
            throw new IllegalStateException("Please report exception.");

        }
        return false;
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    @Override
    public final DocNode copy() {
        // The copy shares the same ContentControl and keeps the level, but its parent is not set
        // here.
        final CheckboxSdtProperty clone = new CheckboxSdtProperty(this.sdt);
        clone.level = this.level;
        copyBaseTo(clone);
        return clone;
    }
}
