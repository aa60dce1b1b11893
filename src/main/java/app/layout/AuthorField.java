/*
 * Resolves the author text for an author field. The field's first argument comes first; failing
 * that, the document's author name is used when it has text. A resolved value is written back to
 * the "Author" property. The factory wraps the text in a SchemeRef, while buildResult hands it to
 * a ResourceOpener.
 */
package app.layout;

import app.codec.*;
import java.util.Objects;

public class AuthorField extends SimpleField
{
  public static final class AuthorFactory implements FieldFactory
  {
    @Override
    public final LayoutNode2 create(final Document2 context, final FieldSwitches switches)
    {
      return new SchemeRef(resolveAuthor(context, switches));
    }
  }

  public static FieldFactory factory = new AuthorFactory();

  public static String resolveAuthor(final Document2 context, final FieldSwitches switches)
  {
    String newText = switches.getArgument(0);
    if (newText == null)
    {
      DocumentProperties invertedDialog = context.properties;
      if (TextUtils.hasText(invertedDialog.getAuthorName()))
      {
        newText = invertedDialog.getAuthorName();
      }
      else
      {
        Objects.requireNonNull(context.getMetadata());
        newText = null;
      }
    }

    // With no argument and no author name the result is null, and the property is left unchanged.
    if (newText != null)
    {
      context.properties.get("Author").setValue(newText);
    }

    return newText;
  }

  @Override
  public final FieldResult buildResult()
  {
    final Document2 context = getStart().getDocument();
    final String target = resolveAuthor(context, getSwitches());

    return new ResourceOpener(this, target, true);
  }
}
