/*
 * Block starter that recognises a line with up to three leading spaces, then at least three of the
 * same -, * or _ character, with at most two spaces between each.
 */
package app.layout;

import app.codec.IntSet;
import app.codec.ParseState;
import app.codec.RegexPattern;

public final class HorizontalRuleParser
extends ShapeVisitor {
    public RegexPattern horizontalRulePattern = new RegexPattern("^[ ]{0,3}([-*_])(?>[ ]{0,2}\\1){2,}[ ]*$", 8);

    public HorizontalRuleParser() {
        super(1, null);
    }

    @Override
    public final boolean tryStart(ParseState state) {
        // A rule never starts while a block of kind 3 is open.
        if (((IntSet)state.openBlocks).contains(3)) {
            return false;
        }
        if (this.horizontalRulePattern.matches((String)state.line)) {
            ++this.consumedLines;
            return true;
        }
        return false;
    }

    @Override
    public final int getBlockType() {
        return 6;
    }

    @Override
    public final int getPriority() {
        return 2;
    }
}
