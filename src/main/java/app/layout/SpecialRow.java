/*
 * Row of kind 29 that also accepts type-35 row nodes whose row format has kind 25, on top of
 * whatever the base row accepts.
 */
package app.layout;

public final class SpecialRow extends RowBase {
   @Override
   public final int getNodeKind() {
      return 29;
   }

   @Override
   public final boolean acceptsNode(ContentNode node) {
      if(super.acceptsNode(node)) {
         return true;
      } else {
         return node.getNodeType() == 35 && ((TableRowNode)node).rowFormat.getNodeKind() == 25;
      }
   }
}
