/*
 * An edge of kind 6 that decides whether it is adjacent to a kind-7 edge. It does this by checking
 * its anchor and then walking the next chain between the two edges, looking for an attached,
 * linked kind-6 edge that would separate them.
 */
package app.layout;

public final class SideEdge extends EdgeBase {
   public SideEdge(Owner owner, int index) {
      super(owner, index);
   }

   @Override
   public final int getKind() {
      return 6;
   }

   @Override
   public final boolean isEdgeAdjacent() {
      // An unlinked edge is never adjacent. A linked edge defers to its partner.
      return !this.isLinked() ? false : ((EdgeBase)this.other).isEdgeAdjacent();
   }

   @Override
   public final boolean isAdjacentTo(Edge other) {
      if (other.getKind() != 7) {
         return false;
      } else if (this.isDetached()) {
         return false;
      } else {
         Anchor anchor = this.anchor;
         boolean followsPrevious;
         // An attached anchor of kind 10 whose offset plus one equals this edge's order blocks
         // adjacency. The anchor must then be an Edge, because it is cast to one.
         if (anchor != null && !anchor.isDetached()) {
            Edge previous = (Edge)this.anchor;
            followsPrevious = previous.getKind() == 10 && previous.offset + 1 == this.order;
         } else {
            followsPrevious = false;
         }

         if (followsPrevious) {
            return false;
         }

         // The walk starts from this edge when its offset is below the other edge's order, and
         // from the other edge otherwise. It stops at the remaining edge.
         Edge current = this.offset < other.order ? this : other;
         Edge end = this == current ? other : this;

         // Look for a linked side edge lying between the two edges.
         do {
            current = (Edge)current.next;
            if (current == end) {
               current = null;
               break;
            }
         } while (current.isDetached() || !current.isLinked() || current.getKind() != 6);

         // Finding any blocking edge on the way means the two are not adjacent. Otherwise
         // TextUtils makes the final decision.
         if (current != null) {
            return false;
         } else {
            return TextUtils.connects(this, other);
         }
      }
   }

   @Override
   public final boolean canBeSplit() {
      return false;
   }
}
