package app.codec;

/**
 * Rebuilds the visited tree from copied groups. Trivial frames are not added as groups, and
 * touching text runs with the same style are joined. firstState holds the first group pushed.
 */
public final class StyleMerger extends Visitor {
    public ElementGroup firstState;
    public TextRun pendingRun;
    public ObjectStack<ElementGroup> stateStack = new ObjectStack<ElementGroup>();
    public float[] matrixA = new float[6];
    public float[] matrixB = new float[6];
    public boolean mergeText;

    public final ElementGroup currentState() {
        return this.stateStack.peek();
    }

    @Override
    public final void visitPage(FrameResult frame) {
        if (!isTrivial(frame)) {
            finishState();
        }
    }

    /**
     * A frame is trivial when it is empty, or when it is not isolated and has no clip, no mask, no
     * non-identity transform and no knockout.
     */
    public static boolean isTrivial(FrameResult frame) {
        if (frame.size() == 0) {
            return true;
        } else if (frame.isolated) {
            return false;
        } else {
            boolean transformed = frame.transform != null && !frame.transform.isIdentity();
            return frame.clip == null && frame.mask == null && !transformed && !frame.knockout;
        }
    }

    @Override
    public final void visitEnd(DocumentGroup document) {
        this.finishState();
    }

    @Override
    public final void process(Document2 document) {
        this.appendElement(document);
    }

    @Override
    public final void visitStop(CodeGroup group) {
        finishState();
    }

    @Override
    public final void visitClose(CommandGroup group) {
        finishState();
    }

    @Override
    public final void visitBegin(FrameResult frame) {
        // This must use the same test as visitPage so every push has exactly one matching pop.
        if (!isTrivial(frame)) {
            pushState(frame);
        }
    }

    @Override
    public final void visitMove(CodeGroup group) {
        pushState(group);
    }

    @Override
    public final void visitOpen(CommandGroup group) {
        pushState(group);
    }

    @Override
    public final void visitArc(LineEndShape shape) {
        appendElement(shape);
    }

    @Override
    public final void visitCurve(CurveElement curve) {
        appendElement(curve);
    }

    @Override
    public final void visitStart(DocumentGroup document) {
        pushState(document);
    }

    @Override
    public final void visitChunk(PageChunk chunk) {
        appendElement(chunk);
    }

    @Override
    public final void visitLink(ListElement list) {
        appendElement(list);
    }

    public StyleMerger(boolean mergeText) {
        super(0);
        this.mergeText = mergeText;
    }

    // Joins the run to the pending one when both share style and transform and touch on the same baseline
    @Override
    public final void mergeRun(TextRun run) {
        TextRun pending = this.pendingRun;
        if (pending != null) {
            boolean merge = false;
            // Locked runs and MarkedTextRun instances are never merged.
            if (!pending.locked && !run.locked && !(pending instanceof MarkedTextRun) && !(run instanceof MarkedTextRun)) {
                boolean sameStyle = pending.rightToLeft == run.rightToLeft && pending.metrics == run.metrics
                        && Color2.isSame(pending.fillColor, run.fillColor)
                        && MathUtil.isNearlyEqualFloat(pending.fontSize, run.fontSize)
                        && pending.flags == run.flags && pending.art == run.art;
                if (sameStyle) {
                    Transform transform = pending.transform;
                    Transform otherTransform = run.transform;
                    // Two untransformed runs pass this step. Otherwise both transforms need an
                    // angle of zero, equal matrix entries 0, 1, 2 and 5, and a positive entry 3;
                    // any other case blocks the merge.
                    if (Transform.isNullOrIdentity(transform) && Transform.isNullOrIdentity(otherTransform)) {
                        sameStyle = true;
                    } else if (!MathUtil.isNonZero(transform.getAngle()) && !MathUtil.isNonZero(otherTransform.getAngle())) {
                        transform.getValues(matrixA);
                        otherTransform.getValues(matrixB);
                        sameStyle = MathUtil.isNearlyEqualFloat(matrixA[0], matrixB[0])
                                && MathUtil.isNearlyEqualFloat(matrixA[1], matrixB[1])
                                && MathUtil.isNearlyEqualFloat(matrixA[2], matrixB[2])
                                && MathUtil.isPositive(matrixA[3]) && MathUtil.isPositive(matrixB[3])
                                && MathUtil.isNearlyEqualFloat(matrixA[5], matrixB[5]);
                    } else {
                        sameStyle = false;
                    }
                }

                if (sameStyle) {
                    boolean adjacent;
                    // A right-to-left pending run must start where the new run ends. A
                    // left-to-right pending run must end where the new run starts. Both checks
                    // allow 0.01 of slack, and the y of the two positions must also agree.
                    if (pending.rightToLeft) {
                        adjacent = MathUtil.isNearlyEqual(Float.intBitsToFloat((int) pending.position),
                                Float.intBitsToFloat((int) run.size) + Float.intBitsToFloat((int) run.position), 0.01);
                    } else {
                        adjacent = MathUtil.isNearlyEqual(
                                Float.intBitsToFloat((int) pending.size) + Float.intBitsToFloat((int) pending.position),
                                Float.intBitsToFloat((int) run.position), 0.01);
                    }

                    boolean sameLine = MathUtil.isNearlyEqual(PointMath.PackedPoint.getY(pending.position),
                            PointMath.PackedPoint.getY(run.position), 0.01);
                    merge = adjacent && sameLine;
                }

                // With text merging on, both texts must give the same TextUtil.find result for a
                // double space.
                if (merge && this.mergeText) {
                    merge = TextUtil.find(pending.text, "  ", 5) == TextUtil.find(run.text, "  ", 5);
                }
            }

            if (merge) {
                TextRun previous = pendingRun;
                StringBuilder text = new StringBuilder();
                if (previous.text != null) {
                    text.append(previous.text);
                }

                if (run.text != null) {
                    text.append(run.text);
                }

                long position;
                // Right-to-left output keeps the new run's position because it lies further left.
                // Widths add and the height comes from the previous run, so widths 10 and 5 give
                // 15.
                if (previous.rightToLeft) {
                    position = run.position;
                } else {
                    position = previous.position;
                }

                long size = Points.pack(
                        Float.intBitsToFloat((int) previous.size) + Float.intBitsToFloat((int) run.size),
                        Points.getY(previous.size));
                pendingRun = new TextRun(previous.metrics, previous.fillColor, previous.strokeColor, position, text.toString(),
                        size, previous.fontSize, previous.rightToLeft);
                // The merged run gets copy() results for art and transform instead of the previous
                // run's references.
                pendingRun.art = previous.art != null ? previous.art.copy() : null;
                pendingRun.transform = previous.transform != null ? previous.transform.copy() : null;
                return;
            }
        }

        setPending(run);
    }

    /**
     * Flushes any pending run into the current group before replacing it; passing null only
     * flushes.
     */
    public final void setPending(TextRun run) {
        if (pendingRun != null) {
            currentState().add(pendingRun);
        }

        pendingRun = run;
    }

    // Closes the current group and drops it from its parent when it stayed empty
    public final void finishState() {
        // The flush comes first so a pending run counts toward the group not being empty. An empty
        // group with no parent is kept.
        setPending((TextRun) null);
        if (currentState().size() == 0 && currentState().parent != null) {
            currentState().parent.removeAt(currentState().parent.indexOf(currentState()));
        }

        stateStack.pop();
    }

    /**
     * Flushing before the push keeps a pending run in the outer group. Only the first pushed group
     * becomes firstState; later ones are attached to the current top.
     */
    public final void pushState(ElementGroup group) {
        setPending((TextRun) null);
        group = group.copy(false);
        if (firstState == null) {
            firstState = group;
        }

        if (stateStack.size() > 0) {
            currentState().add(group);
        }

        stateStack.push(group);
    }

    public final void appendElement(DrawElement element) {
        // Flushing first keeps drawing order, so pending text lands before this element.
        this.setPending((TextRun) null);
        DrawElement copy = element.copy();
        this.currentState().add(copy);
    }
}
