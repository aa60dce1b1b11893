/*
 * A block element that represents a footnote or endnote and works out the label text shown for it.
 * Each note links into a doubly linked NoteChain, found lazily through getAnchor and cached in
 * marker. The footnote and endnote numbers are computed lazily by walking back along that chain to
 * the previous numbered note. getText combines those numbers, or a count within the section, with
 * the document's note settings and formats the result. resetNumbers and onAnchorChanged clear the
 * cached values so that they are recomputed.
 */
package app.layout;

import java.util.Objects;

public class NoteBlock extends BlockElement implements NoteElement {
    public int endnoteIndex;
    public int footnoteIndex;
    public NoteChain marker;
    public NoteProperties styleProps;

    @Override
    public final void onAnchorChanged(NoteChain noteChain) {
        // Dropping the cached anchor makes the next getAnchor call look it up again from the
        // document.
        this.marker = null;
    }

    @Override
    public final int getPlacement() {
        return 1;
    }

    @Override
    public final int getNoteKind() {
        return this.styleProps.getNoteType();
    }

    @Override
    public final String getReferenceId() {
        return null;
    }

    /**
     * Zero means both "not computed" and "first note", so the first numbered note recomputes on
     * every call. For example, numbered notes A, B and C get 0, 1 and 2, each being the previous
     * note's number plus one.
     */
    public final int getFootnoteNumber() {
        if (this.footnoteIndex == 0) {
            NoteBlock previousNote = findSiblingNote(21639);
            this.footnoteIndex = previousNote == null ? 0 : previousNote.getFootnoteNumber() + 1;
        }
        return this.footnoteIndex;
    }

    public final int getEndnoteNumber() {
        if (this.endnoteIndex == 0) {
            // Mode 21857 limits the backward walk to notes whose document has the same note list
            // as this one.
            NoteBlock previousNote = findSiblingNote(21857);
            this.endnoteIndex = previousNote == null ? 0 : previousNote.getEndnoteNumber() + 1;
        }
        return this.endnoteIndex;
    }

    @Override
    public final String getTargetId() {
        return null;
    }

    @Override
    public final String getLabel() {
        // Throws NullPointerException when the note has no parent; otherwise the label is always
        // null.
        Objects.requireNonNull(getParent());
        return null;
    }

    @Override
    public final NoteChain getAnchor() {
        // The anchor is resolved only while the note is attached to a document. Layout is updated
        // first, and the notes are then taken from the root's document.
        if (this.marker == null && getDocument() != null) {
            if (this.styleProps.getNoteType() != 2) {
                this.styleProps.getNoteType();
            }
            getDocument().updateLayout();
            this.marker = getRoot().getDocument().getNotes();
        }
        return this.marker;
    }

    @Override
    public final void resetNumbers() {
        // Walks forward from this note's anchor and clears both cached numbers on each owner, so
        // later getter calls rebuild them from the chain.
        for (LinkedEntry entry = getAnchor(); entry != null; entry = (NoteChain) entry.next) {
            NoteBlock noteBlock = (NoteBlock) ((OwnedEntry) entry).getOwner();
            noteBlock.footnoteIndex = 0;
            noteBlock.endnoteIndex = 0;
        }
    }

    // 21788 walks the sections; other modes walk back along the note chain, 21639 without filtering by note list.
    public final NoteBlock findSiblingNote(int mode) {
        // The backward walk skips unnumbered notes. It returns null when it reaches the chain's
        // start, an entry with no owner, or, when filtering, a note from a different note list.
        if (mode != 21788) {
            NoteChain noteChain = mode == 21639 ? null : getDocument().getNotes();
            LinkedEntry entry = getAnchor();
            while (true) {
                entry = (NoteChain) entry.previous;
                if (entry == null) {
                    return null;
                }
                NoteBlock noteBlock = (NoteBlock) ((OwnedEntry) entry).getOwner();
                if (noteBlock == null || noteChain != null && noteBlock.getDocument().getNotes() != noteChain) {
                    break;
                }
                if (noteBlock.styleProps.numbered) {
                    return noteBlock;
                }
            }
            return null;
        }
        // Section mode starts at this note and then searches each later section from its first
        // node, returning the first numbered note of the same type.
        Section section = (Section) getAncestor(2);
        LayoutNode layoutNode = this;
        while (section != null) {
            if (!section.isEmpty()) {
                // layoutNode is null here only after a previous section's search has run out, so
                // the next section is searched from its start.
                if (layoutNode == null) {
                    layoutNode = section.firstNode;
                }
                while (layoutNode != null) {
                    NoteBlock noteBlock = NoteFinder.findNext(layoutNode, false, this.styleProps.getNoteType(), null);
                    layoutNode = noteBlock;
                    if (layoutNode == null) {
                        break;
                    }
                    if (noteBlock.styleProps.numbered) {
                        return noteBlock;
                    }
                }
            }
            section = (Section) section.getNext();
        }
        return null;
    }

    public NoteBlock(NoteProperties styleProps) {
        super(9217);
        this.styleProps = styleProps;
    }

    @Override
    public final Element duplicate() {
        // The copy shares the same NoteProperties object and starts with this note's resolved
        // anchor, so it does not need its own lookup.
        NoteBlock noteBlock = new NoteBlock(this.styleProps);
        noteBlock.marker = getAnchor();
        copyInto(noteBlock);
        return noteBlock;
    }

    @Override
    public final int getLevel() {
        return 1;
    }

    @Override
    public final String getText() {
        // A detached note shows an empty string, and an unnumbered one shows its custom mark, or
        // an empty string when none is set.
        if (getDocument() == null) {
            return "";
        }
        NoteProperties noteProperties = this.styleProps;
        if (!noteProperties.numbered) {
            String str = noteProperties.customMark;
            return str != null ? str : "";
        }
        NoteSettings noteSettings = (NoteSettings) ((NoteCollection) getDocument().getNotes()).settings;
        // Note type 2 is treated as a footnote here, which selects the footnote start, restart
        // rule and format; any other type uses the endnote settings.
        boolean isFootnote = this.styleProps.getNoteType() == 2;
        NoteSettings currentSettings = (NoteSettings) ((NoteCollection) getDocument().getNotes()).settings;
        int startNumber = isFootnote ? currentSettings.footnoteStart : currentSettings.endnoteStart;
        int number;
        // Restart rules are checked only when the start number is 1; any other start adds the
        // footnote number directly. For example, a start of 5 and a footnote number of 0 give 5.
        if (startNumber == 1) {
            int restartRule = isFootnote ? currentSettings.footnoteRestart : currentSettings.endnoteRestart;
            if (restartRule == 1) {
                // Rule 1 adds the endnote number for both note types, so a note with endnote
                // number 2 and a start of 1 becomes 3.
                number = getEndnoteNumber() + startNumber;
            } else if (restartRule == 2) {
                if (!isFootnote) {
                    throw new IllegalStateException("Restart from page is not a valid rule for endnotes.");
                }
                // Counts numbered notes of the same type before this one in its section, then adds
                // the start number.
                int sectionCount = 0;
                Section section = (Section) getAncestor(2);
                LayoutNode layoutNode = section == null || section.isEmpty() ? null : section.firstNode;
                while (layoutNode != null && layoutNode != this) {
                    NoteBlock noteBlock = NoteFinder.findNext(layoutNode, false, this.styleProps.getNoteType(), null);
                    layoutNode = noteBlock;
                    // The count stops on reaching this note, so only earlier notes are counted.
                    // With two earlier numbered notes and a start of 1, the result is 3.
                    if (layoutNode == null || noteBlock == this) {
                        break;
                    }
                    if (noteBlock.styleProps.numbered) {
                        sectionCount++;
                    }
                }
                number = sectionCount + startNumber;
            } else {
                number = getFootnoteNumber() + startNumber;
            }
        } else {
            number = getFootnoteNumber() + startNumber;
        }
        // The final formatting passes true as its third argument in every branch.
        return NumberFormatter.format(number, this.styleProps.getNoteType() == 2 ? noteSettings.footnoteFormat : noteSettings.endnoteFormat, true);
    }
}
