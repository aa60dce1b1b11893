/*
 * Holds the four border lines of a box and answers questions about them. setProperty routes four
 * groups of numeric keys to top, left, bottom and right and returns false for any other key.
 * getSide reads a side back by its name.
 */
package app.layout;

import app.codec.*;

public final class BorderSides
{
  public static final KeywordTable SIDE_NAMES = new KeywordTable("top", "left", "bottom", "right");

  public BorderLine topSide;
  public BorderLine leftSide;
  public BorderLine bottomSide;
  public BorderLine rightSide;

  public final boolean setProperty(final int key, final Object value)
  {
    switch (key)
    {
      case 1350:
      case 2130:
      case 3110:
      case 4106:
        topSide = (BorderLine) value;
        break;

      case 1360:
      case 2140:
      case 3120:
      case 4107:
        leftSide = (BorderLine) value;
        break;

      case 1370:
      case 2150:
      case 3130:
      case 4108:
        bottomSide = (BorderLine) value;
        break;

      case 1380:
      case 2160:
      case 3140:
      case 4109:
        rightSide = (BorderLine) value;
        break;

      default:
        return false;
    }

    return true;
  }

  public static boolean haveSameStyle(final BorderLine q1, final BorderLine q2)
  {
    // A missing line counts as style 0, so null matches a line whose style is 0.
    return (q1 == null ? 0 : q1.style) == (q2 == null ? 0 : q2.style);
  }

  public static boolean isEmpty(final BorderLine param)
  {
    // Null, a line equal to BorderLine.EMPTY, and a line marked none all count as empty.
    return param == null || param.equalsLine(BorderLine.EMPTY) || param.isNone();
  }

  public static boolean isVisible(final BorderLine param)
  {
    return !isEmpty(param) &&
        param.isDrawn();
  }

  public final boolean isUniform()
  {
    // The pairwise checks are chained, so true means all four sides share one style.
    return haveSameStyle(topSide, leftSide) &&
           haveSameStyle(leftSide, bottomSide) &&
           haveSameStyle(bottomSide, rightSide);
  }

  public final BorderLine getSide(final String value)
  {
    BorderLine s;
    // The case numbers follow SIDE_NAMES order, and a name outside the table throws.
    switch (SIDE_NAMES.indexOf(value))
    {
      case 0: s = topSide; break;
      case 1: s = leftSide; break;
      case 2: s = bottomSide; break;
      case 3: s = rightSide; break;
      default:
        throw new IllegalStateException(
            StringUtils.format("Unexpected side value '{0}'", value));
    }

    return s;
  }
}
