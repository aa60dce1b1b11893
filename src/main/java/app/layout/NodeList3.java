/*
 * Declares an ordered, indexable list of tree nodes that can be edited in place and can gather a
 * run of nodes into a named block.
 */
package app.layout;

public interface NodeList3 extends Iterable<TreeNode> {
   int getCount();

   void addNode(TreeNode node);

   void insertNode(final int index, TreeNode node);

   void removeNode(TreeNode node);

   int indexOfNode(TreeNode node);

   void compact();

   TreeNode getNode(int index);

   BlockInfo groupRange(String name, int start, int count);

   BlockInfo findGroupByName(String name);
}
