/*
 * Declares what a layout block exposes: its properties, borders, child list, enabled flag and a
 * prepare step.
 */
package app.layout;

import java.util.ArrayList;

public interface BlockInfo extends BlockElement
{
    BlockProperties getProperties();

    BorderSet getBorders();

    ArrayList<BlockChild> getChildren();

    boolean isEnabled();

    void prepare();
}
