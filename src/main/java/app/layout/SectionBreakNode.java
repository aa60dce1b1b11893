/*
 * Represents paragraph marks and breaks as document nodes, with a numeric break code that
 * getBreakType resolves lazily and writes back into breakType. A generic section break takes its
 * concrete kind from the section start type of its container. A body page break can become code
 * 10528 once, guarded by flag 1024. getText, getMargin, getRunProperties and copy all work from
 * the resolved code. transferSectionTo moves this node's section formats and renderer to another
 * node and resets both codes.
 */
package app.layout;

import app.render.DocumentUtils;

public class SectionBreakNode extends DocNode {
    public GroupShape2 group;
    public RunProperties renderer;

    public SectionLayout section;
    public int breakType;
    public SectionFormat startBorder;
    public SectionFormat endBorder;
    public boolean processed;

    public SectionBreakNode(final int breakType, final GroupShape2 group) {
        this.breakType = breakType;
        this.group = group;
    }

    @Override
    public final boolean isHiddenMark() {
        // The mark is hidden only for code 21537 when its run format is set and bit 0b10 of that
        // format's flags is on.
        return this.getBreakType() == 21537 && this.runFormat.isSet() && (this.runFormat.flags & 0b10) != 0;
    }

    @Override
    public final int getBreakType() {

        if (BreakTypes.isSectionBreak(this.breakType) && this.getParagraph() != null) {
            // Resolve a generic section break to its concrete kind from the section settings.
            final ParagraphBlock block = this.getParagraph().getBlock();
            final ContentBlock story = (ContentBlock)(block.story);
            if (story instanceof SectionBlock) {
                final LineContainer container = (ParagraphBlock)(block.parent);
                if (container != null) {
                    final SectionFormat section2 = container.sectionFormat;
                    if (section2 != null) {
                        // Start type 0 becomes 21858 (continuous), 1 becomes 21861 (next column),
                        // 3 becomes 21860 (even page), 4 becomes 21859 (odd page), and 2 or any
                        // other value becomes 21857 (next page).
                        switch (((SectionBreakFormat) section2).startType) {
                        default: {
                            this.breakType = 21857;
                            break;
                        }
                        case 0: {
                            this.breakType = 21858;
                            break;
                        }
                        case 1: {
                            this.breakType = 21861;
                            break;
                        }
                        case 3: {
                            this.breakType = 21860;
                            break;
                        }
                        case 4: {
                            this.breakType = 21859;
                            break;
                        }
                        }
                    }
                }
            }
        }
        else if (!this.hasFlag((short) 1024) && this.isInBody() && 21788 == this.breakType) {
            // This branch runs at most once per node, because flag 1024 is set at its end whatever
            // the outcome. Later calls skip the check even if the surrounding content changes.
            this.ensureValid();
            final ContentBlock story = this.getStory();
            // Only top-level breaks (nesting level 0 or less) in a section story are considered,
            // and only when legacy breaks are off.
            if (story instanceof SectionBlock && (this.getNestingLevel() <= 0 && !this.getSettings().legacyBreaks)) {
                if (!this.getParagraph().isEmpty() || !this.getParagraph().owner.isEmpty()) {
                    // If the paragraph or its owner has content and the next content is a page
                    // break, this break becomes 10528. That code displays as Page Break and has a
                    // fixed margin.
                    if (BreakTypes.isPageBreak(NodeNavigation.nextContent((DocNode)(this.nextSibling)).getBreakType())) {
                        this.breakType = 10528;
                    }
                }
            }
            this.setFlag((short) 1024, true);
        }

        return this.breakType;

    }

    public final boolean isSimpleBreak() {
        // Only code 21577 can be a simple break.
        if (this.getBreakType() != 21577) {
            return false;
        }
        this.getRoot();
        if (this.getParagraph() != null && this.getParagraph().owner != null) {
            final ParagraphRef owner = ((ParagraphRef) this.getParagraph().owner);
            final ParagraphFormat format = (ParagraphFormat)owner.properties;
            // The owning paragraph must end a section.
            if (!format.endsSection) {
                return false;
            }
            final boolean isLast = ((LineNode) this.getLine()).getLastNode(true, true) == this;
            final SectionLayout section = (SectionLayout) this.getParagraph().properties;
            int linked = 0;
            // Header and footer entries 0 through 4 are scanned, stopping at the first one that is
            // linked or has content. The break is simple only when it is the last node on its line
            // and none of the five entries qualify.
            for (int n = 0; n <= 4 && linked == 0; ++n) {
                final HeaderFooterEntry entry = section.getHeaderFooters().entries[n];
                linked |= ((entry.isLinked || entry.hasContent()) ? 1 : 0);
            }
            return isLast && linked == 0;
        }
        return false;
    }

    public final void transferSectionTo(final SectionBreakNode node) {
        node.getStory();
        node.getStory();
        getStory();
        if (!BreakTypes.isParagraphEnd(node.getBreakType())) {
            getBreakType();
        }
        // The formats and the renderer move to the target and are cleared here. This node then
        // becomes a plain paragraph mark (21537, shown as ¶) and the target becomes 21639.
        node.endBorder = ((SectionEndFormat) this.endBorder);
        node.startBorder = ((SectionBreakFormat) this.startBorder);
        node.renderer = this.renderer;
        this.endBorder = null;
        this.startBorder = null;
        this.renderer = null;
        this.breakType = 21537;
        node.breakType = 21639;
    }

    @Override
    public final String getText() {
        final int breakType = this.getBreakType();
        switch (breakType) {
        case 21515:
        case 21536:
        case 21537:
        case 21639: {
            // All four paragraph-mark codes display the same pilcrow.
            return "¶";
        }
        case 21577:
        case 21586:
        case 21595: {
            return "¤";
        }
        case 21513: {
            return "↔";
        }
        case 21514: {
            return "\uf038";
        }
        case 21857: {
            return "Section Break (Next Page)";
        }
        case 21858: {
            return "Section Break (Continuous)";
        }
        case 21859: {
            return "Section Break (Odd Page)";
        }
        case 21860: {
            return "Section Break (Even Page)";
        }
        case 21861: {
            return "Section Break (Next Column)";
        }
        case 21779: {
            return "Column Break";
        }
        case 21788: {
            return "Page Break";
        }
        case 10528: {
            return "Page Break";
        }
        default:
            // Any code not listed here, including one that getBreakType leaves unresolved, throws.
            throw new IllegalStateException("Unexpected break type.");
        }
    }

    @Override
    public final RunProperties getRunProperties() {
        // The renderer is created lazily and only for codes that BreakTypes.hasRunProperties
        // accepts, so this can return null.
        if (this.renderer == null) {
            if (BreakTypes.hasRunProperties(this.getBreakType())) {
                this.renderer = new RunProperties(27);
            }
        }
        return this.renderer;
    }

    @Override
    public final DocNode copy() {
        // The copy takes the resolved break type and shares the same group, section and border
        // objects. Its renderer is not copied.
        final SectionBreakNode copy = new SectionBreakNode(this.getBreakType(), this.group);
        copy.section = section;
        copy.startBorder = startBorder;
        copy.endBorder = endBorder;
        copyBaseTo(copy);
        return copy;
    }

    @Override
    public final int getSpacing() {
        // A deleted break takes no spacing; every other break takes 1.
        if (this.isDeleted()) {
            return 0;
        }
        return 1;
    }

    @Override
    public final int getMargin() {
        if (this.getBreakType() == 10528) {
            // 144 twips is a tenth of an inch, at 1440 twips per inch.
            return DocumentUtils.twipsToUnits(144);
        }
        if (BreakTypes.isInlineBreak(this.getBreakType())) {
            // An inline break on a laid-out line extends from its offset to the line's end. Before
            // layout it has no margin.
            if (this.getLine() != null && this.getLine().isLaidOut()) {
                return this.getLine().getEnd() - offset;
            }
            return 0;
        }
        return super.getMargin();
    }

}
