/*
 * A tree node that carries a single text label.
 */
package app.layout;

public final class LabelNode extends TreeNode
{
    public String text;

    public LabelNode(String text) {
        super(0);
        this.text = text;
    }
}
