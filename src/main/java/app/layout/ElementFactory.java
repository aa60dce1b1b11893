/*
 * Builds a render node according to type. Type 2 needs a registry entry from the node's own
 * environment, or yields an error node. Type 3 pairs the parent's first child with its second text
 * node. Other types look in the current environment and may return null.
 */
package app.layout;

public class ElementFactory extends BaseNodeFactory
{
  public final int type;

  @Override
  public RenderNode createNode()
  {
    LayoutNode2 node;
    switch (type)
    {
      case 2:
        node = getEnvironment().registry.find(this);
        if (node == null)
          return NodeHelper.createErrorNode(this, "\u00abMerge Sequence #\u00bb");
        NodeHelper.markResolved(this, null, false);
        return new ResourceOpener(this, node);
      case 3:
        return new SlotNode(this, getParentNode().getChildNode(0), getSequenceSlot());
      default:
        node = Environment.current().registry.find(this);
        if (node != null) return new ResourceOpener(this, node);
    }
    return null;
  }

  public LazyTextNode getSequenceSlot()
  {
    return getParentNode().getTextNode(1);
  }

  public ElementFactory(int type)
  {
    this.type = type;
  }
}
