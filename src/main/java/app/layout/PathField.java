/*
 * Resolves the document's file path for a path field. The factory wraps the path in a SchemeRef,
 * and buildResult hands it to a ResourceOpener.
 */
package app.layout;

import app.codec.*;
import java.util.Objects;

public class PathField extends SimpleField implements SwitchMatcher
{
  public static final class PathFactory implements FieldFactory
  {
    @Override
    public final LayoutNode2 create(final Document2 context, final FieldSwitches switches)
    {
      return new SchemeRef(resolvePath(context, switches));
    }
  }

  public static final KeywordTable PATH_SWITCH = new KeywordTable("\\p");

  public static FieldFactory factory = new PathFactory();

  @Override
  @Deprecated
  public int matchIndex(final String value)
  {
    // Returns 1 only when the value is the \p switch, which sits at index 0 of PATH_SWITCH, and
    // returns 0 otherwise.
    return PATH_SWITCH.indexOf(value) != 0 ? 0 : 1;
  }

  public static String resolvePath(final Document2 context, final FieldSwitches switches)
  {
    Objects.requireNonNull(context.getMetadata());
    String newPath = null;
    if (!TextUtils.hasText(newPath))
    {
      // The document's stored file path is the starting value.
      newPath = context.filePath;
    }

    // Without the \p switch only the file name is shown
    if (TextUtils.hasText(newPath) &&
        !switches.hasSwitch("\\p"))
    {
      // An empty or missing path skips this step and is returned as it is.
      newPath = PathUtils.getFileName(newPath);
    }

    return newPath;
  }

  @Override
  public final FieldResult buildResult()
  {
    final Document2 context = getStart().getDocument();
    final String target = resolvePath(context, getSwitches());

    return new ResourceOpener(this, target, true);
  }
}
