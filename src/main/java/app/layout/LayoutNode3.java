package app.layout;

import app.codec.Disposable;
import app.codec.SpanDefaults;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Node of the layout tree that wraps a text span. The top of the tree is a LayoutRoot, which is
 * reached by following parent links.
 */
public final class LayoutNode3 extends LayoutTreeNode implements Disposable {
	public TextSpan context;
	public boolean forward;
	public SpanRenderer renderer;
	public boolean hidden;
	public boolean collapsed;
	public boolean terminal;
	public boolean merged;
	public boolean settled;
	public int nestLevel;
	public int flags;
	public int areaFlags;

	/// <summary>
	/// Gets a value indicating whether the node takes part in the layout.
	/// </summary>
	/// <value>
	/// <c>true</c> if this instance is active; otherwise, <c>false</c>.
	/// </value>
	public boolean getIsActive() {
		// Any set flag makes the node active, whatever its span category or rebuild state.
		if (flags != 0) {
			return true;
		}

		// Without flags, a span of category 0 is never active.
		if (SpanUtils.categoryOf(context.getKind()) == 0) {
			return false;
		}

		if (settled) {
			return true;
		}

		// An unsettled node is active only while it needs no rebuild.
		return !getNeedsRebuild();
	}

	public int kind;

	/// <summary>
	/// Gets the parent node.
	/// </summary>
	/// <value>
	/// The parent node, or <c>null</c> when the parent is the root.
	/// </value>
	public LayoutNode3 getParentNode() {
		if (hasParentNode()) {
			return (LayoutNode3) parent;
		}

		return null;
	}

	/// <summary>
	/// Gets a value indicating whether the node has parent node.
	/// </summary>
	/// <value>
	///   <c>true</c> if this node has parent node; otherwise, <c>false</c>.
	/// </value>
	public boolean hasParentNode() {
		LayoutTreeNode p = parent;
		// The parent counts only if it has a parent of its own. The root has none, so direct
		// children of the root report no parent node.
		return p != null && hasParent(p);
	}

	/// <summary>
	/// Gets a value indicating whether the state requires a deeper rebuild.
	/// </summary>
	/// <value>
	///   <c>true</c> if this instance is obsolete; otherwise, <c>false</c>.
	/// </value>
	public boolean getNeedsRebuild() {
		// A rebuild is needed only for a merged node with a marked span, and never while the root
		// is frozen.
		return merged && context.isMarked() && !rootOf(parent).frozen;
	}

	/// <summary>
	/// Gets the top ancestor.
	/// </summary>
	/// <value>
	/// The highest active ancestor, or this node.
	/// </value>
	public LayoutNode3 getTopAncestor() {
		LayoutNode3 value = this;
		// The climb stops at the first inactive parent, so active nodes above it are not reached.
		while (value.getParentNode() != null && value.getParentNode().getIsActive()) {
			value = value.getParentNode();
		}

		return value;
	}

	public boolean dirty;
	public int columnIndex;
	public Object owner;
	public boolean propagating;

	/**
	 * create a new node with the given context, exit direction and
	 * the kind given by the formatter result.
	 * @param context
	 * @param forward
	 * @param nodeType
	 */
	public LayoutNode3(TextSpan context, boolean forward, TextRange nodeType) {
		flags = 0;
		areaFlags = 0;

		this.context = context;
		this.forward = forward;
		settled = false;
		// Start 0 or 1 becomes the kind. Start 2 marks the node terminal and leaves kind at 0. Any
		// other value throws.
		switch (nodeType.start) {
			case 0:
				kind = 0;
				break;

			case 1:
				kind = 1;
				break;

			case 2:
				terminal = true;
				return;

			default:
				throw new IllegalArgumentException();
		}
	}

	/**
	 * Adds the given flags to this node and passes them on to its
	 * active ancestors.
	 * @param flags
	 */
	public void addFlags(int flags) {
		// The flags always stay on this node. Ancestors change only when bit 4 is set and a parent
		// node exists.
		this.flags |= flags;

		if ((flags & 4) != 0 && hasParentNode()) {
			this.flags |= flags & 2;
			// Going upward, bit 4 is swapped for bit 1. For example, 6 becomes 3.
			flags = flags & ~4 | 1;

			// This can be the node itself when its parent is inactive.
			LayoutNode3 top = getTopAncestor();
			// Bit 2 stays on the top only if the passed flags carry it and the top had bit 2 or no
			// flags at all. Otherwise it is cleared after the merge.
			boolean wasPartial = (flags & 2) != 0 && ((top.flags & 2) == 2 || top.flags == 0);
			top.flags |= flags;

			if (!wasPartial) {
				top.flags &= ~2;
			}


			if ((flags & 8) != 0) {
				// Only bits 1, 8 and 16 reach the nodes in between. Bits 8 and 1 are both set
				// here, so the mask is at least 9.
				int pageMask = flags & 0x19;
				if (pageMask != 0) {
					LayoutNode3 node = getParentNode();
					if (node != null) {
						ArrayList<LayoutNode3> nodes = new ArrayList<LayoutNode3>();
						// This stops at the first inactive ancestor, the same limit getTopAncestor
						// uses.
						while (node != null && node.getIsActive()) {
							nodes.add(node);
							nodes.size();
							node = node.getParentNode();
						}

						for (LayoutNode3 n : nodes) {
							n.flags |= pageMask;
						}
					}
				}
			}
		}
	}

	/**
	 * cleans up any rendering resources associated with this node.
	 */
	@Override
	public void dispose() {
		// This releases the renderer through releaseRenderer, which also drops the reference.
		if (renderer != null) {
			releaseRenderer();
		}
	}

	/**
	 * create a new node for the given context and link it into the children
	 * of the given parent, next to the given sibling.
	 * @param context
	 * @param forward
	 * @param parent
	 * @param before
	 * @param reverse
	 * @return the new node, or null if the formatted context is empty.
	 */
	public static LayoutNode3 attach(TextSpan context, boolean forward, LayoutTreeNode parent, LayoutNode3 before, boolean reverse) {
		LayoutRoot root = rootOf(parent);
		// True when the parent is not the root.
		boolean merged = hasParent(parent);
		TextRange mc = null;
		FormatterList mcs = root.formatters;
		if (!mcs.isNull()) {
			Iterator iterator = mcs.items.iterator();
			while (iterator.hasNext()) {
				mc = ((RangeFormatter) iterator.next()).format(context, merged);
				// Formatters run in order. Start 0 replaces the context and moves to the next
				// formatter. Start 1 or 2 ends the chain. Anything else throws.
				switch (mc.start) {
					case 0:
						context = mc.source;
						continue;

					case 1:
					case 2:
						break;

					default:
						throw new IllegalStateException();
				}
				break;
			}
		}

		// If no formatter result was obtained, then use the original context.
		if (mc != null) {
			context = mc.source;
		}
		else {
			// With no formatters, TextRange.EMPTY supplies the kind and the flags.
			mc = TextRange.EMPTY;
		}

		// An empty context creates no node and leaves the parent's list unchanged.
		if (context.isEmpty()) {
			return null;
		}

		LayoutNode3 node = new LayoutNode3(context, forward, mc);

		// With no sibling given, reverse appends after the tail and forward puts the node before
		// the head.
		if (before == null) {
			before = reverse ? parent.tail : parent.head;
		}

		// An empty list makes the node both head and tail.
		if (before == null) {
			parent.head = node;
			parent.tail = node;
		}
		else {
			// Order matters. The neighbor is read after relinkNeighbor runs and before the
			// sibling's link on that side is pointed at the node.
			LayoutNode3 neighbor = null;
			before.relinkNeighbor(reverse, node);
			if (reverse) {
				neighbor = before.next;
			}
			else {
				neighbor = before.previous;
			}

			if (reverse) {
				node.next = neighbor;
			}
			else {
				node.previous = neighbor;
			}

			node.setSibling(!reverse, before);
			if (reverse) {
				before.next = node;
			}
			else {
				before.previous = node;
			}
		}

		// The parent must be set before addFlags, which walks the parent links.
		node.parent = parent;

		node.addFlags(mc.length);

		// Terminal nodes are not linked back from their span and do not invalidate it.
		if (!node.terminal) {
			TextSpan span = node.context;
			span.layoutNode = node;
			span.invalidate();
		}

		return node;
	}

	/// <summary>
	/// Finds the root.
	/// </summary>
	/// <returns>The root.</returns>
	public LayoutRoot findRoot() {
		return rootOf(parent);
	}

	/**
	 * Finds the root by following the parent links.
	 * @param node
	 * @return
	 */
	public static LayoutRoot rootOf(LayoutTreeNode node) {
		do {
			// The node with no parent must be a LayoutRoot, or the cast throws.
			if (node.parent == null) {
				return (LayoutRoot) node;
			}

			node = node.parent;
		} while (true);
	}

	/**
	 * tells whether the node has a parent node.
	 * @param node
	 * @return
	 */
	public static boolean hasParent(LayoutTreeNode node) {
		return node.parent != null;
	}

	/**
	 * creates the renderer if needed and returns a handle
	 * which releases it when disposed.
	 * @return
	 */
	public Disposable acquireHandle() {
		// The renderer is built once and shared. Any handle's dispose releases it, so the next
		// call builds a new one.
		if (renderer == null) {
			SpanFormat info = context.getFormat(1);
			SpanDefaults defaults = SpanUtils.defaults;
			// 1 only for a marked span of kind 'D' or '$' whose last and end positions differ in
			// attribute 2.
			int highlight = context.hasMark()
					&& (context.getKind() == 'D' || context.getKind() == '$')
					&& context.getLast().getAttribute(2) != context.getEnd().getAttribute(2) ? 1 : 0;

			renderer = new SpanRenderer(info, highlight, false);
			renderer.start();
		}

		return new LayoutNodeHandle(this);
	}

	/**
	 * releases the renderer of this node.
	 */
	public void releaseRenderer() {
		if (renderer != null) {
			renderer.release(SpanUtils.ownerOf(context));
		}

		// The field is cleared after release, so acquireHandle creates a fresh renderer.
		if (renderer != null) {
			renderer = null;
		}
	}

	/**
	 * clears the line of every ancestor and invalidates its context.
	 */
	public void invalidateAncestors() {
		LayoutNode3 node = this;
		// Ancestors are cleared up to the direct child of the root. The root itself is never
		// touched.
		while (node.hasParentNode()) {
			node = node.getParentNode();
			TextSpan span = node.context;
			span.line = null;
			span.invalidate();
		}
	}

	/**
	 * Sets the upstream area and marks all ancestors.
	 *
	 * @param area
	 */
	public void setArea(int area) {
		// Area 0 sets bit 2 on this node and area 1 sets bit 1. Ancestors always get bit 2.
		switch (area) {
			case 0:
				areaFlags |= 2;
				break;

			case 1:
				areaFlags |= 1;
				break;

			default:
				throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: area");
		}

		// Unlike addFlags, this marks every ancestor, active or not.
		for (LayoutNode3 node = getParentNode(); node != null; node = node.getParentNode()) {
			node.areaFlags |= 2;
		}
	}

	/**
	 * takes over the merged state of the given node.
	 * @param context
	 */
	public void propagateSpan(LayoutNode3 context) {
		// This only ever sets merged, never clears it.
		if (context.merged) {
			this.merged = true;
		}
	}

	/**
	 * registers the given node as the last child.
	 * @param child
	 */
	public void attachChild(LayoutNode3 child) {
		// Every child gets the shared sentinel as owner. Only the most recent child is kept in
		// lastChild.
		child.owner = sentinel;
		if (propagating) {
			child.dirty = true;
		}

		propagateSpan(child);

		lastChild = child;
	}
	public static Object sentinel = new Object();
	public LayoutNode3 lastChild;

	/**
	 * Disposing any handle releases the renderer shared by the node's handles.
	 */
	public static final class LayoutNodeHandle implements Disposable {
		public LayoutNode3 owner;

		public LayoutNodeHandle(LayoutNode3 owner) {
			this.owner = owner;
		}

		@Override
		public void dispose() {
			owner.releaseRenderer();
		}
	}

	/**
	 * clears the line of the given span when run.
	 */
	public static final class SpanReset implements Callback {
		public TextSpan span;

		@Override
		public void run() {
			span.line = null;
		}

		public SpanReset(TextSpan span) {
			this.span = span;
		}
	}
}
