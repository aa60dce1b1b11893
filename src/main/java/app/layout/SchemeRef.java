/*
 * Names a format resolved two ways: as a built-in format for extents and label renderers, and as a
 * date pattern for formatting label text.
 */
package app.layout;

import app.codec.Converter;
import app.codec.DateFormatSpec;
import app.codec.RegexMatch;
import app.codec.RegexPattern;
import java.util.Iterator;

public class SchemeRef extends LayoutNode2 {
   public String name;

   public SchemeRef(String name) {
      this.name = name;
   }

   @Override
   public final String getTitle() {
      return this.name;
   }

   @Override
   public final int getKind() {
      return 5;
   }

   @Override
   public final boolean resetExtent(ValueHolder extent) {
      // Returns whether the name is a known built-in format; an unknown name still resets the
      // extent, to 0.0.
      BuiltinFormat format = BuiltinFormat.find(this.name);
      if (format != null) {
         extent.value = format.value;
      } else {
         extent.value = 0.0d;
      }

      return format != null;
   }

   @Override
   public final LabelRenderer createRenderer(TextRuns runs, boolean firstOption, boolean secondOption, FormatContext context) {
      BuiltinFormat format = BuiltinFormat.find(this.name);
      // Returns null for an unknown name; the context argument is not used.
      return format != null ? BuiltinFormat.createRenderer(format.value, runs, firstOption, secondOption, null) : null;
   }

   @Override
   public final String formatLabel(String text, int index, FormatContext context) {
      String pattern = this.name;
      RegexPattern datePattern = DatePatternReplacer.DATE_PATTERN;
      DateFormatSpec format = Converter.toDateFormat(pattern);
      DateFormatSpec empty = DateFormatSpec.EMPTY;
      // Without a direct match, the last parsable date pattern inside the text is used.
      if (DateFormatSpec.areEqual(format, empty)) {
         Iterator iterator = DatePatternReplacer.DATE_PATTERN.matches(pattern).iterator();

         while(iterator.hasNext()) {
            RegexMatch match = (RegexMatch)iterator.next();
            DateFormatSpec candidate = Converter.toDateFormat(match.getValue());
            if (!DateFormatSpec.areEqual(candidate, DateFormatSpec.EMPTY)) {
               format = candidate;
            }
         }
      }

      DatePatternReplacer replacer;
      if (!DateFormatSpec.areEqual(format, DateFormatSpec.EMPTY)) {
         replacer = new DatePatternReplacer(format);
      } else {
         replacer = null;
      }

      // Returns null when no date format was found; otherwise formatting is delegated with a null
      // context, so the caller's context is dropped.
      return replacer != null ? replacer.formatLabel(text, index, (FormatContext)null) : null;
   }
}
