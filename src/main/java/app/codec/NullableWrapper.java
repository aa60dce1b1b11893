/*
 * Wraps another SetNode and reports it as nullable while forwarding set filling, state collection
 * and addTo to the inner node. copy wraps the inner node's own copy in a new wrapper, and toString
 * appends "[?]" to the inner text.
 */
package app.codec;

import java.util.BitSet;
import java.util.List;

public final class NullableWrapper extends SetNode {
   public SetNode inner;

   @Override
   public final void fillSet(BitSet cset) {
      this.inner.fillSet(cset);
   }

   @Override
   public final void collectStates(List<State> states) {
      this.inner.collectStates(states);
   }

   @Override
   public final SetNode copy() {
      return new NullableWrapper(this.inner.copy());
   }

   @Override
   public final boolean isNullable() {
      return true;
   }

   @Override
   public final void fillSets(BitSet[] charsets) {
      this.inner.fillSets(charsets);
   }

   @Override
   public final String toString() {
      return this.inner + "[?]";
   }

   @Override
   public final void addTo(BitSet cset) {
      this.inner.addTo(cset);
   }

   public NullableWrapper(SetNode inner) {
      super(5);
      this.inner = inner;
   }
}
