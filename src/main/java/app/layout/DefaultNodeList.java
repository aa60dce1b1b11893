/*
 * Keeps tree nodes in an array list and also threads them into a doubly linked chain through each
 * node's previous and next fields, giving each added node the root block passed to the constructor
 * as its parent. Adding, inserting and removing update both the list and the links, so neighbours
 * match list order. groupRange combines removal and insertion to move a run of nodes under a new
 * named block.
 */
package app.layout;

import app.codec.FloatBits;
import app.codec.StringUtils;
import java.util.ArrayList;
import java.util.Iterator;

public final class DefaultNodeList implements NodeList3
{
    /**
     * List order is the order of the previous/next chain; editing this list directly leaves the
     * links unchanged.
     */
    public ArrayList<TreeNode> nodes = new ArrayList<>();
    public BlockInfo root;

    public DefaultNodeList(BlockInfo root) { this.root = root; }

    @Override
    public final int getCount() { return this.nodes.size(); }

    @Override
    public final TreeNode getNode(int index) { return this.nodes.get(index); }

    @Override
    public final int indexOfNode(TreeNode child) { return this.nodes.indexOf(child); }

    @Override
    public final Iterator<TreeNode> iterator() { return this.nodes.iterator(); }

    @Override
    public final void addNode(TreeNode node)
    {
        // Ownership goes to the root block given at construction, not to this list object.
        node.parent = this.root;

        TreeNode lastNode;
        // For a non-empty list the node fetched here gets the new node as its next and becomes the
        // new node's previous; an empty list leaves previous null.
        if (this.nodes.size() > 0)
        {
            lastNode = (TreeNode) androidx.constraintlayout.motion.widget.c.a(this.nodes, -1);
            lastNode.next = node;
        }
        else
        {
            lastNode = null;
        }

        node.previous = lastNode;
        // Cleared because nothing is linked after the new node.
        node.next = null;
        FloatBits.add(this.nodes, node);
    }

    @Override
    public final void compact()
    {
        this.nodes.trimToSize();
    }

    @Override
    public final BlockInfo groupRange(String name, int start, int count)
    {
        this.nodes.size();
        // Example: with A, B, C, D, groupRange("g", 1, 2) takes B and C, unlinks them, adds them
        // to a new block g and inserts g at index 1, giving A, g, D, with g holding B and C.
        TreeNode[] span = new TreeNode[count];
        FloatBits.copyRange(this.nodes, start, span, count);

        int i;
        // Removing first clears each node's links and parent, so the group's own list can relink
        // and re-parent them.
        for (i = 0; i < count; ++i)
        {
            this.removeNode(span[i]);
        }

        var group = new BlockInfo(name, 0);

        for (i = 0; i < count; ++i)
        {
            group.children.addNode(span[i]);
        }

        // After the removals the block is inserted at start, the place the run held.
        this.insertNode(start, group);
        return group;
    }

    @Override
    public final BlockInfo findGroupByName(String name)
    {
        // Linear scan over direct children only; returns the first block whose name matches, or
        // null when none does.
        for (TreeNode layoutNode : this.nodes)
        {
            if (!(layoutNode instanceof BlockInfo))
            {
                continue;
            }

            BlockInfo group = (BlockInfo)layoutNode;
            if (StringUtils.equalsText(group.name, name))
            {
                return group;
            }
        }

        return null;
    }

    @Override
    public final void insertNode(final int index, TreeNode node)
    {
        if (index >= 0)
        {
            this.getCount();
        }

        node.parent = this.root;

        TreeNode neighbour;
        // Links are set before the list insert, using the old indices: the node at index - 1
        // becomes previous and the node now at index becomes next.
        if (index > 0)
        {
            neighbour = this.nodes.get(index - 1);
            neighbour.next = node;
            node.previous = neighbour;
        }

        if (index < this.nodes.size())
        {
            neighbour = this.nodes.get(index);
            neighbour.previous = node;
            node.next = neighbour;
        }

        this.nodes.add(index, node);
    }

    @Override
    public final void removeNode(TreeNode node)
    {
        this.nodes.indexOf(node);
        // The neighbours are joined around the node before its own links and parent are cleared.
        TreeNode previous = node.previous;
        if (previous != null)
        {
            previous.next = node.next;
        }

        var next = node.next;
        if (next != null)
        {
            next.previous = previous;
        }

        node.parent = null;
        node.previous = null;
        node.next = null;
        this.nodes.remove(node);
    }
}
