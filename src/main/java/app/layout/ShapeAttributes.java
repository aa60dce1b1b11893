/*
 * Table of shape attribute names; each name is looked up by its position in this list.
 */
package app.layout;

import app.codec.*;

public final class ShapeAttributes
{
  public static final KeywordTable NAMES = new KeywordTable(
      "type",
      "end-glue-point",
      "end-shape",
      "line-skew",
      "start-glue-point",
      "start-shape",
      "d",
      "viewBox");
}
