/*
 * Computes sizes and transforms for shapes nested in scaled groups, builds 3D drawing parameters,
 * creates list definitions and level labels from input events, and opens and closes nested block
 * elements as a walk moves through a node tree. Each constructor sets up the same four public
 * fields for one of these jobs, and each method casts them to the types that job expects. Scale
 * pairs travel as one long from FloatBits.pack, and the first value is read back from the low 32
 * bits with Float.intBitsToFloat. The list path runs applyAttribute, then applyAction, which
 * checks isRedundant before applyText fills a level through buildLabel. The block path runs
 * navigateTo, which closes elements through popEntries and openBlock and opens them through
 * pushNode and applyBlockStyle.
 */
package app.layout;

import app.codec.Brush;
import app.codec.ByteCodec;
import app.codec.ChannelState;
import app.codec.CharMapper;
import app.codec.Color2;
import app.codec.ExtentBuilder;
import app.codec.FloatBits;
import app.codec.FrameItem;
import app.codec.FrameResult;
import app.codec.GroupNode;
import app.codec.ImageBrush;
import app.codec.LineEndShape;
import app.codec.LinearGradientBrush;
import app.codec.MathUtil;
import app.codec.NodeStack;
import app.codec.PathBuilder2;
import app.codec.Point3;
import app.codec.Rect2;
import app.codec.StringChecks;
import app.codec.StringUtils;
import app.codec.TransformTable;
import app.codec.TransformableBrush;
import app.geometry.PointCodec;
import app.graphics.PathUtils;
import app.render.DocumentUtils;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Stack;

/**
 * Computes group scaling and transforms for shapes, builds 3D drawing parameters,
 * tracks nested block elements and builds list level labels.
 */
public class BlockFlowWalker
{
    /**
     * Object the walker works for: a DocumentContext, ListSource, LayoutItem or BlockSource,
     * depending on the constructor. Each method casts it to the type it needs (DocumentContext,
     * LayoutItem or BlockWriter), so a method only works on a walker whose owner has that type.
     */
    public Object ownerRef;
    /**
     * Second reference: a ListConfig or NodeTree from the constructor. initRoot sets it to the
     * RootNode it creates, and buildDrawParamsFor reads it as the scene FillBase.
     */
    public Object frameRef;
    /**
     * Working state: the NodeStack of open block levels, the current SectionState for list
     * methods, the OutlineStyle for buildDrawParams, or a FrameState for hasFrame.
     */
    public Object valueRef;
    /**
     * Shared flag. In list handling, true makes isRedundant ask for a new section.
     * computeBoundsSize sets it when it applies a group scale, and computeLayoutSize returns the
     * inverse scale only while it is set. applyBlockStyle passes it to the CSS writer.
     */
    public boolean valueLayer;

    /**
     * Builds a walker for list handling. frameRef and valueRef start null, so the first list
     * action creates a section and, for type 11, a root definition.
     */
    public BlockFlowWalker(DocumentContext context)
    {
        ownerRef = context;
    }

    /**
     * Keeps the source as owner and the config as frameRef; valueRef and valueLayer keep their
     * defaults.
     */
    public BlockFlowWalker(ListSource source, ListConfig config)
    {
        ownerRef = source;
        frameRef = config;
    }

    /**
     * Builds a walker for the sizing, transform and draw-parameter methods, which cast ownerRef to
     * LayoutItem.
     */
    public BlockFlowWalker(LayoutItem item)
    {
        ownerRef = item;
    }

    /**
     * Builds a walker for block nesting over the given tree.
     */
    public BlockFlowWalker(BlockSource source, NodeTree tree, boolean layered)
    {
        ownerRef = source;
        frameRef = tree;
        // The stack is seeded with one empty level, so peekPath always has a level to read and
        // popStack never removes this base.
        valueRef = new NodeStack();
        ((NodeStack)valueRef).push(new ElementList());
        valueLayer = layered;
    }

    /**
     * Multiplies the bounds scales of every enclosing group, up to and including the first
     * root-level group. Example: a shape in group A with scale (0.5, 2), where A is not root level
     * and sits in root-level group B with scale (2, 1), gives (1, 2).
     */
    public static long computeScale(AbstractShape shape) {
        ShapeNode lNode = shape.getParentNode();
        GroupShape lParent = null;
        if (GroupShape.class.isInstance(lNode)) {
            lParent = (GroupShape) lNode;
        }
        // A parent that is not a GroupShape, including a null parent, means no group scaling.
        if (lParent == null) {
            return FloatBits.pack(1.0F, 1.0F);
        }

        float lScaleW = lParent.binding.getBounds().getScaleX();
        float lScaleH = lParent.binding.getBounds().getScaleY();

        // Recursion stops at a root-level group, so that group's own parent does not contribute.
        if (!lParent.isRootLevel()) {
            long lParentScale = computeScale(lParent);
            lScaleW *= Float.intBitsToFloat((int)lParentScale);
            lScaleH *= FloatBits.unpackSecond(lParentScale);
        }

        return FloatBits.pack(lScaleW, lScaleH);
    }

    /**
     * Returns a transform holding the context group's scale. It is multiplied by the group's own
     * parent transform when that parent node has type 17. A context that is not a GroupShape gives
     * a new PathBuilder2 with no scale applied.
     */
    public static PathBuilder2 buildTransform(ElementNode2 node) {
        DocumentElement lParent = node.getContext();
        GroupShape lParentShape = null;
        if (GroupShape.class.isInstance(lParent)) {
            lParentShape = (GroupShape) lParent;
        }
        if (lParentShape == null) {
            return new PathBuilder2();
        }

        BoxMetrics lParentBounds = lParentShape.binding.getBounds();
        PathBuilder2 lTransform = new PathBuilder2();
        lTransform.scale(lParentBounds.getScaleX(), lParentBounds.getScaleY());

        // Only a parent node of type 17 adds its transform, built recursively from the group's
        // binding and multiplied with order flag 1.
        if (lParentShape.getParentNode() != null && lParentShape.getParentNode().getNodeType() == 17) {
            PathBuilder2 lParentTransform = buildTransform(lParentShape.binding);
            lTransform.multiply(lParentTransform, 1);
        }

        return lTransform;
    }

    /**
     * Maps a list type to a zero-based level index. Types 10 and 11 share level 0 and every other
     * type drops by one: type 3 gives 2, type 1 gives 0, type 0 gives -1.
     */
    public static int childIndex(int type) {
        return (type == 11 || type == 10) ? 0 : type - 1;
    }

    /**
     * Takes the reciprocal of each accumulated group factor. A zero factor maps to 1 instead of
     * dividing by zero, so (0.5, 0) becomes (2, 1).
     */
    public static long computeInverseScale(AbstractShape shape) {
        long lScale = computeScale(shape);

        float lScaleW = Float.intBitsToFloat((int)lScale);
        float lScaleH = FloatBits.unpackSecond(lScale);

        return FloatBits.pack(MathUtil.isZero(lScaleW) ? 1.0F : 1.0F / lScaleW, MathUtil.isZero(lScaleH) ? 1.0F : 1.0F / lScaleH);
    }

    /**
     * Builds the text of a list level. Type 11 uses one character from the event data. Other types
     * put decoded prefix bytes, a character whose code equals the level index, and decoded suffix
     * bytes in that order.
     */
    public static String buildLabel(InputEvent event, int type) {
        EventStyle lStyle = event.style;

        if (type == 11) {
            // Type 11 needs at least one data byte. Only its low 8 bits are mapped through
            // CharMapper.
            char lIconChar = (char)event.data[0];
            lIconChar = CharMapper.map((char)(lIconChar & 0xFF));
            // A format byte other than 255 gets a trailing NUL character.
            String lPattern = (lStyle.format & 0xFF) != 255 ? "{0}\0" : "{0}";
            return StringUtils.format(lPattern, lIconChar);
        }

        // Lengths are masked with 0xFF so they read as 0–255. The prefix is decoded starting at
        // offset 0 and the suffix starting right after it, at offset prefixLength. For type 3 the
        // middle character has code 2.
        int lIndex = childIndex(type);
        String lBefore = ByteCodec.getInstance().decode(event.data, 0, lStyle.prefixLength & 0xFF);
        String lHighlight = ByteCodec.getInstance().decode(event.data, lStyle.prefixLength & 0xFF, lStyle.suffixLength & 0xFF);

        return StringUtils.format("{0}{1}{2}", lBefore, (char)lIndex, lHighlight);
    }

    /**
     * Reads the list type from attribute 1642. A missing value sets valueLayer, so the next list
     * action starts a new section. Type 12 rewrites attributes 1120 and 1110 instead of creating a
     * list entry. Any other type goes to applyAction with the InputEvent stored under 1641.
     */
    public void applyAttribute(AttributeSet attributes, boolean keepStyle)
    {
        if (attributes.get(1642) != null) {
            int lAttr = (Integer)attributes.get(1642);
            if (lAttr == 12) {
                if (!keepStyle) {
                    // When keepStyle is false, a paragraph with 1000 and without 1160 takes the
                    // style id of the element that 1000 refers to, but only if that element's
                    // style id is non-zero.
                    if (attributes.has(1000) && !attributes.has(1160)) {
                        Integer lRefIdx = (Integer)attributes.get(1000);
                        ElementRef lRef = ((DocumentContext)ownerRef).elements.find(lRefIdx, false);
                        if (lRef != null && lRef.format.getStyleId() != 0) {
                            attributes.setStyleId(lRef.format.getStyleId());
                        }
                    }
                }
                attributes.set(1120, 0);
                attributes.set(1110, 12);
            } else {
                // If no event is stored under 1641, the attributes are left unchanged.
                InputEvent lInput = (InputEvent)attributes.get(1641);
                if (lInput != null) {
                    applyAction(lInput, attributes, lAttr);
                }
            }
        } else {
            valueLayer = true;
        }
    }

    /**
     * Writes one level of the current section, which must be the SectionState in valueRef. It sets
     * the level's format, font names, text, alignment, tab position, indent and paragraph indents.
     * Type 11 writes the level of the first override, and other types write the level at
     * childIndex(type).
     */
    public void applyText(AttributeSet attributes, InputEvent event, int type)
    {
        EventStyle lStyle = event.style;
        int lIndex = childIndex(type);

        StyleSet lTarget = type == 11 ? ((SectionState)valueRef).overrides.get(0).level : ((SectionState)valueRef).getLevels().getLevel(lIndex);

        // Type 11 always gets format 23. Other types take the style's format byte as an unsigned
        // value.
        lTarget.setFormat(type == 11 ? 23 : lStyle.format & 0xFF);

        // The font name is escaped and stored under both 230 and 240.
        String lResolved = ((DocumentContext)ownerRef).fonts.getName(event.style.fontIndex);

        lTarget.getFontAttributes().set(230, Escaper.escape(lResolved));
        lTarget.getFontAttributes().set(240, Escaper.escape(lResolved));

        String lKey;
        // Levels above 0 can prefix the previous level's text when the style asks for it. Level 0
        // has no previous level.
        if (event.style.includePrevious && lIndex > 0) {
            StyleList lTargetList = ((SectionState)valueRef).getDefinition().levels;
            StyleSet lExisting = lTargetList.getLevel(lIndex - 1);

            // When the previous level has text, that text becomes the single character whose code
            // is lIndex - 1, and its alignment comes from this event. Its text then leads this
            // level's key.
            if (!StringChecks.isNullOrEmpty(lExisting.getText())) {
                lExisting.setText(StringUtils.format("{0}", (char)(lIndex - 1)));
                lExisting.setAlignment(event.style.alignment);
            }

            lKey = StringUtils.format("{0}{1}", lExisting.getText(), buildLabel(event, type));
        } else {
            lKey = buildLabel(event, type);
        }

        lTarget.setText(lKey);
        lTarget.setAlignment(lStyle.alignment);
        lTarget.setLegal(true);
        lTarget.setTabPosition(lStyle.tabPosition);
        lTarget.setIndent(lStyle.indent);

        // For type 11 the paragraph's inherited 1160 value moves onto the level, and 1160 and 1170
        // are removed from the paragraph attributes.
        if (type == 11) {
            lTarget.getParagraphAttributes().set(1160, attributes.getInherited(1160));
            attributes.remove(1160);
            attributes.remove(1170);
        } else {
            // Other levels indent by one step per level. Level index 2 with indent 360 stores (2 +
            // 1) * 360 = 1080.
            lTarget.getParagraphAttributes().set(1160, (lIndex + 1) * lStyle.indent);
        }

        // A hanging style stores the negated indent under 1170, so indent 360 gives -360.
        if (lStyle.hanging) {
            int lIndent = -lStyle.indent;
            lTarget.getParagraphAttributes().set(1170, lIndent);
        }
    }

    /**
     * Type 0 does nothing. Otherwise, when isRedundant says the current section cannot be reused,
     * a new section is created and stored in valueRef. The level is then written, and the list id
     * and level index are set on the paragraph attributes.
     */
    public void applyAction(InputEvent event, AttributeSet attributes, int type)
    {
        SectionState lFrame = (SectionState)valueRef;

        if (type == 0) {
            return;
        }

        if (isRedundant(event, type)) {
            // Clearing the flag lets the following events reuse the section made here, as long as
            // their levels still match.
            valueLayer = false;

            // Type 11 needs the shared root definition from initRoot. Its section is registered
            // with a fresh list id and gets one override at index 0, which applyText and
            // isRedundant later read.
            if (type == 11) {
                initRoot();
                lFrame = new SectionState((RootNode)frameRef, ((DocumentContext)ownerRef).lists.nextListId());
                ((DocumentContext)ownerRef).lists.addList(lFrame);

                SectionBuilder lChildMax = new SectionBuilder((DocumentContext)ownerRef, 0);
                FloatBits.addTo((ArrayList)lFrame.overrides.items, lChildMax);
                lChildMax.started = true;
            } else {
                // Other types get a list from the document's list table: kind 1 for types below
                // 10, kind 0 otherwise.
                lFrame = ((DocumentContext)ownerRef).lists.createList(type < 10 ? 1 : 0);
            }

            valueRef = lFrame;
        }

        applyText(attributes, event, type);
        // lFrame is either the section just created or the existing one, so the paragraph always
        // points at the section whose level was just written.
        attributes.setListId(lFrame.id);
        attributes.setListLevel(childIndex(type));
    }

    /**
     * Returns the packed width and height the owner is drawn at. A root-level TextBody that is
     * attached, has auto-fit mode other than 2 and has a binding uses its content size converted
     * to points. Any other owner uses its bounds size. A grouped owner under a non-unit group
     * scale is multiplied by that scale.
     */
    public long computeBoundsSize() {
        BoxMetrics lInnerBounds = ((LayoutItem)ownerRef).getBounds();
        TextBody lCaption = null;
        if (TextBody.class.isInstance(ownerRef)) {
            lCaption = (TextBody)ownerRef;
        }

        int lUseContent = 0;
        if (((AbstractShape)((LayoutItem)ownerRef).context).isRootLevel() &&
            lCaption != null &&
            !((LayoutItem)ownerRef).isDetached() &&
            lCaption.getTextFrame().getAutoFitMode() != 2 &&
            ((AbstractShape)((LayoutItem)ownerRef).context).binding != null) {
            lUseContent = 1;
        }

        double lInnerW = lUseContent != 0 ? DocumentUtils.toPoints(((AbstractShape)((LayoutItem)ownerRef).context).getContentSize().width) : lInnerBounds.width;
        double lInnerH = lUseContent != 0 ? DocumentUtils.toPoints(((AbstractShape)((LayoutItem)ownerRef).context).getContentSize().height) : lInnerBounds.height;

        long lScale = computeScale((AbstractShape)((LayoutItem)ownerRef).context);

        float lScaleW = Float.intBitsToFloat((int)lScale);
        float lScaleH = FloatBits.unpackSecond(lScale);

        // Example: bounds 100 x 50 under group scale (2, 0.5) give 200 x 25. valueLayer is set so
        // that computeLayoutSize later returns the inverse factors (0.5, 2).
        if (!(MathUtil.equalsApprox(lScaleW, 1.0F) && MathUtil.equalsApprox(lScaleH, 1.0F)) && ((LayoutItem)ownerRef).isGrouped()) {
            valueLayer = true;
            lInnerW *= lScaleW;
            lInnerH *= lScaleH;
        }

        return FloatBits.pack((float)lInnerW, (float)lInnerH);
    }

    /**
     * Returns (1, 1) unless valueLayer is set, the owner is grouped and its context is an
     * AbstractShape. In that case it returns the inverse group scale, so this depends on
     * computeBoundsSize or another caller having set valueLayer first.
     */
    public long computeLayoutSize(boolean swapForRotation) {
        if (!valueLayer || !((LayoutItem)ownerRef).isGrouped()) {
            return FloatBits.pack(1.0F, 1.0F);
        }

        DocumentElement lContext = ((LayoutItem)ownerRef).getContext();
        AbstractShape lAbstractParent = null;
        if (AbstractShape.class.isInstance(lContext)) {
            lAbstractParent = (AbstractShape)lContext;
        }

        if (lAbstractParent == null) {
            return FloatBits.pack(1.0F, 1.0F);
        }

        long lScale = computeInverseScale((AbstractShape)((LayoutItem)ownerRef).context);

        float lGamma = (float)((LayoutItem)ownerRef).getBounds().rotation.getValue();
        // A right-angle rotation swaps the horizontal and vertical factors.
        if ((swapForRotation && FloatUtil.isRightAngle(lGamma))) {
            lScale = FloatBits.pack(FloatBits.unpackSecond(lScale), Float.intBitsToFloat((int)lScale));
        }

        return lScale;
    }

    /**
     * Passes the layout factors to the render context and keeps only the shape transform.
     * includeFrame is forwarded as the last argument of computeTransforms.
     */
    public PathBuilder2 computeTransform(RenderContext context, boolean includeFrame) {
        long lTransformSize = computeLayoutSize(false);
        return (PathBuilder2)context.computeTransforms(Float.intBitsToFloat((int)lTransformSize), FloatBits.unpackSecond(lTransformSize), includeFrame).shapeTransform;
    }

    /**
     * Adds group transforms to each line-end shape in the frame and to its brush, then stores the
     * frame transform computed at the start. Items that are not line-end shapes go to handleOther,
     * and null items are skipped.
     */
    public void applyTransforms(RenderContext context, FrameResult frame)
    {
        long lScale = computeLayoutSize(false);
        TransformResult lTransInfo = context.computeTransforms(Float.intBitsToFloat((int)lScale), FloatBits.unpackSecond(lScale), true);

        for (int lI = 0; lI < frame.getCount(); ++lI) {
            FrameItem lCaption = frame.get(lI);

            if (lCaption == null) {
                continue;
            }

            LineEndShape lLineEndShape = null;
            if (LineEndShape.class.isInstance(lCaption)) {
                lLineEndShape = (LineEndShape)lCaption;
            }

            if (lLineEndShape != null) {
                // The item transform is recomputed for each line-end shape with the frame
                // included.
                lLineEndShape.transform.copyFrom(computeTransform(context, true));

                Brush lFill = lLineEndShape.brush;

                if (lFill == null) {
                    continue;
                }

                LayoutItem lShapeRef = (LayoutItem)ownerRef;
                PathBuilder2 lParentTransform = buildTransform(lShapeRef);

                // An identity parent transform needs no correction and is used as is.
                if (!lParentTransform.isIdentity()) {
                    BoxMetrics lBounds = lShapeRef.getBounds();
                    // The transformed bounds center is compared with the bounds position. The
                    // difference plus the bounds offsets is subtracted, which moves the mapped
                    // shape back onto its place. Example: center (50, 50) mapped to (100, 100)
                    // with position (0, 0) and zero offsets translates by (-100, -100).
                    long lTopLeftCorner = lParentTransform.transformPoint(lBounds.getCenter());

                    float lTx = Float.intBitsToFloat((int)lTopLeftCorner) - Float.intBitsToFloat((int)lBounds.getPosition());
                    float lTy = PointCodec.getY(lTopLeftCorner) - PointCodec.getY(lBounds.getPosition());

                    lParentTransform.translate(-(lTx + (float)lBounds.offsetX), -(lTy + (float)lBounds.offsetY), 1);
                }

                TransformableBrush lTransformable;
                // Only some brush types take the parent transform. An image brush does so only in
                // mode 4. A linear gradient at 0 or 180 degrees has its path transformed directly.
                // A group fill gets its own transform without the frame. Any other type is left
                // alone.
                switch (lFill.type) {
                    case 2: {
                        lTransformable = (ImageBrush)lFill;

                        if (lTransformable.mode != 4) {
                            continue;
                        }
                        break;
                    }
                    case 3: {
                        LinearGradientBrush lLinFill = (LinearGradientBrush)lFill;
                        lTransformable = lLinFill;

                        if (MathUtil.isZeroAngle(((LayoutItem)ownerRef).getFill().getAngle()) ||
                            MathUtil.anglesEqual(180.0D, ((LayoutItem)ownerRef).getFill().getAngle())) {
                            lLinFill.path = PathUtils.transformPath(lLinFill.path, lParentTransform);
                            continue;
                        }
                        break;
                    }
                    case 4: {
                        // The group fill's center goes through the same transform that replaces
                        // the fill's transform.
                        PathBuilder2 lGroupTransform = computeTransform(context, false);
                        GroupNode lGroupFill = (GroupNode)lFill;

                        lGroupFill.transform.copyFrom(lGroupTransform);
                        lGroupFill.center = lGroupTransform.transformPoint(lGroupFill.center);
                        continue;
                    }
                    default:
                        continue;
                }

                // Reached only for an image brush in mode 4 or a linear gradient at an angle other
                // than 0 or 180. Its transform is multiplied with order flag 1.
                lTransformable.getTransform().multiply(lParentTransform, 1);
            } else {
                handleOther(lCaption, context);
            }
        }

        // The frame transform replaces any earlier transform on the frame.
        frame.transform = (PathBuilder2)lTransInfo.frameTransform;
    }

    /**
     * Returns null unless the scene and the outline in valueRef have a 3D effect. A null item
     * gives an empty DrawParams. Otherwise it fills the camera rotation, camera position, fixed
     * lights, extrusion data from the outline, light angle, bevel and picture data for the item.
     */
    public DrawParams buildDrawParams(LayoutItem item, long size, FillBase scene, OutlineStyle outline, RenderItem renderItem)
    {
        if (ShapeChecks.hasThreeDEffect(scene, (OutlineStyle)valueRef)) {
            int lMode = TransformUtils.getMode(scene.getScene().type);
            DrawParams lOut = new DrawParams();

            if (item == null) {
                return lOut;
            }

            lOut.shapeIndex = item.getShapeIndex();
            lOut.scaleX = 1.0F;
            lOut.scaleY = 1.0F;

            // Every mode except 1 builds a group 3D spec. That spec is enabled only when the
            // item's group has both a scene and a 3D shape.
            if (lMode != 1) {
                ShapeSpec.Builder lPropsToShapeProps = new ShapeSpec.Builder((byte) 0);

                lPropsToShapeProps.enabled = item.getGroupScene() != null && item.getGroupShape3D() != null;

                if (lPropsToShapeProps.enabled) {
                    lPropsToShapeProps.kind = 0;
                    lPropsToShapeProps.depth = (float)item.getGroupShape3D().depth;
                    lPropsToShapeProps.offset = 0.0F;

                    TransformState lTransformState;
                    // An explicit scene rotation is used when present, and a preset for the scene
                    // type otherwise. The same choice is made later for the item's own scene.
                    if (item.getGroupScene().getScene().rotation != null) {
                        lTransformState = item.getGroupScene().getScene();
                    } else {
                        lTransformState = TransformUtils.getPreset(item.getGroupScene().getScene().type);
                    }

                    lPropsToShapeProps.rotationX = -(float)lTransformState.rotation.x.getValue();
                    lPropsToShapeProps.rotationY = -(float)lTransformState.rotation.y.getValue();
                    lPropsToShapeProps.rotationZ = -(float)lTransformState.rotation.z.getValue();
                    int lFlipType = TransformUtils.getMode(item.getGroupScene().getScene().type);
                    // The spec is marked flipped when the group scene's mode is 0 or 2.
                    lPropsToShapeProps.flipped = lFlipType == 0 || lFlipType == 2;
                    lPropsToShapeProps.baseAngle = TransformUtils.getBaseAngle(item.getGroupScene().getScene().type);

                    lPropsToShapeProps.halfWidth = DocumentUtils.roundPoints((float)((AbstractShape)item.context).getShapeWidth() / 2.0F);
                    lPropsToShapeProps.halfHeight = DocumentUtils.roundPoints((float)((AbstractShape)item.context).getShapeHeight() / 2.0F);

                    // Distance is 8000000 / (field of view + 0.01). The 0.01 keeps a zero field of
                    // view finite, giving 800000000. A field of view of 45 gives about 177738.
                    lPropsToShapeProps.cameraDistance = (float)(8000000.0D / (lTransformState.camera.getFieldOfView() + 0.01D));
                    lPropsToShapeProps.bounds = new Rect2();
                }

                // The spec and the shape's properties 1984 and 1985 are written into lOut.
                PropertyUtils.applyTo(ShapeSpec.build(lPropsToShapeProps), PropertyUtils.toValue(((AbstractShape)item.context).getProperty(1984)),
                                   PropertyUtils.toValue(((AbstractShape)item.context).getProperty(1985)), lOut);
            }

            // Radius is the half-diagonal of the size: 300 x 400 gives halves 150 and 200, so the
            // radius is 250.
            float lWidth = Float.intBitsToFloat((int)size) / 2.0F;
            float lHeight = FloatBits.unpackSecond(size) / 2.0F;

            lOut.radius = PointCodec.hypot(lWidth, lHeight);
            lOut.depthRadius = PointCodec.hypot(lWidth, lHeight);

            TransformState lTransInfo;
            if (scene.getScene().rotation != null) {
                lTransInfo = scene.getScene();
            } else {
                lTransInfo = TransformUtils.getPreset(scene.getScene().type);
            }

            lOut.rotationX = -(float)lTransInfo.rotation.x.getValue();
            lOut.rotationY = -(float)lTransInfo.rotation.y.getValue();
            lOut.rotationZ = -(float)lTransInfo.rotation.z.getValue();

            TransformTable<TransformState> lPresets = TransformUtils.presets;
            // Scene types 0–17 count as presets. The scene is 3D when any rotation is non-zero, or
            // when its type is none of 18, 47 and 13.
            lOut.isPreset = lTransInfo.type >= 0 && lTransInfo.type <= 17;
            lOut.cameraPosition = new Point3(0.0D, 0.0D, 8000000.0D / (lTransInfo.camera.getFieldOfView() + 0.01D));
            lOut.is3D = !MathUtil.isZero(lOut.rotationX) || !MathUtil.isZero(lOut.rotationY) || !MathUtil.isZero(lOut.rotationZ) || (scene.getScene().type != 18 && scene.getScene().type != 47 && scene.getScene().type != 13);

            lOut.rotation = (float)item.getRotation();
            // Key and fill lights have the same intensity, and the fill light's direction is the
            // key light's with x negated.
            lOut.keyLightDirection = new Point3(0.762939453125D, 0.0D, 0.152587890625D);
            lOut.keyLightIntensity = 0.579834F;
            lOut.hasFillLight = true;
            lOut.fillLightDirection = new Point3(-0.762939453125D, 0.0D, 0.152587890625D);
            lOut.fillLightIntensity = 0.579834F;
            lOut.ambientIntensity = 0.30517578F;

            lOut.brightness = 1.0F;

            // Without an outline, depth, contour, material and extrusion color keep their
            // defaults. Without a render item or extrusion color, the color is Color2.EMPTY.
            if (outline != null) {
                lOut.depth = (float)outline.depth;
                lOut.contourWidth = outline.contourWidth;
                lOut.material = outline.material;

                ColorFill lColorFill = outline.extrusionColor;
                Color2 lColor = Color2.EMPTY;

                if (renderItem != null && lColorFill != null) {
                    lColor = lColorFill.resolve(renderItem.state.getColorContext(), renderItem.state.owner);
                }

                lOut.extrusionColor = lColor;
            }

            lOut.mode = lMode;

            // Light angle starts at the scene type's base angle. The item rotation is added only
            // when that base is non-zero, and the shape direction then adjusts it. Example: base
            // 45, rotation 30, left-to-right direction 1 gives 165. Right-to-left directions 2 and
            // 3 subtract 180.
            int lShapeType = scene.getScene().type;
            float lRotation = (float)item.getRotation();
            float lRotatedAngle = TransformUtils.getBaseAngle(lShapeType);

            if (!MathUtil.isZero(lRotatedAngle)) {
                lRotatedAngle += lRotation;
            }

            int lShapeDir = item.getDirection();
            boolean lRTL = ((AbstractShape)item.context).isRightToLeft();

            if (lRTL) {
                if (lShapeDir == 2 || lShapeDir == 3) {
                    lRotatedAngle -= 180.0F;
                }
            } else {
                if (lShapeDir == 1) {
                    lRotatedAngle += 90.0F;
                } else if (lShapeDir == 2) {
                    lRotatedAngle -= 90.0F;
                } else if (lShapeDir == 3) {
                    lRotatedAngle -= 180.0F;
                }
            }

            lOut.lightAngle = lRotatedAngle;

            // The listed types cover 0 through 17. In mode 2 any other scene type has its depth
            // cut to 60 percent, so 100 becomes 60.
            if (lOut.mode == 2) {
                int lOShapeType = scene.getScene().type;
                boolean lHScaled = lOShapeType == 6 || lOShapeType == 8 || lOShapeType == 9 ||
                                   lOShapeType == 7 || lOShapeType == 4 || lOShapeType == 5 ||
                                   lOShapeType == 1 || lOShapeType == 10 || lOShapeType == 11 ||
                                   lOShapeType == 12 || lOShapeType == 14 || lOShapeType == 15 ||
                                   lOShapeType == 16 || lOShapeType == 17 || lOShapeType == 2 ||
                                   lOShapeType == 3 || lOShapeType == 0 || lOShapeType == 13;

                if (!lHScaled) {
                    lOut.depth *= 0.6F;
                }
            }

            if (scene.getLighting().rig != null) {
                scene.getLighting().rig.rotation.getValue();
            }

            int lArrowPos = scene.getLighting().direction;

            if (outline != null) {
                ArrowSize lArrow = outline.bevel;

                // Bevel type 3 replaces a zero width with 76200 and keeps the height as given.
                // Other types replace the pair with 76200 each only when both are zero. Type 3
                // also gives a zero depth the value 38100.
                if (lArrow != null) {
                    lOut.hasBevel = true;
                    lOut.bevelType = lArrow.type;
                    float lArrowWidth = (float)lArrow.width;
                    float lArrowLength = (float)lArrow.height;

                    switch (lOut.bevelType) {
                        case 3: {
                            if (MathUtil.isZero(lArrowWidth)) {
                                lArrowWidth = 76200.0F;
                            }

                            lOut.bevelWidth = lArrowWidth;
                            lOut.bevelHeight = lArrowLength;
                            break;
                        }
                        default: {
                            if (MathUtil.isZero(lArrowWidth) && MathUtil.isZero(lArrowLength)) {
                                lOut.bevelWidth = 76200.0F;
                                lOut.bevelHeight = 76200.0F;
                            } else {
                                lOut.bevelWidth = lArrowWidth;
                                lOut.bevelHeight = lArrowLength;
                            }
                            break;
                        }
                    }

                    if (lOut.bevelType == 3 && MathUtil.isZero(lOut.depth)) {
                        lOut.depth = 38100.0F;
                    }
                }
            }

            LayoutItem lShapeObj = item;

            // A fill of type 1 whose source is a picture fill passes its image data on.
            if (lShapeObj.getFill().getFillType() == 1) {
                FillValue lSource = ((FillSource)lShapeObj.getFill()).getSource();
                PictureFill lPictureFill = null;
                if (PictureFill.class.isInstance(lSource)) {
                    lPictureFill = (PictureFill)lSource;
                }

                if (lPictureFill != null) {
                    lOut.pictureData = lPictureFill.imageData;
                }
            }

            return lOut;
        }

        return null;
    }

    /**
     * Measures the frame and builds draw parameters from the scene in frameRef and the outline in
     * valueRef. For item kind 2 whose first frame item is a stretched FrameResult, the item's own
     * width and height replace the measured size and fitToShape is set.
     */
    public DrawParams buildDrawParamsFor(LayoutItem item, FrameResult frame, RenderItem renderItem)
    {
        ExtentBuilder lPI = new ExtentBuilder(false, false);

        long lSize = lPI.measure(frame).getSize();
        boolean lDrawAll = false;

        if (item.getKind() == 2 && frame.getCount() > 0) {
            FrameItem lFirst = frame.get(0);
            FrameResult lFrame = null;
            if (FrameResult.class.isInstance(lFirst)) {
                lFrame = (FrameResult)lFirst;
            }

            if (lFrame != null && lFrame.stretched) {
                lSize = FloatBits.pack(item.getWidth(), item.getHeight());
                lDrawAll = true;
            }
        }

        DrawParams lOut = buildDrawParams(item, lSize, (FillBase)frameRef, (OutlineStyle)valueRef, renderItem);

        // buildDrawParams returns null when there is no 3D effect, so the flag is set only on real
        // results.
        if (lOut != null) {
            lOut.fitToShape = lDrawAll;
        }

        return lOut;
    }

    /**
     * Returns true when the current section cannot take this event and a new one must be made.
     * That happens when valueLayer is set, there is no section, or the definition kind differs
     * from the one the type needs (0 for types 10 and 11, 1 otherwise). For kind 0, it also
     * happens when the target level's format or text differs from this event's, or the event
     * restarts numbering.
     */
    public boolean isRedundant(InputEvent event, int type)
    {
        int lInsert = type != 10 && type != 11 ? 1 : 0;

        if (!valueLayer && valueRef != null) {
            if (((SectionState)valueRef).getDefinition().kind != lInsert) {
                return true;
            }

            if (lInsert == 0) {
                int lIndex = childIndex(type);
                int lExpected = type == 11 ? 23 : event.style.format & 0xFF;

                StyleSet lTarget;
                // This picks the same target level as applyText, except that it falls back to the
                // level list when a type 11 section has no overrides.
                if (type == 11 && ((SectionState)valueRef).overrides.getCount() > 0) {
                    lTarget = ((SectionState)valueRef).overrides.get(0).level;
                } else {
                    lTarget = ((SectionState)valueRef).getLevels().getLevel(lIndex);
                }

                if (lTarget.getFormat() != lExpected) {
                    return true;
                }
                if (!StringUtils.areEqual(lTarget.getText(), buildLabel(event, type))) {
                    return true;
                }
                if (event.restart) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    /**
     * Creates the shared root definition only once. Later calls keep the RootNode already in
     * frameRef. The root gets the next definition id, and its level 0 gets format 23, text "*" and
     * alignment 0.
     */
    public void initRoot()
    {
        if ((RootNode)frameRef != null) {
            return;
        }

        DocumentContext lFrame = (DocumentContext)ownerRef;
        int lType = ((DocumentContext)ownerRef).lists.nextDefinitionId();

        RootNode lRoot = new RootNode(lFrame, lType, 0, 0);
        FloatBits.addTo(((DocumentContext)ownerRef).lists.definitions, lRoot);

        StyleList lRootStyles = lRoot.levels;
        StyleSet lRootStyle = lRootStyles.getLevel(0);
        lRootStyle.setFormat(23);
        lRootStyle.setText("*");
        lRootStyle.setAlignment(0);

        frameRef = lRoot;
    }

    /**
     * Uses computeBoundsSize, which may set valueLayer. Later calls to computeLayoutSize depend on
     * that flag.
     */
    public RenderItem buildDefaultItem(ChannelState channel)
    {
        return buildItem(computeBoundsSize(), channel, ((LayoutItem)ownerRef).getSource().ref);
    }

    /**
     * Builds a render item of the given size. The render state copies bounds, center, rotation and
     * scale from the channel's context. The item's existing render cache is used when there is
     * one, and a new cache otherwise. The item counts as nested when its anchor node has kind 5.
     */
    public RenderItem buildItem(long size, ChannelState channel, SourceRef sourceRef)
    {
        RenderSource lRenderCache = (RenderSource)channel.source;
        LayoutItem lItemRef = (LayoutItem)ownerRef;

        RenderCache lCache = lItemRef.renderCache == null ? new RenderCache() : lItemRef.renderCache;

        RenderState lItem = new RenderState(lItemRef, lRenderCache, lCache);

        lItem.bounds = ((LayoutItem)ownerRef).getBounds().getRectangle();
        lItem.rotation = ((RenderContext)channel.context).getScale().rotation;
        lItem.center = ((LayoutItem)ownerRef).getBounds().getCenter();
        lItem.scaleX = ((RenderContext)channel.context).getScale().scaleX;
        lItem.scaleY = ((RenderContext)channel.context).getScale().scaleY;

        ElementNode2 lContext = ((AbstractShape)((LayoutItem)ownerRef).context).getAnchor().node;
        lItem.nested = lContext != null && lContext.getKind() == 5;

        return new RenderItem(Float.intBitsToFloat((int)size), FloatBits.unpackSecond(size), ((LayoutItem)ownerRef).getOutline(), ((LayoutItem)ownerRef).getFill(), lItem, sourceRef);
    }

    /**
     * Follows parentId links up the tree, inserting each entry at the front, so the list runs from
     * the outermost ancestor down to the entry. Example: entry 7 with parent 3, whose parentId is
     * 0, gives [3, 7].
     */
    public ElementList buildPath(PathEntry entry)
    {
        PathEntry lParent = entry;
        ElementList lPathRefs = new ElementList();

        while (true) {
            lPathRefs.entries.add(0, lParent);
            int lParentIdx = lParent.parentId;

            if (lParentIdx <= 0) {
                return lPathRefs;
            }

            lParent = ((NodeTree)frameRef).getEntry(lParentIdx);
        }
    }

    /**
     * Adds the entry to the top level. An element is opened for it only when it has attributes,
     * which matches the check openBlock makes when closing it.
     */
    public void pushNode(PathEntry entry)
    {
        FloatBits.addTo(peekPath().entries, entry);

        if (entry.getAttributes().getCount() > 0) {
            applyBlockStyle(entry);
        }
    }

    public ElementList peekPath()
    {
        return (ElementList)((NodeStack)valueRef).peek();
    }

    /**
     * Searches every level from the top down, so an entry already open on any level is found.
     */
    public boolean isInStack(PathEntry entry)
    {
        Stack lNodeStack = (NodeStack)valueRef;
        Objects.requireNonNull(lNodeStack);

        for (int lI = lNodeStack.size(); lI > 0; ) {
            ElementList lItem = (ElementList)lNodeStack.elementAt(--lI);

            if (lItem.entries.contains(entry)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Closes every entry of the top level, innermost first.
     */
    public void popCurrent()
    {
        popEntries(peekPath().size());
    }

    /**
     * The base level pushed by the constructor is never popped.
     */
    public void popStack()
    {
        if (((NodeStack)valueRef).size() > 1) {
            ((NodeStack)valueRef).pop();
        }
    }

    /**
     * Removes the last entry of the top level count times and closes each one through openBlock.
     * count must not exceed the number of entries in that level.
     */
    public void popEntries(int count)
    {
        peekPath().size();

        int lI = 0;

        while (true) {
            if (lI >= count) {
                break;
            }
            ElementList lPopped = peekPath();
            PathEntry lLast = lPopped.last();

            ArrayList<PathEntry> lList = lPopped.entries;
            lList.remove(lList.size() - 1);

            openBlock(lLast);
            ++lI;
        }
    }

    /**
     * Compares the id of the innermost open entry. An empty top level never matches.
     */
    public boolean isCurrentEntry(int id)
    {
        if (peekPath().size() == 0) {
            return false;
        }

        int lStreamPosition = peekPath().last().id;
        return lStreamPosition == id;
    }

    /**
     * Reports only whether valueRef is set.
     */
    public boolean hasFrame()
    {
        return (FrameState)valueRef != null;
    }

    /**
     * Moves the open block path to the entry with this id. It keeps the shared prefix, closes the
     * rest innermost first and opens the remaining target entries outermost first. An id missing
     * from the tree index closes the whole top level. Example: open [1, 4, 6] and target [1, 4, 9,
     * 10] keep 2 entries, close 6 and open 9 and 10.
     */
    public void navigateTo(int id)
    {
        if (isCurrentEntry(id)) {
            return;
        }

        int lCount = id;
        PathEntry lNode = (PathEntry)((NodeTree)frameRef).index.get(lCount);

        if (lNode != null) {
            ElementList lPathRefs = buildPath(lNode);
            lPathRefs.size();

            ElementList lCurrent = peekPath();

            int lI = 0;

            // Find the length of the common prefix of the current path and the target path.
            for (int lLen = Math.min(lCurrent.entries.size(), lPathRefs.entries.size()); lI < lLen; ++lI) {
                PathEntry lRefA = lCurrent.get(lI);
                PathEntry lRefB = lPathRefs.get(lI);

                if (lRefA.id != lRefB.id) {
                    break;
                }
            }

            peekPath().size();
            popEntries(peekPath().size() - lI);

            while (lI < lPathRefs.size()) {
                PathEntry lItem = lPathRefs.get(lI);

                // Target entries already open on any stack level are not opened again.
                if (!isInStack(lItem)) {
                    pushNode(lItem);
                }

                ++lI;
            }
        } else {
            popCurrent();
        }
    }

    /**
     * Closes the writer's current element for an entry with attributes and kind 0, 1 or 2. Entries
     * without attributes or with another kind were never opened by applyBlockStyle, so nothing is
     * closed for them.
     */
    public void openBlock(PathEntry entry)
    {
        boolean lHasStyle = entry.getAttributes().getCount() > 0;

        if (lHasStyle) {
            StyleTarget lTarget;
            String lKey;
            String lDefault;

            int lKind = entry.kind;

            switch (lKind) {
                case 0: {
                    lTarget = ((BlockWriter)ownerRef).writer;
                    lKey = ((ElementTag)lTarget.currentTag).name;
                    lDefault = "div";
                    break;
                }
                case 1: {
                    lTarget = ((BlockWriter)ownerRef).writer;
                    lKey = ((ElementTag)lTarget.currentTag).name;
                    lDefault = "blockquote";
                    break;
                }
                case 2: {
                    lTarget = ((BlockWriter)ownerRef).writer;
                    lKey = ((ElementTag)lTarget.currentTag).name;
                    lDefault = "div";
                    break;
                }
                default: return;
            }

            StringUtils.areEqual(lKey, lDefault);
            lTarget.closeElement();
        }
    }

    /**
     * Opens a div for kinds 0 and 2 or a blockquote for kind 1, and ignores other kinds. It then
     * writes CSS built from the entry's formatting plus its four inherited margins to the style
     * output.
     */
    public void applyBlockStyle(PathEntry entry)
    {
        StyleTarget lTarget;
        String lKey;

        int lKind = entry.kind;

        switch (lKind) {
            case 0: {
                lTarget = ((BlockWriter)ownerRef).writer;
                lKey = "div";
                break;
            }
            case 1: {
                lTarget = ((BlockWriter)ownerRef).writer;
                lKey = "blockquote";
                break;
            }
            case 2: {
                lTarget = ((BlockWriter)ownerRef).writer;
                lKey = "div";
                break;
            }
            default: return;
        }

        lTarget.openElement(lKey, 0);
        boolean forSheet = valueLayer;

        SeriesKind lBuilder = new SeriesKind((BlockElement)entry.getAttributes(), (StyleSheet)null);

        // Each margin value is divided by 20 before it is written with precision 4, so an
        // inherited 240 gives 12.
        CssRules lOutput = new CssRules();
        CssWriter.write(lOutput, lBuilder.getFormatting(), forSheet);

        // Margins are stored in twentieths of a point.
        lOutput.addLength("margin-top", (double)((Integer)entry.getAttributes().getInherited(1594)).intValue() / 20.0D, 4);
        lOutput.addLength("margin-bottom", (double)((Integer)entry.getAttributes().getInherited(1595)).intValue() / 20.0D, 4);
        lOutput.addLength("margin-right", (double)((Integer)entry.getAttributes().getInherited(1593)).intValue() / 20.0D, 4);
        lOutput.addLength("margin-left", (double)((Integer)entry.getAttributes().getInherited(1592)).intValue() / 20.0D, 4);

        ((BlockWriter)ownerRef).styleOutput.write(lOutput);
    }

    /**
     * Receives frame items that are not line-end shapes. This implementation does nothing with
     * them.
     */
    public void handleOther(FrameItem item, RenderContext context)
    {
    }

    /**
     * Computes the shape transform from the rotation-swapped layout factors while the context's
     * scale is temporarily overridden. The context's values are restored afterwards. The result
     * becomes the frame's transform, or is concatenated onto a transform the frame already has.
     */
    public void updateTransform(RenderContext context, FrameResult frame, boolean keepRotation)
    {
        long lLayoutSize = computeLayoutSize(true);

        double lCurrentX = context.getScale().scaleX;
        double lCurrentY = context.getScale().scaleY;
        double lCurrentR = context.getScale().rotation;

        // When rotation is not kept, rotation is zeroed and the scales are set to 1 only for the
        // computeTransforms call below.
        if (!keepRotation) {
            context.getScale().rotation = 0.0D;
            context.getScale().scaleX = 1.0D;
            context.getScale().scaleY = 1.0D;
        } else {
            context.getScale().scaleX = lCurrentY;
            context.getScale().scaleY = lCurrentY;
        }

        TransformResult lTransInfo = context.computeTransforms(Float.intBitsToFloat((int)lLayoutSize), FloatBits.unpackSecond(lLayoutSize), true);

        // Restoring after the computation leaves the context as callers passed it. Rotation is
        // written back only when it was changed.
        if (!keepRotation) {
            context.getScale().rotation = lCurrentR;
        }

        context.getScale().scaleX = lCurrentX;
        context.getScale().scaleY = lCurrentY;

        // The first call sets the frame transform, and each later call concatenates onto it.
        if (frame.transform == null) {
            frame.transform = (PathBuilder2)lTransInfo.shapeTransform;
        } else {
            frame.transform.concat((PathBuilder2)lTransInfo.shapeTransform);
        }
    }

    /**
     * Closes every entry of the top level when the shape marks an end, and does nothing otherwise.
     */
    public void popIfEnd(GroupShape2 shape)
    {
        if (shape.isEnd()) {
            popCurrent();
        }
    }
}
