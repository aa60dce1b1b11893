/*
 * Wraps one target object behind several interfaces and adds static helpers for table sizing,
 * layout passes and shrinking parts. Each constructor fixes kind and stores or creates the target,
 * and each instance method casts target to the one type it needs, so a method only works on an
 * adapter built for that role. A few methods (getValue, getSlots, getCount, getData and the
 * text-writing methods) switch on kind to choose between two target types. The table helpers share
 * state through a RowLayout: assignRowHeights fills each cell's min, max and constraint and
 * collects multi-cell requests into segments, distributeSize spreads those requests over the
 * cells, and distributeSpace totals the cells. Data-model methods walk the links and points of a
 * DataModel, and the export methods name, store and reference images through an ExportContext.
 */
package app.layout;

import app.calc.ModeSpec;
import app.codec.ArcSegment;
import app.codec.Brush;
import app.codec.ByteSink;
import app.codec.CodecContext;
import app.codec.ContainerAdapter;
import app.codec.DefaultSettings;
import app.codec.FigureBuilder;
import app.codec.FloatBits;
import app.codec.ImageFormats;
import app.codec.LineEndShape;
import app.codec.LongList;
import app.codec.MimeTypes;
import app.codec.ModeFunction;
import app.codec.NameChecks;
import app.codec.PackageMap;
import app.codec.PaddingFiller;
import app.codec.PathBuilder;
import app.codec.PathFunction;
import app.codec.Preconditions;
import app.codec.PropertyTable;
import app.codec.ReaderOptions;
import app.codec.Rect2;
import app.codec.ReferenceCounter;
import app.codec.SegmentRouter;
import app.codec.ShortUtils;
import app.codec.ImageSignature;
import app.codec.StringUtils;
import app.codec.SurfaceSplitter;
import app.codec.TextOptions;
import app.codec.PageContext;
import app.codec.ShapeGroup;
import app.codec.SeedProvider;
import app.codec.UniqueIntSet;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

public class ComponentAdapter implements
    ContainerFactory, ShapePlan, TextDescriber,
    SegmentRouter, Marker2, PartReader, SizeProvider,
    ContentSource {

  /**
   * The wrapped object whose runtime type must match kind for the casts below to succeed. It is
   * not final: reverseParts overwrites it with a fresh PathBuilder for every segment it reverses.
   */
  public Object target;
  // Selects which role the wrapped target plays.
  public final int kind;

  /**
   * Creates a fresh target for kinds 5, 10, 13, 14, 15, 16 and 19; any other kind leaves target
   * null until something assigns it.
   */
  public ComponentAdapter(int kind, ReaderOptions options) {
    this.kind = kind;
    switch (kind) {
      default:
        this.target = null;
        break;
      case 5:
        this.target = DefaultSettings.create();
        break;
      case 13:
        this.target = new PropertyTable<Object>(0);
        break;
      case 15:
        this.target = new UniqueIntSet<Integer>();
        break;
      case 16:
        this.target = new DocumentContext();
        break;
      case 14:
        // 49 slots so that style indexes 1 to 48 from setStyle and getStyle can be used directly;
        // slot 0 is never written by setStyle.
        this.target = new BlockStyleBuilder[49];
        break;
      case 10:
        this.target = new FormulaProvider();
        break;
      case 19:
        this.target = new ReferenceCounter<Object>();
        break;
    }
  }

  /**
   * Kind 24: setAttribute, setText, setContent, setLabel, appendEntry and flush send their work to
   * this TextEditor, while every other kind treats target as a StyleTarget.
   */
  public ComponentAdapter(ByteSink sink) {
    this.kind = 24;
    this.target = new TextEditor(sink, new TextOptions(false), true, false);
  }

  public ComponentAdapter(RenderSettings settings) {
    this.kind = 9;
    this.target = settings;
  }

  public ComponentAdapter(ShapeHost2 host) {
    this.kind = 3;
    this.target = host;
  }

  public ComponentAdapter(BlockElement element) {
    this.kind = 4;
    this.target = element;
  }

  public ComponentAdapter(PartReader reader) {
    this.kind = 27;
    this.target = reader;
  }

  public ComponentAdapter(ExportContext context) {
    this.kind = 23;
    this.target = context;
  }

  public ComponentAdapter(FunctionContext context) {
    this.kind = 11;
    this.target = context;
  }

  public ComponentAdapter(LayoutEngine engine) {
    this.kind = 2;
    this.target = engine;
  }

  public ComponentAdapter(RuleSet ruleSet) {
    this.kind = 17;
    this.target = ruleSet;
  }

  public ComponentAdapter(AnimationValues values) {
    this.kind = 7;
    this.target = values;
  }

  public ComponentAdapter(ShapeProvider provider) {
    this.kind = 26;
    this.target = provider;
  }

  public ComponentAdapter(PageContext page) {
    this.kind = 25;
    this.target = page;
  }

  public ComponentAdapter(DataModel model) {
    this.kind = 12;
    this.target = model;
  }

  /**
   * Kind 18 wraps a new RowLayout, which the default branches of getSlots and getCount read.
   */
  public ComponentAdapter(TableSpec spec) {
    this.kind = 18;
    this.target = new RowLayout(spec);
  }

  public ComponentAdapter(ShapeGroup group) {
    this.kind = 21;
    this.target = group;
  }

  public ComponentAdapter(ContentRenderer renderer) {
    this.kind = 22;
    this.target = renderer;
  }

  public ComponentAdapter(PropertyStore store) {
    this.kind = 0;
    this.target = store;
  }

  public ComponentAdapter(CodecContext context) {
    this.kind = 8;
    this.target = context;
  }

  public ComponentAdapter(Stylable stylable) {
    this.kind = 28;
    this.target = stylable;
  }

  public ComponentAdapter(int capacity, CellAlignment[] alignments) {
    this.kind = 6;
    this.target = new SpanSequence(capacity, alignments);
  }

  /**
   * Returns false when the item has no part or the part has no children, and true when the item
   * itself has no children. Otherwise it returns true unless the child at index 2 of the container
   * holding the part's last child is this same item.
   */
  public static boolean shouldSkip(LayoutItem item) {
    LayoutPart part = item.part;
    if (part == null) return false;
    if (part.hasNoChildren()) return false;
    if (item.hasNoChildren()) return true;
    LayoutItem lastPart = PartUtil.asContainer(part.lastChild).childAt(2);
    return lastPart != item;
  }

  /**
   * Recomputes the totals from the cells: rowCount becomes the sum of slot sizes and columnCount
   * the sum of extents, but never less than the old columnCount. Example: sizes 10 and 20, extents
   * 30 and 40, old columnCount 100 gives rowCount 30 and columnCount max(70, 100) = 100.
   */
  public static void distributeSpace(RowLayout layout) {
    int width = layout.columnCount;
    // Both fields are reset because the loop adds into them; the old width is saved first so it
    // can still act as a floor.
    layout.columnCount = 0;
    layout.rowCount = 0;
    for (int i = 0; i < layout.cells.length; i++) {
      CellSlot slot = layout.cells[i];
      layout.rowCount += slot.size;
      layout.columnCount += slot.extent;
    }

    layout.columnCount = Math.max(layout.columnCount, width);
    layout.rowCount += 0;
    layout.columnCount += 0;
    AxisScale scale = layout.style;
    // When the style is both fixed and relative, both totals become max(rowCount, value); with
    // rowCount 30 and value 50 both end up 50.
    if (scale.isFixed() && scale.isRelative()) {
      layout.columnCount = layout.rowCount = Math.max(layout.rowCount, scale.value);
    }
  }

  /**
   * Spreads the multi-cell requests collected in segments over the cells they cover, then stores
   * the largest derived width (capped at 31680) in columnCount.
   */
  public static void distributeSize(RowLayout layout) {
    int length = layout.cells.length;
    int pending = 0;
    for (int i = 0; i < length; i++) {
      CellSlot slot = layout.cells[i];
      // Each call starts again from the per-cell min, max and constraint, so earlier distributions
      // do not build up across calls.
      slot.resolved = slot.constraint;
      slot.size = slot.min;
      slot.extent = slot.max;
    }

    // Spans are handled in SpanRequest's own ordering, and each span sees the sizes, extents and
    // resolved widths earlier spans left on the cells.
    Collections.sort(layout.segments);
    int segmentIndex = 0;
    int remaining = 0;
    while (segmentIndex < layout.segments.size()) {
      SpanRequest constraint = layout.segments.get(segmentIndex);
      // A zero constraint value is treated the same as no constraint.
      if (constraint.constraint.value == 0) {
        constraint.constraint = AxisScale.NONE;
      }

      int startIndex = constraint.start;
      int span = constraint.count;
      // unit is the exclusive end of the span. The scan below also stops at the cell count, but
      // the later loops run to unit, so they rely on the span lying inside cells.
      int unit = startIndex + span;
      int baseMin = constraint.min + 0;
      int baseMax = constraint.extent + 0;
      int n = layout.cells.length;
      // stays set only while every cell of the span has a relative size
      int mixedSizeMode = 1;
      int extentContribution = 0;
      // stays set only while every cell of the span already has a resolved width
      int allResolved = 1;
      int mixedExtentMode = 0;
      int contributingCount = 0;
      int sizeContribution = 0;
      // Classifies each cell of the span. Widths already known (kind 2 values or defined resolved
      // widths) add to pending, relative kind 3 values add to sizeContribution, and a cell without
      // a resolved width is marked NONE and clears allResolved. mixedSizeMode survives only if
      // every cell is relative kind 3; mixedExtentMode is set by any kind 1 cell.
      for (int i = startIndex; i < n && span > 0; i++) {
        CellSlot slot = layout.cells[i];
        switch (slot.constraint.kind) {
          case 2:
            mixedSizeMode = 0;
            pending += slot.constraint.value;
            break;
          case 3:
            if (slot.constraint.isRelative()) {
              sizeContribution += slot.constraint.value;
              allResolved = 0;
            } else {
              mixedSizeMode = 0;
              if (!slot.resolved.isDefined()) {
                slot.resolved = AxisScale.NONE;
                allResolved = 0;
              } else {
                pending += slot.resolved.value;
              }
            }
            break;
          case 1:
            mixedExtentMode = 1;
            mixedSizeMode = 0;
            if (!slot.resolved.isDefined()) {
              slot.resolved = AxisScale.NONE;
              allResolved = 0;
            } else {
              pending += slot.resolved.value;
            }
            break;
          default:
            mixedSizeMode = 0;
            if (!slot.resolved.isDefined()) {
              slot.resolved = AxisScale.NONE;
              allResolved = 0;
            } else {
              pending += slot.resolved.value;
            }
            break;
        }

        span--;
        contributingCount += slot.size;
        extentContribution += slot.extent;
        baseMin += 0;
        baseMax += 0;
      }

      // A width constraint is dropped when the known widths already exceed it or every cell is
      // resolved. Otherwise the rest (value minus pending) is split among unresolved cells in
      // proportion to extent. Each share reduces both the weight and the amount left, so the last
      // unresolved cell takes what remains. Example: 40 left, extents 30 and 10: first 40*30/40 =
      // 30, then 10*10/10 = 10.
      if (constraint.constraint.isDefined()) {
        if (pending > constraint.constraint.value || allResolved != 0) {
          constraint.constraint = AxisScale.NONE;
        } else {
          // Example: extents 300, baseMax 200, constraint 50 gives ceil(300*100*50/50) = 30000;
          // remaining keeps the largest such value over all spans.
          int logicalTarget = (int) Math.ceil(Math.max(extentContribution, baseMax) * 100.0f * 50.0f / constraint.constraint.value);
          remaining = Math.max(remaining, logicalTarget);
          int available = constraint.constraint.value - pending;
          int unresolvedWeight = 0;
          for (int i = startIndex; i < unit; i++) {
            CellSlot slot = layout.cells[i];
            if (!slot.resolved.isDefined()) {
              unresolvedWeight += slot.extent;
            }
          }

          for (int i = startIndex; i < unit && unresolvedWeight > 0; i++) {
            CellSlot slot = layout.cells[i];
            if (!slot.resolved.isDefined()) {
              int share = (int) ((available * (float) slot.extent) / unresolvedWeight);
              unresolvedWeight -= slot.extent;
              available -= share;
              if (share > 0) {
                // A positive share becomes a kind 2 resolved width; a share of zero leaves the
                // cell unresolved as NONE.
                slot.resolved = new AxisScale(2, share);
              } else {
                slot.resolved = AxisScale.NONE;
              }
            }
          }
        }
      }

      // All-relative span: if its minimum exceeds the summed cell sizes, each cell grows to its
      // relative fraction of the minimum that is still unassigned, never shrinking. Example:
      // baseMin 100, values 1 and 3: first max(size, 1*100/4) = 25, leaving 75 over weight 3, so
      // the second gets 75.
      if (mixedSizeMode != 0) {
        if (baseMin > contributingCount) {
          for (int i = startIndex; sizeContribution > 0 && i < unit; i++) {
            CellSlot slot = layout.cells[i];
            int currentSize = slot.size;
            int desired = Math.max(currentSize, slot.constraint.value * baseMin / sizeContribution);
            sizeContribution -= slot.constraint.value;
            baseMin -= desired;
            slot.size = desired;
          }
        }
      } else if (mixedExtentMode != 0 && baseMin > contributingCount) {
        int remainingExtent = extentContribution;
        for (int i = startIndex; remainingExtent >= 0 && i < unit; i++) {
          CellSlot slot = layout.cells[i];
          if (slot.constraint.isFixed()) {
            if (sizeContribution > baseMin) break;
            int desired = Math.max(slot.size, slot.constraint.value);
            sizeContribution -= slot.constraint.value;
            contributingCount -= slot.size;
            remainingExtent -= slot.extent;
            baseMin -= desired;
            slot.size = desired;
          }
        }

        for (int i = startIndex; i < unit && remainingExtent >= 0 && contributingCount < baseMin; i++) {
          CellSlot slot = layout.cells[i];
          boolean hasConstraintValue = slot.constraint.isFixed();
          if (!hasConstraintValue) {
            if (baseMin < sizeContribution) break;
            int currentSize = slot.size;
            float desired = baseMin;
            if (remainingExtent != 0) {
              desired = desired * slot.extent / remainingExtent;
            }

            int sizeAllocated = Math.max(currentSize, (int) desired);
            // Capped at baseMin minus the current sizes of the other cells not yet processed, so
            // this cell cannot push the span's total past its minimum.
            sizeAllocated = Math.min(baseMin - contributingCount + slot.size, sizeAllocated);
            remainingExtent -= slot.extent;
            contributingCount -= slot.size;
            baseMin -= sizeAllocated;
            slot.size = sizeAllocated;
          }
        }
      }

      // If the span kept its width constraint, each cell's max is only raised to its min.
      // Otherwise, when the span's max exceeds the summed extents, the extents grow
      // proportionally. Example: baseMax 120, extents 20 and 40: first max(20, 120*20/60) = 40,
      // leaving 80 over 40, so the second becomes 80.
      if (constraint.constraint.isDefined()) {
        for (int i = startIndex; i < unit; i++) {
          CellSlot slot = layout.cells[i];
          slot.max = Math.max(slot.max, slot.min);
        }
      } else if (baseMax > extentContribution) {
        for (int i = startIndex; extentContribution >= 0 && i < unit; i++) {
          CellSlot slot = layout.cells[i];
          int currentExtent = slot.extent;
          float desiredExtent = baseMax;
          if (extentContribution != 0) {
            desiredExtent = desiredExtent * currentExtent / extentContribution;
          }

          int allocated = Math.max(currentExtent, (int) desiredExtent);
          extentContribution -= slot.extent;
          baseMax -= allocated;
          slot.extent = allocated;
        }
      }

      segmentIndex++;
      // pending holds the known widths of one span only, so it is cleared before the next span.
      pending = 0;
    }

    layout.columnCount = Math.min(remaining, 31680);
  }

  /**
   * Returns true as soon as any property differs from the values the checks accept: 1292, 1302 or
   * 1310 positive; 1290 or 1330 outside 0 and 1; 1300 outside 0 and -1; 1320 not 2; a non-empty
   * tab list in 1430; or a nonzero 1340 or 1440. Each property is unboxed from Integer, so a
   * missing (null) value throws NullPointerException.
   */
  public static boolean hasCustomSetting(BlockElement element) {
    boolean hasCustom = false;
    if ((Integer) element.getProperty(1292) > 0) {
      hasCustom = true;
    } else {
      int leadingAdjust = (Integer) element.getProperty(1290);
      if ((leadingAdjust != 0 && leadingAdjust != 1) || ((Integer) element.getProperty(1320)) != 2) {
        hasCustom = true;
      }
    }

    if (!hasCustom) {
      if ((Integer) element.getProperty(1302) > 0) {
        hasCustom = true;
      } else {
        int trailingAdjust = (Integer) element.getProperty(1300);
        if (trailingAdjust != 0 && trailingAdjust != -1) {
          hasCustom = true;
        } else {
          int spacingMode = (Integer) element.getProperty(1330);
          if (spacingMode != 0 && spacingMode != 1) {
            hasCustom = true;
          }
        }
      }

      if (!hasCustom) {
        if (((TabList) element.getProperty(1430)).size() > 0) {
          hasCustom = true;
        } else if (((Integer) element.getProperty(1310)) > 0) {
          hasCustom = true;
        } else {
          int leadingValue = (Integer) element.getProperty(1340);
          int trailingValue = (Integer) element.getProperty(1440);
          if (leadingValue != 0 || trailingValue != 0) {
            hasCustom = true;
          }
        }
      }
    }

    return hasCustom;
  }

  /**
   * Starts at item.parent and follows nextSibling while each node's parent equals item.parent. It
   * returns the largest size plus part margin plus bounds margin along the chosen axis, or 0 when
   * the walk visits nothing.
   */
  public static int computeExtent(LayoutItem item, boolean axis) {
    int maxSize = 0;
    LayoutItem current = item.parent;
    while (current != null && current.parent == item.parent) {
      int size = ArrayUtil.sizeOf(current, axis);
      int margin = ArrayUtil.marginOf(current.part, axis);
      int extent = size + margin;
      maxSize = Math.max(maxSize, extent + ArrayUtil.marginOf(current.bounds, axis));
      current = (LayoutItem) current.nextSibling;
    }

    return maxSize;
  }

  /**
   * Invalidates the item and its following siblings whose parent is item, positions the item, then
   * runs placement passes. A pass that places a node with tryPlace starts over from the first
   * node, so the loop ends only after a full pass in which tryPlace returns false for every node.
   */
  public static void layoutChildren(LayoutItem item, int position) {
    LayoutItem stopAt;
    for (stopAt = item; stopAt != null && stopAt.parent == item; stopAt = (LayoutItem) stopAt.nextSibling) {
      stopAt.invalidate(5);
    }

    item.setPosition(position);
    // Integer.MAX_VALUE / 2 is 1073741823.
    item.getState().order = Integer.MAX_VALUE / 2;
    LayoutEngine engine = new LayoutEngine(2);
    boolean repeated;
    do {
      repeated = false;
      for (stopAt = item; stopAt != null && stopAt.parent == item; stopAt = (LayoutItem) stopAt.nextSibling) {
        int oldOrder = stopAt.order;
        LayoutNode.beginLayout(stopAt);
        boolean inserted = engine.tryPlace(stopAt, oldOrder);
        stopAt.refresh();
        LayoutNode.endLayout(stopAt);
        if (!inserted) {
          stopAt.refresh();
        }

        if (inserted) {
          repeated = true;
          break;
        }
      }
    }
    while (repeated);
  }

  /**
   * Builds each cell's min, max and width constraint from the single-cell requests of every row
   * and queues multi-cell requests in a fresh segments list for distributeSize. Requests whose
   * flag is set are ignored.
   */
  public static void assignRowHeights(RowLayout layout) {
    boolean hasFixed = true;
    layout.segments = new ArrayList<>();
    for (int i = 0; i < layout.cells.length; i++) {
      CellSlot slot = layout.cells[i];
      SpanRequest groupMin = null;
      SpanRequest sizeRestriction = null;
      for (int j = 0; j < layout.rows.size(); j++) {
        SpanRequest req = layout.getSegment(j, -i);
        if (req != null) {
          if (!req.flag) {
            // Any cell touched by an unflagged request gets a min and max of at least 20.
            slot.min = Math.max(slot.min, 20);
            slot.max = Math.max(slot.max, 20);
            if (1 >= req.count) {
              slot.min = Math.max(req.min, slot.min);
              if (req.extent > slot.max) {
                slot.max = req.extent;
                sizeRestriction = req;
              }

              AxisScale scaleSize = req.constraint;
              // The constraint is clamped to at most 31680, and a negative one is treated as NONE.
              if (scaleSize.value > 31680) {
                scaleSize = AxisScale.of(31680);
              }

              if (scaleSize.value < 0) {
                scaleSize = AxisScale.NONE;
              }

              switch (scaleSize.kind) {
                case 3:
                  if (scaleSize.value > 0) {
                    // The kind 3 width is at least the padding on both sides, each side taking the
                    // larger of half its pad and its minimum. Example: startPad 10, startMin 3,
                    // endPad 4, endMin 6, value 8 gives max(8, 5 + 6) = 11.
                    int okPadding = Math.max(req.startPad / 2, req.startMin);
                    okPadding = Math.max(scaleSize.value, okPadding + Math.max(req.endPad / 2, req.endMin));
                    // Replaces the cell's constraint when it has no fixed one, when this width is
                    // larger, or on a tie when this same request also set the cell's max; groupMin
                    // remembers which request won.
                    if (!slot.constraint.isFixed() || okPadding > slot.constraint.value || (okPadding == slot.constraint.value && sizeRestriction == req)) {
                      slot.constraint = AxisScale.of(okPadding);
                      groupMin = req;
                    }
                  }
                  break;
                case 2:
                  // Any kind 2 request marks the layout through source, and the largest positive
                  // kind 2 value wins.
                  layout.source = true;
                  if (scaleSize.value > 0 && (!slot.constraint.isDefined() || scaleSize.value > slot.constraint.value)) {
                    slot.constraint = scaleSize;
                  }
                  break;
              }
            } else {
              FloatBits.add(layout.segments, req);
            }
          }
        }
      }

      // A fixed constraint smaller than the cell's max is dropped unless the request that set it
      // is also the one that set the max.
      if (slot.constraint.isFixed() && slot.constraint.value < slot.max && groupMin != sizeRestriction) {
        slot.constraint = AxisScale.NONE;
      }

      slot.max = Math.max(slot.max, slot.min);
      if (slot.constraint.isFixed() && slot.constraint.value > slot.max) {
        slot.max = slot.constraint.value;
      }

      // hasFixed stays true only while every cell ends with a positive fixed constraint; with no
      // cells it stays true and the loop below does nothing.
      hasFixed = hasFixed && slot.constraint.isFixed() && slot.constraint.value > 0;
    }

    if (hasFixed) {
      for (int i = 0; i < layout.cells.length; i++) {
        CellSlot slot = layout.cells[i];
        slot.max = Math.max(slot.max, slot.constraint.value);
        slot.max = Math.max(slot.max, slot.min);
      }
    }
  }

  /**
   * A ShapeSpan moves its end by delta and a ShapeTail moves its start; a part of any other type
   * is unchanged. A negative delta shortens a span from its end and a tail from its start.
   */
  public static void adjustLength(ContainerPartBase part, int delta) {
    ShapeSpan span = ShapeSpan.class.isInstance(part) ? (ShapeSpan) part : null;
    if (span != null) {
      span.setEnd(span.getEnd() + delta);
      return;
    }
    ContainerPartBase tail = ShapeTail.class.isInstance(part) ? (ShapeTail) part : null;
    if (tail != null) {
      tail.setStart(tail.getStart() + delta);
    }
  }

  /**
   * Kind 0 reads the PropertyStore; every other kind reads the AnimationValues store. The getters
   * below therefore work for both, while setProp always casts to PropertyStore.
   */
  public Object getValue(int flag) {
    switch (kind) {
      default:
        return ((AnimationValues) target).store.get(flag);
      case 0:
        return ((PropertyStore) target).get(flag);
    }
  }

  /**
   * Splits the source on spaces and keeps the tokens NameChecks accepts, in order. The first kept
   * token selects the formula type and the whole list goes to the formula. The counting pass sizes
   * the array exactly for the fill pass.
   */
  public NamedFormula parseFormula(String source, String text, boolean inverse) {
    Objects.requireNonNull(source, "formula");
    Objects.requireNonNull(text, "name");
    // target must be a FormulaProvider (kind 10); a null target throws here.
    Objects.requireNonNull((FormulaProvider) (FormulaSource) target);
    String[] tokens = StringUtils.split(source, ' ');
    int count = 0;
    for (String t : tokens) {
      if (NameChecks.isName(t)) {
        count++;
      }
    }

    String[] names = new String[count];
    int idx = 0;
    for (String t : tokens) {
      if (NameChecks.isName(t)) {
        names[idx++] = t;
      }
    }

    // No accepted token, including an empty source, is rejected before names[0] is read.
    if (count == 0) {
      throw new IllegalArgumentException(StringUtils.format("Bad formula '{0}'.", source) + "\r\nParameter name: formula");
    }

    String head = names[0];
    Formula formula;
    switch (FormulaProvider.FormulaKind.lookup(head)) {
      default:
        throw new IllegalArgumentException(StringUtils.format("Unknown formula type '{0}'.", head) + "\r\nParameter name: formula");
      case 11:
        formula = new RangeFormula(names, new PaddingFiller(2));
        break;
      case 8:
        formula = new BinaryFormula(names, new PatternSpec(2));
        break;
      case 3:
        formula = new RangeFormula(names, new ModeFunction(3));
        break;
      case 15:
        formula = new BinaryFormula(names, new PatternSpec(1));
        break;
      case 10:
        formula = new RangeFormula(names, new SurfaceSplitter(5));
        break;
      case 1:
        formula = new RangeFormula(names, new MaxOperator(3));
        break;
      case 6:
        formula = new RangeFormula(names, new Preconditions(2));
        break;
      case 5:
        formula = new BinaryFormula(names, new ModeFunction(1));
        break;
      case 2:
        formula = new RangeFormula(names, new PaddingFiller(1));
        break;
      case 14:
        formula = new UnaryFormula(names, new ModeSpec(3));
        break;
      case 4:
        formula = new UnaryFormula(names, new MaxOperator(4));
        break;
      case 0:
        formula = new RangeFormula(names, new CountOperator(2));
        break;
      case 7:
        formula = new BinaryFormula(names, new ModeSpec(1));
        break;
      case 16:
        formula = new UnaryFormula(names, new Preconditions(4));
        break;
      case 9:
        formula = new BinaryFormula(names, new SurfaceSplitter(6));
        break;
      case 12:
        formula = new RangeFormula(names, new ModeFunction(2));
        break;
      case 13:
        formula = new BinaryFormula(names, new Preconditions(3));
    }

    // The full source is kept on the formula, and text becomes the name of the returned
    // NamedFormula.
    formula.text = source;
    return new NamedFormula(text, formula, inverse);
  }

  /**
   * Returns the first link whose from equals id, or null. getNextPoint, getLinkedPoint,
   * getSourcePoint and getAltPoint use the result directly, so a point without such a link throws
   * NullPointerException there.
   */
  public Link findEntry(Key id) {
    for (Link el : ((DataModel) target).links) {
      if (el.from.equals(id)) return el;
    }
    return null;
  }

  public DataPoint findPointById(Key id) {
    for (DataPoint dp : ((DataModel) target).points) {
      if (dp.id.equals(id)) return dp;
    }
    return null;
  }

  public DataPoint getNextPoint(DataPoint point) {
    Link next = getNextLink(findEntry(point.key));
    return findPointById(next.to);
  }

  public DataPoint getLinkedPoint(DataPoint point) {
    return findPointById(findEntry(point.key).to);
  }

  /**
   * The first link pointing to id with kind 0, or null if none.
   */
  public Link findPrimaryLink(Key id) {
    for (Link el : ((DataModel) target).links) {
      if (el.to.equals(id) && el.kind == 0) return el;
    }
    return null;
  }

  public DataPoint getSourcePoint(DataPoint point) {
    return findPointById(findEntry(point.key).to);
  }

  /**
   * Collects the kind 0 links whose ref equals id, in the order set by LinkComparator(0);
   * getNextLink cycles through this list.
   */
  public ArrayList<Link> findLinks(Key id) {
    ArrayList<Link> links = new ArrayList<>();
    for (Link el : ((DataModel) target).links) {
      if (el.ref.equals(id)) {
        if (el.kind == 0) {
          links.add(el);
        }
      }
    }

    Collections.sort(links, new LinkComparator(0));
    return links;
  }

  /**
   * Stores the bytes as a new package entry named after the detected format and records a
   * PictureRef with its MIME type. The counter is incremented first, so the first image is
   * Pictures/image1.ext. The first argument goes on as the element name for writeImageAttributes,
   * and the package path becomes the xlink:href value.
   */
  public void addImage(String href, byte[] bytes) {
    int type = ImageFormats.detect(bytes);
    String extension = MimeTypes.extension(type);
    String name = StringUtils.format("Pictures/image{0}.{1}", ++((ExportContext) target).imageCount, extension);
    PackageEntry entry = new PackageEntry(name);
    ((PackageMap) ((PackageHolder) ((ExportContext) target).packages.store).map).put(entry.name, entry, true);
    entry.output.write(bytes, 0, bytes.length);
    String mimeType = MimeTypes.mime(type);
    PictureRef reference = new PictureRef(mimeType, name);
    ((ExportContext) target).pictures.add(reference);
    writeImageAttributes(href, name);
  }

  public DataPoint getAltPoint(DataPoint point) {
    return findPointById(findEntry(point.key).ref);
  }

  /**
   * The parameter target shadows the field, so this.target is the RenderSettings and target is the
   * item being drawn. Returns null when flag is off and mode is 4, when the result would have
   * neither outline nor fill, or when any step throws.
   */
  public LineEndShape createLayoutResult(RenderTarget target) {
    if (!((RenderSettings) this.target).flag && ((RenderSettings) this.target).mode == 4) {
      return null;
    } else {
      try {
        LineEndShape node = new LineEndShape();
        fillLayout(target, node);
        if (((RenderSettings) this.target).flag) {
          if ((((RenderItem) target).state != null)) {
            Rect2 bounds = ((RenderItem) target).state.bounds;
            // The outline is built with the bounds moved to the origin at the same size, and the
            // finally block puts the original bounds back even if createOutline throws.
            try {
              ((RenderItem) target).state.bounds = new Rect2(0, 0, bounds.width, bounds.height);
              node.outline = ((RenderItem) target).createOutline();
            } finally {
              ((RenderItem) target).state.bounds = bounds;
            }
          } else {
            node.outline = ((RenderItem) target).createOutline();
          }
        }

        Brush boundary = computeBoundary(target, node);
        node.fill = boundary;
        // When there is an outline, a transparent fill is dropped so only the outline remains.
        if (node.outline != null && node.fill != null) {
          if (node.fill.isTransparent()) {
            node.fill = null;
          }
        }

        if (node.outline == null && node.fill == null) {
          return null;
        } else {
          return node;
        }
      } catch (Exception ex) {
        ex.getMessage();
        return null;
      }
    }
  }

  public void setAttribute(String attributeName, String value) {
    switch (kind) {
      default:
        ((StyleTarget) target).writeAttribute(attributeName, value);
        break;
      case 24:
        ((TextEditor) target).writeAttribute(attributeName, value);
        break;
    }
  }

  /**
   * Renders the fill with the item's tone, shape and bounds temporarily replaced by the effect,
   * the given shape and origin-based bounds. The finally block restores all three, so the
   * RenderState is unchanged afterwards. Mode 4 returns null before anything is swapped.
   */
  public Brush computeBoundary(RenderTarget target, LineEndShape shape) {
    Tone effect;
    if (((RenderSettings) this.target).mode == 4) {
      return null;
    } else {
      // createEffect runs before the swap, so an unknown mode throws with the state untouched.
      effect = createEffect();
      RenderItem item = (RenderItem) target;
      RenderState state = item.state;
      Tone stateEffect = state.tone;
      LineEndShape stateShape = state.shape;
      Rect2 bounds = state.bounds;
      try {
        state.tone = effect;
        state.shape = shape;
        state.bounds = new Rect2(0, 0, bounds.width, bounds.height);
        return item.renderer.render(state);
      } finally {
        item.state.tone = stateEffect;
        item.state.shape = stateShape;
        item.state.bounds = bounds;
      }
    }
  }

  /**
   * Return function for given type.
   */
  public PathFunction createFunction(int type, int param1, FunctionInput param2, DataPoint parmam3, CurveParams curveParms) {
    // Types 0 to 6 need target to be a FunctionContext and build from its model, the data point
    // and the input. Type 7 uses only param1 and curveParms, and any other type throws.
    switch (type) {
      default:
        throw new IllegalStateException("Unexpected function type.");
      case 0:
        return new LinearFunction(((FunctionContext) target).model, parmam3, param2);
      case 1:
        return new QuadraticFunction(((FunctionContext) target).model, parmam3, param2);
      case 2:
        return new CubicFunction(((FunctionContext) target).model, parmam3, param2);
      case 3:
        return new QuarticFunction(((FunctionContext) target).model, parmam3, param2);
      case 4:
        return new SineFunction(((FunctionContext) target).model, parmam3, param2);
      case 5:
        return new CosineFunction(((FunctionContext) target).model, parmam3, param2);
      case 6:
        return new TangentFunction(((FunctionContext) target).model, parmam3, param2);
      case 7:
        return new ConstantFunction(param1, curveParms);
    }
  }

  /**
   * Kind 24 writes plain text to the editor; other kinds write the text to the StyleTarget with
   * mode 0, where appendEntry uses mode 1.
   */
  public void setText(String text) {
    switch (kind) {
      default:
        ((StyleTarget) target).writeContent(text, 0);
        break;
      case 24:
        ((TextEditor) target).writeText(text);
        break;
    }
  }

  /**
   * Takes the bytes from the bounds when they are custom, otherwise from the dependencies.
   * Recognised image bytes are embedded through addImage; if not, a path on the bounds is written
   * as a draw:image link resolved against the export url base; with neither, nothing is written.
   */
  public void addImageElement(String href, Shape g) {
    byte[] bytes;
    if (g.hasCustomBounds()) bytes = g.getBounds().getBytes();
    else bytes = g.getDependencies().getBytes();

    if (ImageSignature.matches(bytes)) {
      addImage(href, bytes);
    } else if (g.getBounds().hasPath()) {
      writeImageAttributes(
          "draw:image",
          ImageUrls.buildUrl(
              g.getBounds().getPath(),
              ((ExportContext) target).options.settings.urlBase,
              true));
    }
  }

  @Override
  public byte[] getData() {
    switch (kind) {
      default:
        return ShortUtils.decode((byte[]) ((StyledItem) target).getProperty(4102));
      case 3:
        return ((ShapeHost2) target).getBytes();
    }
  }

  public void setContent(String content) {
    switch (kind) {
      default:
        {
          StyleTarget target = (StyleTarget) this.target;
          StringUtils.matches(((BlockInfo) target.info).content, content);
          target.commit();
          break;
        }
      case 24:
        ((TextEditor) target).setLabelText(false);
        break;
    }
  }

  /**
   * Pads the list with new Items or removes items from the end until its size equals count. A
   * cached kind 7 list is returned as it is, so a later change to 2350 does not resize it.
   */
  public ItemList getSlots() {
    ItemList list;
    // Kind 7 caches the list under 2380, so it is built and sized to count only on first use.
    // Other kinds build it on each call.
    list = kind == 7 ? (ItemList) ((AnimationValues) target).store.find(2380) : null;
    if (list == null) {
      list = new ItemList();

      int count;
      switch (kind) {
        default:
          count = ((RowLayout) target).cells.length;
          break;
        case 7:
          count = (Integer) getValue(2350);
          break;
      }

      if (list.items.size() < count) {
        while (list.items.size() < count) {
          Item item = new Item();
          FloatBits.add(list.items, item);
        }
      } else {
        while (list.items.size() > count) {
          int index = list.items.size() - 1;
          list.items.remove(index);
        }
      }
      // Set list
      if (kind == 7) {
        ((AnimationValues) target).store.put(2380, list);
      }
    }
    return list;
  }

  /**
   * For list-level image styles the xlink attributes go onto the element already open in the
   * writer. Any other name opens a new element, gets the same four attributes (plus stretch repeat
   * for background images) and is closed as an empty element.
   */
  public void writeImageAttributes(String name, String href) {
    XmlWriter writer = ((ExportContext) target).writer;
    if ("text:list-level-style-image".equals(name)) {
      // Write single attributes
      writer.writeAttribute("xlink:href", href);
      writer.writeAttribute("xlink:type", "simple");
      writer.writeAttribute("xlink:show", "embed");
      writer.writeAttribute("xlink:actuate", "onLoad");
    } else {
      writer.startElement(name);
      writer.appendAttribute("xlink:href", href);
      writer.appendAttribute("xlink:type", "simple");
      writer.appendAttribute("xlink:show", "embed");
      writer.appendAttribute("xlink:actuate", "onLoad");
      if ("style:background-image".equals(name)) {
        writer.appendAttribute("style:repeat", "stretch");
      }
      writer.endElement("/>", false);
    }
  }

  /**
   * Looks up the run's style entry (with 10) in the style sheet and resolves its index, or returns
   * -1 when no element is found.
   */
  public int resolveStyleIndex(Transformable source, IntFilter filter, GroupShape2 shape) {
    RunNode run = source.getRun();
    StyleSheet sheet = source.getContext().styleSheet;
    ElementRef ref = sheet.findElement(sheet.lookup(run.getIndex(), 10).target, false);
    if (ref != null) return resolveIndex(shape, ref, filter);
    return -1;
  }

  /**
   * Returns the first type 4 point whose style content starts with key and whose payload entry 1
   * matches name. A payload without entry 1 is compared as null. Returns null when nothing
   * matches.
   */
  public DataPoint findNamedPoint(Key key, String name) {
    for (DataPoint point : ((DataModel) target).points) {
      if (point.type == 4) {
        ContentRenderer renderer;
        if (point.style != null) {
          if (key.equals(((ContentRenderer) point.style.content).getFirstItem())) {
            renderer = (ContentRenderer) point.style.content;
            String pointName = null;
            if (((PropertyTable) renderer.payload).containsKey(1)) pointName = (String) ((PropertyTable) renderer.payload).get(1);
            if (StringUtils.matches(name, pointName)) return point;
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns the link after this one among the kind 0 links sharing its ref, wrapping from the last
   * back to the first. Example: with three links, index 2 gives index 0 and index 0 gives index 1.
   * A link missing from the list gives index -1 and yields the first; an empty list throws.
   */
  public Link getNextLink(Link link) {
    ArrayList<Link> links = findLinks(link.ref);
    links.contains(link);
    int idx = links.indexOf(link);
    if (idx == links.size() - 1) idx = 0;
    else idx++;
    return links.get(idx);
  }

  /**
   * Inserts a copy of the figure with its points reversed at the front of the current PathBuilder.
   * reverseParts points target at a fresh builder before visiting, so items routed here end up in
   * reverse order.
   */
  @Override
  public boolean prependItem(FigureBuilder parcel) {
    LongList points = new LongList(parcel.points);
    points.reverse();
    FigureBuilder reversed = new FigureBuilder(points, false);
    ((PathBuilder) target).items.add(0, reversed);
    return true;
  }

  public void setStyle(int index, BlockStyleBuilder style) {
    // Valid indexes are 1 to 48, which match the 49-slot array built for kind 14.
    if (index <= 0 || index > 48) throw new IllegalArgumentException("Style must be in range between 1 and 48 inclusive.");
    ((BlockStyleBuilder[]) target)[index] = style;
  }

  /**
   * Derives item scales as size over the settings' scale, where -1 means use the item's own size
   * (giving a scale of 1). Example: width 200 and scaleX 50 give scaleX 4; a non-positive scale
   * gives 0. It then draws each drawable into a PathBuilder and ends the current path after a
   * CloseTagNode, or after a TextFragment when the path is non-empty. Empty paths are never added.
   */
  public void fillLayout(RenderTarget target, LineEndShape output) {
    PathBuilder t = null;
    double scaleX = ((RenderSettings) this.target).scaleX;
    double scaleY = ((RenderSettings) this.target).scaleY;

    if (scaleX == -1.0) {
      scaleX = ((RenderItem) target).width;
    }

    Objects.requireNonNull(((RenderItem) target));
    if (scaleY == -1.0) {
      scaleY = ((RenderItem) target).height;
    }

    if (scaleX > 0.0) {
      ((RenderItem) target).scaleX = ((RenderItem) target).width / scaleX;
    } else {
      ((RenderItem) target).scaleX = 0;
    }
    if (scaleY > 0.0) {
      ((RenderItem) target).scaleY = ((RenderItem) target).height / scaleY;
    } else {
      ((RenderItem) target).scaleY = 0;
    }
    ((RenderItem) target).flags = 0;
    Iterator<Drawable> list = ((RenderSettings) this.target).drawables.iterator();
    while (list.hasNext()) {
      Drawable draw = list.next();
      if (t == null)
        t = new PathBuilder();
      draw.draw(target, t);
      boolean hasNext = draw instanceof CloseTagNode;
      if (!hasNext) {
        hasNext = (draw instanceof TextFragment) && t.size() > 0;
      }
      if (hasNext) {
        if (t.size() > 0) {
          FloatBits.add(output.paths.segments, t);
        }
        t = null;
      }
    }
    // The last path, which no closing drawable followed, is added here if it has content.
    if (t != null && t.size() > 0) {
      FloatBits.add(output.paths.segments, t);
    }
  }

  @Override
  public void setName(String name) {
    Objects.requireNonNull(name, "value");
    ((StyledItem) target).properties.set(4104, name);
  }

  /**
   * Mode 4 leaves n untouched; other modes draw into n through fillLayout.
   */
  public void refreshLayout(LineEndShape n, RenderTarget target) {
    if (((RenderSettings) this.target).mode == 4) {
      return;
    } else {
      fillLayout(target, n);
    }
  }

  /**
   * target must be the DocumentContext (kind 16). Element type 29 first writes its extended
   * content, then the node is visited normally and the collected text returned.
   */
  @Override
  public String toText(ContentNode node) {
    TextSink writer = new PlainTextSink();
    writer.begin(node.getScope(), (DocumentContext) target);
    if (node.getElementType() == 29) ((ExtendedContentNode) node).writeTo(writer);
    node.accept(writer);
    return writer.buffer.toString();
  }

  public void addImageIfAllowed(String href, Shape shape) {
    // Mode 6 suppresses all image output.
    if (((ExportContext) target).mode == 6) return;
    addImageElement(href, shape);
  }

  /**
   * Modes 0 and 1 give a PointList, 2 and 3 a HighlightTone, 4 and 5 no effect; any other mode
   * throws.
   */
  public Tone createEffect() {
    switch (((RenderSettings) this.target).mode) {
      default:
        throw new IllegalArgumentException();
      case 0:
        return new PointList(0.4);
      case 1:
        return new PointList(0.6);
      case 2:
        return new HighlightTone(0.6);
      case 3:
        return new HighlightTone(0.8);
      case 4:
      case 5:
        return null;
    }
  }

  @Override
  public boolean prependCopy(ArcSegment slice) {
    // Copies the slice so the PathBuilder does not share the caller's instance, then inserts it at
    // the front like prependItem.
    ArcSegment clone = new ArcSegment(slice.startAngle, slice.sweepAngle, slice.flags, slice.direction);
    ((PathBuilder) target).items.add(0, clone);
    return true;
  }

  /**
   * Returns the first point of type 1, the point getDepthOf treats as depth 0.
   */
  public DataPoint getDocumentPoint() {
    for (DataPoint point : ((DataModel) target).points) {
      if (point.type == 1) return point;
    }
    throw new IllegalStateException("No document point in data model.");
  }

  /**
   * Starts a missing key at 1 (as judged by isMissing) and otherwise adds one; the third argument
   * differs for the two cases.
   */
  public void incrementCount(Object key) {
    int value = ((ReferenceCounter) target).get(key);
    if (!ReferenceCounter.isMissing(value)) {
      ((ReferenceCounter) target).put(key, value + 1, false);
    } else {
      ((ReferenceCounter) target).put(key, 1, true);
    }
  }

  /**
   * Kind 24 adds a label to the editor; other kinds append a ContentEntry node to the block's node
   * list.
   */
  public void setLabel(String text) {
    switch (kind) {
      default:
        {
          StyleTarget target = (StyleTarget) this.target;
          ContentEntry entry = new ContentEntry(text);
          ((BlockInfo) target.info).nodes.addNode(entry);
          break;
        }
      case 24:
        ((TextEditor) target).addLabel(text);
        break;
    }
  }

  /**
   * An empty layout is returned as a copy. Otherwise the segments are rebuilt from last to first,
   * each into a fresh PathBuilder assigned to target before part.visit(this), so prependItem and
   * prependCopy write into it. Afterwards target holds the last builder made, replacing whatever
   * it held before.
   */
  public ContainerAdapter reverseParts(ContainerAdapter layout) {
    if (layout.size() == 0) {
      return layout.copy();
    }
    ContainerAdapter segment2 = new ContainerAdapter();
    for (int i = layout.segments.size() - 1; i >= 0; i--) {
      PathBuilder part = layout.segments.get(i);
      PathBuilder segment = new PathBuilder();
      target = segment;
      segment.flag = part.flag;
      part.visit(this);
      FloatBits.add(segment2.segments, segment);
    }
    return segment2;
  }

  /**
   * The default branch writes the text with mode 1 and commits; kind 24 attaches the text to the
   * editor through EditorSupport.
   */
  public void appendEntry(String text) {
    switch (kind) {
      default:
        {
          ((StyleTarget) target).writeContent(text, 1);
          StyleTarget target = (StyleTarget) this.target;
          StringUtils.matches(((BlockInfo) target.info).content, text);
          target.commit();
        }
        break;
      case 24:
        EditorSupport.attach((TextEditor) target, text, null, false);
        break;
    }
  }

  /**
   * Gives lanes 1 to 6 in turn up to their measured total of the remaining amount, stopping once
   * it is used up. Example: grid 50, lane 1 totals 30 and lane 2 totals 40: lane 1 gets 30, lane 2
   * gets the remaining 20, and the loop stops.
   */
  public void distributeRemainder(int grid) {
    for (int i = 1; i < 7; i++) {
      int value = 0;
      ArrayList<ContainerPartBase> parts = ((LayoutEngine) target).getLane(i);
      if (parts != null) {
        for (ContainerPartBase part : parts) {
          value += ((LayoutEngine) target).measure(part);
        }
      }
      if (value > 0) {
        int slot = Math.min(grid, value);
        distributeLane(i, slot);
        grid -= slot;
      }
      if (grid <= 0) break;
    }
  }

  public BlockStyleBuilder getStyle(int index) {
    BlockStyleBuilder defaultStyle = null;
    // Scans down from index to 1 and returns the first style set, or null. Example: styles at 1
    // and 3 make getStyle(5) check 5 and 4, then return slot 3; slot 0 is never read.
    if (index <= 0 || index > 48) throw new IllegalArgumentException("Style must be in range between 1 and 48 inclusive.");
    while (index > 0 && defaultStyle == null) defaultStyle = ((BlockStyleBuilder[]) target)[index--];
    return defaultStyle;
  }

  public void flush() {
    switch (kind) {
      default:
        ((StyleTarget) target).commit();
        break;
      case 24:
        ((TextEditor) target).setLabelText(false);
        break;
    }
  }

  /**
   * Type 8 boxes report their width value, type 32 nodes are measured with false for the axis, and
   * any other type throws.
   */
  public static int measurePart(LayoutNode part) {
    switch (part.getPartType()) {
      default:
        throw new IllegalStateException("Unexpected part type.");
      case 8:
        return ((LayoutBox) part).getWidthValue();
      case 32:
        return ArrayUtil.measureLayout((LayoutNode2) part, false);
    }
  }

  public static int nextHash() {
    // Math.abs leaves Integer.MIN_VALUE negative, so the result is non-negative for every other
    // hash.
    return Math.abs(SeedProvider.current().hashCode());
  }

  public static int readRankIndex(GroupShape2 shape) {
    // Reads property 1280 with 1 as the fallback and maps it, so the fallback becomes rank 2.
    return mapIndex((Integer) shape.getProperty(1280, 1));
  }

  /**
   * Type 0 matches every kind; types 3, 4 and 6 all match kind 2; type 5 and types outside 0 to 9
   * match nothing.
   */
  public static boolean matchesType(int type, int kind) {
    switch (type) {
      default:
        return false;
      case 0:
        return true;
      case 1:
        return kind == 0;
      case 2:
        return kind == 1;
      case 3:
      case 4:
      case 6:
        return kind == 2;
      case 7:
        return kind == 3;
      case 8:
        return kind == 4;
      case 9:
        return kind == 5;
    }
  }

  /**
   * Shifts 0 to 8 up by one (0 becomes 1, 8 becomes 9); every other value, including negatives,
   * gives -1.
   */
  public static int mapIndex(int index) {
    switch (index) {
      case 0:
        return 1;
      case 1:
        return 2;
      case 2:
        return 3;
      case 3:
        return 4;
      case 4:
        return 5;
      case 5:
        return 6;
      case 6:
        return 7;
      case 7:
        return 8;
      case 8:
        return 9;
      default:
        return -1;
    }
  }

  /**
   * Shortens each part by gap, but never by more than its measured width, and returns the total
   * shortfall. Example: gap 10, widths 15 and 4: the first loses 10, the second 4, and 6 is
   * returned.
   */
  public int distributeAmount(Iterable<ContainerPartBase> segments, int gap) {
    int overflow = 0;
    for (Iterator<ContainerPartBase> iterator = segments.iterator(); iterator.hasNext();) {
      ContainerPartBase partLocal = iterator.next();
      int width = ((LayoutEngine) target).measure(partLocal);
      if (gap <= width) adjustLength(partLocal, -gap);
      else {
        adjustLength(partLocal, -width);
        overflow += gap - width;
      }
    }
    return overflow;
  }

  /**
   * Counts the lane's parts, where a part of width 10754 counts as its content width, and shrinks
   * each by an equal integer share. The shortfall from the first pass is spread once more the same
   * way. Example: grid 25 over 3 parts gives 8 each; an overflow of 6 gives a second pass of 2
   * each. The lane must exist and count above zero, or the division throws.
   */
  public void distributeLane(int depth, int grid) {
    ArrayList<ContainerPartBase> parts = ((LayoutEngine) target).getLane(depth);
    int size = 0;
    for (ContainerPartBase partLocal : parts) {
      if (partLocal.getWidth() == 10754) size += partLocal.getContentWidth();
      else ++size;
    }
    grid = distributeAmount(parts, grid / size);
    if (grid > 0) {
      distributeAmount(parts, grid / size);
    }
  }

  /**
   * A ref without an entry gives -1. Otherwise the owner's property 1280 is mapped, returned if
   * the filter accepts it, and else handed to the rule set when active, giving -1 when inactive.
   */
  public int resolveIndex(GroupShape2 shape, ElementRef ref, IntFilter filter) {
    Integer idx;
    int value;
    if (ref.getEntry() == null) {
      return -1;
    }
    idx = (Integer) ((BlockElement) ref.getEntry().owner).getProperty(1280);
    value = mapIndex(idx);
    if (filter.accepts(value)) {
      return value;
    }
    if (!((RuleSet) target).isActive()) {
      return -1;
    }
    return ((RuleSet) target).resolve(shape, ref);
  }

  @Override
  public String getName() {
    return (String) ((StyledItem) target).getProperty(4104);
  }

  /**
   * Type 1 is depth 0. Types 3 and 5 step to the ref of their from-link, type 2 to the ref of its
   * primary link, adding 1 per step. Example: a type 2 point whose primary link refers to the type
   * 1 point has depth 1. A missing link throws NullPointerException, and links that never reach a
   * type 1 point recurse until the stack overflows.
   */
  public int getDepthOf(DataPoint point) {
    Link next = null;
    switch (point.type) {
      default:
        throw new IllegalStateException("Unexpected point type.");
      case 1:
        return 0;
      case 5:
      case 3:
        next = findEntry(point.key);
        break;
      case 2:
        next = findPrimaryLink(point.id);
    }
    DataPoint target = findPointById(next.ref);
    return getDepthOf(target) + 1;
  }

  public int resolveRank(GroupShape2 shape) {
    ElementRef ref = shape.elementAt(1);

    // A disabled rule set that still has a rule or override yields -1 without looking at the
    // element.
    boolean hasAnyRule = ((RuleSet) target).hasRule() || ((RuleSet) target).hasOverride();
    if (!((RuleSet) target).isEnabled() && hasAnyRule) {
      return -1;
    }
    return resolveIndex(shape, ref, ((RuleSet) target).getFilter());
  }

  // props

  @Override
  @Deprecated
  public int getLocation() {
    // Read through getValue, so it works for kind 0 and store-backed kinds, while setLocation
    // needs a PropertyStore.
    return (Integer) ComponentAdapter.this.getValue(2500);
  }

  public int getCount() {
    switch (kind) {
      default:
        return ((RowLayout) target).cells.length;
      case 7:
        return (Integer) ComponentAdapter.this.getValue(2350);
    }
  }

  @Override
  public ShapeProvider getDocument() {
    return (ShapeProvider) target;
  }

  @Override
  public int getWidth() {
    return (Integer) ComponentAdapter.this.getValue(2530);
  }

  @Override
  public int getSpacing() {
    return (Integer) ComponentAdapter.this.getValue(2520);
  }

  @Override
  public boolean isReady() {
    return ImageSignature.matches(
        (byte[]) ((StyledItem) target).getProperty(4102));
  }

  @Override
  public int getHeight() {
    return (Integer) ComponentAdapter.this.getValue(2510);
  }

  // sets

  @Override
  @Deprecated
  public void setLocation(int value) {
    // setProp casts target to PropertyStore, so all setters here need a kind 0 adapter.
    setProp(2500, value);
  }

  public void setProp(int flag, Object value) {
    ((PropertyStore) target).put(flag, value);
  }

  @Override
  public void setWidth(int value) {
    setProp(2530, value);
  }

  @Override
  public void setHeight(int value) {
    setProp(2510, value);
  }

  @Override
  public void setSpacing(int value) {
    setProp(2520, value);
  }

  @Override
  public void setData(byte[] bytes) {
    // Null or empty bytes remove property 4102 rather than storing an empty array.
    if (bytes == null || bytes.length == 0) {
      ((StyledItem) target).clearProperty(4102);
    } else {
      ((StyledItem) target).properties.set(4102, bytes);
    }
  }

  @Override
  public PartResult readPart(ReadContext reader) throws PartException, IOException {
    ByteCounter read = null;
    if (reader.stream != null) {
      read = new ByteCounter(reader.stream.position());
    }
    PartResult result = ((PartReader) target).readPart(reader);
    if (read != null) {
      read.update(reader.stream.position());
    }
    return result;
  }

  @Override
  public boolean accepts(PathBuilder segment) {
    return true;
  }

  @Override
  public boolean acceptAll(PathBuilder segment) {
    return true;
  }

  @Override
  public HelperProvider createHelper() {
    // target must be the ShapeProvider of kind 26.
    return new SchemeRef(Layouts.build((ShapeProvider) target));
  }

  public int ensureUnique(int flags) {
    // Adds flags to the set; if it is already there, fresh hashes are tried recursively until one
    // is added, and the value actually added is returned.
    return !((UniqueIntSet) target).add(Integer.valueOf(flags)) ? ensureUnique(ComponentAdapter.nextHash()) : flags;
  }
}
