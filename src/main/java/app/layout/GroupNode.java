/*
 * Holds an ordered list of child elements so that visiting and copying reach the whole subtree.
 * accept visits this node through the base class first and then each child in list order, so a
 * visitor sees parents before their children. copy starts from the base-class copy and then gives
 * the clone its own list of copied children. The owner is fixed at construction, and both
 * constructors start with an empty child list.
 */
package app.layout;

import java.util.ArrayList;
import java.util.Iterator;
import app.codec.FloatBits;

public class GroupNode extends Element {

   public LayoutOwner owner;
   public ArrayList<Element> children;
   public boolean flag;

   @Override
   public final void accept(Visitor visitor) {
      super.accept(visitor);
      Iterator<Element> it = this.children.iterator();

      while(it.hasNext()) {
         Element child = it.next();
         child.accept(visitor);
      }

   }

   @Override
   public final Element copy() {
      GroupNode clone = (GroupNode)super.copy();
      if (this.children != null) {
         // The clone gets a new list sized to the original, filled with copies of each child, so
         // its children are separate objects from this node's; when children is null, the clone
         // keeps whatever list the base copy gave it.
         clone.children = new ArrayList<>(this.children.size());
         Iterator<Element> it = this.children.iterator();

         while(it.hasNext()) {
            Element child = it.next();
            Element childCopy = child.copy();
            FloatBits.addTo(clone.children, childCopy);
         }
      }

      return clone;
   }

   /**
    * Starts with no children and a fresh default FillSpec.
    */
   public GroupNode(LayoutOwner owner) {
      super();
      this.children = new ArrayList<>();
      FillSpec spec = new FillSpec();
      this.spec = spec;
      this.owner = owner;
   }

   /**
    * Uses the caller's FillSpec object as given instead of creating one; the implicit super()
    * still runs first.
    */
   public GroupNode(LayoutOwner owner, FillSpec spec) {
      this.children = new ArrayList<>();
      this.spec = spec;
      this.owner = owner;
   }
}
