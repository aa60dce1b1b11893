/*
 * Renders a diagram into a group of render elements. `render` either reuses the drawing already
 * stored in the diagram tree or, when the layout, colour and style definitions are all present,
 * runs the layout engine at the channel size and turns the collected text bodies into a group
 * shape via `buildDrawing`. An unsupported layout or a failing build logs a warning and yields an
 * empty `FrameResult`. Otherwise the output is, in order: a background rectangle with the
 * diagram's fill and border, each shape's text body rendered through `TextBoxLayout` with an
 * optional glow, and a final border rectangle. Stored drawings are deep-copied and restyled first:
 * label fill, glow from the linked font source, and text rotation adjustments.
 */
package app.layout;

import app.codec.BoundsCalculator;
import app.codec.ChannelState;
import app.codec.Color2;
import app.codec.FloatBits;
import app.codec.FontDescriptorSource;
import app.codec.FrameResult;
import app.codec.GlowPaint;
import app.codec.HashDictionary;
import app.codec.LineEndShape;
import app.codec.MathUtil;
import app.codec.PathBuilder2;
import app.codec.Rect2;
import app.codec.RenderElement;
import app.codec.RenderGroup;
import app.codec.SolidColorBrush;
import app.codec.StringUtils;
import app.codec.WarningCallback;
import app.engine.LayoutFlags;
import app.graphics.PathUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class SmartArtRenderer implements Renderer {
    public SmartArtDiagram diagram;

    /**
     * Both paths store the diagram unchanged; `render` creates an instance with mode 1 only to
     * reach the diagram for its second context.
     */
    public SmartArtRenderer(SmartArtDiagram diagram, int mode) {
        if (mode != 1) {
            this.diagram = diagram;
            return;
        }
        this.diagram = diagram;
    }

    /**
     * All text bodies are gathered first, then each is wrapped in a new `Shape` and added to one
     * group, so the drawing order follows entry position and then each entry's list order.
     */
    public static AbstractShape buildDrawing(NodeTree tree, DiagramContext context) {
        GroupShape group = new GroupShape(context.diagram.getDocument().getDrawingContext(), (byte) 0);
        group.setContent(new GroupProperties(4));

        ArrayList<TextBody> shapes = new ArrayList<>();

        // Entries are walked by position and their keys are read through `keyAt`, so bodies at
        // lower positions are drawn first.
        for (int i = 0; i < tree.entries.size; ++i) {
            int key = tree.entries.keyAt(i);
            for (TextBody body : tree.entries.get(key)) {
                shapes.add(body);
            }
        }

        for (TextBody body : shapes) {
            AbstractShape shape = new Shape(context.diagram.getDocument().getDrawingContext(), (byte) 0);
            shape.setContent(body);
            group.children().add(shape);
        }
        return group;
    }

    @Override
    public RenderElement render(ChannelState state) {
        SmartArtDiagram current = diagram;
        DiagramTree tree = current.tree;
        // Without a tree there is nothing to draw, and no warning is issued.
        if (tree == null) {
            return new FrameResult();
        }
        DrawingNode drawing = tree.drawing;
        boolean prebuilt;
        if (drawing == null) {
            // `break build` leaves this block with the freshly built drawing. Every other path
            // falls through to the null assignment at the end, after a warning was logged, or
            // silently when a definition is missing.
            build: {
                if (tree != null && current.layoutDefinition != null && current.colorDefinition != null
                        && current.styleDefinition != null) {
                    DiagramContext context = new DiagramContext(state, current);
                    String layoutId = current.layoutDefinition.uniqueId;
                    int hashIndex = layoutId.indexOf('#');
                    // Only a '#' after the first character splits the id: "x/layout/a#2" becomes
                    // "x/layout/a", while an id starting with '#' is kept whole.
                    String prefix = hashIndex > 0 ? layoutId.substring(0, hashIndex) : layoutId;
                    // the first fifty known layout ids are fully supported
                    int layoutIndex = SupportedLayouts.IDS.indexOf(prefix);
                    // For example, position 49 counts as supported and 50 does not.
                    boolean supported = layoutIndex >= 0 && layoutIndex <= 49;
                    WarningCallback warnings;
                    String message;
                    if (!supported && !SupportedLayouts.isPartiallySupported(layoutId)) {
                        warnings = ((RenderHost) context.channel.host).warnings();
                        message = "SmartArt layout is not supported by cold rendering engine.";
                    } else {
                        // The partial-support check uses the full id, not the prefix. Partially
                        // supported layouts are still built, but only after warning at level 2
                        // (code 2).
                        if (SupportedLayouts.isPartiallySupported(context.diagram.layoutDefinition.uniqueId)) {
                            ((RenderHost) context.channel.host).warnings().warn(2, 2,
                                    "SmartArt layout is partially supported by cold rendering engine. There may be issues with SmartArt rendering.");
                        }
                        LayoutFlags flags = context.flags;
                        if (diagram == null) {
                            throw null;
                        }
                        // The flag is set before building and is not reset in this method.
                        flags.active = true;
                        try {
                            DiagramLayout layout = new LayoutBuilder(context).build();
                            LayoutEngine engine = context.engine;
                            // channel size is in points, the layout works in millimetres
                            long size = FloatBits.pack(
                                    (float) (Float.intBitsToFloat((int) context.channel.packedSize) / 2.834645669291339),
                                    (float) (FloatBits.highFloat(context.channel.packedSize) / 2.834645669291339));
                            // For example, a packed width of 595.28 points becomes about 210
                            // millimetres. The low 32 bits of the packed size hold the width and
                            // the high 32 bits hold the height.
                            Objects.requireNonNull(engine);
                            engine.setWidth(Float.intBitsToFloat((int) size), layout);
                            engine.setHeight(FloatBits.highFloat(size), layout);
                            // The size from variables 61 and 16 is read after constraints resolve
                            // but before `solve`, and it is written back with `setSize` after
                            // `solve`.
                            layout.constraints.resolve();
                            LayoutVariable widthVariable = layout.variable(61);
                            LayoutVariable heightVariable = layout.variable(16);
                            long layoutSize = FloatBits.pack(widthVariable.value, heightVariable.value);
                            layout.solve();
                            layout.setSize(layoutSize);
                            // `collect` fills this tree with the text bodies that `buildDrawing`
                            // turns into shapes.
                            NodeTree shapeTree = new NodeTree(0);
                            layout.collect(shapeTree);
                            drawing = buildDrawing(shapeTree, context);
                            break build;
                        } catch (Exception exception) {
                            warnings = ((RenderHost) context.channel.host).warnings();
                            message = "SmartArt definition is incorrect and it will not be rendered.";
                        }
                    }
                    warnings.warn(1, 2, message);
                }
                drawing = null;
            }
            // A freshly built drawing is not stored back into the tree here. `prebuilt` stays
            // false for it, which skips the restyling block below.
            prebuilt = false;
        } else {
            prebuilt = true;
        }

        if (drawing == null) {
            return new FrameResult();
        }

        // A second context and the colour resolver are made from a new renderer that holds the
        // same diagram.
        SmartArtRenderer renderer = new SmartArtRenderer(diagram, 1);
        DiagramContext context = new DiagramContext(state, renderer.diagram);
        RenderGroup result = new FrameResult();
        RenderGroup background = new FrameResult();
        // Each rectangle spans the context size from origin 0; the same bounds frame both the
        // background and the final border.
        Rect2 bounds = new Rect2(0L, context.size());

        // A `Color2.DEFAULT` rectangle goes down first, then the diagram's own fill and border on
        // top. Both sit in the background group, which is added before any shape so the shapes
        // draw above it.
        LineEndShape backgroundShape = LineEndShape.fromRect(bounds);
        backgroundShape.fill = new SolidColorBrush(Color2.DEFAULT);
        background.add(backgroundShape);

        TextBody frame = new TextBody(0);
        frame.fill = context.diagram.tree.background.copyFill();
        frame.line = context.diagram.tree.border.copyLine();
        frame.preset = PresetGeometry.byName("rect");
        frame.setTransform(Transforms.fromBounds(bounds));
        frame.owner = context.owner;
        background.add(new TextBoxLayout(frame, false).render(context.channel));
        result.add(background);

        ColorStyleResolver resolver = new ColorStyleResolver(state, renderer.diagram);

        ShapeCollection shapes = drawing.children();

        NodeIterator iterator = new NodeIterator<>(shapes);

        while (iterator.hasNext()) {
            ShapeContent content = ((AbstractShape) iterator.next()).content;
            Class<TextBody> textBodyClass = TextBody.class;
            // Shapes whose content is not a `TextBody` are skipped entirely.
            if (!textBodyClass.isInstance(content)) {
                content = null;
            }
            TextBody body = (TextBody) content;
            if (body != null) {
                if (prebuilt) {
                    // Restyling works on a deep copy, so the drawing stored in the tree keeps its
                    // original properties across renders.
                    body = (TextBody) body.deepCopy(true, null);
                    TextFrame textFrame = body.textFrame;
                    if (textFrame != null) {
                        RenderCache renderCache = body.renderCache;
                        PointId pointId = body.pointId;
                        ColorFill labelFill;
                        if (pointId != null) {
                            // A label is chosen from the point's property 2 and the layout's
                            // position. Positions 0 or 1 with name "alignImgPlace1", and positions
                            // 2 or 3 with name "node1", use "revTx"; every other case looks up the
                            // name itself.
                            String name = (String) ColorStyleResolver.property(resolver.context.adapter.point(pointId), 2);
                            int layoutIndex = ColorStyleResolver.LAYOUT_IDS.indexOf(resolver.context.diagram.layoutDefinition.uniqueId);
                            String label;
                            if (layoutIndex != 0 && layoutIndex != 1) {
                                if (layoutIndex != 2 && layoutIndex != 3) {
                                    label = null;
                                } else if (!"node1".equals(name)) {
                                    label = null;
                                } else {
                                    label = "revTx";
                                }
                            } else if (!"alignImgPlace1".equals(name)) {
                                label = null;
                            } else {
                                label = "revTx";
                            }
                            if (label != null) {
                                // "revTx" is looked up first in the resolver, then in the colour
                                // definition label's fill cache; if both fail, there is no label
                                // fill.
                                labelFill = resolver.findFill(label);
                                if (labelFill == null) {
                                    StyleLabel styleLabel = resolver.context.diagram.colorDefinition.findLabel(label);
                                    if (styleLabel != null) {
                                        RenderCache labelCache = styleLabel.fillCache;
                                        if (labelCache != null && labelCache.fillEntry() != null) {
                                            labelFill = labelCache.fillEntry().fill;
                                        } else {
                                            labelFill = null;
                                        }
                                    } else {
                                        labelFill = null;
                                    }
                                }
                            } else {
                                // A name lookup that fails falls back to the shape's own render
                                // cache fill.
                                labelFill = resolver.findFill(name);
                                if (labelFill == null) {
                                    if (renderCache != null && renderCache.fillEntry() != null) {
                                        labelFill = renderCache.fillEntry().fill;
                                    } else {
                                        labelFill = null;
                                    }
                                }
                            }
                        } else {
                            labelFill = null;
                        }

                        FillSpec style;
                        // Without a label fill, the base style is applied as is. Otherwise a new
                        // `FillSpec` copies the base style and overrides property 19 with the
                        // fill, so the base style itself is not altered.
                        if (labelFill == null) {
                            style = resolver.baseStyle();
                        } else {
                            style = new FillSpec();
                            style.apply(resolver.baseStyle());
                            style.setProperty(19, new FillValue(labelFill));
                        }

                        // The resulting style goes into the run defaults of every paragraph in the
                        // text frame.
                        for (Paragraph paragraph : textFrame.content().paragraphs()) {
                            paragraph.properties().runDefaults().apply(style);
                        }

                        PointId glowPointId = body.pointId;
                        glow: {
                            // `break glow` leaves this block without touching the shape when the
                            // point, its link, the font source or a glow entry is missing.
                            if (glowPointId != null) {
                                DataPoint point = resolver.context.adapter.point(glowPointId);
                                if (point != null) {
                                    ComponentAdapter adapter = resolver.context.adapter;
                                    if (adapter == null) {
                                        throw null;
                                    }
                                    PointLink link = point.link;
                                    FontDescriptorSource fontSource;
                                    if (link == null) {
                                        fontSource = null;
                                    } else {
                                        fontSource = adapter.fontSource(((LinkTarget) link.target).targetId());
                                    }
                                    // Entries are scanned in the dictionary's key order, and the
                                    // first one with a non-null glow wins. Properties and effects
                                    // are created on demand, and the glow object is assigned, not
                                    // copied.
                                    if (fontSource != null && fontSource.hasEntries()) {
                                        Iterator<String> keys = ((HashDictionary) fontSource.entries).keys().iterator();
                                        StyleEntry entry;
                                        // take the first entry that defines a glow
                                        do {
                                            if (!keys.hasNext()) {
                                                break glow;
                                            }
                                            String key = keys.next();
                                            entry = (StyleEntry) ((HashDictionary) fontSource.entries).get(key);
                                        } while (entry.effects.glow == null);
                                        if (body.properties == null) {
                                            body.properties = new ShapeProperties();
                                        }
                                        PropertiesBase properties = body.properties;
                                        if (properties.effects == null) {
                                            properties.effects = new EffectList();
                                        }
                                        body.properties.effects.glow = entry.effects.glow;
                                    }
                                }
                            }
                        }

                        BoxMetrics shapeTransform = body.getTransform();
                        BoxMetrics textTransform = body.textFrame.bodyTransform();

                        // Both angles are normalized before the comparisons below.
                        double shapeAngle = MathUtil.normalizeDegrees(shapeTransform.rotation.degrees());
                        double textAngle = MathUtil.normalizeDegrees(textTransform.rotation.degrees());

                        Class<Document2> documentClass = Document2.class;
                        DocumentContext document = ((RenderHost) resolver.host).document;
                        // Any host document that is not a `Document2` takes the final else branch,
                        // as does one with text rotation turned off.
                        if (!documentClass.isInstance(document)) {
                            document = null;
                        }
                        Document2 textDocument = (Document2) document;

                        if (textDocument != null && textDocument.options.isTextRotationEnabled()) {
                            // When the text transform matches the shape transform, the text frame
                            // is rebuilt from the bounds of the shape's transformed geometry path.
                            if (textTransform.matches(shapeTransform)) {
                                BoxMetrics frameTransform = body.textFrame.bodyTransform();

                                // For the balance1 and hList2 layout ids, the path is not rotated
                                // and the frame rotation stays 0.
                                boolean keepsRotation = StringUtils.startsWith(resolver.context.diagram.layoutDefinition.uniqueId,
                                        "urn:microsoft.com/office/officeart/2005/8/layout/balance1", 5)
                                        || StringUtils.startsWith(resolver.context.diagram.layoutDefinition.uniqueId,
                                        "urn:microsoft.com/office/officeart/2005/8/layout/hList2", 5);

                                ShapeGeometry geometry = body.getGeometry();

                                BoxMetrics box = body.getTransform();
                                PathBuilder2 pathBuilder = new PathBuilder2();
                                pathBuilder.translate((float) box.x, (float) box.y, 1);
                                if (!keepsRotation) {
                                    pathBuilder.rotate((float) box.rotation.degrees(), box.center());
                                }

                                // The geometry frame is sized to the shape box before its path is
                                // taken, so the path bounds match the box.
                                geometry.frame.resize(box.width, box.height);

                                Rect2 pathBounds = PathUtils.transformedBounds(geometry.path(), pathBuilder);

                                // widen the text frame slightly around the shape outline
                                float width = pathBounds.width;
                                // For example, a width of 200 gives a margin of 0.2, so x shifts
                                // left by 0.1 and the width becomes 200.2.
                                float widthMargin = width * 0.001F;
                                float height = pathBounds.height;
                                float heightMargin = 0.001F * height;

                                float x = pathBounds.x - widthMargin / 2.0F;
                                float y = pathBounds.y - heightMargin / 2.0F;

                                frameTransform.x = x;
                                frameTransform.y = y;

                                frameTransform.width = width + widthMargin;
                                frameTransform.height = height + heightMargin;

                                // For example, a stored 5400000 is 90 degrees, and with a shape
                                // angle of 30 the frame rotation becomes 60.
                                Object rotationValue = ColorStyleResolver.property(resolver.context.adapter.point(body.pointId), 14);
                                double rotation = 0.0;
                                // stored in 60000ths of a degree
                                double pointRotation = rotationValue == null ? 0.0 : ((Integer) rotationValue).intValue() / 60000.0;
                                if (!keepsRotation) {
                                    rotation = pointRotation - shapeAngle;
                                }
                                frameTransform.rotation = Angle.of(rotation);
                            } else if (MathUtil.isZero(textAngle) || MathUtil.isNearlyEqual(shapeAngle, textAngle)) {
                                // The text gets the opposite of the shape angle, for example -45
                                // for a shape at 45, when it has no rotation of its own or shares
                                // the shape's rotation.
                                textTransform.rotation = Angle.of(-shapeAngle);
                            }
                        } else if (MathUtil.isNearlyEqual(shapeAngle, 180.0) && MathUtil.isNearlyEqual(textAngle, 180.0)
                                && shapeTransform.flipMode == 2) {
                            // A shape at 180 degrees with text also at 180 degrees and flip mode 2
                            // gets a fresh `Angle`, replacing the text rotation.
                            textTransform.rotation = new Angle();
                        }
                    }
                }

                // Every text body, restyled or freshly built, is rendered here against the
                // caller's state.
                RenderElement element = new TextBoxLayout(body, true).render(state);
                PropertiesBase properties = body.properties;
                if (properties != null) {
                    EffectList effects = properties.effects;
                    if (effects != null) {
                        GlowEffect glowEffect = effects.glow;
                        if (glowEffect != null) {
                            // The glow is sized from the rendered element's bounds. A
                            // `FrameResult` takes the glow directly, replacing any earlier effect;
                            // any other element is wrapped in a new frame that carries it.
                            Rect2 elementBounds = new BoundsCalculator(false, false).measure(element);
                            GlowPaint glowPaint = new GlowPaint(elementBounds, glowEffect.radius, glowEffect.color, glowEffect.opacity);
                            FrameResult frameResult = (FrameResult) (FrameResult.class.isInstance(element) ? element : null);
                            if (frameResult != null) {
                                frameResult.effect = glowPaint;
                            } else {
                                FrameResult wrapper = new FrameResult();
                                wrapper.add(element);
                                wrapper.effect = glowPaint;
                                element = wrapper;
                            }
                        }
                    }
                }
                result.add(element);
            }
        }

        Rect2 frameBounds = new Rect2(0L, context.size());
        // The closing border gets only a line and a rectangle preset, and it is added last so it
        // draws above every shape.
        TextBody border = new TextBody(0);

        border.line = context.diagram.tree.border.copyLine();
        border.preset = PresetGeometry.byName("rect");
        border.setTransform(Transforms.fromBounds(frameBounds));
        border.owner = context.owner;

        result.add(new TextBoxLayout(border, false).render(context.channel));

        return result;
    }
}
