/*
 * Builds a TextCursor that starts at the first type-21 node in the source's first node collection
 * which is visible, or any such node when the source's start is hidden, and whose flags are not
 * suppressed. When there is no such node, the cursor starts at the end node. Compatibility flag 53
 * selects the single-entry option set; otherwise the two-entry set is used.
 */
package app.layout;

import app.codec.FlagChecks;
import java.util.Objects;

public final class CursorFactory implements CursorProvider {
   public static int[] wideOptions = new int[]{265, 130};
   public static int[] narrowOptions = new int[]{265};
   public SourceDocument source;

   public CursorFactory(SourceDocument source) {
      this.source = source;
   }

   @Override
   public final Cursor createCursor() {
      TextNode node = this.findFirstBreak();
      int[] options = this.source.getOptions().getCompatibility().has(53)?narrowOptions:wideOptions;
      return new TextCursor(node, options);
   }

   public final TextNode findFirstBreak() {
      boolean startHidden = this.source.getStart().isHidden();
      NodeCollection nodes = this.source.getNodes(0);
      Objects.requireNonNull(nodes);
      NodeIterator iterator = new NodeIterator(nodes);

      while(iterator.hasNext()) {
         ContentNode node = iterator.nextNode();
         if(node.getNodeType() == 21) {
            StyledNode styled;
            if((!(styled = (StyledNode)node).isHidden() || startHidden) && !FlagChecks.isSuppressed(styled.flags)) {
               return styled;
            }
         }
      }

      return this.source.getEndNode();
   }
}
