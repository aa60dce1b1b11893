/*
 * Walks the direct children of a layout box, starting at its first child and following getNext
 * links. It is done once current is null, and shouldSkip also skips invisible containers.
 */
package app.layout;

import app.codec.NodeWalker;

public final class ChildNodeIterator extends NodeWalker {
  public ChildNodeIterator(LayoutBox box) {
    super(box);
    this.current = (LayoutContainer)box.firstChild;
  }
  
  @Override
  public final boolean isDone() {
    return this.current == null;
  }
  
  @Override
  public final boolean advance() {
    if (!isDone())
      this.current = ((LayoutElement)this.current).getNext(); 
    return !isDone();
  }
  
  @Override
  public final boolean shouldSkip() {
    return isDone() || !((LayoutContainer)this.current).isVisible();
  }
}
