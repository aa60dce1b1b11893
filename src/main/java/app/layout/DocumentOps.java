/*
 * Field and bookmark helpers: finding a node's enclosing container, picking a locale-dependent
 * above/below word, validating and moving a range into a field as its result, checking whether a
 * bookmark can be linked, and scanning a field's own range. insertBookmark is the main path: it
 * validates the range, may add a format marker, trims the range to a cell's content, then either
 * commits the solver or moves the nodes to the field end while MarkerCollector rewrites
 * placeholders. buildRange shares addStartMarker and findContainer with it.
 */
package app.layout;

import app.fields.FieldInfo;
import app.util.CommonUtils;
import app.util.ObjectUtils;
import app.codec.StringUtils;
import java.util.ArrayList;

public final class DocumentOps {

  /**
   * When the flag is set, appends a FormatMarker built from the field start's formatting at the
   * tail of the field's marker list. insertBookmark sets it for bidi text, and buildRange sets it
   * for range-only builds.
   */
  public static void addStartMarker(FieldSpan target, boolean addMarker) {
    if (addMarker) {
      final MarkerList ct = target.getMarkers();
      final FormatMarker mark = new FormatMarker(target.getStart().getFormatting());
      ct.insert(mark, ct.tail);
    }
  };

  public static GroupShape2 findContainer(ContentNode node, boolean resolveParagraph) {
    // For role 6 the method climbs parents, skipping transparent ones and those of kind 35, and
    // returns the first other parent. Other roles delegate to ShapeUtils, resolving the paragraph
    // or the shape depending on resolveParagraph.
    if (node.getRole() == 6) {
      // Walk up until a parent is reached that is neither transparent nor of kind 35
      while (true) {
        if (!ShapeUtils.isTransparent(node.getParent())
            && (node.getParent() == null || node.getParent().getKind() != 35)) {
          return (GroupShape2) node.getParent();
        }
        node = node.getParent();
      }
    } else
      return resolveParagraph
          ? ShapeUtils.resolveParagraph(node)
          : ShapeUtils.resolveShape(node, false);
  }

  public static String directionWord(FieldSpan target, CurveSolver solver) {
    final var fieldCode = target.getLocaleId();
    // isTop is true when the solver's node comes before the field start, which selects the first
    // word of each pair.
    final var isTop = ContentNode.isBefore(solver.node, target.getStart());
    // Only the low byte of the locale id selects the case, e.g. 2052 & 255 = 4. Cases 4 and 44
    // then compare the full id, so 2052 and 2092 get their own pair. Unlisted bytes fall back to
    // English.
    switch (fieldCode & 255) {
    case 29: return isTop ? "ovan" : "nedan";
    case 14: return isTop ? "el\u0151bb" : "al\u00e1bb";
    case 65: return isTop ? "juu ya" : "chini ya";
    case 68: return isTop ? "\u04e9\u0441\u043a" : "\u0430\u0441\u043a\u0430";
    case 55: return isTop ? "\u10d6\u10d4\u10db\u10dd\u10d7" : "\u10e5\u10d5\u10d4\u10db\u10dd\u10d7";
    case 63: return isTop ? "\u0436\u043e\u0493\u0430\u0440\u0493\u044b" : "\u0442\u04e9\u043c\u0435\u043d\u0433\u0456";
    case 62: return isTop ? "Atas" : "Bawah";
    case 54: return isTop ? "hierbo" : "hieronder";
    case 19: return isTop ? "hierboven" : "hieronder";
    case 24: return isTop ? "deasupra" : "dedesubt";
    case 6:  return isTop ? "ovenfor"  : "nedenfor";
    case 11: return isTop ? "yll\u00e4" : "alla";
    case 12: return isTop ? "ci-dessus" : "ci-dessous";
    case 3:  return isTop ? "a dalt" : "m\u00e9s avail";
    case 37: return isTop ? "\u00fclalpool" : "allpool";
    case 38: return isTop ? "virs" : "zem";
    case 43: return isTop ? "\u057e\u0565\u057c\u056a\u0578\u0582\u0574" : "\u0576\u0565\u057c\u0584\u056a\u0578\u0582\u0574";
    case 17: return isTop ? "\u4e0a\u306e" : "\u4e0b\u306e";
    case 18: return isTop ? "\uc704\ucc38\uc870" : "\uc544\ub798\ucc38\uc870";
    case 45: return isTop ? "goian" : "behean";
    case 44: return (fieldCode != 2092)
        ? (isTop ? "yuxar\u0131" : "a\u015fa\u011f\u0131")
        : (isTop ? "\u0458\u0443\u0445\u0430\u0440\u044b" : "\u0430\u0448\u0430\u0493\u044b");
    case 10:  return isTop ? "m\u00e1s atr\u00e1s" : "m\u00e1s adelante";
    case 25: return isTop ? "\u0432\u044b\u0448\u0435" : "\u043d\u0438\u0436\u0435";
    case 27: return isTop ? "vy\u0161\u0161ie" : "ni\u017e\u0161ie";
    case 7:  return isTop ? "oben" : "unten";
    case 20: return isTop ? "ovenfor" : "nedenfor";
    case 21: return isTop ? "wy\u017cej" : "ni\u017cej";
    case 34: return isTop ? "\u0432\u0438\u0449\u0435" : "\u043d\u0438\u0436\u0447\u0435";
    case 22:  return isTop ? "acima" : "abaixo";
    case 16: return isTop ? "pi\u00f9 sopra" : "pi\u00f9 sotto";
    case 31: return isTop ? "\u00fcst" : "alt";
    case 35: return isTop ? "\u0432\u044b\u0448\u044d\u0439" : "\u043d\u0456\u0436\u044d\u0439";
    case 4:  return (fieldCode != 2052)
        ? (isTop ? "\u5982\u4e0a" : "\u5982\u4e0b")
        : (isTop ? "\u89c1\u4e0a\u65b9" : "\u89c1\u4e0b\u65b9");
    case 2:  return isTop ? "\u043e\u0442\u0433\u043e\u0440\u0435" : "\u043e\u0442\u0434\u043e\u043b\u0443";
    case 5:  return isTop ? "naho\u0159e" : "dole";
    case 8:  return isTop ? "\u03c0\u03b1\u03c1\u03b1\u03c0\u03ac\u03bd\u03c9" : "\u03c0\u03b1\u03c1\u03b1\u03ba\u03ac\u03c4\u03c9";
    case 36: return isTop ? "zgoraj" : "spodaj";
    case 39: return isTop ? "auk\u0161\u010diau" : "\u017eemiau";
    case 26: return isTop ? "gore" : "dolje";
    default: return isTop ? "above" : "below";
    }
  }

  public static RangeResult insertBookmark(
      FieldSpan target, CurveSolver solver,
      NodeRange childRange, GroupShape2 container, boolean duplicate, boolean transposeTable) {
    // Validation stops at the first node that is the field start itself or, when the field sits
    // under a kind-5 ancestor, a kind-2 node. The message is returned as a FieldInsertCommand
    // before anything is changed.
    final var isTableRef = target.getStart().findAncestor(5) != null;
    {
      String msg = null;
      for (NodeIterator it = new NodeIterator(childRange); it.hasNext();) {
        final var node = it.current();
        if (node == target.getStart()) {
          msg = "Error! Not a valid bookmark self-reference.";
        } else if (isTableRef && node.getKind() == 2) {
          msg = "Error! Not a valid result for table.";
        }
        if (msg != null)
          break;
      }
      if (msg != null)
        return new FieldInsertCommand(target, msg);
    }
    boolean isBidiText = false;
    {
      // Any kind-22 run whose value BidiUtils reports as bidi causes a start marker to be added.
      for (var it = new NodeIterator(childRange); it.hasNext();) {
        final var node = it.current();
        if (node.getKind() == 22
            && BidiUtils.isBidi(((TextRunNode) node).value)) {
          isBidiText = true;
          break;
        }
      }
    }
    addStartMarker(target, isBidiText); {
      var container_beforeBookmarkReparenting = solver.node.getParent();
      // When the solver node's parent is of kind 6 or 5, the range is restarted, inclusively, at
      // the content of its first kind-8 child; otherwise the range stays as it is.
      var cell = switch (container_beforeBookmarkReparenting.getKind()) {
        case 6,5 -> {
          ContentNode found = null;
          for (var it = new NodeIterator(childRange); it.hasNext();) {
            final var child = it.current();
            if (child.getKind() == 8) {
              found = ((ParentNode) child).content;
              break;
            }
          }
          yield found;
        }
        default -> null;
      };
      if (cell != null)
        childRange = new NodeRange(
            cell, true, childRange.end.node, childRange.isEndInclusive());
    }
    {
      final var fieldEndPos = new VisitorChain();
      final var endMarker = new FieldVisitor(target);
      CommonUtils.addItem(fieldEndPos.visitors, endMarker);
      final var locator = new MarkerCollector(
          target.getStartMark(), target.getEnd());
      CommonUtils.addItem(fieldEndPos.visitors, locator);
      if (duplicate) {
        // A duplicate only commits the solver and leaves the range in place.
        solver.commit();
      } else {
        NodeOps.moveNodes(
            childRange, target.getEnd(), new MoveOptions(transposeTable),
            fieldEndPos, true, 13);
        // When the container found now for the solver node differs from the one passed in, the
        // start shape gets a copy of that container's attributes. capture is evaluated before the
        // assignment argument, so it sees the old attributes.
        if (container != findContainer(solver.getNode(), false)) {
          final var startShape = target.getStart().getShape();
          NodeOps.apply(NodeOps.capture(startShape),
              startShape.attributes = (AttributeSet) container.attributes.copyAttributes());
        }
      }
    }
    return new ShowDialogAction(target);
  };

  /**
   * Visitor for mark kinds 23 and 24 with field type 70. It pairs starts with ends and rewrites
   * the placeholders between each pair. An end with no pending start pairs with endNode, and a
   * start still open at finish pairs with endBookmark. For example, the sequence end, start, end
   * yields endNode..end1 and start..end2.
   */
  public static final class MarkerCollector extends NodeVisitor {

    public RangeStartNode pendingStart;

    public RangeStartNode endNode;
    public RangeEndNode endBookmark;

    public MarkerCollector(RangeStartNode endNode, RangeEndNode endBookmark) {
      super(23, 24);
      this.endNode = endNode;
      this.endBookmark = endBookmark;
    }

    @Override
    public void finish() {
      if (pendingStart != null)
        replaceMarkers(pendingStart, endBookmark);
    }

    @Override
    public void visitNode(ContentNode start, ContentNode end) {
      if (((MarkNode) start).fieldType != 70)
        return;
      super.visitNode(start, end);
    }

    @Override
    public void visitStart(ContentNode start) {
      switch (((MarkNode) start).getKind()) {
        case 23 :
          pendingStart = (RangeStartNode) start;
          break;
        case 24 :
          if (pendingStart == null)
            pendingStart = endNode;
          replaceMarkers(pendingStart, start);
          pendingStart = null;
          break;
      }
    }

    /**
     * Kind-26 placeholders are collected first and replaced afterwards, so the tree is not altered
     * while the iterator walks it. Each one is swapped for a RESULT ReplacementNode with copied
     * properties, inserted next to it before it is detached.
     */
    public static void replaceMarkers(ContentNode start, ContentNode end) {
      var range = new NodeRange(start, false, end, false);
      ArrayList<InlineNode> positions = null;
      for (var it = new NodeIterator(range); it.advance(true, true);) {
        if (it.current().getKind() == 26) {
          var text = (InlineNode) it.current();
          if (ObjectUtils.areEqual(text.markerType, MarkerTypes.PLACEHOLDER)) {
            if (positions == null)
              positions = new ArrayList<>();
            positions.add(text);
          }
        }
      }
      if (positions == null)
        return;
      for (var pos : positions) {
        var editor = pos.getParent();
        editor.insertChild(new ReplacementNode(pos.getOwnerDocument(), MarkerTypes.RESULT, (NodeProperties) pos.properties
            .copyProperties()), pos, false);
        pos.detach();
      }
    }
  }

  /**
   * Returns 0 for an empty signature, an unknown bookmark, or a linked kind-23 start whose label
   * is excluded. Past those checks, highlight gives 2 at once. Otherwise the range scan returns 0
   * as soon as it meets this field's start, and else gives 2 only if a kind-22 node was seen.
   */
  public static int checkLinkable(FieldSpan self, String originSignature, boolean highlight) {
    if (StringUtils.isEmpty(originSignature))
      return 0;
    else {
      var solver = FieldUtils.findBookmark(self, originSignature);
      if (solver == null)
        return 0;
      else if (solver.node.linkedNode != null
          && solver.node.linkedNode.getKind() == 23
          && FieldUtils.isExcluded(((RangeStartNode) solver.node.linkedNode).label))
        return 0;
      else if (highlight)
        return 2;
      else {
        boolean conflictWplaceholder = false;
        // Scan referred range for conflicts
        for (var it = new NodeIterator(solver.getRange()); it.hasNext();) {
          final var node = it.current();
          if (node == self.getStart())
            return 0;
          else if (node.getKind() == 22)
            conflictWplaceholder = true;
        }
        return conflictWplaceholder
            ? 2
            : 0;
      }
    }
  }

  public static GroupShape2 buildRange(
      FieldSpan target, CurveSolver solver,
      boolean isRangeOnly, FieldInfo details) {
    // The range excludes both the start mark and the end. Its scanned content goes into details,
    // and the container is resolved with the paragraph flag set.
    var rangeExclLabel = new NodeRange(
        target.getStartMark(), false, target.getEnd(), false);
    final var rt = new RangeScanner(
        rangeExclLabel, solver.node.owner);
    rt.scan();
    details.content = rt.content;
    addStartMarker(target, isRangeOnly);
    return findContainer(solver.node, true);
  };

}
