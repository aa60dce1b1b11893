/*
 * Turns a hyperlink into Markdown. It emits the angle-bracket autolink form when the URI repeats
 * the display text and passes the autolink check, and otherwise a bracketed link with an optional
 * quoted title taken from the tooltip.
 */
package app.layout;

import app.codec.StringUtils;

public final class HyperlinkMarkup extends MarkupBase {
   public Hyperlink link;

   @Override
   public final String toMarkdown() {
      String text = this.getDisplayText().toString();
      String uri = this.link.getCombinedUri();
      // The second branch drops the seven-character "mailto:" prefix before comparing, so a mail
      // link whose text is just the address can still become an autolink.
      if (StringUtils.startsWithAt(uri, text, 5) || StringUtils.startsWith(uri, "mailto:", 4) && StringUtils.startsWithAt(uri.substring(7), text, 5)) {
         if (UriUtils.isValidAutolink(uri, 0, uri.length() - 1)) {
            return StringUtils.format("{0}{1}{2}", new Object[]{Character.valueOf('<'), this.getDisplayText(), Character.valueOf('>')});
         }
      }

      String escapedText = TextUtils.escape(this.getDisplayText().toString(), TextUtils.MARKDOWN_TEXT);
      String escapedUri = TextUtils.escape(this.link.getCombinedUri(), TextUtils.MARKDOWN_URI);
      String title;
      // An empty tooltip produces no title part.
      if (((String)this.link.tooltip).length() > 0) {
         Object[] args = new Object[]{null};
         String tooltip = (String)this.link.tooltip;
         // Quotes that are already escaped are unescaped first and then every quote is escaped, so
         // both a"b and a\"b come out as a\"b.
         args[0] = tooltip == null ? null : tooltip.replace("\\\"", "\"").replace("\"", "\\\"");
         title = StringUtils.format(" \"{0}\"", args);
      } else {
         title = "";
      }

      return StringUtils.format("{0}{1}{2}{3}{4}{5}{6}", new Object[]{Character.valueOf('['), escapedText, Character.valueOf(']'), Character.valueOf('('), escapedUri, title, Character.valueOf(')')});
   }

   @Override
   public final void read(TextRun run) {
      // In HTML mode the base class reads the run; otherwise the link is parsed from the run's
      // field-code text.
      if (this.htmlMode) {
         super.read(run);
      } else {
         this.link = Hyperlink.parse(FieldCodes.extractText(run));
      }

   }

   public HyperlinkMarkup(MarkupContext context) {
      super(context);
   }
}
