/*
 * Computes list and field numbering for a document by visiting it, storing each numbering field's
 * result in the document's fieldResults map and each numbered paragraph's label on that paragraph.
 * Containers push one of six NumberingScope instances on entry and pop it on exit, so sequences
 * count separately per container kind and the NumberingTracker follows the innermost scope.
 * Paragraph visits record the previous paragraph's outline level, reset per-paragraph tracker
 * state and advance paragraph list sequences. Field visits read the state the latest paragraph
 * visit left. A stack of field characters tells whether a paragraph lies inside a field. process
 * runs a second pass with level 1 only when some paragraph asked for one.
 */
package core;

import java.util.HashMap;
import java.util.Iterator;

public final class NumberingVisitor extends DocumentVisitor {
    public NumberingTracker tracker;
    public Document feature;
    public int level;
    public NumberingScope defaultScope;
    /**
     * One scope per container kind, indexed 0 to 5; index 0 is also defaultScope, so curves count
     * in the default scope.
     */
    public NumberingScope[] scopes = new NumberingScope[6];
    /**
     * Innermost scope on top; the tracker is pointed at the top after each push.
     */
    public g0.xr0<NumberingScope> scopeStack = new g0.xr0<>();
    /**
     * Set by visitGroup when a paragraph requires a second pass; process reads it after the first
     * pass.
     */
    public boolean needsSecondPass;
    /**
     * Makes the section restart in visitGroup run once per section; beginAnimation clears it.
     */
    public boolean sectionListsReset;
    /**
     * Field starts and, inside an open field, separators; empty means the position is outside any
     * field.
     */
    public g0.xr0<FieldChar> fieldStack = new g0.xr0<>();

    /**
     * The level selects which attribute set visitGroup reads and which label slot it fills; the
     * second pass gets new scopes and a new tracker instead of reusing the first pass's counts.
     */
    public static void process(Document feature) {
        NumberingVisitor pass1 = new NumberingVisitor(feature, 0);
        feature.accept(pass1);
        if (pass1.needsSecondPass) {
            feature.accept(new NumberingVisitor(feature, 1));
        }
    }

    public NumberingVisitor(Document feature, int level) {
        super(0, null);
        this.level = level;
        this.feature = feature;
        this.tracker = new NumberingTracker(this.feature);

        // Scope indexes used by the begin methods: curve 0, picture 1, run kind 0 uses 2, run kind
        // 1 uses 3, shape 4, block 5.
        for(int i = 0; i < 6; ++i) {
            this.scopes[i] = new NumberingScope();
        }

        this.defaultScope = this.scopes[0];
    }

    @Override
    public final int beginPicture(Picture element) {
        this.pushScope(1);
        return 0;
    }

    @Override
    public final int endPicture(Picture element) {
        this.popScope();
        return 0;
    }

    @Override
    public final int beginCurve(Curve element) {
        this.pushScope(0);
        return 0;
    }

    @Override
    public final int endCurve(Curve element) {
        this.popScope();
        return 0;
    }

    @Override
    public final int beginShape(Shape element) {
        this.pushScope(4);
        return 0;
    }

    /**
     * Closes the scope beginShape opened, so each shape push has a matching pop.
     */
    @Override
    public final int isHandled(Shape element) {
        this.popScope();
        return 0;
    }

    @Override
    public final int beginBlock(Block element) {
        this.pushScope(5);
        return 0;
    }

    @Override
    public final int endBlock(Block element) {
        this.popScope();
        return 0;
    }

    @Override
    public final int beginRun(Run element) {
        // Run kind 0 counts in scope 2 and kind 1 in scope 3; any other kind throws before a scope
        // is pushed.
        int type;
        switch(element.kind) {
        case 0:
            type = 2;
            break;
        case 1:
            type = 3;
            break;
        default:
            throw new IllegalArgumentException();
        }

        this.pushScope(type);
        return 0;
    }

    @Override
    public final int endRun(Run element) {
        this.popScope();
        return 0;
    }

    @Override
    public final int beginNode(FieldSeparator element) {
        // A separator is pushed only when a field is already open, so the bottom of the stack is
        // always a field start; a separator that is not deleted ends its field's code here.
        if (this.currentFieldChar() != null) {
            this.fieldStack.push(element);
            if (!element.isDeleted()) {
                this.tracker.endFieldCode(element.fieldType);
            }
        }

        return 0;
    }

    @Override
    public final int endNode(FieldEnd element) {
        // When a type-23 node is on top, it is popped first and then the field start beneath it,
        // leaving the stack as it was before the field.
        if (this.currentFieldChar() != null && this.currentFieldChar().getNodeType() == 23) {
            this.fieldStack.pop();
        }

        if (this.currentFieldChar() != null)
            this.fieldStack.pop();

        // A field without a separator ends its code only at the field end.
        if (!element.isDeleted() && !element.hasSeparator) {
            this.tracker.endFieldCode(element.fieldType);
        }
        return 0;
    }

    @Override
    public final int visitField(FieldStart element) {
        // Pushed even for deleted fields so that the pops in endNode stay balanced.
        this.fieldStack.push(element);
        NumberingTracker tracker = this.tracker;

        if (element.isDeleted()) {
            return 0;
        }

        int fieldType = element.fieldType;
        // Type 49 does not raise depth; only fields at depth 1 whose type is a numbering type go
        // on to produce a result.
        if (fieldType != 49) {
            ++tracker.depth;
        }

        if (tracker.depth != 1 || !FieldTypes.isNumbering(fieldType)) {
            return 0;
        }

        Document feature = tracker.document;
        switch(element.fieldType) {
        case 52:
        case 53:
        case 54:
            // Only the first auto-number field of a paragraph, and only in the default scope,
            // advances the counters; counters[0] holds outline level -1 and counters[k+1] holds
            // level k. Example: outline level 2 increments counters[3], then zeroes counters[0]
            // and counters[4] through counters[9].
            if (!tracker.autoNumberSeen) {
                tracker.autoNumberSeen = true;
                if (tracker.isDefaultScope) {
                    if (tracker.autoNumberCounters == null) {
                        tracker.autoNumberCounters = new int[10];
                    }

                    int[] counters = tracker.autoNumberCounters;
                    int outlineLevel = tracker.outlineLevel;
                    int index = outlineLevel + 1;
                    counters[index]++;
                    if (outlineLevel != -1) {
                        counters[0] = 0;
                        while (index < 9) {
                            index++;
                            tracker.autoNumberCounters[index] = 0;
                        }
                    }
                }
            }
            break;
        default:
            break;
        }

        FieldResult result;
        // Types 52 to 54 become auto-number results; any other numbering type except 90 throws.
        if (element.fieldType != 90) {
            // Default separator, replaced by the first character of the \s switch value when
            // g0.m2_2.n accepts that value.
            char separator = '.';
            switch(element.fieldType) {
            case 52:
                result = tracker.createAutoNumberResult(2, '.', true, 0);
                break;
            case 53: {
                Field inline1 = (OutlineNumberField) element.getField();
                int numberStyle2 = inline1.getFormat().getNumericFormats().get(0);
                String separatorName2 = inline1.getSwitches().getValue("\\s", false);
                if (g0.m2_2.n(separatorName2)) {
                    separator = separatorName2.charAt(0);
                }

                // The third argument is false only when the \e switch is present.
                result = tracker.createAutoNumberResult(3, separator,
                    inline1.getSwitches().find("\\e") == null, numberStyle2);
                break;
            }
            case 54: {
                Field inline = (LegalNumberField) element.getField();
                int numberStyle1 = inline.getFormat().getNumericFormats().get(0);
                String separatorName1 = inline.getSwitches().getValue("\\s", false);
                if (g0.m2_2.n(separatorName1)) {
                    separator = separatorName1.charAt(0);
                }

                result = tracker.createAutoNumberResult(1, separator, true, numberStyle1);
                break;
            }
            default:
                throw new IllegalStateException();
            }
        } else {
            Field inline2 = (ListNumField) element.getField();
            Node start = inline2.getStart();
            // The backward scan runs only until text is found; once hasTextBefore is true it stays
            // true for the rest of the paragraph. It stops at the previous ListNum field's end so
            // earlier nodes are not scanned again; node types 9 and 10 and type-21 text passing
            // g0.m2_2.w do not count as text.
            if (!tracker.hasTextBefore) {
                // look back to the previous field for text that is not whitespace
                do {
                    if ((start = start.previous) == tracker.lastFieldEnd)
                        break;

                    int nodeType = start.getNodeType();
                    if (nodeType != 9 && nodeType != 10
                            && (nodeType != 21 || !g0.m2_2.w(start.getText()))) {
                        tracker.hasTextBefore = true;
                        break;
                    }
                } while (true);
            }

            // Without a usable list name the list falls back to the paragraph's currentList, then
            // to state.list carried from earlier paragraphs, then to NumberDefault.
            String listName = inline2.getSwitches().getArgument(0);
            NumberList fieldDescriptor;
            if (!g0.m2_2.n(listName)) {
                fieldDescriptor = tracker.currentList;
                if (fieldDescriptor == null) {
                    fieldDescriptor = tracker.state.list;
                    if (fieldDescriptor == null) {
                        listName = "NumberDefault";
                        fieldDescriptor = tracker.getListByName(listName);
                    }
                }
            } else {
                fieldDescriptor = tracker.getListByName(listName);
            }

            // Sequences are kept per scope, so one list inside different containers numbers
            // independently.
            NumberSequence sequence = tracker.scope.getSequence(fieldDescriptor);
            // A level stored for this list earlier in the paragraph is turned back into its index
            // in LEVEL_VALUES; complexNumbers is true when no index was found.
            Object storedLevel = tracker.listLevels.c(fieldDescriptor.id);
            int prepend;
            if (storedLevel == null) {
                prepend = -1;
            } else {
                Object[] levelValues = NumberingTracker.LEVEL_VALUES;
                prepend = g0.io0.g(levelValues, storedLevel, levelValues.length);
            }

            boolean complexNumbers = prepend == -1;

            // \l is one-based: \l 3 gives level 2, while \l 0 stays 0.
            int indentPointer = ListNumField.parseNumber(inline2.getSwitches().getValue("\\l", false));
            if (indentPointer > 0) {
                indentPointer--;
            }

            if (indentPointer < 0) {
                // With neither \l nor a stored level, a list whose id is not -1, or an unnamed
                // field while state.list is set, uses the sequence's defaultLevel. Otherwise the
                // level comes from outline levels: a paragraph at outline -1 after one at outline
                // 1 gets level 2, or 0 if there was no previous outline.
                if (complexNumbers) {
                    if (fieldDescriptor.id != -1
                            || !inline2.getSwitches().hasArgument(0) && tracker.state.list != null) {
                        prepend = sequence.defaultLevel;
                    } else {
                        int previousLevel = tracker.state.outlineLevel;
                        if (tracker.outlineLevel == -1) {
                            prepend = previousLevel != -1 ? previousLevel + 1 : 0;
                        } else {
                            prepend = tracker.outlineLevel;
                        }
                    }
                }
            } else {
                prepend = indentPointer;
            }

            boolean hasText = tracker.hasTextBefore;
            // Before any text the stored level is one deeper than this field's, so a later ListNum
            // field without \l nests below it; example: level 0 with no text before stores
            // LEVEL_VALUES[1]. After text, a level is stored only if none was stored; indexes past
            // the table clamp to its last entry.
            if (!hasText || complexNumbers) {
                Object[] levelValues = NumberingTracker.LEVEL_VALUES;
                int next = hasText ? prepend : prepend + 1;
                tracker.listLevels.g(fieldDescriptor.id,
                    levelValues[Math.min(next, levelValues.length - 1)]);
            }

            sequence.advance(fieldDescriptor, prepend, !tracker.hasTextBefore);
            int word;
            // The \s start value is cut to at most four digits by dropping trailing digits, so
            // 123456 becomes 1234; a non-negative value then overwrites the current level's value,
            // the level clamped to the definition's last level.
            for (word = ListNumField.parseNumber(inline2.getSwitches().getValue("\\s", false)); word > 9999; word /= 10) {}
            if (word >= 0) {
                sequence.values[Math.min(sequence.level, sequence.definition.getLevels().getCount() - 1)] = word;
            }

            // The next ListNum field's backward scan stops at this field's end.
            tracker.lastFieldEnd = inline2.getEnd();
            boolean hadText = tracker.hasTextBefore;
            // The first field before any text sets both the paragraph's currentList and
            // state.list, which later paragraphs inherit; after text only an unset currentList is
            // filled.
            if (!hadText || tracker.currentList == null)
                tracker.currentList = fieldDescriptor;

            if (!hadText)
                tracker.state.list = fieldDescriptor;

            result = NumberingTracker.createListNumberResult(sequence);
        }

        // Results are keyed by the field start node, so the second pass replaces the first pass's
        // result for the same field.
        if (feature.fieldResults == null) {
            feature.fieldResults = new HashMap<>();
        }

        feature.fieldResults.put(element, result);
        return 0;
    }

    @Override
    public final int beginAnimation(Section element) {
        // Lets the first paragraph of the coming section restart the per-section lists.
        this.sectionListsReset = false;
        return 0;
    }

    @Override
    public final int visitGroup(Paragraph element) {
        // For each sequence in every scope whose list restarts per section, values below the
        // paragraph's restart level are kept and the rest are set to startAt minus one, so the
        // next advance shows the start value. Example: restart level 2 keeps values[0] and
        // values[1], resets level 2 onward and sets level and previousLevel to 1; counters and the
        // formatter are rebuilt.
        if (element.isFirstInSection() && !this.sectionListsReset) {
            for(int i = 0; i < this.scopes.length; ++i) {
                NumberingScope scope = this.scopes[i];
                int size = element.getListFormat().getRestartLevel();
                Iterator iterator = scope.sequences.h().iterator();

                while(iterator.hasNext()) {
                    NumberSequence entry = (NumberSequence) iterator.next();
                    if (entry.list.restartsPerSection) {
                        entry.previousLevel = entry.level = size - 1;
                        entry.counters = new int[entry.definition.getLevels().getCount()];
                        if (entry.values != null) {
                            for(int i2 = size; i2 < entry.values.length; ++i2)
                                entry.values[i2] = 0;
                        } else {
                            entry.values = new int[entry.definition.getLevels().getCount()];
                        }

                        for(int i3 = size; i3 < entry.values.length; ++i3)
                            entry.values[i3] = entry.definition.getStartAt(i3) - 1;

                        entry.formatter = new g0.v_2(entry.values, entry.definition);
                    }
                }
            }

            this.sectionListsReset = true;
        }

        if (element.requiresSecondPass()) {
            this.needsSecondPass = true;
        }

        NumberingScope scope1 = this.currentScope();
        boolean numbered;
        // A paragraph inside a field is not numbered, except when the stack holds exactly a field
        // start with a type-23 node on top.
        if (this.fieldStack.size() > 0
                && !(this.fieldStack.size() == 2 && this.currentFieldChar().getNodeType() == 23)) {
            numbered = false;
        } else {
            int level = this.level;
            int kind;
            // Kind 3 means unnumbered, 1 numbered with a label, 2 numbered without a label. The
            // paragraph gets kind 3 at once through this pass's skip flag, a list id of 0 or a
            // deleted end mark.
            if ((level != 1 || !element.skipsOriginalNumbering())
                    && (level != 0 || !element.skipsCurrentNumbering())
                    && (Integer) element.getAttribute(1120, level) != 0
                    && (!element.hasEndMark() || !element.getEndMark().node.isDeleted())) {
                NodeIterator nodes = new NodeIterator<>(element);
                kind = 0;
                // Node types 9 and 10 and type-21 text rejected by g0.m2_2.n are ignored; the
                // first other node ends the scan with kind 1.
                while (nodes.hasNext()) {
                    Node e = (Node) nodes.next();
                    int n = e.getNodeType();
                    if (n == 9 || n == 10) {
                        continue;
                    }

                    if (n == 21) {
                        String text = ((TextNode) e).text;
                        if (!g0.m2_2.n(text)) {
                            continue;
                        }

                        // Text made only of form feeds gives kind 2 only when the paragraph has no
                        // end mark and compatibility is off.
                        if (!element.hasEndMark() && !element.getDocument().settings.compatibility.isEnabled()) {
                            // text made only of form feeds does not count as content
                            boolean hasOtherChars = false;
                            for (int m = 0; m < text.length(); m++) {
                                if (text.charAt(m) != '\f') {
                                    hasOtherChars = true;
                                    break;
                                }
                            }

                            if (!hasOtherChars) {
                                kind = 2;
                                continue;
                            }
                        }
                    }

                    kind = 1;
                    break;
                }

                // With no counted content, the paragraph stays unnumbered when isNumberedWhenEmpty
                // holds, it is not hidden and its parent is not inside a cell; otherwise it gets a
                // label.
                if (kind == 0) {
                    if (element.isNumberedWhenEmpty() && !element.isHidden()
                            && !NodeUtils.isInsideCell(element.getParentNode())) {
                        kind = 3;
                    } else {
                        kind = 1;
                    }
                }
            } else {
                kind = 3;
            }

            int listId = (Integer) element.getAttribute(1120, level);
            NumberList paragraphList = element.getDocument().lists.getList(listId);
            // An id with no list in the document's collection also leaves the paragraph
            // unnumbered.
            if (paragraphList == null) {
                kind = 3;
            }

            numbered = kind != 3;
            boolean labelSet = false;
            if (numbered) {
                int listLevel = (Integer) element.getAttribute(1110, level);
                NumberSequence sequence = scope1.getSequence(paragraphList);
                // Kind 2 still advances the sequence, so the next labelled paragraph counts it,
                // but it receives no label.
                sequence.advance(paragraphList, listLevel, true);
                sequence.labelFormat = element.getRunFormat().copy();
                if (kind == 1) {
                    // Two label arrays come from the same sequence, one per boolean argument; each
                    // update gets a new NumberSequence built from it, and the level-0 pass also
                    // fills slot 1.
                    String[] labels = ListLabels.format(sequence, false);
                    String[] labels1 = ListLabels.format(sequence, true);
                    element.getListLabel().update(labels, labels1, new NumberSequence(sequence), level);
                    if (level == 0) {
                        element.getListLabel().update(labels, labels1, new NumberSequence(sequence), 1);
                    }

                    labelSet = true;
                }
            }

            // Clears labels left from an earlier pass on paragraphs that are not labelled now.
            if (!labelSet) {
                if (element.listLabel != null) {
                    element.listLabel.update(null, null, null, level);
                }

                if (level == 0 && element.listLabel != null) {
                    element.listLabel.update(null, null, null, 1);
                }
            }
        }

        boolean isDefaultScope = scope1 == this.defaultScope;
        NumberingTracker tracker = this.tracker;
        // tracker.outlineLevel still holds the previous paragraph's outline level here; it is
        // saved into state before being replaced.
        int outlineLevel = tracker.outlineLevel;
        if (outlineLevel != -1) {
            tracker.state.outlineLevel = outlineLevel;
            if (tracker.isDefaultScope && tracker.autoNumberSeen) {
                tracker.lastOutlineLevel = outlineLevel;
            }
        }

        // The outline level comes from the nearest style in the base-style chain that has one,
        // made zero-based; failing that, attribute 1280 is used, with 9 meaning -1.
        Style style = element.getStyle(1);
        while (!style.hasOutlineLevel()) {
            style = style.getBaseStyle();
            if (style == null) {
                break;
            }
        }

        int newOutlineLevel;
        if (style != null) {
            newOutlineLevel = style.outlineLevel - 1;
        } else {
            int listSite = (Integer) element.getAttribute(1280, 1);
            newOutlineLevel = listSite != 9 ? listSite : -1;
        }

        // Per-paragraph tracker state is reset so fields in this paragraph start with no
        // auto-number seen, no text before, no previous field end and no current list.
        tracker.outlineLevel = newOutlineLevel;
        tracker.isDefaultScope = isDefaultScope;
        tracker.autoNumberSeen = false;
        tracker.hasTextBefore = false;
        tracker.lastFieldEnd = null;
        tracker.currentList = null;
        g0.z2_2 listLevels = tracker.listLevels;
        if (listLevels.c != 0) {
            listLevels.b();
        }

        // A numbered paragraph makes its own list current and stores level listLevel+1 for it, so
        // ListNum fields of that list without \l go one level below the paragraph; a list id of 0
        // leaves both lists null.
        if (numbered) {
            NumberList list = null;
            ListFormat listFormat = element.getListFormat();
            int listId = listFormat.getListId();
            if (listId != 0) {
                list = ((ListCollection) listFormat.lists).getById(listId);
            }

            tracker.currentList = list;
            tracker.state.list = list;
            if (list != null) {
                int next = element.getListFormat().getListLevel() + 1;
                Object[] levelValues = NumberingTracker.LEVEL_VALUES;
                tracker.listLevels.g(list.id, levelValues[Math.min(next, levelValues.length - 1)]);
            }
        }

        return 0;
    }

    /**
     * Top of fieldStack, or null when no field is open.
     */
    public final FieldChar currentFieldChar() {
        return this.fieldStack.size() > 0 ?
            this.fieldStack.peek() : null;
    }

    public final void pushScope(int index) {
        this.scopeStack.push(this.scopes[index]);
        this.tracker.setScope(this.currentScope());
    }

    /**
     * When the last scope is popped the tracker keeps the scope it had, so currentScope is only
     * called on a non-empty stack.
     */
    public final void popScope() {
        this.scopeStack.pop();
        if (this.scopeStack.size() > 0) {
            this.tracker.setScope(this.currentScope());
        }
    }

    public final NumberingScope currentScope() {
        return this.scopeStack.peek();
    }
}
