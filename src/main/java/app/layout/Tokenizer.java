/*
 * Declares steps that rewrite geometry for a named layout plan, expand object lists and append
 * escaped characters.
 */
package app.layout;

import java.util.ArrayList;

public interface Tokenizer
{
    GeometryData transform(GeometryData geometry, LayoutPlan layout, String layoutName);

    ArrayList<Object> expand(ArrayList<Object> collection, LayoutPlan layoutPlan);

    boolean appendEscape(char character1, String text, int index1, StringBuilder builder);
}
