/*
 * Formats labels for a wrapped CultureInfo at a given offset. A caller-supplied LabelFormatter
 * gets the first chance, and SeriesKind.formatValue is the fallback.
 */
package app.layout;

import app.codec.CultureInfo;
import app.codec.RegexPattern;

public final class DatePatternReplacer extends LayoutNode2 {
    /**
     * Matches digit runs separated by two dots or slashes, such as 12.05.2020. Any of the digit
     * runs may be empty.
     */
    public static RegexPattern DATE_PATTERN = new RegexPattern("\\d*[\\./]\\d*[\\./]\\d*", 66);
    public int offset;
    public CultureInfo wrapped;

    public DatePatternReplacer(CultureInfo culture) {
        this.wrapped = culture;
        this.offset = 0;
    }

    @Override
    public final int getKind() {
        return 3;
    }

    @Override
    public final String getTitle() {
        return this.wrapped.toString();
    }

    @Override
    public final String formatLabel(String text, int index, LabelFormatter formatter) {
        // A null formatter or a null result from it falls through to the default formatting.
        String formatted = formatter != null ? formatter.format(this.wrapped.getId(), text, this.offset) : null;
        if (formatted != null) {
            return formatted;
        }
        long[] table = FormatTables.values;
        return SeriesKind.formatValue(text, this.wrapped, index, this.offset);
    }

    public DatePatternReplacer(CultureInfo culture, int offset) {
        this.wrapped = culture;
        this.offset = offset;
    }
}
