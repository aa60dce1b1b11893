/*
 * Text source over a node range whose string is scanned lazily on first use and normalized unless
 * the range is plain. reset clears the string so the next read rescans.
 */
package app.layout;

import app.codec.StringUtils;

public class LazyTextNode implements TextSource, RangeHolder {

  public FieldSpan document;
  public String text; // Lazy value
  public TextRuns style;
  public NodeRange range;
  public NodeRange altRange;
  public boolean isRtl;

  public String getText(boolean keepFirstNewlineSymbols) {
    ensureText();
    final var rawValue = text;
    return FieldUtils.isPlainRange(this.range)
        ? rawValue
        : new TextNormalizer(
            keepFirstNewlineSymbols, true)
            .normalize(rawValue, false);
  }

  @Override
  public void reset() {
    text = null;
    style = null;
    // A collapsed range ending on a stale kind-24 end node is rebuilt from that node's owner via
    // rangeAt(1).
    if (range.start.isSame(range.end)
        && range.end.node.getKind() == 24) {
      final var textEnd = (RangeEndNode) range.end.node;
      if (textEnd.stale)
        range = textEnd.getOwner().rangeAt(1);
    }
  }

  public boolean hasContent() {
    return FieldUtils.isPlainRange(this.range);
  }

  @Override
  public LayoutNode2 toRenderable() {
    return new SchemeRef(this.getText(true));
  }

  @Override
  public NodeRange getRange() {
    return range;
  }

  public void ensureText() {
    if (text == null) {
      final var staticState = new TokenScanner(this);
      String scanned;
      try {
        // A first successful scan supplies the text, and a second scan that also succeeds throws.
        // A first scan with no result yields the empty string.
        if (staticState.scan(
            TokenScanner.isLast(this), false)) {
          scanned = staticState.activeBuffer().toText();
          if (staticState.scan(false, false))
            throw new IllegalStateException();
        } else
          scanned = "";
      } finally {
        staticState.dispose();
      }
      text = scanned;
    }
  }

  public LazyTextNode(
      FieldSpan document, String textRaw, TextRuns schema
      , NodeRange range, NodeRange altRange) {
    this.document = document;
    this.text = textRaw;
    this.style = schema;
    this.range = range;
    this.altRange = altRange;
    // isRtl comes only from the first character of the constructor text; later lazy scans do not
    // update it.
    this.isRtl = StringUtils.hasText(text)
        && StringUtils.isRightToLeft(text.charAt(0));
  }
}
