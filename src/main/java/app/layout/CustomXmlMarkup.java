/*
 * Reads a custom XML markup element: it reports a fixed warning, then passes each child entry to
 * the reader chosen by the markup level. The context and markupContent given at construction are
 * what levels 1, 3 and 4 read with. The two-argument constructor leaves markupContent null, which
 * levels 1 and 2 never touch.
 */
package app.layout;

import app.codec.*;

public final class CustomXmlMarkup
{
  public ContentReader context;
  public int markupLevel;
  public ContentContainer markupContent;

  public static final KeywordTable TAG_KEYS = new KeywordTable("customXmlPr");
  private static final String WARNING_MESSAGE = "Violation of i4i's patent #5,787,449. Custom xml will no longer be supported.";


  public CustomXmlMarkup(final ContentReader newContext, final int newMarkupLevel)
  {
    context = newContext;
    markupLevel = newMarkupLevel;
    markupContent = null;
  }

  public CustomXmlMarkup(final ContentReader newContext, final int newMarkupLevel, final ContentContainer newContent)
  {
    context = newContext;
    markupLevel = newMarkupLevel;
    markupContent = newContent;
  }

  public final void parse(final XmlPartReader xmlReader)
  {
    // The warning is raised before any entry is read, so it appears even for an empty element.
    xmlReader.reportWarning(1, 9, WARNING_MESSAGE);

   
      final PropertyBag attributes = xmlReader.getPropertyBag();
      int propertyIndex;

      attributes.begin();
      while (attributes.readNext("customXml", 0))
      {
        // customXmlPr entries are skipped, and every other entry is read at the current level.
        propertyIndex = TAG_KEYS.indexOf(attributes.getName());
        switch (propertyIndex)
        {
          case 0:
            continue;
          default:
            switch (markupLevel)
            {
              case 1:
                context.read(xmlReader);
                continue;
              case 2:
                InlineMarkupReader.INSTANCE.read(xmlReader);
                continue;
              case 3:
                NestedMarkupReader.read(xmlReader, markupContent);
                continue;
              case 4:
                InnerMarkupReader.read(xmlReader, markupContent);
                continue;
              default:
                // Any level outside 1 to 4 fails on the first entry that reaches this switch.
                throw new IllegalStateException("Unexpected custom XML markup level.");
            }
        }
      }

    return;
  }
}
