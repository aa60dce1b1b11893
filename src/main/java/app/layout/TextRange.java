/*
 * Holds a source, start offset and length; EMPTY is a shared range with a null source and zero
 * start and length.
 */
package app.layout;

public final class TextRange {
  public static TextRange EMPTY = new TextRange((TextSource) null, 0, false, 0);
  public int length;
  public int start;
  public TextSource source;
  public TextRange(TextSource source, int start, boolean end, int length) {
    this.source = source;
    this.start = start;
    this.length = length;
  }
}
