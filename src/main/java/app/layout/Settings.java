/*
 * Holds text, a keyword list and a byte content buffer, all starting empty. copy produces a clone
 * whose keyword list is separate from the original's.
 */
package app.layout;

import app.codec.*;
import java.util.ArrayList;
import java.util.Objects;

public class Settings implements Cloneable
{
  public String text;
  public NodeList2 keywords;
  public byte[] content;


  public Settings()
  {
    text = "";
    keywords = new NodeList2(2);
    content = ByteArrays.EMPTY;
  }

  public Settings copy()
  {
    Settings copy;
    try
    {
      // The shallow clone carries over the text and content references unchanged, and only the
      // keyword list is replaced below.
      copy = (Settings) this.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException(e);
    }
    // Deep-copy the keyword list so the clone does not share it
    final NodeList2 source = this.keywords;
    Objects.requireNonNull(source);
    final NodeList2 keywordsCopy = new NodeList2(2);
    for (String keyword : (Iterable<String>) (Iterable) source)
    {
      // A null keyword aborts the copy with a NullPointerException, before the clone gets its
      // list.
      Objects.requireNonNull(keyword, "value");
      FrameBufferFamilyResolver.add((ArrayList) keywordsCopy.items, keyword);
    }
    copy.keywords = keywordsCopy;
    return copy;
  }

  public void setContent(byte[] value)
  {
    content = value;
  }
}
