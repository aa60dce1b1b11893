/*
 * Exposes a shape node through a shared shape interface covering position, extent, rotation, text
 * insets, wrap and alignment, chart insets and gradient stops, and accessibility metadata. Each
 * accessor picks its storage from getType() and the layout class. Geometry goes to the lazily
 * created BoxMetrics layout, or to its offset and base-extent fields when that layout is a
 * ScaledBox. Text settings go to the TextBody body properties, and chart settings to the
 * ChartShape model. Root-level shapes read name, alt text and lock from the drawable's property
 * table, while nested shapes read them from the stylesheet description or the bound settings.
 */
package app.layout;

import app.codec.HashDictionary;
import app.codec.MathUtil;
import app.codec.NodeBase;
import app.codec.NumberUtil;
import app.codec.Rect2;
import app.codec.StringUtils;
import app.graphics.PathUtils;
import app.render.DocumentUtils;

public abstract class BoxNode extends NodeBase implements Cloneable {
    /**
     * Created on first use by getLayout through the overridable createLayout, or replaced
     * wholesale by setLayout; may be a ScaledBox, which changes how position and extent are read
     * and written.
     */
    public BoxMetrics layout;
    public ShapeHost host;
    public HashDictionary<ExtensionEntry> sizeVector;
    /**
     * String-keyed extension entries; setDecorative creates both the map and the entry on demand,
     * so it may be null until then.
     */
    public HashDictionary<ExtensionEntry> flags;
    public ShapeInfo stylesheet;
    /**
     * Passed along with the body orientation when getTextOrientation builds its external
     * orientation code.
     */
    public boolean locked;

    public BoxNode() {
        super(7);
    }

    /**
     * Used to round each chart inset before getTextPaddingInset returns it.
     */
    public static double roundTo(double val) {
        return NumberUtil.round(val, 5, 1);
    }

    @Override
    public boolean getLockFlag() {
        // Root-level shapes answer from property 120 and report false when the key is absent;
        // nested shapes answer from option 3 of the bound context's settings, where null also
        // gives false.
        if (((AbstractShape) drawable).isRootLevel()) {
            if (!((AbstractShape) drawable).properties.containsKey(120)) {
                return false;
            }
            return (Boolean) ((AbstractShape) drawable).properties.get(120);
        }
        Object obj = ((AbstractShape) drawable).binding.context.settings.options.values.get(3);
        if (obj == null) {
            return false;
        }
        return (Boolean) obj;
    }

    @Override
    public void setLockFlag(boolean z) {
        // Property 120 is written only for root-level shapes, but option 3 is set for every shape,
        // so the value is there for whichever branch getLockFlag takes.
        if (((AbstractShape) drawable).isRootLevel()) {
            ((AbstractShape) drawable).properties.put(120, z);
        }
        ((AbstractShape) drawable).binding.context.settings.options.setFlag(3, z);
    }

    @Override
    public void setName(String str) {
        // Nested shapes also keep the name in their stylesheet description, created here when
        // absent, so stylesheet must be non-null for them; property 896 is written in both cases,
        // though getName reads it only for root-level shapes.
        if (!((AbstractShape) drawable).isRootLevel()) {
            if (this.stylesheet.description == null) {
                this.stylesheet.description = new ShapeDescription();
            }
            this.stylesheet.description.name = str;
        }
        ((AbstractShape) drawable).properties.put(896, str);
    }

    @Override
    public String getName() {
        // A nested shape without a description returns an empty string rather than falling back to
        // property 896.
        if (!((AbstractShape) drawable).isRootLevel()) {
            ShapeDescription description = this.stylesheet.description;
            if (description != null) {
                return description.name;
            }
            return "";
        }
        return (String) ((AbstractShape) drawable).getProperty(896);
    }

    @Override
    public String getTitle() {
        // Same split as getName: root-level shapes read property 4157, nested ones the description
        // title, or an empty string when no description exists.
        if (!((AbstractShape) drawable).isRootLevel()) {
            ShapeDescription description = this.stylesheet.description;
            if (description != null) {
                return description.title;
            }
            return "";
        }
        return (String) ((AbstractShape) drawable).getProperty(4157);
    }

    @Override
    public void setAltText(String altText) {
        // Mirrors setName with property 897; because that property is written for every shape,
        // isDecorative can check it regardless of nesting.
        if (!((AbstractShape) drawable).isRootLevel()) {
            if (this.stylesheet.description == null) {
                this.stylesheet.description = new ShapeDescription();
            }
            this.stylesheet.description.altText = altText;
        }
        ((AbstractShape) drawable).properties.put(897, altText);
    }

    @Override
    public String getAltText() {
        if (!((AbstractShape) drawable).isRootLevel()) {
            ShapeDescription description = this.stylesheet.description;
            if (description != null) {
                return description.altText;
            }
            return "";
        }
        return (String) ((AbstractShape) drawable).getProperty(897);
    }

    @Override
    public final boolean hasPrimaryChartEffect() {
        return hasFlag(7);
    }

    @Override
    public final int getKindCode() {
        // Types 3, 4, 5, 9, 10 and 12 report -1, type 2 reports 75, types 0, 1 and 8 map their
        // geometry preset through GeometryKinds, and any other type reports 0.
        if (getType() == 3 || getType() == 9 || getType() == 10 || getType() == 4 || getType() == 5 || getType() == 12) {
            return -1;
        }
        if (getType() == 2) {
            return 75;
        }
        if (getType() == 0 || getType() == 8 || getType() == 1) {
            int code = GeometryKinds.codeOf(((TextBody) this).getGeometry().getPreset());
            // In compatibility mode a preset code of 1 is reported as 202 when the stylesheet's
            // style is an enabled StyleBase; a style of any other class is treated as absent and
            // leaves the code at 1.
            if (((AbstractShape) drawable).isCompatMode() && code == 1) {
                ShapeInfo info = this.stylesheet;
                StyleBase styleBase = null;
                StyleRef style = info != null ? info.style : null;
                if (style != null) {
                    if (!StyleBase.class.isInstance(style)) {
                        style = null;
                    }
                    styleBase = (StyleBase) style;
                }
                if (styleBase != null && styleBase.enabled) {
                    return 202;
                }
            }
            return code;
        }
        return 0;
    }

    @Override
    public final double getTextInsetRight() {
        return getTextInset(131);
    }

    @Override
    public final double getTextInsetLeft() {
        return getTextInset(129);
    }

    @Override
    public final double getTextInsetBottom() {
        return getTextInset(132);
    }

    @Override
    public final double getTextInsetTop() {
        return getTextInset(130);
    }

    // Insets are stored in EMU; 12700 EMU make one point.
    public final double getTextInset(int i) {
        // Only types 0 and 8 have body properties here; other types, and keys outside 129 to 132,
        // give 0. Example: a stored left inset of 91440 returns 7.2.
        if (getType() == 8 || getType() == 0) {
            BodyProperties properties = ((TextBody) this).getBodyProperties();
            switch (i) {
                case 129:
                    return properties.getInsetLeft() / 12700.0d;
                case 130:
                    return properties.getInsetTop() / 12700.0d;
                case 131:
                    return properties.getInsetRight() / 12700.0d;
                case 132:
                    return properties.getInsetBottom() / 12700.0d;
                default:
                    return 0.0d;
            }
        }
        return 0.0d;
    }

    @Override
    public final int getOrder() {
        return getLayout().order;
    }

    @Override
    public final int getLeft() {
        // A ScaledBox reports its offset instead of the box position, and either value is
        // truncated to int.
        if (getLayout() instanceof ScaledBox) {
            return (int) ((ScaledBox) getLayout()).offsetX;
        }
        return (int) getLayout().x;
    }

    @Override
    public final int getTop() {
        if (getLayout() instanceof ScaledBox) {
            return (int) ((ScaledBox) getLayout()).offsetY;
        }
        return (int) getLayout().y;
    }

    @Override
    public final double getRotation() {
        return getLayout().rotation.getDegrees();
    }

    @Override
    public final ImageData getImageData() {
        return null;
    }

    @Override
    public final int getTextAlignment() {
        if (getType() == 8 || getType() == 0) {
            return ArrayUtil.toExternalAlignment(((TextBody) this).getBodyProperties().getAlignment());
        }
        return 0;
    }

    @Override
    public final int getTextOrientation() {
        if (getType() == 8 || getType() == 0) {
            return ArrayUtil.toOrientationCode(((TextBody) this).getBodyProperties().getOrientation(), ((TextBody) this).locked);
        }
        return 0;
    }

    @Override
    public final int getExtentWidth() {
        Class<ScaledBox> cls = ScaledBox.class;
        // With a ScaledBox, type 10 converts the drawable's point width to rounded EMU while other
        // types return baseWidth truncated; without one, the layout width is returned instead.
        ScaledBox scaled = (ScaledBox) (!cls.isInstance(getLayout()) ? null : getLayout());
        if (scaled != null) {
            if (getType() == 10) {
                return DocumentUtils.pointsToEmuRounded(((AbstractShape) drawable).getWidth());
            }
            return (int) scaled.baseWidth;
        }
        return getWidth();
    }

    @Override
    public final int getExtentHeight() {
        Class<ScaledBox> cls = ScaledBox.class;
        // Same rule as getExtentWidth, using the drawable height and baseHeight.
        ScaledBox scaled = (ScaledBox) (!cls.isInstance(getLayout()) ? null : getLayout());
        if (scaled != null) {
            if (getType() == 10) {
                return DocumentUtils.pointsToEmuRounded(((AbstractShape) drawable).getHeight());
            }
            return (int) scaled.baseHeight;
        }
        return getHeight();
    }

    @Override
    public final boolean isInline() {
        return false;
    }

    @Override
    public final boolean hasSecondaryChartEffect() {
        return hasFlag(13);
    }

    @Override
    public boolean isHidden() {
        // A nested shape that has a description answers from its hidden field; root-level shapes,
        // and nested ones without a stylesheet or description, fall through to property 958 read
        // as a Boolean.
        if (!((AbstractShape) drawable).isRootLevel()) {
            ShapeInfo info = this.stylesheet;
            if (info != null) {
                ShapeDescription description = info.description;
                if (description != null) {
                    return description.hidden;
                }
            }
        }
        return ((Boolean) ((AbstractShape) drawable).getProperty(958)).booleanValue();
    }

    @Override
    public final double getGradientEnd() {
        return getGradientStop(265);
    }

    @Override
    public final double getGradientStart() {
        return getGradientStop(264);
    }

    @Override
    public final double getChartInsetLeft() {
        return getTextPaddingInset(256);
    }

    @Override
    public final double getChartInsetTop() {
        return getTextPaddingInset(257);
    }

    @Override
    public final double getChartInsetRight() {
        return getTextPaddingInset(258);
    }

    @Override
    public final double getChartInsetBottom() {
        return getTextPaddingInset(259);
    }

    public final double getTextPaddingInset(int i) {
        // Only chart shapes, type 2, carry these insets, and each side is passed through roundTo;
        // other types and unknown keys give 0.
        if (getType() == 2) {
            ChartInsets insets = ((ChartShape) this).chart.getInsets();
            switch (i) {
                case 256:
                    return roundTo(insets.left);
                case 257:
                    return roundTo(insets.top);
                case 258:
                    return roundTo(insets.right);
                case 259:
                    return roundTo(insets.bottom);
                default:
                    return 0.0d;
            }
        }
        return 0.0d;
    }

    @Override
    public final boolean isResizeToFit() {
        // Only types 0 and 8 can report true, and only when their body's auto-fit object is a
        // ResizeToFit; any other fit mode gives false.
        if (getType() != 8) {
            if (getType() != 0) {
                return false;
            }
        }
        FitMode mode = ((TextBody) this).getBodyProperties().getAutoFit();
        return mode instanceof ResizeToFit;
    }

    @Override
    public final void setResizeToFit(boolean z) {
        // Text content is created first when absent, the same step every text setter here takes
        // before reaching the body properties; passing false installs a NoResize instead of
        // clearing autoFit.
        if (getType() == 8 || getType() == 0) {
            if (((TextBody) this).content == null) {
                ((TextBody) this).content = new TextContent();
            }
            BodyProperties properties = ((TextBody) this).getBodyProperties();
            if (z) {
                properties.autoFit = new ResizeToFit();
                return;
            }
            properties.autoFit = new NoResize();
        }
    }

    public final double getGradientStop(int i) {
        // Returns 0.5 for non-chart shapes, for an empty effect set, when no effect has type 15,
        // or for a key other than 264 or 265; otherwise the first type-15 effect, read as a
        // GradientRange, supplies its start or end.
        if (getType() == 2) {
            EffectSet effects = ((ChartShape) this).chart.getEffects();
            if (effects.getItems().size() <= 0) {
                return 0.5d;
            }
            for (Effect effect : effects.getItems()) {
                if (effect.getType() == 15) {
                    switch (i) {
                        case 264:
                            return ((GradientRange) effect).start;
                        case 265:
                            return ((GradientRange) effect).end;
                        default:
                            return 0.5d;
                    }
                }
            }
        }
        return 0.5d;
    }

    @Override
    public final void setGradientEnd(double d) {
        setGradientStop(265, d);
    }

    @Override
    public final void setGradientStart(double d) {
        setGradientStop(264, d);
    }

    public final void setGradientStop(int i, double d) {
        ChartModel chart;
        // Non-chart shapes and charts with a null model are skipped. The first type-15 effect is
        // reused, and when none exists a new GradientRange is appended, so a later getGradientStop
        // reads the value back.
        if (getType() == 2 && (chart = ((ChartShape) this).chart) != null) {
            EffectSet effects = chart.getEffects();
            GradientRange gradient = null;
            for (int i2 = 0; i2 < effects.getItems().size(); i2++) {
                if (effects.getItems().get(i2).getType() == 15) {
                    gradient = (GradientRange) effects.getItems().get(i2);
                    break;
                }
            }
            if (gradient == null) {
                gradient = new GradientRange();
                effects.getItems().add(gradient);
            }
            switch (i) {
                case 264:
                    gradient.setStart(d);
                    return;
                case 265:
                    gradient.setEnd(d);
                    return;
                default:
                    return;
            }
        }
    }

    public final void setOffsetValue(int i, double d) {
        // Values arrive in points and are stored through DocumentUtils.pointsToEmuRounded, while
        // getTextInset divides stored values by 12700 to return points; non-text types and unknown
        // keys change nothing.
        if (getType() == 8 || getType() == 0) {
            int emu = DocumentUtils.pointsToEmuRounded(d);
            if (((TextBody) this).content == null) {
                ((TextBody) this).content = new TextContent();
            }
            switch (i) {
                case 129:
                    ((TextBody) this).getBodyProperties().setInsetLeft(emu);
                    return;
                case 130:
                    ((TextBody) this).getBodyProperties().setInsetTop(emu);
                    return;
                case 131:
                    ((TextBody) this).getBodyProperties().setInsetRight(emu);
                    return;
                case 132:
                    ((TextBody) this).getBodyProperties().setInsetBottom(emu);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final ShapeWrapper createWrapper() {
        return new ShapeWrapper((ShapeSource) (AbstractShape) drawable);
    }

    @Override
    public final Attachment getAttachment() {
        return null;
    }

    @Override
    public final void setTextInsetBottom(double d) {
        // Each inset setter passes the same side key its getter uses: 132 bottom, 130 top, 131
        // right, 129 left.
        setOffsetValue(132, d);
    }

    @Override
    public final void setTextInsetTop(double d) {
        setOffsetValue(130, d);
    }

    @Override
    public final void setTextInsetRight(double d) {
        setOffsetValue(131, d);
    }

    @Override
    public final void setTextInsetLeft(double d) {
        setOffsetValue(129, d);
    }

    @Override
    public final void setTextOrientation(int i) {
        if (getType() == 8 || getType() == 0) {
            if (((TextBody) this).content == null) {
                ((TextBody) this).content = new TextContent();
            }
            ((TextBody) this).getBodyProperties().setProperty(14, i);
        }
    }

    @Override
    public final void setTextWrap(int i) {
        if (getType() == 8 || getType() == 0) {
            if (((TextBody) this).content == null) {
                ((TextBody) this).content = new TextContent();
            }
            BodyProperties properties = ((TextBody) this).getBodyProperties();
            int i2 = 1;
            // Inputs 1 and 2 are stored unchanged and anything else becomes 0. For example, 5 is
            // stored as 0.
            if (i != 1) {
                i2 = i != 2 ? 0 : 2;
            }
            properties.setWrap(i2);
        }
    }

    @Override
    public final int getTextWrap() {
        if (getType() != 8 && getType() != 0) {
            // Non-text types report 2 here, unlike most other text getters, which fall back to 0.
            return 2;
        }
        return ((TextBody) this).getBodyProperties().getWrap();
    }

    @Override
    public final void setTextAlignment(int i) {
        if (getType() == 8 || getType() == 0) {
            if (((TextBody) this).content == null) {
                ((TextBody) this).content = new TextContent();
            }
            ((TextBody) this).getBodyProperties().setAlignment(ArrayUtil.toInternalAlignment(i));
        }
    }

    @Override
    public final boolean isEmbedded() {
        return false;
    }

    @Override
    public final boolean hasDrawingCommand() {
        // Walks the command list with a cursor and stops at the first command of kind 1, 2 or 6;
        // shapes that are not PathOwners, or have no command list, give false.
        PathOwner owner = (PathOwner) (PathOwner.class.isInstance(this) ? this : null);
        if (owner != null && owner.getCommands() != null) {
            PathCommandList commands = owner.getCommands();
            PathCommandList.Cursor cursor = new PathCommandList.Cursor(commands);
            while (cursor.hasNext()) {
                PathCommand command = (PathCommand) cursor.next();
                if (command.getKind() == 1 || command.getKind() == 6 || command.getKind() == 2) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final boolean hasFillOrOutline() {
        // True when a FillOwner has a fill, an outline or both; non-FillOwners give false.
        FillOwner owner = (FillOwner) (FillOwner.class.isInstance(this) ? this : null);
        if (owner != null) {
            Fill fill = owner.getFill();
            Outline outline = owner.getOutline();
            if (fill != null || outline != null) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final void setOrder(int i) {
        getLayout().order = i;
    }

    @Override
    public final void setTop(int i) {
        // Mirrors getTop: a ScaledBox moves its offset, any other layout moves its box position.
        if (getLayout() instanceof ScaledBox) {
            ((ScaledBox) getLayout()).offsetY = i;
        } else {
            getLayout().y = i;
        }
    }

    @Override
    public final void setLeft(int i) {
        if (getLayout() instanceof ScaledBox) {
            ((ScaledBox) getLayout()).offsetX = i;
        } else {
            getLayout().x = i;
        }
    }

    @Override
    public final void setExtentWidth(int i) {
        Class<ScaledBox> cls = ScaledBox.class;
        // Only a ScaledBox stores an extent, so for other layouts this has no effect and
        // getExtentWidth keeps reporting the layout width.
        ScaledBox scaled = (ScaledBox) (!cls.isInstance(getLayout()) ? null : getLayout());
        if (scaled != null) {
            scaled.baseWidth = i;
        }
    }

    @Override
    public final void setExtentHeight(int i) {
        Class<ScaledBox> cls = ScaledBox.class;
        ScaledBox scaled = (ScaledBox) (!cls.isInstance(getLayout()) ? null : getLayout());
        if (scaled != null) {
            scaled.baseHeight = i;
        }
    }

    @Override
    public final void setWidth(double d, boolean z) {
        // The normalized point size goes to property 4131 and its rounded EMU value to property
        // 260. The layout width gets EMU for root-level shapes but points for nested ones,
        // matching what setLayout copies into 4131.
        double size = BoundsUtil.normalizeSize((AbstractShape) drawable, d, z, "width");
        ((AbstractShape) drawable).properties.put(4131, Double.valueOf(size));
        ((AbstractShape) drawable).properties.put(260, Double.valueOf(DocumentUtils.pointsToEmuRounded(size)));
        getLayout().width = MathUtil.toIntSafe(((AbstractShape) drawable).isRootLevel() ? DocumentUtils.pointsToEmuRounded(size) : size);
    }

    @Override
    public final void setHeight(double d, boolean z) {
        // Same as setWidth, using properties 4132 and 261 and the layout height.
        double size = BoundsUtil.normalizeSize((AbstractShape) drawable, d, z, "height");
        ((AbstractShape) drawable).properties.put(4132, Double.valueOf(size));
        ((AbstractShape) drawable).properties.put(261, Double.valueOf(DocumentUtils.pointsToEmuRounded(size)));
        getLayout().height = MathUtil.toIntSafe(((AbstractShape) drawable).isRootLevel() ? DocumentUtils.pointsToEmuRounded(size) : size);
    }

    final int getWidth() {
        return (int) getLayout().width;
    }

    final int getHeight() {
        return (int) getLayout().height;
    }

    public final BoxMetrics getLayout() {
        // Every position, extent, order and rotation accessor comes through here, so a layout
        // always exists before they touch it.
        if (this.layout == null) {
            createLayout();
        }
        return this.layout;
    }

    public void createLayout() {
        this.layout = new BoxMetrics();
    }

    public final void setLayout(BoxMetrics boxMetrics) {
        this.layout = boxMetrics;
        // For nested shapes the new layout's x, y, width and height are mirrored into properties
        // 4129 to 4132, so the layout must be non-null then. Root-level shapes and a null drawable
        // skip the mirroring.
        if (drawable != null && !((AbstractShape) drawable).isRootLevel()) {
            PropertyTable properties = ((AbstractShape) drawable).properties;
            properties.put(4129, this.layout.x);
            properties.put(4130, this.layout.y);
            properties.put(4131, this.layout.width);
            properties.put(4132, this.layout.height);
        }
    }

    public boolean isEditable() {
        return true;
    }

    public final ShapeStyle getShapeStyle() {
        return ((AbstractShape) drawable).getStyle();
    }

    public final boolean hasFlag(int i) {
        // Reports whether a chart shape's effect set holds an effect of the given type; the
        // chart-effect getters ask for types 7 and 13, and every non-chart shape gives false.
        if (getType() == 2) {
            EffectSet effects = ((ChartShape) this).chart.getEffects();
            if (effects.getItems().size() > 0) {
                for (Effect effect : effects.getItems()) {
                    if (effect.getType() == i) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }

    // The flag only counts while the shape has no alternative text.
    @Override
    public final boolean isDecorative() {
        HashDictionary<ExtensionEntry> hashDictionary;
        // Reads the entry under the fixed extension key that setDecorative writes; a non-empty
        // property 897, a missing map or a missing entry gives false.
        if (!StringUtils.areEqual((String) ((AbstractShape) drawable).getProperty(897), "") || (hashDictionary = this.flags) == null || hashDictionary.get("{C183D7F6-B498-43B3-948B-1728B52AA6E4}") == null) {
            return false;
        }
        return this.flags.get("{C183D7F6-B498-43B3-948B-1728B52AA6E4}").flag;
    }

    @Override
    public final void setDecorative(boolean z) {
        // Creates the map and the keyed entry on demand; the flag is stored even while alt text
        // exists, though isDecorative reports false until the alt text is empty.
        if (this.flags == null) {
            this.flags = new HashDictionary<>(0);
        }
        ExtensionEntry entry = ExtensionEntry.obtain(this.flags, "{C183D7F6-B498-43B3-948B-1728B52AA6E4}");
        entry.flag = z;
    }

    @Override
    public final void setRotation(double d) {
        // For each side, measures in points how far the bounds rotated by the change from the base
        // angle reach past the bounds computed for the new angle. Negatives are clamped to 0 and
        // truncated to whole points, so an overhang of 3.7 points keeps 3. The four margins are
        // then stored as EMU in properties 4143 to 4146.
        double angle = MathUtil.normalizeAngle(d);
        Rect2 bounds = ((AbstractShape) drawable).getBoundsForAngle(angle);
        float delta = ((float) angle) - ((float) ((AbstractShape) drawable).getBaseAngle());
        Rect2 rotated = PathUtils.rotateBounds(((AbstractShape) drawable).getBounds(), delta);
        int left = DocumentUtils.pointsToEmu(Math.max((int) (bounds.left - rotated.left), 0));
        int top = DocumentUtils.pointsToEmu(Math.max((int) (bounds.top - rotated.top), 0));
        int right = DocumentUtils.pointsToEmu(Math.max((int) (rotated.right() - bounds.right()), 0));
        int bottom = DocumentUtils.pointsToEmu(Math.max((int) (rotated.bottom() - bounds.bottom()), 0));
        ((AbstractShape) drawable).properties.put(4143, Integer.valueOf(left));
        ((AbstractShape) drawable).properties.put(4144, Integer.valueOf(top));
        ((AbstractShape) drawable).properties.put(4145, Integer.valueOf(right));
        ((AbstractShape) drawable).properties.put(4146, Integer.valueOf(bottom));
        // The layout keeps the angle as passed in, while the margins above use its normalized
        // form.
        getLayout().rotation = Angle.of(d);
    }

    public Object copyElement() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public BoxNode copyWith(boolean z, Visitor visitor) {
        // After cloning, stylesheet and layout are replaced by their copy() results and sizeVector
        // by NodeBase.copyMap; the other fields keep whatever clone produced.
        BoxNode boxNode = (BoxNode) copyElement();
        if (this.stylesheet != null) {
            boxNode.stylesheet = this.stylesheet.copy();
        }
        if (this.layout != null) {
            boxNode.layout = this.layout.copy();
        }
        boxNode.sizeVector = NodeBase.copyMap(this.sizeVector);
        return boxNode;
    }

    /**
     * Selects every type-specific branch above: types 0 and 8 are cast to TextBody for body
     * properties, and type 2 to ChartShape for chart data.
     */
    public abstract int getType();
}
