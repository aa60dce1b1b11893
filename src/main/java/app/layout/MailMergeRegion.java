/*
 * Finds mail-merge regions while a layout pass walks a document, then expands each region once per
 * data row. During the pass, getValue pairs start and end boundary fields through a name stack
 * held in the shared RegionState, and turns each outermost pair into a MailMergeRegion that
 * setRange checks and bounds. onNodeEnd marks regions whose start field lies in a finished layout
 * subtree as pending. onPhase, at phase 1, runs applyRegions, which checks for unclosed starts and
 * overlaps, then expands each region whose name resolves to a data scope. Expansion detaches the
 * template nodes and inserts a copy per row, running a nested LayoutPass on each copy with the
 * region as listener; evaluate and resolveField serve the step, rebuild, counter and dotted-name
 * fields inside a copy.
 */
package app.layout;

import app.codec.DelegatingWrapper;
import app.codec.FloatBits;
import app.codec.HashDictionary;
import app.codec.RegionSet;
import app.codec.Resettable;
import app.codec.StringStack;
import app.codec.StringUtils;
import app.codec.Strings;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * Each instance plays two roles: it is a region being expanded, and it is the host whose regions
 * list holds the outermost regions found inside it, which it expands in applyRegions.
 */
public class MailMergeRegion implements LayoutListener, Evaluator {
    /**
     * Template nodes detached from the document in sibling order, from startNode through endNode;
     * every iteration deep-copies all of them.
     */
    public ArrayList<ContentNode> nodes = new ArrayList<>();
    /**
     * First node copied in each iteration, gathered only when option flag 32 is set and startNode
     * is a ParagraphNode; after expansion each one is tested for removal.
     */
    public ArrayList<ParagraphNode> paragraphs = new ArrayList<>();
    /**
     * Siblings taken from endChild onward inside endNode; after expansion they are appended to
     * lastNode, the last copy.
     */
    public ArrayList<ContentNode> startChildren = new ArrayList<>();
    /**
     * Children of startNode up to and including startChild; after expansion they are re-inserted
     * into firstNode, the first copy.
     */
    public ArrayList<ContentNode> endChildren = new ArrayList<>();
    /**
     * Region name, taken from the end field's code; applyRegions also uses it as the key for
     * looking up this region's data scope.
     */
    public String name;
    public MergeOptions options;
    public Range startRange;
    public Range endRange;
    /**
     * startNode and endNode are the first and last siblings of the template span, set by setRange;
     * they may be paragraphs, nodes inside one paragraph, or a single table-row node.
     */
    public ContentNode startNode;
    public ContentNode endNode;
    /**
     * When non-null, the child of startNode (or endNode) that marks where the outside content
     * stops; only set when boundaries are not preserved.
     */
    public ContentNode startChild;
    public ContentNode endChild;
    /**
     * Data scope that supplies this region's rows; applyRegions sets it from the parent scope
     * before expansion.
     */
    public Scope scope;
    /**
     * Outer scopes, innermost first; the "Parent" segment in resolveField walks it by depth.
     */
    public Scope[] scopeChain;
    /**
     * Set only for regions that applyRegions expands; it gates onNodeEnd and applyRegions, so an
     * inactive region neither collects nor expands nested regions.
     */
    public boolean active;
    /**
     * Starts at -1 and is incremented before each copy, so the first copy runs with 0.
     */
    public int iteration;
    /**
     * Number of copies removed because a rebuild field fired; kind 75 in evaluate subtracts it
     * from the iteration count.
     */
    public int fieldCount;
    /**
     * Set by stepOrStop when the scope has no more rows; after that, evaluate and
     * getEvaluationContext return null.
     */
    public boolean aborted;
    /**
     * Parsing state for boundary fields: the name stack, the start of the outermost open region,
     * and the finished regions. A fresh one is made for each copy.
     */
    public RegionState regions;
    /**
     * Regions already found in a finished layout subtree; applyRegions skips them and onNodeEnd
     * stops scanning once every known region is in here.
     */
    public RegionSet<MailMergeRegion> pendingRegions;
    /**
     * Cache for resolveField, keyed by the dotted prefix of a field code; cleared per row and
     * dropped after expansion, since cached scopes belong to one row.
     */
    public HashDictionary<LookupResult> lookupCache;
    /**
     * currentScope and lookupKey are the scope and remaining key left by the last resolveField
     * walk; found holds whether the final resolve succeeded.
     */
    public Scope currentScope;
    public String lookupKey;
    public boolean found;
    public Dispatcher updateListener;
    public MailMergeRegion parent;
    /**
     * Parent of startNode when the template was detached; getParent falls back to it when there is
     * no anchor node.
     */
    public ParentNode rootParent;
    /**
     * Anchor node: the sibling that followed endNode, or a placeholder. Copies are inserted before
     * it.
     */
    public ContentNode lastChildNode;
    /**
     * True when rootParent has node type 3 and nothing followed the span, so an empty GroupShape2
     * was added as the anchor; it is removed after expansion.
     */
    public boolean createdPlaceholder;
    /**
     * firstNode is set from the first copy ever inserted and then kept; lastNode follows the
     * latest copy. NodeReplaceListener keeps both current when nodes are replaced.
     */
    public ContentNode firstNode;
    public ContentNode lastNode;
    /**
     * Reset before each copy's layout; set by a kind-43 field whose condition is enabled, which
     * makes the copy be discarded.
     */
    public boolean needsRebuild;
    /**
     * Recorded before each copy is inserted: currentNode is the anchor and nextNode the node
     * before it. The rebuild branch uses them to find exactly this iteration's copies.
     */
    public ContentNode nextNode;
    public ContentNode currentNode;
    /**
     * listener combines the parent's listener with a NodeReplaceListener; nodeFilter combines the
     * parent's listener with the options' visitor and is passed to every template copy.
     */
    public Visitor listener;
    public Visitor nodeFilter;

    /**
     * Options come from the document that owns the start range. setRange runs at once, so a badly
     * formed region throws while the pass is still parsing fields.
     */
    public MailMergeRegion(String region, Range startRange, Range endRange) {
        this.name = region;
        MergeOptions mergeOptions = startRange.getStart().getDocument().getOptions();
        this.options = mergeOptions;
        setRange(startRange, endRange);
        this.startRange = startRange;
        this.endRange = endRange;
    }

    /**
     * Returns true at the first node with content; an empty list gives false.
     */
    public static boolean anyHasContent(Iterable<ContentNode> nodes) {
        for (ContentNode node : nodes) {
            if (NodeUtils.hasContent(node)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks forward from the boundary node with nextNode, until a node with content (true) or the
     * end (false). The walk includes the start only when the boundary has node type 24. setRange
     * uses this to decide whether a boundary paragraph holds anything besides the field.
     */
    public static boolean hasContent(BoundaryNode boundaryNode) {
        ContentNode start = boundaryNode;
        boundaryNode.nodeType();
        boundaryNode.nodeType();
        boolean includeStart = boundaryNode.nodeType() == 24;
        do {
            start = start.nextNode(includeStart);
            if (start == null) {
                return false;
            }
        } while (!NodeUtils.hasContent(start));
        return true;
    }

    /**
     * Expansion of nested regions is triggered only by phase 1; other phases are ignored.
     */
    @Override
    public final void onPhase(int phase) {
        if (phase == 1) {
            applyRegions();
        }
    }

    /**
     * Only an active region collects, and only when a node ends in phase 3.
     */
    @Override
    public final void onNodeEnd(LayoutNode3 node, int phase) {
        if (!this.active) {
            return;
        }
        if (phase != 3) {
            return;
        }
        collectRegions(node);
    }

    /**
     * Kind 59 boundary fields are evaluated against this region, and kinds 93 and 94 against the
     * current data scope. Any other kind, or any kind once the region is aborted, gets no context.
     */
    @Override
    public final Object getEvaluationContext(Range range) {
        if (this.aborted) {
            return null;
        }
        if (range.kind() == 59) {
            return this;
        }
        int kind = range.kind();
        if (kind != 93 && kind != 94) {
            return null;
        }
        return this.scope;
    }

    /*
     * Marks the regions whose start field lies in the given layout subtree as pending.
     */
    public final void collectRegions(LayoutNode3 node3) {
        // Nothing to do once every region in the list is already pending; for example, 3 regions
        // with 3 pending gives 0.
        if (((RegionList) this.regions.regionList).getCount() - this.pendingRegions.getCount() == 0) {
            return;
        }
        // Only a kind-59 start field can begin a region. The match is by identity of the start
        // range, and break outer leaves just this if, so the recursion into children below still
        // runs.
        Range context = node3.context;
        outer:
        if (context.kind() == 59
            && ((FieldRange) context).isStart()) {
            Iterator iterator = ((RegionList) this.regions.regionList).iterator();
            while (iterator.hasNext()) {
                MailMergeRegion next = (MailMergeRegion) iterator.next();
                if (next.startRange == context) {
                    this.pendingRegions.add(next);
                    break outer;
                }
            }
        }
        // Recurses into every child subtree, so start fields nested at any depth are found.
        LayoutNode3 current = null;
        while (true) {
            current = current == null ? node3.firstChild : current.nextSibling;
            if (current == null) {
                return;
            }
            collectRegions(current);
        }
    }

    /**
     * Case 41 moves to the next row unconditionally. Case 42 moves only when its condition
     * evaluates to an enabled, non-type-seven result. Case 43 flags the copy for removal under the
     * same test. Case 44 gives the 1-based row number: iteration 0 gives 1. Case 75 excludes
     * removed copies: iteration 4 with fieldCount 2 gives 3.
     */
    @Override
    public final LayoutNode2 evaluate(Range context) {
        if (this.aborted) {
            return null;
        }
        int range = context.kind();
        switch (range) {
            case 41:
                // stepOrStop sets aborted when there is no next row, which makes later evaluate
                // calls return null.
                stepOrStop();
                return Layouts.EMPTY;
            case 42: {
                Range stepRange = (StepRange) context;
                LayoutNode2 stepResult = ConditionEvaluator.evaluate(stepRange, new ParseContext(stepRange.getParams()));
                if (!stepResult.isTypeSeven() && stepResult.isEnabled()) {
                    stepOrStop();
                }
                return stepResult;
            }
            case 43: {
                Range rebuildRange = (RebuildRange) context;
                LayoutNode2 rebuild_result = ConditionEvaluator.evaluate(rebuildRange, new ParseContext(rebuildRange.getParams()));
                if (!rebuild_result.isTypeSeven() && rebuild_result.isEnabled()) {
                    this.needsRebuild = true;
                }
                return rebuild_result;
            }
            case 44:
                return new CountNode(this.iteration + 1);
            case 75:
                return new CountNode(this.iteration - this.fieldCount + 1);
            default:
                return null;
        }
    }

    /**
     * Classifies the field as a region start, a region end or anything else, updates the name
     * stack for boundaries, and picks an action. Action 1 is for boundary fields when evaluate is
     * set. Action 2 is for empty ranges, boundaries, or anything inside an open region. Action 0
     * is for the rest, wrapping a newly made field range when createFieldRegion gives one.
     */
    @Override
    public final WrapRange getValue(Range context, boolean evaluate) {
        boolean isFieldEnd;
        boolean isFieldVisible;
        RegionState state = this.regions;
        Objects.requireNonNull(state);
        // 1: start of a region, 2: end of a region, 0: anything else
        int mark;
        if (context.kind() == 59) {
            FieldRange field = (FieldRange) context;
            if (field.isStart()) {
                mark = 1;
            } else if (field.subtype == 4) {
                mark = 2;
            } else {
                mark = 0;
            }
        } else {
            mark = 0;
        }
        // Only the outermost pair becomes a region at this level. For Start A, Start B, End B, End
        // A the stack goes [A], [A,B], [A], then empty, so only region A is created, from
        // pendingStart to End A. B is found later when A's copies are laid out.
        if (mark != 0) {
            if (mark == 2) {
                String name = ((FieldRange) context).code;
                // An end with an empty stack, or one whose name differs from the popped start,
                // throws an IllegalStateException; the parse cannot continue with a broken
                // nesting.
                if (!state.hasOpen()) {
                    throw new IllegalStateException(StringUtils.format("Found end of mail merge region '{0}' without matching start.", name));
                }
                String pop = (String) ((StringStack) state.stack).pop();
                if (!Strings.equalsText(name, pop)) {
                    throw new IllegalStateException(StringUtils.format("Found end of mail merge region '{0}' that does not match start of mail merge region '{1}'.", name, pop));
                }
                if (!state.hasOpen()) {
                    MailMergeRegion region = new MailMergeRegion(name, (Range) state.pendingStart, context);
                    FloatBits.add(((RegionList) state.regionList).items, region);
                }
            } else if (mark == 1) {
                String name2 = ((FieldRange) context).code;
                // pendingStart is recorded only for a start that opens at depth zero, so inner
                // starts do not overwrite the outer region's start.
                if (!state.hasOpen()) {
                    state.pendingStart = context;
                }
                ((StringStack) state.stack).push(name2);
            } else {
                throw new IllegalStateException();
            }
            isFieldVisible = true;
        } else {
            isFieldVisible = false;
        }
        if (isFieldVisible && evaluate) {
            return newAction(context, 1);
        }
        // isFieldEnd stays true when the range is empty, a region is open, or the field is a
        // boundary (kind 59 start or subtype 4). Only a non-empty range outside any region that is
        // not a boundary reaches createFieldRegion.
        isFieldEnd = true;
        if (!context.isEmptyRange() && !this.regions.hasOpen()) {
            if (context.kind() == 59) {
                FieldRange field = (FieldRange) context;
                if (!field.isStart() && field.subtype != 4) {
                    isFieldEnd = false;
                }
            } else {
                isFieldEnd = false;
            }
        }
        if (isFieldEnd) {
            return newAction(context, 2);
        }
        Range fieldRange = createFieldRegion(context);
        if (fieldRange != null) {
            return newAction(fieldRange, 0);
        }
        return newAction(context, 0);
    }

    /**
     * Only runs when both ranges are non-empty. Both boundaries must sit in nodes of type 8, or an
     * IllegalStateException is thrown.
     */
    public final void setRange(Range set1, Range set2) {
        if (!set1.isEmptyRange()) {
            if (!set2.isEmptyRange()) {
                if (set1.getStart().getNode().nodeType() != 8
                        || set2.getStart().getNode().nodeType() != 8) {
                    throw new IllegalStateException("Mail merge region start and end should be inside paragraphs.");
                }
                GroupShape2 next = (GroupShape2) set1.getEnd().getNode();
                GroupShape2 node21 = (GroupShape2) set2.getStart().getNode();
                ParentNode node = next.getNode();
                ParentNode node2 = node21.getNode();
                boolean emptyEnd = false;
                // Both boundaries share one parent. Then the span runs from the start paragraph to
                // the end paragraph, and a boundary paragraph with nothing but its field is left
                // out when emptyEnd is set.
                if (node == node2) {
                    boolean startHasContent = hasContent(set1.getEnd());
                    boolean endHasContent = hasContent(set2.getStart());
                    // Both boundaries are empty and directly adjacent: keep both paragraphs.
                    if (!startHasContent && !endHasContent && set1.getEnd().getParentNode().nextSibling == set2.getStart().getParentNode()) {
                        startHasContent = true;
                        endHasContent = true;
                    }
                    // emptyEnd is set in interactive mode or when boundaries are not preserved.
                    if (this.options.isInteractive() || !this.options.preserveBoundaries) {
                        emptyEnd = true;
                    }
                    ContentNode startNode = next;
                    if ((emptyEnd) && (!startHasContent)) {
                        startNode = next.nextSibling;
                    }
                    this.startNode = startNode;
                    // For example, with emptyEnd set and the end paragraph holding only its field,
                    // endNode becomes the paragraph before it.
                    this.endNode = (emptyEnd) && (!endHasContent) ? node21.prevSibling : node21;
                    this.startChild = null;
                    this.endChild = null;
                    // Without preserved boundaries, a boundary paragraph that stays in the span
                    // records the node just outside the field (startChild, endChild), so that
                    // content can be split off during expansion.
                    if (!this.options.preserveBoundaries) {
                        if (next == startNode) {
                            this.startChild = set1.getStart().prevSibling;
                        }
                        if (node21 == this.endNode) {
                            this.endChild = set2.getEnd().nextSibling;
                        }
                        // Start and end in the same paragraph: the span is narrowed to the
                        // siblings strictly between the two fields inside that paragraph.
                        if (next == node21) {
                            this.startNode = set1.getEnd().nextSibling;
                            this.endNode = set2.getStart().prevSibling;
                            this.startChild = null;
                            this.endChild = null;
                        }
                    }
                } else {
                    // Different parents are allowed only if both parents have node type 7 and
                    // share one grandparent. The span then collapses to a single node: the first
                    // node of the start's table row.
                    if (next.getNode().nodeType() != 7
                        || node21.getNode().nodeType() != 7
                        || next.getNode().getNode() != node21.getNode().getNode()) {
                        throw new IllegalStateException(StringUtils.format("Mail merge region '{0}' is badly formed. TableStart and TableEnd should be in the same section, same table row or same table cell.", this.name));
                    }
                    this.endNode = this.startNode = next.getTableRow().getFirstNode();
                }
            }
        }
    }

    /**
     * Resolves a dotted field code against the scope chain. Each prefix up to a dot either steps
     * to an outer scope ("Parent", counted by depth) or looks up a child scope; the rest of the
     * code is then resolved in the scope reached. For "Parent.Name", "Parent" gives scopeChain[0]
     * and depth 1, and "Name" is resolved there. A later "Parent.Parent" would use scopeChain[1].
     */
    public final Object resolveField(FieldRange context) {
        Scope scope = this.scope;
        this.currentScope = scope;
        MergeOptions mergeOptions = this.options;
        String code = context.code;
        Objects.requireNonNull(mergeOptions);
        if (code == null) {
            return null;
        }
        // prev is the index of the last dot consumed, -1 before any; depth counts "Parent" steps
        // taken so far.
        int prev = -1;
        boolean result_find = false;
        boolean isThisParent = true;
        int depth = 0;
        while (true) {
            this.currentScope = scope;
            // lookupKey is set before any break, so it always holds the unconsumed suffix for the
            // final resolve.
            this.lookupKey = prev == -1 ? code : code.substring(prev + 1);
            if (result_find) {
                break;
            }
            int p = prev + 1;
            int dot = code.indexOf('.', p);
            if (dot == -1) {
                break;
            }
            // Lookups are cached by the expression prefix up to the current dot.
            String expression = code.substring(0, dot);
            LookupResult result;
            // A cached entry replays the depth or isThisParent change its first lookup made, so
            // the walk ends in the same state as an uncached walk. A cached null also stops the
            // walk.
            if (this.lookupCache != null && this.lookupCache.containsKey(expression)) {
                result = this.lookupCache.get(expression);
                if (result != null) {
                    if (result.isLocal) {
                        ++depth;
                    } else {
                        isThisParent = false;
                    }
                }
            } else {
                String token;
                if (prev == -1) {
                    token = expression;
                } else {
                    token = expression.substring(p);
                }
                // "Parent" counts only while every segment so far has been "Parent"; after a
                // normal segment it is looked up like any other name. Steps beyond the chain's
                // length give null and end the walk.
                if (isThisParent && Strings.equalsText(token, "Parent")) {
                    if (depth < this.scopeChain.length) {
                        result = new LookupResult(
                            this.scopeChain[depth],
                            false,
                            true
                        );
                        ++depth;
                    } else {
                        result = null;
                    }
                } else {
                    // A child scope with no more rows is marked found, which stops descent on the
                    // next round and makes this.found false below.
                    Scope lookup = scope.lookup(token, true);
                    if (lookup != null) {
                        result = new LookupResult(
                            lookup,
                            !lookup.hasMore(),
                            false
                        );
                    } else {
                        result = null;
                    }
                    isThisParent = false;
                }
                // The cache is created on first use; null results are stored too, so a failing
                // prefix is not looked up again in the same row.
                if (this.lookupCache == null) {
                    this.lookupCache = new HashDictionary<>(false);
                }
                this.lookupCache.insert(expression, result, false);
            }
            if (result == null) {
                break;
            }
            scope = result.target;
            result_find = result.found;
            prev = dot;
        }
        DelegatingWrapper resolved = new DelegatingWrapper((Object) null);
        // found is true only when descent did not stop early and the final resolve succeeds. The
        // returned value is whatever resolve stored into the wrapper, null otherwise.
        this.found = !result_find && this.currentScope.resolve(this.lookupKey, resolved);
        return resolved.target;
    }

    /**
     * Ends the boundary field and may remove the paragraph holding the boundary. Nothing happens
     * when the boundary's paragraph has no parent.
     */
    public final void deleteIfEmpty(Range range, BoundaryNode boundaryNode, boolean isStart) {
        if (boundaryNode.getParentNode().getParentNode() == null) {
            return;
        }
        boolean interactive = this.options.isInteractive();
        GroupShape2 next = null;
        ParentNode domNode = null;
        // Removal is considered for the start boundary only in interactive mode, and for the end
        // boundary in interactive mode or when boundaries are not preserved. It also needs the
        // boundary's parent to be a GroupShape2.
        if (interactive || !isStart && !this.options.preserveBoundaries) {
            ParentNode parentNode = boundaryNode.getParentNode();
            if (GroupShape2.class.isInstance(parentNode)) {
                domNode = parentNode;
            }
            next = (GroupShape2) domNode;
            domNode = next;
        }
        // The field end is emitted before any removal, while the boundary is still in the tree.
        MarkupUtils.emitFieldEnd(range);
        // A blank paragraph is not removed here. A non-blank one is removed when boundaries are
        // preserved or there is no parent region. Otherwise it is kept only if it is the parent's
        // firstNode with content in the parent's endChildren, or its lastNode with content in its
        // startChildren.
        if (domNode != null) {
            boolean empty = next.isBlank();
            boolean canDeleteIfNotEmpty = false;
            if (!empty) {
                if (!this.options.preserveBoundaries) {
                    MailMergeRegion parent = this.parent;
                    if (parent != null) {
                        if (parent.firstNode != domNode || !anyHasContent(parent.endChildren)) {
                            MailMergeRegion region2 = this.parent;
                            if (region2.lastNode != domNode || !anyHasContent(region2.startChildren)) {
                                canDeleteIfNotEmpty = true;
                            }
                        }
                    } else {
                        canDeleteIfNotEmpty = true;
                    }
                } else {
                    canDeleteIfNotEmpty = true;
                }
            }
            if (canDeleteIfNotEmpty) {
                domNode.remove();
            }
        }
    }

    /**
     * Moving to a row clears the listener array and the lookup cache, because cached scopes belong
     * to the previous row.
     */
    public final void stepOrStop() {
        if (this.scope.hasMore()) {
            this.iteration++;
            Dispatcher updateListener = this.updateListener;
            if (updateListener != null) {
                updateListener.clearArray();
            }
            HashDictionary<LookupResult> lookupResult = this.lookupCache;
            if (lookupResult != null) {
                lookupResult.clear();
            }
            return;
        }
        this.aborted = true;
    }

    /**
     * Builds a start-field range from a field source so getValue can wrap it. It gives null for
     * terminal ranges, non-field sources, and sources whose code needs resolving but gives null or
     * is not found.
     */
    public final Range createFieldRegion(Range range) {
        this.regions.hasOpen();
        if (range.isTerminal()) {
            return null;
        }
        FieldSource fieldSource = FieldSource.class.isInstance(range) ? (FieldSource) range : null;
        FieldSource source = (fieldSource != null) && fieldSource.isField() ? fieldSource : null;
        if (source == null) {
            return null;
        }
        FieldRange region = new FieldRange(true);
        StartMarker start = source.getStart();
        MiddleMarker middle = source.getMiddle();
        EndMarker end = source.getEnd();
        region.state = new RegionState(start, middle, end);
        region.init();
        region.code = source.getFieldCode();
        // Fields whose params kind maps to type 6302 get subtype 2.
        if (FieldKinds.typeOf(region.getParams().kind) == 6302) {
            region.subtype = 2;
        }
        if (source.needsResolve()) {
            if (resolveField(region) == null) {
                return null;
            }
            if (!this.found) {
                return null;
            }
        }
        return region;
    }

    /**
     * Wraps the range with the chosen action. Outer markup is included only when option flag 16 is
     * set, the kind is not in the listed exclusions, it has field flags, and it is not special.
     */
    public final WrapRange newAction(Range range, int action) {
        boolean incOuterHtml = false;
        int kind;
        if ((this.options.flags & 16) != 0
                && (kind = range.kind()) != 23
                && kind != 34
                && kind != 36
                && kind != 56
                && kind != 63
                && kind != 65
                && kind != 68
                && kind != 72
                && kind != 88
                && kind != 31
                && kind != 32
                && kind != 6301
                && kind != 6302
                && FieldKinds.getFlags(range.kind()) != 0
                && !FieldKinds.isSpecial(range.kind())) {
            incOuterHtml = true;
        }
        if (action != 2) {
            Objects.requireNonNull(this.options);
        }
        return new WrapRange(range, action, false, incOuterHtml);
    }

    /**
     * Insertion parent for copies: the anchor's parent when there is an anchor, otherwise
     * rootParent.
     */
    public final ParentNode getParent() {
        ContentNode contentNode = this.lastChildNode;
        if (contentNode != null) {
            return contentNode.getParentNode();
        }
        return this.rootParent;
    }

    /**
     * Expands this region's nested regions after checking that every start was closed and that no
     * two regions share a boundary node. Each nested region gets its own LayoutPass; it is
     * registered on that pass, fills one copy per row, and is unregistered when the rows run out.
     */
    public final void applyRegions() {
        if (this.aborted) {
            return;
        }
        if (!this.active) {
            return;
        }
        RegionState state = this.regions;
        // A name still on the stack means a start with no end; the innermost unclosed name is
        // reported.
        if (state.hasOpen()) {
            String pop = (String) ((StringStack) state.stack).pop();
            throw new IllegalStateException(StringUtils.format("Found start of mail merge region '{0}' without matching end.", pop));
        }
        RegionList regionList = (RegionList) state.regionList;
        // Compares each pair once (s2 starts after s). The check applies when region1 preserves
        // boundaries or all four boundary nodes are paragraphs. Sharing any start or end node
        // throws.
        int s = 0;
        while (s < regionList.getCount()) {
            MailMergeRegion region1 = (MailMergeRegion) regionList.items.get(s);
            s++;
            for (int s2 = s; s2 < regionList.getCount(); ++s2) {
                MailMergeRegion region2 = (MailMergeRegion) regionList.items.get(s2);
                boolean intersect = false;
                if (region1.options.preserveBoundaries
                        || (region1.startNode instanceof ParagraphNode && region1.endNode instanceof ParagraphNode
                            && region2.startNode instanceof ParagraphNode && region2.endNode instanceof ParagraphNode)) {
                    if (region1.startNode == region2.startNode || region1.startNode == region2.endNode || region1.endNode == region2.startNode || region1.endNode == region2.endNode) {
                        intersect = true;
                    }
                }
                if (intersect) {
                    throw new IllegalStateException(StringUtils.format("Mail merge regions '{0}' and '{1}' overlap. Two regions cannot start/end in the same paragraph or occupy the same table row.", region1.name, region2.name));
                }
            }
        }
        // The own scope comes first, followed by the chain of outer scopes.
        Scope[] scopeChain = this.scopeChain;
        Scope[] _scopeChain = new Scope[scopeChain.length + 1];
        System.arraycopy(scopeChain, 0, _scopeChain, 1, scopeChain.length);
        _scopeChain[0] = this.scope;
        // Each region gets this as parent. Regions already pending, and regions whose name has no
        // scope in this region's current scope, are not expanded.
        for (MailMergeRegion region : (Iterable<MailMergeRegion>) (Iterable) (RegionList) this.regions.regionList) {
            region.parent = this;
            if (!this.pendingRegions.map.containsKey(region)) {
                Scope scope = this.scope.lookup(region.name, false);
                if (scope != null) {
                    region.scope = scope;
                    region.scopeChain = _scopeChain;
                    region.active = true;
                    // Reset per expansion; iteration -1 makes the first copy run with iteration 0.
                    region.iteration = -1;
                    region.aborted = false;
                    MailMergeRegion parent = region.parent;
                    // visitor is this region's listener, so nested regions inherit replacement
                    // tracking from every enclosing region.
                    Visitor visitor = parent != null ? parent.listener : null;
                    region.listener = Visitors.combine(visitor, new NodeReplaceListener(region));
                    region.nodeFilter = Visitors.combine(visitor, region.options.visitor);
                    // The nested pass runs over the options' root node with a FieldCodeDetector.
                    // The region is added to the pass's text-node list and feature list, so the
                    // pass calls back into it, and it is taken out again after the rows.
                    LayoutPass pass = new LayoutPass(region.options.rootNode, null, new FieldCodeDetector(region));
                    pass.cachedTail = null;
                    pass.recordingEnabled = false;
                    TextNodeList textNodeList = pass.textNodes;
                    if (textNodeList.isNull()) {
                        textNodeList.items = new ArrayList<>();
                    }
                    FloatBits.add(textNodeList.items, region);
                    RegionList featureList = (RegionList) pass.features.context;
                    if (!featureList.isAllocated()) {
                        featureList.items = new ArrayList<>();
                    }
                    FloatBits.add(featureList.items, region);
                    int s2 = 0;
                    // One round per copy, for as long as region.scope.hasMore() reports true;
                    // stepOrStop can also mark the region aborted while a copy is being laid out.
                    while (region.scope.hasMore()) {
                        // The template nodes are detached once, before the first copy is made.
                        if (s2 == 0) {
                            // Only in the first round: boundaries are recomputed from the current
                            // tree, the boundary fields are ended or their paragraphs removed, and
                            // the template is detached.
                            Range startRange = region.startRange;
                            if (startRange != null) {
                                region.setRange(startRange, region.endRange);
                            }
                            region.startNode.getParentNode();
                            region.endNode.getParentNode();
                            Range startRange2 = region.startRange;
                            if (startRange2 != null) {
                                region.deleteIfEmpty(startRange2, startRange2.getStart(), true);
                                Range endRange = region.endRange;
                                region.deleteIfEmpty(endRange, endRange.getEnd(), false);
                            }
                            // Detaches startNode through endNode into nodes, leaving lastChildNode
                            // on the sibling after endNode. Running out of siblings before endNode
                            // throws.
                            if ((region.rootParent = region.startNode.getParentNode()) != null) {
                                region.lastChildNode = region.startNode;
                                ContentNode childNode;
                                do {
                                    childNode = region.lastChildNode;
                                    if (childNode == null) {
                                        throw new IllegalStateException("Unexpected end of children nodes reached.");
                                    }
                                    region.lastChildNode = childNode.nextSibling;
                                    // Content of startNode up to startChild, and of endNode from
                                    // endChild on, lies outside the fields. It is moved out before
                                    // the node is detached, so it is not copied per row.
                                    ContentNode ac = childNode == region.startNode ? region.startChild : null;
                                    ContentNode y = childNode == region.endNode ? region.endChild : null;
                                    if (ac != null) {
                                        for (ContentNode child = ((ParentNode) childNode).firstChild; child != null; child = child.nextSibling) {
                                            FloatBits.add(region.endChildren, child);
                                            if (child == ac) {
                                                break;
                                            }
                                        }
                                        for (ContentNode child : region.endChildren) {
                                            child.remove();
                                        }
                                    }
                                    if (y != null) {
                                        while (y != null) {
                                            FloatBits.add(region.startChildren, y);
                                            y = y.nextSibling;
                                        }
                                        for (ContentNode child : region.startChildren) {
                                            child.remove();
                                        }
                                    }
                                    childNode.remove();
                                    FloatBits.add(region.nodes, childNode);
                                } while (childNode != region.endNode);
                                // With nothing after the span in a parent of type 3, a placeholder
                                // is appended so copies still have an anchor to insert before.
                                region.createdPlaceholder = region.rootParent.nodeType() == 3 && region.lastChildNode == null;
                                if (region.createdPlaceholder) {
                                    GroupShape2 placeholder = new GroupShape2(region.rootParent.getDocument());
                                    region.lastChildNode = placeholder;
                                    ParentNode parent2 = region.rootParent;
                                    parent2.insertChild(placeholder, parent2.lastChild);
                                }
                            }
                            s2 = 1;
                        }
                        // Same per-row reset as stepOrStop: next iteration, cleared listener and
                        // lookup cache.
                        region.iteration++;
                        Dispatcher updateListener = region.updateListener;
                        if (updateListener != null) {
                            updateListener.clearArray();
                        }
                        HashDictionary<LookupResult> results = region.lookupCache;
                        if (results != null) {
                            results.clear();
                        }
                        // For example, with anchor X whose previous sibling is P, copies go
                        // between P and X; the rebuild branch removes exactly the nodes after P
                        // and before X.
                        ContentNode lastChild = region.lastChildNode;
                        region.currentNode = lastChild;
                        region.nextNode = lastChild != null ? lastChild.prevSibling : region.getParent() != null ? region.getParent().lastChild : null;
                        ArrayList<ContentNode> contentNode2 = new ArrayList<>();
                        for (ContentNode node : region.nodes) {
                            // Each template node is deep-copied through nodeFilter and inserted
                            // before the anchor, or appended when there is none. contentNode2
                            // collects this row's copies for layout.
                            ContentNode templateNode = node.copy(true, region.nodeFilter);
                            if (region.lastChildNode != null) {
                                region.getParent().insertBefore(templateNode, region.lastChildNode, false);
                            } else {
                                region.getParent().insertChild(templateNode, region.getParent().lastChild);
                            }
                            contentNode2.add(templateNode);
                            if (region.firstNode == null) {
                                region.firstNode = templateNode;
                            }
                            region.lastNode = templateNode;
                        }
                        // Fresh region parsing state per copy, so fields inside this copy build
                        // their own nested regions.
                        region.regions = new RegionState(0);
                        region.pendingRegions = new RegionSet<>();
                        region.needsRebuild = false;
                        // Lays out only this row's copies, which drives getValue, evaluate and the
                        // listener callbacks for their fields.
                        new LayoutPass.Builder(pass).build(contentNode2);
                        pass.transition(0, 1);
                        pass.layout();

                        // When a rebuild field fired, the copy is discarded: layout nodes whose
                        // context starts at a collected node are detached from the pass, then the
                        // copied DOM nodes are removed.
                        if (region.needsRebuild) {
                            LayoutPass.Collector collector = new LayoutPass.Collector();
                            collector.collect(contentNode2);
                            LayoutNode3 child = null;
                            while (collector.nodes.size() != 0) {
                                child = child == null ? pass.firstNode : child.nextSibling;
                                if (child == null) {
                                    break;
                                }
                                int index = collector.nodes.indexOf(child.context.getStart());
                                if (index != -1) {
                                    LayoutTree.detach(child);
                                    collector.nodes.remove(index);
                                }
                            }
                            // Remove the copy made in this iteration.
                            if (region.currentNode == null) {
                                // No anchor: everything from the node after nextNode (or the first
                                // child) through the parent's last child was inserted this round.
                                ContentNode d = region.nextNode;
                                ContentNode y2 = d != null ? d.nextSibling : region.getParent().firstChild;
                                ContentNode ac2 = region.getParent().lastChild;
                                while (y2 != null) {
                                    ContentNode ad = y2 == ac2 ? null : y2.nextSibling;
                                    y2.remove();
                                    y2 = ad;
                                }
                            } else {
                                // With an anchor, the copies run from the node after nextNode to
                                // the one before currentNode. If that first node is the anchor
                                // itself, nothing was inserted and nothing is removed.
                                ContentNode y2 = region.nextNode;
                                ContentNode y3 = y2 != null ? y2.nextSibling : region.currentNode.getParentNode().firstChild;
                                ContentNode ac2 = region.currentNode.prevSibling;
                                if (y3 != region.currentNode) {
                                    while (y3 != null) {
                                        ContentNode ad2 = y3 == ac2 ? null : y3.nextSibling;
                                        y3.remove();
                                        y3 = ad2;
                                    }
                                }
                            }
                            // Counts the discarded copy, so kind 75 fields number only the kept
                            // rows.
                            region.fieldCount++;
                        } else if ((region.options.flags & 32) == 32
                                && region.startNode instanceof ParagraphNode) {
                            // Under flag 32 with paragraph spans, the first copy of the row is
                            // kept for the row check after expansion; the cast needs that copy to
                            // be a ParagraphNode.
                            if (contentNode2.size() == 1) {
                                contentNode2.get(0);
                            }
                            FloatBits.add(region.paragraphs, (ParagraphNode) contentNode2.get(0));
                        }

                        ((Resettable) pass.session.holder.resettable).clear();
                        // Clears the last-field reference of the pass's FieldNode feature, so the
                        // next copy starts with no field carried over.
                        FieldNode nodeValue = (FieldNode) pass.features.findFeatureOfClass(FieldNode.class);
                        if (nodeValue != null) {
                            nodeValue.lastField = null;
                        }
                    }
                    // Content split off before the start field is put back into the first copy.
                    // Each insert uses the node returned by the previous one as its reference.
                    if (region.endChildren.size() > 0) {
                        ParentNode next = (ParentNode) region.firstNode;
                        ContentNode s2ac = null;
                        for (ContentNode next2 : region.endChildren) {
                            s2ac = next.insertChild(next2, s2ac);
                        }
                    }
                    // Content split off after the end field is appended to the last copy.
                    if (region.startChildren.size() > 0) {
                        ParentNode next3 = (ParentNode) region.lastNode;
                        for (ContentNode next2 : region.startChildren) {
                            next3.appendChild(next2);
                        }
                    }
                    // Unregisters the region from the pass; an emptied list is set back to null.
                    TextNodeList textNodeList2 = pass.textNodes;
                    if (!textNodeList2.isNull()) {
                        textNodeList2.items.remove(region);
                        if (textNodeList2.items.size() == 0) {
                            textNodeList2.items = null;
                        }
                    }
                    RegionList featureList2 = (RegionList) pass.features.context;
                    if (featureList2.isAllocated()) {
                        featureList2.items.remove(region);
                        if (featureList2.items.size() == 0) {
                            featureList2.items = null;
                        }
                    }
                    // Runs the remaining phases once, after all rows have been copied.
                    pass.transition(2, 3);
                    pass.finish();
                    // For each recorded row, scans every table shape and its cells. The row is
                    // removed only if no table shape has a blank cell; the first blank cell found
                    // keeps it.
                    if ((region.options.flags & 32) == 32
                            && region.startNode instanceof ParagraphNode) {
                        // Remove copied rows in which no cell holds anything.
                        for (ParagraphNode paragraphNode : region.paragraphs) {
                            CellCollection cellCollection = paragraphNode.getRange();
                            NodeIterator it = NodeIterators.of(cellCollection, cellCollection);
                            boolean removeRow = true;
                            while (it.hasNext()) {
                                TableShape tableNode = (TableShape) it.next();
                                // The cell iterable is created lazily and cached on the table
                                // shape.
                                if (tableNode.cells == null) {
                                    tableNode.cells = new CellIterable(tableNode, 0);
                                }
                                CellIterable cells = tableNode.cells;
                                Objects.requireNonNull(cells);
                                NodeIterator it2 = new NodeIterator<>(cells);
                                boolean anyBlank = false;
                                while (it2.hasNext()) {
                                    if (((GroupShape2) it2.next()).isBlank()) {
                                        anyBlank = true;
                                        break;
                                    }
                                }
                                if (anyBlank) {
                                    removeRow = false;
                                    break;
                                }
                            }
                            if (removeRow) {
                                paragraphNode.remove();
                            }
                        }
                    }
                    // s2 is 1 only if at least one row was copied. In that case a placeholder
                    // anchor is removed, and the parent, which must be a Body, gets
                    // CurveFactory.addVertices.
                    if (s2 != 0) {
                        if (region.createdPlaceholder) {
                            ParentNode parentNode = region.getParent();
                            region.lastChildNode.remove();
                            Body body = (Body) parentNode;
                            Objects.requireNonNull(body);
                            CurveFactory.addVertices(body);
                        }
                    } else {
                        Objects.requireNonNull(region.options);
                    }
                    // Clears the root's pending node and drops per-expansion lookup state before
                    // the next region.
                    region.options.rootNode.pendingNode = null;
                    region.lookupCache = null;
                    region.currentScope = null;
                    continue;
                }
            }
            Objects.requireNonNull(this.options);
        }
    }

    /**
     * One cached step of resolveField. target is the scope reached; found stops further descent;
     * isLocal marks a "Parent" step, which adds to the depth when replayed.
     */
    public static final class LookupResult {
        public Scope target;
        public boolean found;
        public boolean isLocal;

        public LookupResult(Scope target, boolean found, boolean isLocal) {
            this.target = target;
            this.found = found;
            this.isLocal = isLocal;
        }
    }

    /**
     * Node filter for a region's nested pass: it keeps layout subtrees that contain a kind-12
     * context, and also accepts the region's insertion parent.
     */
    public static final class FieldCodeDetector extends BaseNodeFilter {
        public MailMergeRegion region;

        public FieldCodeDetector(MailMergeRegion region) {
            super(0);
            this.region = region;
        }

        /**
         * Depth-first check: true as soon as the node or any descendant has context kind 12.
         */
        public static boolean containsFieldStart(LayoutNode3 layoutNode) {
            if (layoutNode.context.kind() == 12) {
                return true;
            }
            LayoutTree.ChildIterator iterator = new LayoutTree.ChildIterator(layoutNode);
            while (iterator.hasNext()) {
                LayoutNode3 layoutNode2 = (LayoutNode3) iterator.next();
                if (containsFieldStart(layoutNode2)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public final boolean accepts(LayoutNode3 layoutNode) {
            if (containsFieldStart(layoutNode)) {
                return true;
            }
            return false;
        }

        /**
         * The region's insertion parent always matches; other nodes go to the base filter.
         */
        @Override
        public final boolean matches(GroupShape2 domNode) {
            if (this.region.getParent() == domNode) {
                return true;
            }
            return super.matches(domNode);
        }
    }

    /**
     * Visitor that updates a region's references when a copied node is replaced, so firstNode,
     * lastNode and the split-off child lists still point at live nodes when they are reattached.
     */
    public static final class NodeReplaceListener implements Visitor {
        public MailMergeRegion region;

        public NodeReplaceListener(MailMergeRegion region) {
            this.region = region;
        }

        @Override
        public final void replaceNode(ContentNode y, ContentNode y2) {
            MailMergeRegion region1 = this.region;
            if (region1.firstNode == y) {
                region1.firstNode = y2;
            }
            if (region1.lastNode == y) {
                region1.lastNode = y2;
            }
            // Each occurrence in both lists is swapped, including duplicates.
            for (int s = 0; s < this.region.endChildren.size(); s++) {
                if (this.region.endChildren.get(s) == y) {
                    this.region.endChildren.set(s, y2);
                }
            }
            for (int s2 = 0; s2 < this.region.startChildren.size(); s2++) {
                if (this.region.startChildren.get(s2) == y) {
                    this.region.startChildren.set(s2, y2);
                }
            }
        }
    }
}
