/*
 * Holds an editable sequence of styled characters, each pairing a char with a RunNode of run
 * properties. It implements the EditableText operations by casting the generic TextChar arguments
 * to StyledChar. Mutators return this for chaining, and runNodeOf turns a null style into a fresh
 * empty RunNode. Reads go through toCharSequence, which wraps the list in a TextRuns. The list is
 * typed as ListEntry, and some accessors read it as paragraphs or strings instead of characters.
 */
package app.layout;

import java.util.ArrayList;

import app.codec.ConstructorMarker;
import app.codec.EditableText;
import app.codec.FloatBits;
import app.codec.StringUtils;
import app.codec.TextChar;
import app.codec.TextSequence;
import app.codec.TextUtil;

public final class StyledTextBuilder implements EditableText {
  public int mode;
  public ArrayList<ListEntry> items;
  
  /**
   * A null style gives each call its own new RunNode, so unstyled characters added by separate
   * calls do not share properties.
   */
  public static RunNode runNodeOf(StyledChar styledChar) {
    return (styledChar != null) ? styledChar.properties : new RunNode();
  }
  
  @Override
  public final EditableText removeRange(int start, int count) {
    FloatBits.removeRange(this.items, start, count);
    return this;
  }
  
  /**
   * Shrinks by dropping entries from the end and grows by appending the shared StyledChar.EMPTY; a
   * length equal to the current size changes nothing.
   */
  @Override
  public final void setLength(int length) {
    if (this.items.size() == length)
      return;
    if (this.items.size() > length) {
      ArrayList<ListEntry> items = this.items;
      FloatBits.removeRange(items, length, items.size() - length);
      return;
    }
    // pads with blank characters up to the requested length
    while (this.items.size() != length) {
      StyledChar blank = StyledChar.EMPTY;
      FloatBits.add(this.items, blank);
    }
  }
  
  /**
   * Every mode returns the list size, so mode does not change the count.
   */
  public int getCount() {
    switch (this.mode) {
      case 0:
        return this.items.size();
      case 1:
        return this.items.size();
      case 3:
        return this.items.size();
      default:
        return this.items.size();
    }
  }
  
  /**
   * As in getCount, every mode clears the same list.
   */
  public void clearItems() {
    switch (this.mode) {
      case 0:
        this.items.clear();
        return;
      case 2:
        this.items.clear();
        return;
      default:
        this.items.clear();
        return;
    }
  }
  
  @Override
  public final EditableText addItem(TextChar item) {
    StyledChar styledChar = (StyledChar)item;
    FloatBits.add(this.items, styledChar);
    return this;
  }
  
  public final StyledTextBuilder addAll(TextRuns runs) {
    for (TextChar item : runs) {
      StyledChar styledChar = (StyledChar)item;
      FloatBits.add(this.items, styledChar);
    }
    return this;
  }
  
  @Override
  public final EditableText addZeros(int count, TextChar item) {
    return insertZeros(count, (StyledChar)item);
  }
  
  @Override
  public final EditableText addCharAt(int index, char ch, TextChar item) {
    return insertChar(index, ch, (StyledChar)item);
  }
  
  @Override
  public final EditableText replace(String oldText, String newText) {
    replaceAll(oldText, newText);
    return this;
  }
  
  @Override
  public final EditableText replaceChar(int index, char ch, TextChar item) {
    return setChar(index, ch, (StyledChar)item);
  }
  
  public StyledTextBuilder appendCharWith(char ch, StyledChar styledChar) {
    appendChar(ch, runNodeOf(styledChar));
    return this;
  }
  
  @Override
  public final EditableText addChar(char ch, TextChar item) {
    return appendCharWith(ch, (StyledChar)item);
  }
  
  public final StyledTextBuilder appendText(String text, StyledChar styledChar) {
    appendString(text, runNodeOf(styledChar));
    return this;
  }
  
  @Override
  public final EditableText addText(String text, TextChar item) {
    return appendText(text, (StyledChar)item);
  }
  
  public StyledTextBuilder insertChar(int index, char ch, StyledChar styledChar) {
    ((ArrayList)this.items).add(index, (Object)new StyledChar(ch, runNodeOf(styledChar)));
    return this;
  }
  
  /**
   * Appends count '0' characters at the end, all sharing one RunNode; a count of zero or less adds
   * nothing.
   */
  public StyledTextBuilder insertZeros(int count, StyledChar styledChar) {
    RunNode runNode = runNodeOf(styledChar);
    for (int i = 0; i < count; i++)
      appendChar('0', runNode); 
    return this;
  }
  
  /**
   * Inserts count copies of text starting at index, in order, because index advances with each
   * character. Copy i takes its style from styles[i], or a fresh RunNode when styles is null or
   * too short. For example, inserting "ab" twice at 0 into "X" gives "ababX".
   */
  public StyledTextBuilder insertStrings(int index, String text, int count, ArrayList<TextChar> styles) {
    for (int i = 0; i < count; i++) {
      RunNode runNode = runNodeOf((styles == null || i >= styles.size()) ? null : (StyledChar)styles.get(i));
      for (int j = 0; j < text.length(); j++) {
        char ch = text.charAt(j);
        ((ArrayList)this.items).add(index++, (Object)new StyledChar(ch, runNode));
      } 
    } 
    return this;
  }
  
  public StyledTextBuilder insertChars(int index, String text, StyledChar styledChar) {
    RunNode runNode = runNodeOf(styledChar);
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      ((ArrayList)this.items).add(index++, (Object)new StyledChar(ch, runNode));
    } 
    return this;
  }
  
  @Override
  public final EditableText insertRepeated(String text, int count, ArrayList<TextChar> styles) {
    insertStrings(0, text, count, styles);
    return this;
  }
  
  @Override
  public final TextSequence toSequence() {
    return toCharSequence();
  }
  
  /**
   * Replaces matches from left to right, and each replacement takes the style of the first matched
   * character. Searching resumes after the inserted text, so a replacement that contains oldText
   * is not matched again. For example, replacing "X" with "YY" in "aXb" removes index 1, inserts
   * two characters there and resumes at 3. A null or empty oldText changes nothing.
   */
  public final StyledTextBuilder replaceAll(String oldText, String newText) {
    if (StringUtils.isNullOrEmpty(oldText))
      return this; 
    int start = 0;
    while (true) {
      // The text is rebuilt from the list on every pass because the previous replacement changed
      // it.
      int index = StringUtils.indexOf(toCharSequence().getText(), oldText, start, 5);
      if (index == -1)
        return this; 
      StyledChar first = getItemAt(index);
      int length = oldText.length();
      FloatBits.removeRange(this.items, index, length);
      insertChars(index, newText, first);
      start = index + newText.length();
    } 
  }
  
  public TextRuns toCharSequence() {
    return new TextRuns((ArrayList)this.items);
  }
  
  public StyledChar getItemAt(int index) {
    return (StyledChar)this.items.get(index);
  }
  
  public void truncate(int length) {
    this.items.size();
    ArrayList<ListEntry> items = this.items;
    FloatBits.removeRange(items, length, items.size() - length);
  }
  
  public void removeLast() {
    this.items.size();
    androidx.emoji2.text.flatbuffer.c.a(this.items, -1);
  }
  
  public ParagraphEntry getParagraphAt(int index) {
    return (ParagraphEntry)this.items.get(index);
  }
  
  public StyledTextBuilder appendChar(char ch, RunNode runNode) {
    StyledChar styledChar = new StyledChar(ch, runNode);
    FloatBits.add(this.items, styledChar);
    return this;
  }
  
  public StyledTextBuilder appendString(String text, RunNode runNode) {
    for (int i = 0; i < text.length(); i++)
      appendChar(text.charAt(i), runNode); 
    return this;
  }
  
  @Override
  public TextChar getItem(int index) {
    return (StyledChar)this.items.get(index);
  }
  
  @Override
  public int getLength() {
    return this.items.size();
  }
  
  public ParagraphEntry lastParagraph() {
    this.items.size();
    return (ParagraphEntry)androidx.constraintlayout.motion.widget.c.a(this.items, -1);
  }
  
  /**
   * Returns the existing index of value, or appends it and returns what FloatBits.add returns; a
   * value that TextUtil.hasValue rejects throws.
   */
  public int indexOfOrAdd(String value) {
    if (!TextUtil.hasValue(value))
      throw new NullPointerException("editor"); 
    int index = this.items.indexOf(value);
    return (index == -1) ? FloatBits.add(this.items, value) : index;
  }
  
  /**
   * Indexes out of range, including negative ones, return an empty string instead of throwing.
   */
  public String getStringAt(int index) {
    return (index < this.items.size() && index >= 0) ? (String)(Object)this.items.get(index) : "";
  }
  
  public ListEntry getParagraph(int index) {
    return this.items.get(index);
  }
  
  public boolean isEmpty() {
    return (this.items.size() == 0);
  }
  
  public StyledTextBuilder setChar(int index, char ch, StyledChar styledChar) {
    ((ArrayList)this.items).set(index, new StyledChar(ch, runNodeOf(styledChar)));
    return this;
  }
  
  /**
   * Presized list; the mode is 2.
   */
  public StyledTextBuilder(int capacity) {
    this.mode = 2;
    this.items = new ArrayList<ListEntry>(capacity);
  }
  
  /**
   * Starts in mode 2 with an empty list, then appends every character of runs.
   */
  public StyledTextBuilder(TextRuns runs) {
    this(2, null);
    addAll(runs);
  }
  
  public StyledTextBuilder(int mode, ConstructorMarker marker) {
    this.mode = mode;
    // mode 2 starts with a zero-capacity list
    this.items = (mode == 2) ? new ArrayList<ListEntry>(0) : new ArrayList<ListEntry>();
  }
}
