/*
 * Base for formatters that spell integers as words and read or write their data in a binary
 * record. appendNumber splits a value into units, round tens or a tens-plus-units compound and
 * routes each to the matching append method. Those methods take words from the subclass arrays and
 * join them through appendOptional. German formatters follow their own rules: "eins" for a
 * stand-alone strong 1, units before tens, and no hyphen joining. writeSize and readSegment handle
 * the record layout, and render chooses between the first and last write paths.
 */
package app.codec;

import app.layout.AttributeSet;
import app.layout.ByteReads;
import app.layout.DocumentElement;
import app.layout.GroupShape2;
import app.layout.ShapeStates;

import java.util.ArrayList;

public abstract class NumberWordFormatter implements NumberingScheme {
    public NumberWordFormatter(int kind) {
    }

    /**
     * A separator is added only when asked for, when the builder already has text and when the
     * separator is non-null; appending "one" to "twenty" with " " gives "twenty one", while an
     * empty builder just gets "one".
     */
    public static void appendOptional(StringBuilder builder, String text, boolean separate, String separator) {
        if (separate && builder.length() != 0 && separator != null) {
            builder.append(separator);
        }

        if (text != null) {
            builder.append(text);
        }

    }

    public void appendUnits(StringBuilder builder, int value, int position, boolean strong, boolean joined, boolean attached, boolean trailing, ArrayList<Integer> groups, int groupIndex) {
        // Non-German formatters join a strong unit to the text before it with the hyphen when
        // joined is set; otherwise a space is used.
        boolean useHyphen = joined && strong && !(this instanceof GermanNumberFormatter);
        String word;
        if (value == 1 && this instanceof GermanNumberFormatter && strong && !attached) {
            word = "eins";
        } else {
            word = this.getUnitName(value, strong);
        }

        String separator;
        if (useHyphen) {
            separator = this.getHyphen();
        } else {
            separator = this.getSpaceSeparator();
        }

        appendOptional(builder, word, true, separator);
    }

    public void appendTens(StringBuilder builder, int value, int position, boolean strong, boolean joined, boolean attached, boolean trailing, ArrayList<Integer> groups, int groupIndex) {
        appendOptional(builder, this.getTensName(value, strong), true, this.getSpaceSeparator());
    }

    public void appendCompound(StringBuilder builder, int tens, int units, int position, boolean strong, boolean joined, boolean attached, boolean trailing, ArrayList<Integer> groups, int groupIndex) {
        boolean useCompound = joined && strong && !(this instanceof GermanNumberFormatter);
        String separator;
        // The separator inside the compound is a space only for weak non-German forms; German and
        // strong forms use the hyphen.
        if (!strong && !(this instanceof GermanNumberFormatter)) {
            separator = this.getSpaceSeparator();
        } else {
            separator = this.getHyphen();
        }

        // German-style formatters put the units before the tens
        StringBuilder compound;
        String text;
        String tail;
        // For 47, a non-German formatter builds the tens word, the separator and the units word; a
        // German one puts the strong unit word for 7 first and the tens word last.
        if (!(this instanceof GermanNumberFormatter)) {
            compound = new StringBuilder();
            compound.append(this.getTensName(tens, strong));
            compound.append(separator);
            tail = this.getUnitName(units, strong);
        } else {
            compound = new StringBuilder();
            compound.append(this.getUnitName(units, true));
            compound.append(separator);
            tail = this.getTensName(tens, strong);
        }

        compound.append(tail);
        text = compound.toString();
        // The outer separator between the compound and earlier text is the compound separator only
        // for joined strong non-German forms.
        if (useCompound) {
            separator = this.getCompoundSeparator();
        } else {
            separator = this.getSpaceSeparator();
        }

        appendOptional(builder, text, true, separator);
    }

    public void appendNumber(StringBuilder builder, int value, int position, boolean strong, boolean joined, boolean attached, boolean trailing, ArrayList<Integer> groups, int groupIndex) {
        int tens;
        // Values 1 to 19 are spelled as single units, while 0 and negatives add nothing. From 20
        // up, 40 goes to appendTens with 4, and 47 goes to appendCompound with 4 and 7.
        if (value < 20) {
            if (value > 0) {
                this.appendUnits(builder, value, position, strong, joined, attached, trailing, groups, groupIndex);
            }
        } else {
            tens = value / 10;
            int units = value - tens * 10;
            if (units == 0) {
                this.appendTens(builder, tens, position, strong, joined, attached, trailing, groups, groupIndex);
            } else {
                this.appendCompound(builder, tens, units, position, strong, joined, attached, trailing, groups, groupIndex);
            }
        }

    }

    public abstract String formatGroup(int value, boolean strong, int index, ArrayList<Integer> groups);

    public String formatPrefix(long value, boolean strong) {
        return "";
    }

    public String formatSuffix(long value, boolean strong) {
        return "";
    }

    public boolean isSpecialForm() {
        return this instanceof SpecialNumberFormatter;
    }

    public abstract int mapIndex(int index);

    /**
     * Checks only the first count groups, and a count of 0 gives true.
     */
    public static boolean allZero(ArrayList<Integer> groups, int count) {
        for (int index = 0; index < count; ++index) {
            if (groups.get(index) != 0) {
                return false;
            }
        }

        return true;
    }

    public boolean isSeparatorNeeded(boolean forced, int index, ArrayList<Integer> groups, int count) {
        // Ordinal formatters need a separator only when forced; all others always need one.
        return forced || !this.isOrdinal();
    }

    public abstract String getName();

    public String getSpaceSeparator() {
        return " ";
    }

    public String getCompoundSeparator() {
        return " ";
    }

    public abstract int getLength();

    public abstract int getCode();

    public abstract boolean isDecimal();

    public abstract boolean hasTrailingSpace();

    public String getHyphen() {
        return "-";
    }

    public abstract String getSuffix();

    public abstract String getNegativePrefix(boolean strong);

    public abstract String[] getUnitNamesStrong();

    public abstract String[] getUnitNamesWeak();

    public abstract String[] getTensNamesStrong();

    public abstract String[] getTensNamesWeak();

    public abstract boolean accepts(DocumentElement element);

    public abstract int getCount();

    public boolean isOrdinal() {
        return this instanceof OrdinalNumberFormatter;
    }

    public abstract void visit(ElementVisitor visitor);

    public abstract void writeBody(DataWriter writer);

    public int writeSize(DataWriter writer, boolean wide) {
        int length = this.getLength();
        // An empty body is skipped unless the wide form is requested.
        if (length == 0 && !wide) {
            return 0;
        }

        long start = writer.getOutput().getPosition();
        // The header is a -1 marker short, then the length as an int (wide) or a short, then the
        // code as a short, before the body.
        writer.writeShort((short) -1);
        if (wide) {
            writer.writeInt(length);
        } else {
            writer.writeShort((short) length);
        }

        writer.writeShort((short) this.getCode());
        this.writeBody(writer);
        long end = writer.getOutput().getPosition();
        // Returns the bytes written, measured from the output position, so the count covers both
        // header and body.
        return (int) (end - start);
    }

    public String getTensName(int value, boolean strong) {
        // Tens arrays start at twenty, so tens 2 reads slot 0 and tens 9 reads slot 7.
        return strong ? this.getTensNamesStrong()[value - 2] : this.getTensNamesWeak()[value - 2];
    }

    public abstract PointGroup[] layoutRuns(PointGroup[] groups, float scale, LayoutContext context, Brush brush, int flags);

    public String getUnitName(int value, boolean strong) {
        // Unit arrays start at one, so value 1 reads slot 0.
        return strong ? this.getUnitNamesStrong()[value - 1] : this.getUnitNamesWeak()[value - 1];
    }

    public void render(GroupShape2 shape, AttributeSet attributes, int index, boolean preferFirst) {
        ShapeStates.of(shape).prepare();
        // matches is evaluated even when preferFirst is false; a non-match or a false preferFirst
        // clears the state with resetState before writeLast.
        if (this.matches(shape, attributes) && preferFirst) {
            this.writeFirst(shape, attributes, index);
        } else {
            this.resetState();
            this.writeLast(shape, attributes, index, preferFirst);
        }

    }

    /**
     * Totals getPointCount over every source of every group, and an empty array gives 0.
     */
    public int countItems(PointGroup[] groups) {
        int count = 0;
        PointGroup[] all = groups;
        int groupCount = groups.length;

        for (int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
            PointGroup group = all[groupIndex];
            PointSource[] sources = group.sources;
            int sourceCount = sources.length;

            for (int sourceIndex = 0; sourceIndex < sourceCount; ++sourceIndex) {
                PointSource source = sources[sourceIndex];
                count += source.getPointCount();
            }
        }

        return count;
    }

    public void readSegment(BinaryReader reader, int offset, int length) {
        if (length != 0) {
            reader.input.seek(offset);
            // The count is read unsigned; after the wide marker, entries also use short lengths
            // instead of byte lengths.
            int count = reader.readShort() & '\uffff';
            // 0xFFFF marks a wide count stored in the next short
            boolean wide = count == '\uffff';
            if (wide) {
                count = reader.readShort();
            }

            // One more short is consumed before the entries, and a zero count with this value
            // positive still reads one entry.
            short next = reader.readShort();
            int entries = count == 0 && next > 0 ? 1 : count;
            int end = offset + length;

            // Reading also stops once the position reaches offset plus length, so no entry is
            // started at or past the segment's end.
            for (int index = 0; index < entries && reader.input.getPosition() < end; ++index) {
                this.readStringEntry(reader, wide);
            }

        }
    }

    public void readStringEntry(BinaryReader reader, boolean wide) {
        // Wide lengths come from a signed short and narrow ones from an unsigned byte; the bytes
        // become a String in the platform default charset before appendText.
        int length = wide ? (int) reader.readShort() : reader.readByte() & 255;
        byte[] bytes = ByteReads.readBytes(reader, wide, length);
        this.appendText(new String(bytes), reader);
    }

    public abstract void appendText(String text, BinaryReader reader);

    public void appendSuffix(StringBuilder builder) {
        String suffix = this.getSuffix();
        if (suffix != null) {
            builder.append(suffix);
        }

    }

    public abstract boolean matches(GroupShape2 shape, AttributeSet attributes);

    public abstract void appendNumberBody(StringBuilder builder, int value, boolean strong, boolean joined, boolean attached, boolean trailing, boolean last, ArrayList<Integer> groups, int groupIndex);

    public abstract Rect2 transform(Rect2 rect, float scale);

    public abstract void resetState();

    public abstract void writeFirst(GroupShape2 shape, AttributeSet attributes, int index);

    public abstract void writeLast(GroupShape2 shape, AttributeSet attributes, int index, boolean preferFirst);
}
