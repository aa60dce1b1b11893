/*
 * Builds a tree of ChainNode objects under a level-0 root. tail remembers the last node placed,
 * and append climbs from it through parents to the nearest node of lower level, then attaches the
 * new node there, optionally through placeholder gap nodes. Because placement depends on tail,
 * nodes must be appended in document order. A node's level comes either from a name lookup filled
 * from the options' levels map or from an item index plus one.
 */
package app.codec;

import java.util.Map;

public final class NodeChainBuilder {
    /**
     * Keys are stored after passing through NamedElement.normalizeName.
     */
    public StringMap<Integer> nameToIndex = new StringMap<>(false);
    public ChainOptions source;
    public ChainNode head;
    public ChainNode tail;

    public NodeChainBuilder(ChainOptions options) {
        this.source = options;
        ChainNode root = new ChainNode();
        this.head = root;
        root.level = 0;
        root.depth = 0;
        this.tail = root;
        OrderedMap.EntryIterator entries = (OrderedMap.EntryIterator) this.source.levels.iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            this.nameToIndex.put(NamedElement.normalizeName((String) entry.getKey()), (Integer) entry.getValue());
        }
    }

    /**
     * A node whose level does not exceed the root's level is left with a null parent and is not
     * linked into the tree.
     */
    public final void append(ChainNode node) {
        int level = node.level;
        ChainNode first = this.head;
        int headLevel = first.level;
        if (level <= headLevel) {
            node.parent = null;
            return;
        }
        node.visible = level <= this.source.visibleLevel;
        // Climbs from tail through parents until it reaches a node of lower level; for any
        // accepted node, the root at level 0 ends the climb.
        while (true) {
            int nodeLevel = node.level;
            ChainNode last = this.tail;
            if (nodeLevel > last.level) {
                // Gap nodes take their level from their depth, one per missing step. With tail at
                // the root (depth 0) and a level-3 node, gaps at depths 1 and 2 are added and the
                // node lands at depth 3. Without fillGaps, the same node hangs directly off the
                // root at depth 1.
                if (this.source.fillGaps) {
                    // inserts placeholder nodes for each skipped level
                    ChainNode current = last;
                    while (node.level > current.depth + 1) {
                        ChainNode gap = new ChainNode();
                        gap.parent = current;
                        gap.depth = current.depth + 1;
                        ListUtil.append(current.children, gap);
                        int gapLevel = gap.depth;
                        gap.level = gapLevel;
                        gap.visible = gapLevel <= this.source.visibleLevel;
                        current = gap;
                        this.tail = gap;
                    }
                }
                ChainNode parent = this.tail;
                node.parent = parent;
                node.depth = parent.depth + 1;
                ListUtil.append(parent.children, node);
                this.tail = node;
                return;
            }
            this.tail = last.parent;
        }
    }

    public final boolean tryAddEntry(NamedElement element, Object value) {
        // Names absent from the map fall back to defaultLevel.
        int level = this.nameToIndex.indexOfKey(element.name) >= 0 ? this.nameToIndex.getValue(element.name) : this.source.defaultLevel;
        // Level 0 is refused because append would never attach such a node under the root.
        if (level == 0 || StringUtils.startsWith(element.name, "_", 5)) {
            return false;
        }
        ChainNode node = new ChainNode();
        node.level = level;
        node.value = value;
        append(node);
        return true;
    }

    public final boolean tryAppendIndex(IndexedItem item, Object value) {
        // The index is zero-based: with maxLevel 3, index 2 becomes level 3 and index 3 is
        // refused.
        if (item.index >= this.source.maxLevel) {
            return false;
        }
        ChainNode node = new ChainNode();
        node.level = item.index + 1;
        node.value = value;
        append(node);
        return true;
    }
}
