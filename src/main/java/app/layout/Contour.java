/*
 * Builds the result of a table-of-contents or table-of-figures field. update refreshes the
 * sequences named by fields inside the field range, suspends updates and calls generateToc.
 * generateToc reads the switches into a TocContext that is held in this.state, collects entries
 * with ParagraphCollector and passes them to buildEntries. buildEntries writes one bookmarked
 * paragraph per entry, with an optional hyperlink and a page part. Failures return a
 * FieldInsertCommand carrying error or empty-result text. The accessors that read state only work
 * while generateToc is running.
 */
package app.layout;

import app.codec.ArraySearch;
import app.codec.CollatorComparator;
import app.codec.CollatorFactory;
import app.codec.Disposable;
import app.codec.HashDictionary;
import app.codec.IFunction;
import app.codec.KeywordTable;
import app.codec.MathUtil;
import app.codec.NameTable;
import app.codec.NumberUtils;
import app.codec.ParseResult;
import app.codec.StringChecks;
import app.codec.StringUtils;
import app.render.DocumentUtils;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;

public class Contour extends FieldNode implements TocSource, TocWriter
{
    /**
     * Context of the run in progress. The TocContext constructor sets it and dispose clears it, so
     * it is non-null only inside generateToc.
     */
    public TocContext state;
    /**
     * Set by insertBookmarkRange when it adds a paragraph after the field end; update then removes
     * that paragraph.
     */
    public boolean fixEnd;
    /**
     * Set when the field start is outside the body; it blocks insertBookmarkRange.
     */
    public boolean invalidRange;
    /**
     * Order matters: getSwitchType maps indexes 0-4 to flag switches and 5-15 to switches that
     * take an argument.
     */
    public static final KeywordTable switchTable = new KeywordTable("\\h", "\\u", "\\w", "\\x", "\\z", "\\a", "\\b", "\\c", "\\d", "\\f", "\\l", "\\n", "\\o", "\\p", "\\s", "\\t");

    // Parses a "start-end" level range from the switch argument; a bad range marks the context as invalid.
    public static void readSwitchRange(TocContext tocContext, FieldNode fieldNode, LevelRange levelRange, String key)
    {
        boolean flag = fieldNode.getFieldCode().getSwitch(key) != null;
        // An absent switch, or one without an argument, leaves both the range and the invalid flag
        // untouched.
        if (flag)
        {
            Binding binding = fieldNode.getFieldCode().getSwitch(key);
            LazyTextNode lazyTextNode = (binding != null) ? binding.argument : null;
            if (lazyTextNode != null)
            {
                flag = true;
                // Once a range switch has failed, flag keeps the true value set above, so the
                // context stays invalid for every later switch.
                if (!tocContext.invalid)
                {
                    String text = lazyTextNode.getText(true);
                    int parsed = 0;
                    if (StringChecks.hasText(text))
                    {
                        ParseResult match = LevelRange.PATTERN.match(text);
                        if (match.success)
                        {
                            int start = NumberUtils.parseInt(match.getGroups().get(1).value);
                            int end = NumberUtils.parseInt(match.getGroups().get(2).value);
                            // Example: "2-4" sets start 2 and end 4. "4-2", or a level that
                            // isValidLevel rejects, leaves the range unchanged and marks the
                            // context invalid.
                            if (start <= end && LevelRange.isValidLevel(start) && LevelRange.isValidLevel(end))
                            {
                                levelRange.start = start;
                                levelRange.end = end;
                                parsed = 1;
                            }
                        }
                    }
                    flag = !(parsed != 0);
                }
                tocContext.invalid = flag;
            }
        }
    }

    /**
     * These switch probes and state readers serve TocSource; the ones that read state fail outside
     * generateToc because state is null then.
     */
    @Override
    @Deprecated
    public boolean hasOutlineSwitch()
    {
        return this.getFieldCode().getSwitch("\\o") != null;
    }

    @Override
    @Deprecated
    public boolean hasLevelSwitch()
    {
        return this.getFieldCode().getSwitch("\\l") != null;
    }

    @Override
    @Deprecated
    public int getEntryType()
    {
        return this.state.entryType;
    }

    @Override
    @Deprecated
    public LevelRange getOutlineLevels()
    {
        return this.state.outlineLevels;
    }

    @Override
    @Deprecated
    public boolean hasEntryTypeSwitch()
    {
        return this.getFieldCode().getSwitch("\\f") != null;
    }

    @Override
    @Deprecated
    public LevelRange getEntryLevels()
    {
        return this.state.entryLevels;
    }

    @Override
    @Deprecated
    public boolean hasBookmarkSwitch()
    {
        return this.getFieldCode().getSwitch("\\b") != null;
    }

    @Override
    @Deprecated
    public boolean hasStyleSwitch()
    {
        return this.getFieldCode().getSwitch("\\t") != null;
    }

    @Override
    @Deprecated
    public boolean isTableOfFigures()
    {
        return this.getFieldCode().getSwitch("\\a") != null || this.getFieldCode().getSwitch("\\c") != null;
    }

    @Override
    public String getCaptionLabel()
    {
        return this.getFieldCode().getSwitchValue("\\a", false);
    }

    @Override
    public String getCaptionSequence()
    {
        return this.getFieldCode().getSwitchValue("\\c", false);
    }

    // Returns the bookmark named by the \b switch, or null when it is missing or not inside a body.
    @Override
    @Deprecated
    public CurveSolver getBookmark()
    {
        Document2 d1 = this.getStart().getDocument();
        CurveSolver result = null;
        CurveSolver bookmark = null;
        if (this.getFieldCode().getSwitchValue("\\b", false) != null)
        {
            bookmark = new BookmarkFinder(d1).getBookmarks().find(this.getFieldCode().getSwitchValue("\\b", false));
        }
        // A found bookmark is returned only when both its start and its end have an ancestor of
        // type 3; a failed lookup stays null.
        if (bookmark == null || (bookmark.bookmarkStart.getAncestor(3) != null && bookmark.getBookmarkEnd().getAncestor(3) != null))
        {
            result = bookmark;
        }
        return result;
    }

    // 1 for flag switches, 2 for switches that take an argument, 0 for unknown ones.
    @Override
    @Deprecated
    public int getSwitchType(String text)
    {
        // indexOf gives -1 for text that is not listed, which falls to the default. Example: "\x"
        // is index 3, so 1; "\b" is index 6, so 2.
        switch (Contour.switchTable.indexOf(text))
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return 1;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    @Deprecated
    public boolean isTocField()
    {
        return true;
    }

    @Override
    @Deprecated
    public boolean isIndexField()
    {
        return false;
    }

    public String getSeqName()
    {
        return this.getFieldCode().getSwitchValue("\\s", false);
    }

    @Override
    public final int getUpdateOrder()
    {
        return 2;
    }

    /**
     * Returns null when entries were written into the document; otherwise it returns a
     * FieldInsertCommand with error or empty-result text. Switch ranges are read first, then the
     * \t style mappings, then paragraphs are collected and entries written.
     */
    public final ElementMap2 generateToc()
    {
        // The constructor stores the context in this.state, and later steps read it from there.
        TocContext tocContext = new TocContext(this);
        Contour.readSwitchRange(tocContext, this, tocContext.entryLevels, "\\l");
        Contour.readSwitchRange(tocContext, this, tocContext.noPageNumberLevels, "\\n");
        Contour.readSwitchRange(tocContext, this, tocContext.outlineLevels, "\\o");
        tocContext.entryType = SheetHelper.parseEntryType(this.getFieldCode().getSwitchValue("\\f", false));
        // Without \f and without an \l argument, the entry range becomes start 9, end 1, so start
        // is above end.
        if (!this.hasEntryTypeSwitch() && (this.getFieldCode().getSwitch("\\l") == null || this.getFieldCode().getSwitch("\\l").argument == null))
        {
            tocContext.entryLevels.start = 9;
            tocContext.entryLevels.end = 1;
        }
        // Separator between style names and levels in the \t switch.
        String text = !StringChecks.hasText(null) ? Character.toString(NumberUtils.getListSeparator()) : null;
        FieldCodeParser fieldCodeParser = this.getFieldCode();
        ArrayList<String> list = new ArrayList<>();
        ArrayList<LazyTextNode> list2 = new ArrayList<>();
        // Only \t switches that have an argument contribute, and each argument's text is gathered
        // before it is parsed.
        for (Binding parameterBinding : fieldCodeParser.switches)
        {
            if (StringChecks.areEqual(parameterBinding.name, "\\t") && parameterBinding.hasArgument())
            {
                list2.add(parameterBinding.argument);
            }
        }
        for (LazyTextNode lazyTextNode : list2)
        {
            String text2 = lazyTextNode.getText(true);
            if (text2 != null)
            {
                list.add(text2);
            }
        }
        for (String text3 : list)
        {
            if (StringChecks.hasText(text3))
            {
                // Tokens alternate between a style name and a level, split on the list separator.
                String[] array = StringUtils.split(text3, new String[] {
                    text
                }, 2);
                int i = 0;
                int level = 1;
                while (i < array.length)
                {
                    String name = StringUtils.trim(array[i]);
                    String right = StyleNames.toAlternateName(name);
                    // A trailing name with no token after it is registered at level 1, whatever
                    // level the loop holds.
                    if (i == array.length - 1)
                    {
                        Contour.registerKey(tocContext, name, 1);
                        Contour.registerKey(tocContext, right, 1);
                        break;
                    }
                    int next = i + 1;
                    int level2 = NumberUtils.parseIntOrDefault(StringUtils.trim(array[next]));
                    int nextLevel;
                    // Example with separator ',' and "Heading A,1,Title,2": i=0 reads level 1 at
                    // index 1, registers Heading A at 1 and moves to i=2. Title then reads 2 and
                    // is registered at 2.
                    if (LevelRange.isValidLevel(level2))
                    {
                        i = next;
                        level = level2;
                        nextLevel = 9;
                    }
                    else if (this.getStart().getDocumentBase().styles.find(name, true) == null
                            && (right == null || this.getStart().getDocumentBase().styles.find(right, true) == null))
                    {
                        nextLevel = level;
                        level = level2;
                    }
                    else
                    {
                        nextLevel = level < 9 ? level + 1 : level;
                    }
                    if (LevelRange.isValidLevel(level))
                    {
                        // Both the name and its alternate are registered; registerKey skips empty
                        // names and keeps a level that is already present.
                        Contour.registerKey(tocContext, name, level);
                        Contour.registerKey(tocContext, right, level);
                    }
                    i++;
                    level = nextLevel;
                }
            }
        }
        tocContext.keepLineBreaks = (this.getFieldCode().getSwitch("\\x") != null);
        try
        {
            DocumentContext documentContext = SheetHelper.createBuilder(this);
            // A start outside the body only suppresses the extra paragraph below; generation
            // continues.
            if (!this.getStart().isInBody())
            {
                this.invalidRange = true;
            }
            // Any failed \l, \n or \o range ends here with an error result.
            if (this.state.invalid)
            {
                return new FieldInsertCommand(this, "Error! Not a valid heading level range.");
            }
            int endLevel = new ComponentAdapter(this).getLevel(this.getEnd().getParentParagraph());
            // The extra paragraph is added only when the field spans paragraphs and the end
            // paragraph's level is inside the \o range.
            if (this.getStart().getParentParagraph() != this.getEnd().getParentParagraph() && this.state.outlineLevels.contains(endLevel) && !this.invalidRange)
            {
                this.insertBookmarkRange(documentContext);
            }
            Document2 d2 = this.getStart().getDocument();
            ParagraphCollector paragraphCollector = new ParagraphCollector(d2, this);
            paragraphCollector.collect();
            ArrayList<TocEntry> list3 = paragraphCollector.entries;
            // No collected entries gives the empty-result or bookmark message instead of content.
            if (list3.size() == 0)
            {
                return new FieldInsertCommand(this, this.emptyResultMessage());
            }
            ContextRegistry ut = this.getRegistry();
            ut.register(new DocumentHandler(this.getStart().getDocument()), ut.defaultOrder);
            this.getRegistry().register(new DocumentObserver(this.getStart().getDocument()), 3);
            // buildEntries reports true once any entry was written; null then means the result is
            // already in the document.
            if (this.buildEntries(documentContext, list3))
            {
                return null;
            }
            return new FieldInsertCommand(this, this.emptyResultMessage());
        }
        finally
        {
            // Clears this.state even when an exception escapes.
            tocContext.dispose();
        }
    }

    public final void insertBookmarkRange(DocumentContext documentContext)
    {
        // Nothing happens when no node follows the field end. Otherwise a paragraph is inserted
        // there with the attributes copied from the paragraph at that node. Its direct formatting
        // is reset, and fixEnd is set so that update takes the paragraph out again.
        if (this.getEnd().nextNode == null)
        {
            return;
        }
        documentContext.moveTo(this.getEnd().nextNode);
        ElementRef attributes = (ElementRef) documentContext.getCurrentParagraph().attributes.copy();
        documentContext.insertParagraph();
        documentContext.getCurrentParagraph().attributes = attributes;
        Paragraph paragraph = documentContext.getCurrentParagraph();
        documentContext.moveTo(documentContext.getCurrentParagraph().getParagraphEnd());
        documentContext.getParagraphFormat().clearFormatting();
        documentContext.getCurrentParagraph().getFormat().properties.clear();
        paragraph.copyFormatTo(documentContext.getCurrentParagraph());
        this.fixEnd = true;
    }

    public final boolean buildEntries(DocumentContext documentContext, ArrayList<TocEntry> list)
    {
        // Names of the existing nodes of types 9 and 10 are sorted so the binary search below can
        // test whether a generated name is taken.
        ChildIterator childIterator = this.getStart().getDocumentBase().getChildNodes(new int[]
        {
            9,
            10
        });
        int count = childIterator.getCount();
        String[] array = new String[count];
        for (int index = 0; index < childIterator.getCount(); index++)
        {
            array[index] = ((HeadingNode) childIterator.get(index)).getName();
        }
        Collator collator = CollatorFactory.getCollator();
        Arrays.sort(array, new CollatorComparator(collator));
        boolean found = false;
        for (TocEntry entry : list)
        {
            String str;
            do
            {
                // The counter lives on the document, so it keeps advancing across entries and
                // fields. Example: with the counter at 7 and _Toc7 present, the name becomes _Toc8
                // and the counter is left at 9.
                str = StringUtils.format("_Toc{0}", this.getStart().getDocument().tocBookmarkCounter++);
            }
            while (ArraySearch.binarySearch(array, count, str) >= 0);
            NodeRange nodeRange = entry.insertBookmark(str);
            int inserted;
            // An entry whose bookmark cannot be placed is skipped and adds nothing to the result.
            if (nodeRange == null)
            {
                inserted = 0;
            }
            else
            {
                int level = Contour.styleForLevel(entry.getLevel(), this.isTableOfFigures());
                // The end paragraph's attributes are saved and put back around the insertion, so
                // the new entry paragraph leaves them unchanged.
                ElementRef attributes = (ElementRef) this.getEnd().getParentParagraph().attributes.copy();
                SheetHelper.insertEntryParagraph(this, documentContext, level);
                SheetHelper.updateFormatting(this.getStart().getDocument(), documentContext.getCurrentParagraph());
                this.getEnd().getParentParagraph().attributes = attributes;
                documentContext.font.clear();
                // The marker is the insertion point for the entry text; it is removed once the
                // page part is written.
                ContentNode marker = SheetHelper.insertMarker(documentContext);
                ContentNode copy;
                // With \h and a linkable entry, the text goes into the result of a HYPERLINK field
                // that points at the new bookmark, so copy is that field's end.
                if (this.getFieldCode().getSwitch("\\h") != null && entry.canLink())
                {
                    documentContext.moveTo(marker);
                    copy = documentContext.insertField(StringUtils.format(" HYPERLINK \\l \"{0}\" ", str), "").getEnd();
                }
                else
                {
                    copy = marker;
                }
                // Arguments for the node copier, in order: parent range, heading paragraph, the
                // FieldRecord that gathers run details, and the style argument.
                ArgList argList = new ArgList(new SwitchArg[0]);
                ParentEntry parentEntry = (ParentEntry) (entry instanceof ParentEntry ? entry : null);
                HeadingEntry headingEntry;
                if (parentEntry != null)
                {
                    ArgList parentArgs = new ArgList(parentEntry.range, this.getStart().getDocumentBase(), 0);
                    IFunction.add((ArrayList) argList.items, parentArgs);
                    TocEntry inner = parentEntry.inner;
                    if (!(inner instanceof HeadingEntry))
                    {
                        inner = null;
                    }
                    headingEntry = (HeadingEntry) inner;
                }
                else
                {
                    headingEntry = null;
                }
                // A HeadingEntry nested in a ParentEntry is used first; otherwise the entry itself
                // is used when it is one.
                if (headingEntry == null)
                {
                    headingEntry = (HeadingEntry) (entry instanceof HeadingEntry ? entry : null);
                }
                if (headingEntry != null)
                {
                    HeadingArg headingArg = new HeadingArg(headingEntry.paragraph, true);
                    IFunction.add((ArrayList) argList.items, headingArg);
                }
                // Built from \w, the \x setting, the level and the table-of-figures flag; the copy
                // fills in its runs, prefixLength and separatorRun.
                FieldRecord fieldRecord = new FieldRecord(this.getFieldCode().getSwitch("\\w") != null, this.state.keepLineBreaks, entry.getLevel(), this.isTableOfFigures());
                IFunction.add((ArrayList) argList.items, fieldRecord);
                int styleIndex = Contour.styleForLevel(entry.getLevel(), false);
                SwitchArg styleArg;
                if (this.getFieldCode().getSwitch("\\h") != null && entry.canLink())
                {
                    styleArg = new LinkedStyleArg(styleIndex, this.getStart().getDocumentBase().styles);
                }
                else
                {
                    styleArg = new PlainArg(styleIndex, this.getStart().getDocumentBase().styles);
                }
                IFunction.add((ArrayList) argList.items, styleArg);
                NodeRange prefixRange = entry.getPrefixRange();
                // The prefix range is copied first so that it comes before the entry text.
                if (prefixRange != null)
                {
                    NodeCopier.copyRange(prefixRange, copy, argList, null, 6);
                }
                // Hooks for the main copy: break handling that carries the style argument, a span
                // format, and ParagraphVisitor for flattening containers.
                ArgCollection argCollection = new ArgCollection();
                BreakHook breakHook = new BreakHook(this, new ElementWrapper(styleArg));
                IFunction.add(argCollection.hooks, breakHook);
                SpanFormat spanFormat = new SpanFormat(28, 27);
                IFunction.add(argCollection.hooks, spanFormat);
                ParagraphVisitor paragraphVisitor = new ParagraphVisitor();
                IFunction.add(argCollection.hooks, paragraphVisitor);
                NodeCopier.copyRangeWithHooks(nodeRange, copy, argList, argCollection, new SwitchSet(new int[] {
                    84
                }), 6);
                // The first recorded run loses its first prefixLength characters when that count
                // is non-zero. Every other recorded run is removed, and so is the first when the
                // count is zero.
                for (int runIndex = 0; runIndex < fieldRecord.runs.size(); runIndex++)
                {
                    FieldParagraph fieldParagraph = fieldRecord.runs.get(runIndex);
                    int prefixLength;
                    if (runIndex == 0 && (prefixLength = fieldRecord.prefixLength) != 0)
                    {
                        fieldParagraph.deleteText(0, prefixLength, false);
                    }
                    else
                    {
                        fieldParagraph.remove();
                    }
                }
                ContentNode separatorNode = fieldRecord.separatorRun;
                // Only a separator run that is still in the tree gets the tab handling.
                if (separatorNode != null && separatorNode.getParentNode() != null)
                {
                    // The run is cut at the separator so the text after it moves to a run of its
                    // own.
                    int i = StringUtils.indexOf(fieldRecord.separatorRun.text, SpecialChars.SEPARATOR, 5);
                    fieldRecord.separatorRun.splitAfter(i + 1);
                    fieldRecord.separatorRun.truncateAt(i);
                    if (fieldRecord.separatorRun.getFont().getStyleInfo().id == 85)
                    {
                        fieldRecord.separatorRun.formatting.remove(50);
                    }
                    FieldParagraph fieldParagraph2 = fieldRecord.separatorRun;
                    int num = fieldRecord.level;
                    boolean flag9 = fieldRecord.tableOfFigures;
                    StringUtils.lastIndexOf(fieldParagraph2.text, SpecialChars.SEPARATOR);
                    // Width of the text from the paragraph start up to the separator run, measured
                    // with that run's font.
                    String text = FieldTextUtils.getText(new NodeRange(fieldParagraph2.getParentParagraph().firstChild, true, fieldParagraph2, false));
                    Document2 d2 = fieldParagraph2.getDocument();
                    HyperlinkSet run = fieldParagraph2.getFont();
                    double num2 = d2.getFontProvider().getFont(run.getName(), (float) run.getSize(), run.getStyle()).measureText(text);
                    BlockStyleBuilder blockStyleBuilder = SheetHelper.getLevelFormat(num, d2, flag9);
                    double num3 = blockStyleBuilder.getFirstLineIndent();
                    // num4 is the x position where the entry text ends: left indent plus
                    // first-line indent plus text width.
                    double num4 = blockStyleBuilder.getLeftIndent() + num3 + num2;
                    BlockStyleBuilder blockStyleBuilder2 = SheetHelper.getLevelFormat(num, d2, flag9);
                    double num5 = blockStyleBuilder2.getFirstLineIndent();
                    double x = blockStyleBuilder2.getLeftIndent();
                    double num6;
                    // With a hanging first line, num6 is the distance from the text end to the
                    // left indent; otherwise it is zero.
                    if (num5 < 0.0)
                    {
                        num6 = x - num4;
                    }
                    else
                    {
                        num6 = 0.0;
                    }
                    LayoutBox b = blockStyleBuilder2.getTabStops();
                    int twips = DocumentUtils.pointsToTwips(num4);
                    // First usable tab stop after the entry text.
                    int stopIndex = 0;
                    LineInfo lineInfo;
                    while (true)
                    {
                        if (stopIndex >= b.stops.count)
                        {
                            lineInfo = null;
                            break;
                        }
                        // Stops with alignment 4 are passed over. The loop ends at the first other
                        // stop beyond the text end, or with null.
                        if (b.getPositionAt(stopIndex) > twips)
                        {
                            lineInfo = b.get(stopIndex);
                            if (lineInfo.alignment != 4)
                            {
                                break;
                            }
                        }
                        stopIndex++;
                    }
                    // Only a stop with alignment 0 is used. Its distance from the text end
                    // replaces num6 unless num6 is positive and smaller.
                    boolean flag10 = lineInfo != null && lineInfo.alignment == 0;
                    double tabPosition = -Double.MAX_VALUE;
                    double num7;
                    if (flag10)
                    {
                        double num8 = lineInfo.getPosition() - num4;
                        if (!(num6 > 0.0) || !(num6 < num8))
                        {
                            num6 = num8;
                        }
                        // Example: left indent 36, first-line indent -18 and text width 10 give
                        // num4 28 and num6 8. With an alignment 0 stop at 72, num8 is 44, num6
                        // stays 8 and the tab lands at 36.
                        if (num6 > 0.0)
                        {
                            num7 = num6 + num4;
                        }
                        else
                        {
                            num7 = -Double.MAX_VALUE;
                        }
                    }
                    else
                    {
                        num7 = -Double.MAX_VALUE;
                    }
                    // No suitable tab stop: take the indent of a deeper level that clears the text.
                    if (MathUtil.isMinValue(num7))
                    {
                        // The fallback starts 11 past the text end. Example: num4 28 gives 39.
                        // With a current left indent of 36, num13 drops to 0, so the loop moves to
                        // the next level and takes its left indent if that exceeds 39.
                        double num11 = num4 + 11.0;
                        while (true)
                        {
                            BlockStyleBuilder blockStyleBuilder3 = SheetHelper.getLevelFormat(num, d2, false);
                            double num12 = blockStyleBuilder3.getFirstLineIndent();
                            double x2 = blockStyleBuilder3.getLeftIndent();
                            double num13;
                            if (num12 < 0.0)
                            {
                                num13 = x2 - num11;
                            }
                            else
                            {
                                num13 = 0.0;
                            }
                            if (!(num13 > 0.0))
                            {
                                num13 = 0.0;
                            }
                            // A positive gap to the hanging indent is added once; the next pass
                            // then yields zero and moves to the next level.
                            if (num13 > 0.0)
                            {
                                num11 += num13;
                            }
                            else if (num < 9)
                            {
                                num++;
                                num7 = SheetHelper.getLevelFormat(num, d2, false).getLeftIndent();
                                if (num7 - num11 > 0.0)
                                {
                                    break;
                                }
                                continue;
                            }
                            // At level 9, with no deeper indent clearing the text, the tab goes at
                            // num11 itself.
                            num7 = num11;
                            break;
                        }
                    }
                    // Under a hanging first line, the tab is kept only when it is at least the
                    // hanging amount and not close to it.
                    if (num3 < 0.0)
                    {
                        double hanging = -num3;
                        if (!(num7 < hanging) && !MathUtil.areClose(num7, hanging))
                        {
                            tabPosition = num7;
                        }
                    }
                    else
                    {
                        tabPosition = num7;
                    }
                    // -Double.MAX_VALUE marks "no tab"; any other value adds a stop to the entry
                    // paragraph.
                    if (!MathUtil.isMinValue(tabPosition))
                    {
                        SheetHelper.addTabStop(fieldParagraph2.getParentParagraph(), tabPosition, 0, 0);
                    }
                    SheetHelper.updateFormatting(fieldParagraph2.getDocument(), fieldParagraph2);
                }
                // Writing continues after the copied text, with a cleared font and the format of
                // the field start paragraph.
                documentContext.moveTo(copy);
                documentContext.font.clear();
                SheetHelper.copyParagraphFormat(documentContext, this.getStart().getParentParagraph());
                // The page part is skipped for \n levels and for entries that omit page numbers.
                boolean omitPageNumber = this.getFieldCode().getSwitch("\\n") != null && this.state.noPageNumberLevels.contains(entry.getLevel());
                if (!omitPageNumber && !entry.omitsPageNumber())
                {
                    // The separator is the first character of \p when it has text, else
                    // SpecialChars.SEPARATOR.
                    documentContext.write(StringChecks.hasText(this.getFieldCode().getSwitchValue("\\p", false))
                            ? Character.toString(this.getFieldCode().getSwitchValue("\\p", false).charAt(0))
                            : SpecialChars.SEPARATOR, false);
                    // With \s, a sequence number and the \d separator (default '-') come before
                    // the page number. Linkable entries get a SEQ field tied to the bookmark and
                    // record its name with a registered BookmarkTracker.
                    if (!StringUtils.isNullOrEmpty(this.getSeqName()))
                    {
                        if (entry.canLink())
                        {
                            documentContext.insertField(StringUtils.format(" SEQ {0} {1} \\* ARABIC ", this.getSeqName(), str), "?");
                            BookmarkTracker tracker = (BookmarkTracker) this.getRegistry().services.get(BookmarkTracker.class);
                            if (tracker != null)
                            {
                                BookmarkList bookmarks = tracker.bookmarks;
                                if (bookmarks != null)
                                {
                                    bookmarks.add(str);
                                }
                            }
                        }
                        else
                        {
                            documentContext.write(Integer.toString(entry.getSequenceNumber(this.getSeqName())), false);
                        }
                        documentContext.write(StringChecks.hasText(this.getFieldCode().getSwitchValue("\\d", false))
                                ? Character.toString(this.getFieldCode().getSwitchValue("\\d", false).charAt(0))
                                : "-", false);
                    }
                    // Linkable entries get a PAGEREF field to the bookmark; other entries get
                    // their page number as plain text.
                    if (entry.canLink())
                    {
                        documentContext.insertField(StringUtils.format(" PAGEREF {0} \\h ", str), "?");
                    }
                    else
                    {
                        documentContext.write(Integer.toString(entry.getPageNumber()), false);
                    }
                    // Bookmark names are recorded in the registry only for entries that received a
                    // page part.
                    IFunction.add(this.getRegistry().tocBookmarks.names, str);
                }
                marker.remove();
                inserted = 1;
            }
            // found turns true with the first inserted entry and stays true.
            if (inserted == 0 && !found)
            {
                found = false;
            }
            else
            {
                found = true;
            }
        }
        return found;
    }

    public final String emptyResultMessage()
    {
        String text;
        // Used when nothing was collected or inserted. A \b bookmark that getBookmark cannot
        // resolve gives a bookmark error, which separates an empty argument from an unknown name.
        if (this.hasBookmarkSwitch() && this.getBookmark() == null)
        {
            Binding binding = this.getFieldCode().getSwitch("\\b");
            LazyTextNode lazyTextNode = (binding != null) ? binding.argument : null;
            text = (lazyTextNode != null && !lazyTextNode.content.isEmpty()) ? "Error! Bookmark not defined." : "Error! No bookmark name given.";
        }
        else
        {
            text = !this.isTableOfFigures() ? "No table of contents entries found." : "No table of figures entries found.";
        }
        return text;
    }

    // Level of a paragraph taken from its style name or aliases, -1 when none matches.
    @Override
    @Deprecated
    public int getStyleLevel(Paragraph group, StyleDefinition l)
    {
        if (usesOutlineLevels() && !LevelRange.isValidLevel(ComponentAdapter.getOutlineLevel(group)))
        {
            return -1;
        }
        // The style name is tried first, then each alias in order; the first registered level
        // wins.
        int level = state.styleLevels.get(l.name);
        if (!NameTable.isMissing(level))
        {
            return level;
        }
        for (String field : l.getAliases())
        {
            level = state.styleLevels.get(field);
            if (!NameTable.isMissing(level))
            {
                return level;
            }
        }
        return -1;
    }

    @Override
    public boolean usesOutlineLevels()
    {
        return this.getFieldCode().getSwitch("\\u") != null;
    }

    @Override
    public final ElementMap2 update()
    {
        // Refreshes each distinct sequence named by fields of types 12, 37 and 88 in the field
        // range, then regenerates the result with updates suspended.
        NodeRange nodeRange = this.getRange(1);
        FieldSourceList fieldSourceList = new FieldSourceList(true, 37, 88, 12);
        fieldSourceList.collect(nodeRange);
        ArrayList<FieldNode> n = fieldSourceList.fields;
        if (n.size() != 0)
        {
            int capacity = n.size();
            // Keyed by target name, so each name's sequence is refreshed at most once.
            HashDictionary hashTable = new HashDictionary(capacity, false);

            for (FieldNode field : n)
            {
                String text;
                int typeCode = field.getFieldType();
                switch (typeCode)
                {
                    case 12:
                        text = ((SeqNode) field).getTargetName();
                        break;
                    case 37:
                        text = ((BookmarkNode) field).getTargetName();
                        break;
                    case 88:
                        text = ((FieldStyle) field).getTargetName();
                        break;
                    default:
                        // Only types 12, 37 and 88 are handled; any other type throws.
                        throw new IllegalArgumentException();
                }

                if (!StringUtils.isNullOrEmpty(text))
                {
                    boolean result;
                    String key = (text != null) ? text : "{62C5CE33-64E0-4EEC-9E16-1CA57A484BD2}";

                    if (hashTable.indexOf(key) >= 0)
                    {
                        result = false;
                    }
                    else
                    {
                        hashTable.put(key, text, true);
                        result = true;
                    }

                    if (result)
                    {
                        CurveSolver seqSheet = this.getRegistry().getSequence(text);
                        if (seqSheet != null)
                        {
                            seqSheet.refresh();
                        }
                    }
                }
            }
        }

        // Updates stay suspended during generation and are resumed on every exit path, including
        // an exception.
        Disposable contextHolder = this.updateContext.suspendUpdates();
        ElementMap2 elementMap;
        try
        {
            elementMap = this.generateToc();
        }
        catch (Throwable e)
        {
            ((FieldUpdater.Suspension) contextHolder).updater.resume();
            throw e;
        }
        FieldUpdater.Suspension suspension = (FieldUpdater.Suspension) contextHolder;
        // A non-null result is an error or empty-result command and is returned as it is.
        if (elementMap != null)
        {
            suspension.updater.resume();
            return elementMap;
        }
        suspension.updater.resume();
        // Removes the paragraph added by insertBookmarkRange: one with children goes through
        // ParagraphUtil.remove, an empty one is removed directly.
        if (this.fixEnd && this.getEnd().getParentParagraph().nextNode != null)
        {
            Paragraph paragraph = (Paragraph) this.getEnd().getParentParagraph().getNextSibling();
            if (paragraph.hasChildNodes())
            {
                ParagraphUtil.remove(paragraph, true, paragraph.firstChild, false, 2);
            }
            else
            {
                paragraph.remove();
            }
        }
        return new FieldCopyCommand(this);
    }

    public static void registerKey(TocContext tocContext, String text, int level)
    {
        // Null or empty names are ignored, and a name already present keeps its first level, so
        // earlier \t mappings win.
        if (StringUtils.isNullOrEmpty(text))
        {
            return;
        }
        boolean flag2 = tocContext.styleLevels.indexOf(text) >= 0;
        if (!flag2)
        {
            tocContext.styleLevels.put(text, level, true);
        }
    }

    // Paragraph style used for an entry of the given level.
    public static int styleForLevel(int level, boolean p)
    {
        int result = 0;
        // Tables of figures always use 35. Levels 2 to 9 map to 20 to 27, and level 1 or any other
        // value gets 19; for example, level 5 gives 23 and level 0 gives 19.
        if (p)
        {
            result = 35;
        }
        else
        {
            switch (level)
            {
                case 2:
                    result = 20;
                    break;
                case 3:
                    result = 21;
                    break;
                case 4:
                    result = 22;
                    break;
                case 5:
                    result = 23;
                    break;
                case 6:
                    result = 24;
                    break;
                case 7:
                    result = 25;
                    break;
                case 8:
                    result = 26;
                    break;
                case 9:
                    result = 27;
                    break;
                default:
                    result = 19;
                    break;
            }
        }
        return result;
    }

    /**
     * Carries the style argument to BreakHook.
     */
    public static final class ElementWrapper implements Callback
    {
        public ElementWrapper(SwitchArg f)
        {
            this.element = f;
        }

        public SwitchArg element;
    }

    /**
     * Flattening hook used while copying entry text; it acts on nodes of type 35.
     */
    public static final class ParagraphVisitor extends ParagraphFilter
    {
        public ParagraphVisitor()
        {
            super(35);
        }

        // Flattens a container to its runs when it can hold them directly, otherwise recurses into nested containers.
        public static void collectParagraphs(ContainerNode p)
        {
            // A probe run tests whether this container accepts runs directly.
            FieldParagraph emptyRun = new FieldParagraph(p.getDocumentBase(), "");
            boolean flag = p.validator.canInsert(emptyRun);
            int j = 0;
            if (flag)
            {
                // Descendants of type 21 are gathered into an array before the children are
                // removed, then appended back as direct children.
                ContentNode[] childNodes = new ChildIterator<>(p, 21, true).toArray();
                p.removeAllChildren();
                int length = childNodes.length;
                for (; j < length; j++)
                {
                    p.appendChild(childNodes[j]);
                }
                return;
            }
            // Otherwise each child container of type 35 is processed the same way.
            ChildIterator children = new ChildIterator<>(p, 35, false);
            NodeIterator enumerator = new NodeIterator<>(children);
            while (enumerator.hasNext())
            {
                Contour.ParagraphVisitor.collectParagraphs((ContainerNode) enumerator.next());
            }
        }

        @Override
        public final void handleNode(ContentNode j, ContentNode v)
        {
            // Containers that cannot be flattened are left as they are.
            if (!((ContainerNode) j).canFlatten())
            {
                return;
            }
            super.handleNode(j, v);
        }

        @Override
        public final void postProcess(ContentNode j)
        {
            Contour.ParagraphVisitor.collectParagraphs((ContainerNode) j);
        }
    }

    public static final class TocContext implements Disposable
    {
        public TocContext(Contour tc)
        {
            // Registers itself as the owner's state; dispose undoes this, so each context belongs
            // to one generateToc call.
            this.owner = tc;
            this.outlineLevels = new LevelRange();
            this.entryLevels = new LevelRange();
            this.noPageNumberLevels = new LevelRange();
            this.styleLevels = new NameTable(false);
            tc.state = this;
        }

        @Override
        public final void dispose()
        {
            this.owner.state = null;
        }

        public LevelRange outlineLevels;

        public LevelRange entryLevels;

        public LevelRange noPageNumberLevels;

        /**
         * Set by readSwitchRange on a bad range; generateToc then returns an error.
         */
        public boolean invalid;

        public int entryType;

        public boolean keepLineBreaks;

        /**
         * Maps style names to levels; registerKey fills it from \t and getStyleLevel reads it.
         */
        public NameTable styleLevels;

        public Contour owner;
    }
}
