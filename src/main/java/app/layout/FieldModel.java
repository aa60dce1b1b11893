/*
 * Models a document field as a start node, an optional separator and an end node, all held in
 * sortingRange, and derives its parsed code, result text and node ranges from them. The parsed
 * code (fieldResult) is built lazily: getFieldResult calls refreshNodes on first use. refreshNodes
 * also resets and re-resolves the children of any attached FieldNode tree, and of its ancestors
 * unless the options skip them. getResult checks the cached separator against the end node's
 * hasSeparator flag. createResult inserts a separator before the end node when none exists, and
 * setResult writes text after it. Section 0 is the field code and section 1 the result.
 */
package app.layout;

import java.util.Objects;

/// <summary>
    /// Represents a field in a Word document.
    /// </summary>
    public class FieldModel
    {
        /**
         * resultStart and resultEnd hold attribute copies of the separator and the end node, taken
         * by updateNestedField only when a nested field is present.
         */
        public GroupShape2 resultStart;
        public GroupShape2 resultEnd;
        /**
         * Set while an update is under way: beginUpdate refuses to start while it is set,
         * clearNodes drops it, and getUpdater and getFieldRun dereference it without a check.
         */
        public FieldNode fieldNodes;
        /**
         * Null until refreshNodes parses the code; isParsed tests exactly this.
         */
        public FieldCodeParser fieldResult;
        public FieldSettings fieldSettings;
        /**
         * Most accessors cast its start, separator and end members and assume it has been set by a
         * constructor or setRange.
         */
        public FieldRange sortingRange;
        /**
         * Set by updateNestedField and reset to null once setResult has written its text.
         */
        public NestedField nestedField;

        /**
         * Parses the field code again and refreshes the state kept in the field nodes.
         */
        public void refreshNodes() 
        {
            // First pass, before reparsing: recompute the update flags from the field type, clear
            // each child's cached result and restore its initial state.
            if (this.hasNodes()) 
            {
                FieldNode nodes = this.fieldNodes;
                nodes.updateFlags = FieldTypes.getUpdateFlags(nodes.field.getStartPosition());
                if (nodes.hasChildren())
                {
                    for (FieldNode child = nodes.firstChild; child != null; child = child.nextSibling)
                    {
                        child.cachedResult = null;
                        child.state = child.initialState;
                    }
                }
            }
            // The children are re-resolved only after the code is reparsed. A child left PENDING
            // gets a deferred result tied to the node's field, and a child whose cache is still
            // null is resolved on the spot.
            this.fieldResult = new FieldCodeParser(this);          
            if (this.hasNodes()) 
            {
                FieldNode nodes = this.fieldNodes;
                nodes.pendingResult = null;
                if (nodes.hasChildren())
                {
                    for (FieldNode child = nodes.firstChild; child != null; child = child.nextSibling)
                    {
                        if (child.cachedResult == FieldNode.PENDING)
                            child.cachedResult = new FieldNode.DeferredResult(nodes.field);
                        if (child.cachedResult == null)
                            NodeResolver.resolve(child);
                    }
                }
                // Unless the node options set skipParents, walk up each ancestor in turn,
                // recompute its update flags from its own field type and let it update each of its
                // children.
                if (!FieldNode.getOptions(nodes.context).skipParents)
                {
                    // Refresh every enclosing field node as well.
                    for (nodes = nodes.getParent(); nodes != null; nodes = nodes.getParent())
                    {
                        nodes.updateFlags = FieldTypes.getUpdateFlags(nodes.field.getStartPosition());
                        if (nodes.hasChildren())
                        {
                            for (FieldNode child = nodes.firstChild; child != null; child = child.nextSibling)
                                nodes.updateChild(child);
                        }
                    }
                }
            }
        }
        
        public boolean isNested()
        {
            return false;
        }
        public FieldModel()
        {
            
        }

        public FieldModel(FieldRange c)
        {
            sortingRange=c;
            
        }

        public String getFullText()
        {
            // Includes the text of the whole start-to-end range, field code as well as result.
            return this.sortingRange.getText(true);            
        }

        public String getFieldCode()
        {
            return null;
        }

        public FieldCodeRange getFieldCodeRange()
        {
            return null;
        }

        public FieldSettings getSettings()
        {
        	
            // Creates the settings on first call and caches them for later calls.
            return fieldSettings != null ? fieldSettings : (fieldSettings = new FieldSettings(this));
        }

        public NodeRange getRangeOverride()
        {
            return null;
        }

        public String getResultText()
        {
            // Returns the text from the separator to the end, without notes; it is empty when the
            // field has no separator.
            return buildResultText(false);
        }
        
        public final String buildResultText(boolean includeNotes)
        {
            if (hasResult())
                return RangeText.collect(this.getResult(), false,this.getEnd(), false, includeNotes);

            return "";
        }

        public int getResultOffset()
        {
            // The parser decides which of its two offsets applies.
            if (this.getFieldResult().useAlternateOffset)
                return getFieldResult().alternateOffset;
            else
                return getFieldResult().offset;
        }

        public int getNestingLevel()
        {
            int result = 0;
            // Special field types report level 3 and every other type reports 0.
            if (FieldTypes.isSpecial(this.getStartPosition()))
                result = 3;
            return result;
        }

        public int getStartPosition()
        {
            return getStart().fieldType;
        }

        public boolean hasNestedField()
        {
            // Only field types with a non-zero separator type can nest. An explicit format switch
            // rules nesting out; otherwise switch 54 in the settings decides.
            if (FieldTypes.getSeparatorType(this.getStartPosition()) != 0)
            {
                if (getFieldResult().formatSwitch != null)
                    return false;
                return getSettings().getSwitches().contains(54);
            }
            return false;
        }

        public final boolean hasNodes()
        {
            return fieldNodes != null;
        }

        public final FieldCodeParser getFieldResult()
        {
            // The first access parses the code, which also refreshes any attached nodes.
            if (!isParsed())
                refreshNodes();
            return fieldResult;
        }

        public final boolean isParsed()
        {
            return fieldResult != null;
        }
        
        public void clearNodes()
        {
            this.fieldNodes = null;
        }

        /**
         * Sets the specified value as the result of the field.
         */
        public void setResult(String value)
        {
            // Order matters here. createResult makes sure a separator exists, so updateNestedField
            // can copy its attributes and ResultWriter has a place to write. The nested field
            // lasts only for this write. A null value throws before anything changes.
            Objects.requireNonNull(value, "value");
            createResult(false);
            updateNestedField();
            new ResultWriter(this, value).write();
            nestedField = null;
        }
        public void beginUpdate()
        {
            // Only one update at a time: an attached node tree means an update is already running.
            if (this.hasNodes())
                throw new IllegalStateException("The field is being updated already.");

            FieldUpdater.begin(this, null);
        }
        
        public int insertFieldRun(Callback chain)
        {
            throw new UnsupportedOperationException();
        }
        public void bindRange(Callback p1)
        {
            
        }

        /**
         * Gets the end of the field.
         * @return
         */
        public FieldEnd getEnd()
        {
            // The cast throws if the range's end is not a FieldEnd.
            return (FieldEnd)sortingRange.end;
        }

        public void setRange(FieldStart start, FieldSeparator result, FieldEnd end )
        {
        	// Replaces the whole range, so the cached separator becomes the one passed in.
        	sortingRange = new FieldRange(start,result,end);
        	
        }
        public FieldStart getStart()
        {
            return (FieldStart)sortingRange.start;
        }
        /**
         * Gets the range for this field.
         */
        public final NodeRange getRange()
        {
            // A field whose start or end has no parent yields NodeRange.EMPTY rather than a
            // partial range.
            if (!isRangeIncomplete())
                return new NodeRange(getStart(), true, this.getEnd(), true);

            return NodeRange.EMPTY;
        }
        public final boolean isRangeIncomplete()
        {
            return getStart().getParentNode() == null || getEnd().getParentNode() == null;
        }
        public FieldSeparator getResult()
        {
            // The cached separator is trusted only when its presence agrees with the end node's
            // hasSeparator flag. Otherwise it is located again from the start node, or cleared
            // when the flag says there is none. For example, a cached null with hasSeparator true
            // triggers a lookup, and the result is cached.
            if ((FieldSeparator)sortingRange.separator != null == getEnd().hasSeparator)
            {
                return (FieldSeparator)sortingRange.separator;
            }

            sortingRange.separator = getEnd().hasSeparator
                ? (FieldSeparator)FieldRange.locate(getStart()).separator
                : null;

            return (FieldSeparator)sortingRange.separator;
        }
        public final void deleteRange(int section)
        {
            // Section 0 removes the field code from the start up to the code end. Section 1
            // removes the result from the separator to the end using the field type's delete mode,
            // and does nothing when there is no separator. Any other section throws.
            switch (section)
            {
                case 0:
                    RangeDeleter.delete(getStart(), false, sortingRange.getCodeEnd(), false);
                    break;

                case 1:
                    if (hasResult())
                        RangeDeleter.deleteWithMode(this.getResult(), false, this.getEnd(), false, FieldTypes.getDeleteMode(this));
                    break;

                default:
                    throw new IllegalStateException();
            }
        }
        public final NodeRange getRangeFor(int section)
        {
            // Detached fields give NodeRange.EMPTY for every section, so the section check below
            // is skipped for them.
            if (isRangeIncomplete())
                return NodeRange.EMPTY;

            switch (section)
            {
                case 0:
                    return new NodeRange(getStart(), false, sortingRange.getCodeEnd(), false);

                case 1:
                    if (hasResult())
                        return new NodeRange(this.getResult(), false, this.getEnd(), false);
                    else
                        return NodeRange.EMPTY;

                default:
                    throw new IllegalStateException();
            }
        }
        public final boolean hasResult()
        {
            return this.getResult() != null;
        }
        public boolean isLocked()
        {
            return ((FieldStart)sortingRange.start).locked;
        }
        public final FieldUpdater getUpdater()
        {
        	return fieldNodes.getUpdater();
        }
        public final void createResult(boolean fromNested)
        {            
            // This is a no-op when a separator already exists. Otherwise field types with
            // separator type 0 are rejected, unless the call comes from a nested field.
            if (hasResult())
                return;

            if (!fromNested && FieldTypes.getSeparatorType(this.getStartPosition()) == 0)
                throw new IllegalStateException("Cannot set result of a field that does not have a separator.");

            // The new separator takes the start node's field type and goes directly before the end
            // node. Setting hasSeparator keeps getResult from discarding the cached separator.
            FieldSeparator resutl = new FieldSeparator(getEnd().getOwnerDocument(), new RunAttributes(), getStart().fieldType);
            getEnd().getParentNode().insertBefore(resutl, this.getEnd());
            sortingRange.separator = resutl;
            this.getEnd().hasSeparator= true;
        }
        public final boolean hasSeparatorRun()
        {
            return getStart().findNext(4) != null;
        }
        public final boolean hasVisibleContent()
        {
            // Scans the result section and returns true at the first node that has content. The
            // bounding separator and end nodes themselves are skipped.
            NodeRange r = this.getRangeFor(1);
            if (r.isEmpty())
                return false;

            RangeIterator ve = new RangeIterator(r);
            while (ve.hasNext())
            {
                ContentNode vn = ve.nextNode();
                if (r.start.node == vn || r.end.node == vn)
                    continue;
               
                // A node of type 21 counts by its text length, and any other node counts as 1
                // unless it is blank.
                int size = vn.getNodeType() != 21 ? (NodeInspector.isBlank(vn) ? 0 : 1)
                        : vn.getText().length();
                if (size > 0)
                    return true;
            }

            return false;
        }

        public final void updateNestedField()
        {
            // The attribute copies are taken only when a nested field is created; otherwise
            // resultStart and resultEnd keep their previous values.
            nestedField = hasNestedField() ? new NestedField(this) : null;
            if (nestedField != null)
            {
                if (this.getResult() != null && this.getResult().getAttributes() != null) { resultStart = (GroupShape2)this.getResult().getAttributes().copy(false); }
                if (this.getEnd() != null && this.getEnd().getAttributes() != null) { resultEnd = (GroupShape2)this.getEnd().getAttributes().copy(false); }
            }
        }
        public FieldOutput getFieldRun()
        {
            // Looks this field up among the updater's results and returns null when none was
            // recorded.
            LayoutNode2 sr = this.fieldNodes.getUpdater().results.find(this);
            return sr != null ? new ResourceOpener(this, sr) : null;
        }
    }
