/*
 * Wraps a line of flow items onto several lines when their measured widths exceed maxWidth. On
 * overflow, layoutLine replaces the children with a FlowBlock whose first line is indented by 60
 * and feeds each child through placeItem. placeItem recurses into splittable items that do not
 * fit, and otherwise places items left to right. It holds the latest breakable item as a pending
 * break and keeps the items after it in a pending list, so a wrap can fall at that break instead
 * of inside the group. Items that follow a relation symbol stay pending, and flushPending moves
 * the held items onto a line.
 */
package app.layout;

import java.util.ArrayList;

import app.codec.FloatBits;
import app.codec.Regex;

public final class FlowLineBuilder {
  /**
   * Matches one relation sign such as <, =, >, ≤, ≥ or ≠; a breakable text item containing one
   * sets hasRelation.
   */
  public static Regex relationPattern = new Regex("[<=>\u2243\u2244\u2247\u2248\u2249\u224a\u2260\u2261\u2262\u2264\u2265\u2266\u2267\u226a\u226b]", 0);
  
  /**
   * NaN turns wrapping off in layoutLine.
   */
  public float maxWidth = Float.NaN;
  
  public boolean hasRelation;
  
  public ArrayList<FlowItem> pendingItems = new ArrayList<FlowItem>();
  
  public float pendingWidth;
  
  public float pendingBreakWidth;
  
  public FlowItem pendingBreak;
  
  public final float pendingTotal() {
    return this.pendingWidth + this.pendingBreakWidth;
  }
  
  /**
   * Returns only the width it moved: the pending items always, plus the held break and its width
   * when withBreak is true and a break is held. For example, with 30 pending and a break of 5, the
   * result is 30 without the break and 35 with it.
   */
  public final float flushPending(FlowItem line, boolean withBreak) {
    float width = this.pendingWidth;
    for (FlowItem item : this.pendingItems)
      line.add(item); 
    this.pendingItems.clear();
    this.pendingWidth = 0.0F;
    if (withBreak) {
      FlowItem pending = this.pendingBreak;
      if (pending != null) {
        line.add(pending);
        this.pendingBreak = null;
        width += this.pendingBreakWidth;
        this.pendingBreakWidth = 0.0F;
      } 
    } 
    return width;
  }
  
  public final void layoutLine(FlowItem line) {
    float x = 0.0F;
    boolean overflow = false;
    // A single child or an unset maxWidth never wraps, and a line whose total width fits is left
    // unchanged.
    if (!Float.isNaN(this.maxWidth) && line.children.size() > 1) {
      float total = 0.0F;
      for (FlowItem child : line.children) {
        child.measure();
        total += child.metrics.width;
      } 
      if (total > this.maxWidth)
        overflow = true; 
    } 
    if (!overflow)
      return; 
    LayoutContext context = line.context;
    LayoutStyle style = line.style;
    FlowBlock block = new FlowBlock(style, context);
    FlowItem first = new FlowItem(style, context);
    first.indent = 60.0F;
    block.insert(first, 0);
    for (FlowItem child : line.children)
      x = placeItem(x, child, block, true); 
    // Items still pending after the last child go onto the final line.
    flushPending(block.getLastLine(), true);
    line.children.clear();
    line.children.add(block);
  }
  
  public FlowLineBuilder(float maxWidth) {
    this.maxWidth = maxWidth;
  }
  
  public final float placeItem(float x, FlowItem item, FlowBlock block, boolean first) {
    float end = item.metrics.width + x;
    float maxWidth = this.maxWidth;
    boolean relation = false;
    // Only a splittable item that reaches maxWidth is broken into its children. A top-level one
    // first moves the pending group to a new line at the first-line indent.
    if (!(end < maxWidth) && item.canSplit()) {
      if (x > 0.0F && pendingTotal() > 0.0F && first && this.pendingBreak != null) {
        FlowItem line = new FlowItem(block.style, block.context);
        line.indent = 0.0F;
        block.add(line);
        float indent = ((FlowLine)block.children.get(0)).children.get(0).indent;
        x = flushPending(line, false) + indent;
      } 
      for (FlowItem child : item.children)
        x = placeItem(x, child, block, false); 
    } else {
      LayoutContext context = block.context;
      LayoutStyle style = block.style;
      FlowItem firstLine = ((FlowLine)block.children.get(0)).children.get(0);
      FlowItem line = block.getLastLine();
      // On overflow, a new line is started unless the pending group still ends before maxWidth and
      // a break is held, and the pending items go onto that line. If the break plus the item still
      // do not fit, they start another line at the first-line indent.
      if (pendingTotal() + x + item.metrics.width > this.maxWidth) {
        if (!(pendingTotal() + x < this.maxWidth) || this.pendingBreak == null) {
          line = new FlowItem(style, context);
          line.indent = 0.0F;
          block.add(line);
          x = firstLine.indent;
        } 
        float lineEnd = flushPending(line, false) + x;
        float next;
        if (this.pendingBreakWidth + lineEnd + item.metrics.width > this.maxWidth) {
          line = new FlowItem(style, context);
          line.indent = 0.0F;
          block.add(line);
          float indent = firstLine.indent;
          next = flushPending(line, true) + indent;
        } else {
          next = flushPending(line, true) + lineEnd;
        } 
        line.add(item);
        x = item.metrics.width + next;
        // Once a line overflows anyway, the first line of the block loses its indent.
        if (this.maxWidth < x)
          firstLine.indent = 0.0F; 
        this.hasRelation = false;
      } else if (!item.breakable && !this.hasRelation) {
        float lineEnd = flushPending(line, true) + x;
        line.add(item);
        x = item.metrics.width + lineEnd;
      } else {
        // The previous break becomes an ordinary pending item, so only the latest breakable item
        // is held as the break point.
        FlowItem pending = this.pendingBreak;
        if (pending != null) {
          FloatBits.add(this.pendingItems, pending);
          this.pendingBreak = null;
          this.pendingWidth += this.pendingBreakWidth;
          this.pendingBreakWidth = 0.0F;
        } 
        if (item.breakable) {
          this.pendingBreak = item;
          this.pendingBreakWidth = item.metrics.width;
          boolean hadRelation = this.hasRelation;
          TextFlowItem textItem = (item instanceof TextFlowItem) ? (TextFlowItem)item : null;
          if (textItem != null) {
            String text = textItem.text;
            if (relationPattern.isMatch(text))
              relation = true; 
          } 
          this.hasRelation = relation | hadRelation;
        } else {
          FloatBits.add(this.pendingItems, item);
          this.pendingWidth += item.metrics.width;
        } 
      } 
    } 
    return x;
  }
}
