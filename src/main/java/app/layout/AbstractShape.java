/*
 * Forms the abstract base for layout shapes, keeping their settings in an integer-keyed property
 * map and in a descriptor that holds size, angle, name and native coordinates. Most getters read
 * the map through getPropertyValue, which falls back to the defaults registered for the shape type
 * and then to global defaults; setters write either the map or the descriptor. The descriptor is
 * the attached element when setElement supplied one, otherwise a ShapeProperties built on first
 * use. Layout helpers derive effective sizes, fit a shape into its container, apply page-relative
 * positions from the section's page setup, and map points up through the coordinate spaces of
 * enclosing shapes.
 */
package app.layout;

import codec.Dimensions;
import codec.FillFormat;
import app.codec.FloatBits;
import app.codec.FontDescriptorSource;
import app.codec.HashDictionary;
import codec.HashUtils;
import app.codec.ImageFormats;
import app.codec.ImageInfo;
import app.codec.MathUtil;
import app.codec.Rect2;
import app.codec.StringUtils;
import codec.Strings;
import graphics.IntPairs;
import app.graphics.PathUtils;
import points.PointCodec;
import app.render.DocumentUtils;

public abstract class AbstractShape extends ParentNode<DocumentElement>
    implements Measurable, Stylable, Positionable, Transformable, ShapeHost2 {

    /**
     * Cached result of getTextBody; it is filled from the element on first use and reset to null
     * by deepCopy.
     */
    public TextBody textBody;
    /**
     * Created on first call to getHyperlinks; deepCopy resets it to null so a copy builds its own
     * set.
     */
    public HyperlinkSet hyperlinks;
    /**
     * Attached content node set through setElement, which also makes it the descriptor and sets
     * its owner to this shape.
     */
    public ElementNode2 element;
    /**
     * Source of size, angle, name and native coordinate values; getDescriptor creates a
     * ShapeProperties here when it is null.
     */
    public FontDescriptorSource descriptor;
    public int order;
    /**
     * offsetBefore and offsetAfter are read only by hasOffsets, where a value above zero makes it
     * return true.
     */
    public int offsetBefore;
    public int offsetAfter;
    public int extra;
    public long stamp;
    public boolean dirty;
    /**
     * Built on the first call to getComponentAdapter and then reused.
     */
    public ComponentAdapter componentAdapter;
    /**
     * Used directly only when fillType is 1; for other fill types getOrCreateFill overwrites it
     * with the element's fill on each call.
     */
    public FillStyle fill;
    /** Property table. */
    public PropertyMap properties = new PropertyMap();
    /** Run node. */
    public RunNode runNode = new RunNode();
    public long revision = 0L;
    public long baseRevision = 0L;
    /**
     * Cache for getCoordSize, packed as width in the low 32 bits and height in the high 32 bits;
     * zero means it has not been computed yet.
     */
    public long coordSize = IntPairs.pack(0, 0);
    /**
     * Page-relative width and height from applyRelativeLayout, packed as float bits with width low
     * and height high, before insets are taken off.
     */
    public long relativeSize = FloatBits.pack(0.0F, 0.0F);
    /** 1 for a solid fill, 0 for a fill held by the element. */
    public byte fillType;

    /**
     * Returns the owner of the run node's head link, or null when there is no head link or it has
     * no owner.
     */
    private ParentNode getLinkOwner() {
        NodeLink link = this.runNode.getHead();
        if (link != null) {
            ParentNode owner = link.owner;

            if (owner != null) {
                return owner;
            }
        }

        return null;
    }

    /**
     * The style index is kept in the property map under its own key, so getStyleIndex reads it
     * back with the type's default as fallback.
     */
    public final void setStyleIndex(int value) {
        this.properties.put(138, Integer.valueOf(value));
    }

    /**
     * A non-null context gives each new shape the next block id from that context; with a null
     * context no block id is stored.
     */
    public AbstractShape(DocumentContext context, byte fillType) {
        super(context);

        this.fillType = fillType;

        if (context != null) {
            setBlockId(context.getNextBlockId());
        }
    }

    @Deprecated
    public void removeProperty(int key) {
        // The table is sorted before the key is looked up; a key that is not present leaves the
        // table unchanged.
        PropertyTable table = this.properties;
        table.ensureSorted();
        int index = table.indexOf(key);

        if (index >= 0) {
            table.removeAt(index);
        }
    }

    /**
     * Both internal setters write through the descriptor; the flag is passed on unchanged, and the
     * public setters pass true while the layout helpers pass false.
     */
    private void setHeightInternal(double value, boolean stored) {
        this.getDescriptor().setHeightValue(value, stored);
    }

    private void setWidthInternal(double value, boolean stored) {
        this.getDescriptor().setWidthValue(value, stored);
    }

    public boolean hasShapeType() {
        return getShapeType() != -1;
    }

    public boolean isPrintable() {
        // The casts in the getters below assume the stored or default value for each key has the
        // cast type; a null default would fail when unboxed.
        return (Boolean)getPropertyValue(950);
    }

    @Deprecated
    public Object getOwnProperty(int key) {
        return properties.get(key);
    }

    @Override
    @Deprecated
    public Object getValue(int key) {
        return runNode.get(key);
    }

    public String getDescription() {
        // Blank or missing descriptions come back as the empty string, never null.
        String descrVal = this.getDescriptor().getDescriptionValue();

        return Strings.hasText(descrVal) ? descrVal : "";
    }

    public double getTop() {
        return (Double)getPropertyValue(4130);
    }

    /**
     * With title "Logo" and description "Blue" the result is "Title: Logo - Description: Blue";
     * with a title and no description it is "Title: Logo".
     */
    public static String buildTitleDescription(String title, String descr) {
        if (Strings.hasText(title)) {
            String text = StringUtils.format("Title: {0}", title);

            if (Strings.hasText(descr)) {
                text = StringUtils.format("{0} - Description: {1}", text, descr);
            }

            return text;
        }

        // Without a title the description is returned exactly as passed, which may itself be null
        // or empty.
        return descr;
    }

    public final long[] getWrapPolygonPoints() {
        // Converts the stored point entries through ShapeUtils, passing null as the second
        // argument.
        return ShapeUtils.toLongArray((PointEntry[])getPropertyValue(899), null);
    }

    public double getWidth() {
        return (Double)getPropertyValue(4131);
    }

    /**
     * Returns width and height packed as float bits, width in the low 32 bits and height in the
     * high 32 bits, the layout that setWidth and setHeight unpack.
     */
    public final long getEffectiveSize() {
        double d5 = getWidth();
        double d6 = getHeight();

        // A zero width or height triggers a fallback: the image size only when both are zero and
        // an image can be read, otherwise a 216 by 216 point square.
        if (MathUtil.isNearZero(d5) || MathUtil.isNearZero(d6)) {
            ImageInfo size = getImageInfo();

            // If only one side is near zero, the image is ignored and the square default replaces
            // both sides, including the non-zero one.
            if (size != null && MathUtil.isNearZero(d5) && MathUtil.isNearZero(d6)) {
                d5 = size.width;
                d6 = size.height;
            } else {
                // Default of 3 inches.
                d5 = 216.0;
                d6 = 216.0;
            }
        }

        // Values are narrowed to float before packing, so very precise doubles lose digits here.
        return FloatBits.pack((float)d5, (float)d6);
    }

    public int getAnchorMode() {
        return (Integer)getPropertyValue(4098);
    }

    public final int getStyleIndex() {
        return (Integer)getPropertyValue(138);
    }

    public int getShapeKind() {
        return (Integer)getPropertyValue(4097);
    }

    public int getZOrder() {
        return (Integer)getPropertyValue(4154);
    }

    public boolean hasNoShapeType() {
        return getShapeType() == -1;
    }

    public final boolean isRotatedSideways() {
        // Normalizes the angle first, so 100 and 460 both count as sideways, while 170 and 0 do
        // not.
        double d = MathUtil.normalizeAngle(this.getAngle());

        // Angles in [45, 135) or [225, 315) are treated as closer to vertical than horizontal, and
        // width and height swap roles for them.
        return d >= 45.0 && d < 135.0 || (d >= 225.0 && d < 315.0);
    }

    @Deprecated
    @Override
    public TextRunList getTextRuns() {
        return runNode.getRuns();
    }

    public boolean isAnchored() {
        return getDescriptor().isAnchoredValue();
    }

    public boolean isPictureFrame() {
        return this.getShapeType() == 75;
    }

    public final boolean isGeometricShape() {
        // Excludes picture frames, OLE and control shapes and two further type codes; every other
        // type, including -1, counts as geometric.
        return this.getShapeType() != 75 && this.getShapeType() != 100 && this.getShapeType() != 0 && !this.isSpecialType();
    }

    public boolean isDefaultKind() {
        return this.getShapeKind() == 0;
    }

    public final int getCoordHeight() {
        // Coordinate height is the high 32 bits of getCoordSize and coordinate width is the low 32
        // bits.
        return (int)(this.getCoordSize() >>> 32);
    }

    public boolean isRelativeSizeEnabled() {
        return (Boolean)getPropertyValue(1983);
    }

    public final int getCoordWidth() {
        return (int)this.getCoordSize();
    }

    public boolean isTopLevel() {
        // A shape without a parent is top-level; so is any shape whose parent is not of node type
        // 17 or 18.
        return getParent() == null || getParent().getNodeType() != 17 && getParent().getNodeType() != 18;
    }

    public final boolean hasLinkAddress() {
        return Strings.hasText(this.getLinkAddress());
    }

    public boolean isFlipped() {
        return getDescriptor().isFlippedValue();
    }

    /** Sums the rotation of this shape and of the groups that contain it. */
    public final double getTotalRotation() {
        // The loop always adds this shape's own angle, then keeps climbing while the parent is of
        // node type 17; a shape with angle 10 in a group with angle 30 gives 40.
        double total = 0.0;
        DocumentElement node = this;

        do {
            // Every node reached after the first has node type 17 and is cast to AbstractShape.
            total += ((AbstractShape)node).getAngle();
            node = node.getParent();
        } while (node != null && node.getNodeType() == 17);

        return total;
    }

    public void setFlipped(boolean z) {
        this.getDescriptor().setFlippedValue(z);
    }

    public final boolean isRegularShape() {
        // A regular shape is none of picture frame, OLE or control shape, anchored, flipped, or
        // type 100.
        return !this.isPictureFrame() && !this.isSpecialType() && !this.isAnchored() && !this.isFlipped() && this.getShapeType() != 100;
    }

    public void setHidden(boolean hidden) {
        // Stored in the property map, so a shape with no own value falls back to the type default
        // in isHidden.
        Boolean hiddenValue = hidden;
        this.properties.put(954, hiddenValue);
    }

    public final boolean isControlShape() {
        return this.getShapeType() == 201;
    }

    public void setRotation(int a) {
        this.getDescriptor().setRotationValue(a);
    }

    public final boolean isOleShape() {
        return this.getShapeType() == -2;
    }

    public void setAltText(String a) {
        // Null is rejected here; an empty string is accepted and reaches the descriptor unchanged.
        if (a == null) {
            throw new NullPointerException("value");
        }

        this.getDescriptor().setAltTextValue(a);
    }

    public final FillStyle getOrCreateFill() {
        // When the fill lives in the element, it is fetched anew from the element on each call and
        // the cached field is overwritten.
        if (this.fillType != 1) {
            this.fill = ((FillHolder)this.element).getFill();
        } else {
            // A solid fill is created lazily on first access and then reused.
            if (this.fill == null) {
                this.fill = new SolidFill();
            }
        }

        // Ownership is reset on every call so the returned fill always points back at this shape.
        this.fill.setOwner(this);

        return this.fill;
    }

    public void setHeight(double a) {
        // The requested height is first passed through BoundsUtil.clampSize before it is used.
        double d = BoundsUtil.clampSize(this, a, true, "height");

        // Auto-sized shapes keep their aspect ratio: with an effective size of 200 by 100 and a
        // new height of 50, the factor is 0.5 and the width becomes 100.
        if (this.isAutoSized()) {
            long size = getEffectiveSize();
            // Dividing by the current effective height needs getEffectiveSize, which never yields
            // zero because it falls back to an image or default size.
            double d0 = d / FloatBits.unpackHigh(size);

            this.setWidthInternal(
                BoundsUtil.clampSize(this, Float.intBitsToFloat((int)size) * d0, true, "width"),
                true);
        }

        // The height is written after the width so the ratio above is computed from the old size.
        this.setHeightInternal(d, true);

        // An existing page-relative height is reset to 0, which applyRelativeLayout skips, so this
        // explicit height is not overwritten later.
        if (this.properties.getDirect(1985) != null) {
            this.properties.put(1985, Integer.valueOf(0));
        }
    }

    public final long getNativeSize() {
        // Packs native width and height as integers, width low and height high.
        return IntPairs.pack(this.getDescriptor().getNativeWidthValue(),
            this.getDescriptor().getNativeHeightValue());
    }

    /**
     * Called from the constructor with the context's next block id; getBlockId reads the same key
     * back.
     */
    final void setBlockId(int blockId) {
        this.properties.put(4124, Integer.valueOf(blockId));
    }

    public final long getNativeOrigin() {
        // Native left and top packed as integers through DocumentUtils; toParentCoordinates reads
        // the low half as x and the high half as y.
        return DocumentUtils.packInts(this.getDescriptor().getNativeLeftValue(),
            this.getDescriptor().getNativeTopValue());
    }

    public void setLeft(double a) {
        this.properties.put(4129, Double.valueOf(a));
    }

    public final boolean hasNoInsets() {
        // True only when all four inset keys hold zero, whether set on the shape or taken from
        // defaults.
        return (Integer)getPropertyValue(4143) == 0 &&
            (Integer)getPropertyValue(4145) == 0 && (Integer)getPropertyValue(4144) == 0 &&
            (Integer)getPropertyValue(4146) == 0;
    }

    public void setHorizontalRelativeTo(int a) {
        this.properties.put(912, Integer.valueOf(a));
    }

    public final Rect2 getBoundsWithInsets() {
        // getInset converts each stored value from EMU to points and drops tiny values, so these
        // are in points.
        float left = getInset(4143);
        float right = getInset(4145);
        float top = getInset(4144);
        float bottom = getInset(4146);
        // The local box starts at 0,0 and may be rotated sideways; insets then push its left and
        // top outward and grow its size, so insets of 5 on each side turn 100 by 50 into a box at
        // -5,-5 sized 110 by 60.
        Rect2 bounds = getLocalBounds(getAngle());

        return new Rect2(bounds.left - left, bounds.top - top, bounds.width + left + right,
            bounds.height + top + bottom);
    }

    public void setVerticalRelativeTo(int a) {
        this.properties.put(914, Integer.valueOf(a));
    }

    public final Rect2 getRect() {
        // Left, top, width and height come from the property map and are narrowed to float.
        return new Rect2((float)this.getLeft(), (float)this.getTop(), (float)this.getWidth(),
            (float)this.getHeight());
    }

    public void setTop(double a) {
        this.properties.put(4130, Double.valueOf(a));
    }

    public final boolean isTextBox() {
        return this.getShapeType() == 202;
    }

    @Deprecated
    public Object getDefaultValue(int key) {
        // Defaults come from the sheet registered for the shape type, first its explicit value and
        // then its own default; without a sheet the global map default is used.
        PropertyTable sheet = PropertyRegistry.lookup(this.getShapeType());

        if (sheet != null) {
            Object value = sheet.get(key);

            return value == null ? sheet.getDefault(key) : value;
        }

        return PropertyMap.defaultFor(key);
    }

    public void setWidth(double a) {
        // Mirrors setHeight: for an auto-sized shape 200 by 100, a new width of 50 gives a factor
        // of 0.25 and a height of 25.
        double d = BoundsUtil.clampSize(this, a, true, "width");

        if (this.isAutoSized()) {
            long size = getEffectiveSize();
            double d0 = d / Float.intBitsToFloat((int)size);

            this.setHeightInternal(
                BoundsUtil.clampSize(this, FloatBits.unpackHigh(size) * d0,
                    true, "height"), true);
        }

        // The width is written after the height so the ratio above uses the old size.
        this.setWidthInternal(d, true);

        // A page-relative width is reset to 0 so applyRelativeLayout leaves this explicit width
        // alone.
        if (this.properties.getDirect(1984) != null) {
            this.properties.put(1984, Integer.valueOf(0));
        }
    }

    public final Rect2 getPathBounds() {
        // The path points are read from the shape's own map only, without defaults.
        PointEntry[] points = (PointEntry[])this.properties.get(325);

        long[] packedPoints;

        // A null or empty point list yields Rect2.EMPTY; otherwise every point is packed and the
        // bounds are computed over all of them.
        if (points != null && points.length > 0) {
            packedPoints = new long[points.length];

            for (int i = 0; i < points.length; ++i) {
                PointEntry point = points[i];

                packedPoints[i] = PointCodec.pack(point.x.value, point.y.value);
            }
        } else {
            packedPoints = null;
        }

        return packedPoints == null ? Rect2.EMPTY : PathUtils.boundsOf(packedPoints);
    }

    /** Own value if set, else the default for this shape type. */
    @Deprecated
    public Object getPropertyValue(int key) {
        // Only a null own value falls through to the default, so an explicitly stored value of any
        // other kind always wins.
        Object value = this.properties.get(key);

        if (value != null) {
            return value;
        }

        return this.getDefaultValue(key);
    }

    public void setShapeKind(int a) {
        this.properties.put(4097, Integer.valueOf(a));
    }

    public final long computeHash() {
        // Folds each field in with an xor and then a multiply by the same constant, so the order
        // of the steps changes the result.
        int hc = 0x50C5D1F;

        // Attribute, name, link, target, title and subtext must all be non-null here; their string
        // hash codes are mixed in directly.
        hc ^= this.getAttributeValue(70).hashCode();
        hc *= 0x1000193;
        hc ^= this.getName().hashCode();
        hc *= 0x1000193;
        hc ^= this.getLinkAddress().hashCode();
        hc *= 0x1000193;
        hc ^= this.getTarget().hashCode();
        hc *= 0x1000193;
        hc ^= this.getTitle().hashCode();
        hc *= 0x1000193;
        hc ^= this.getSubtext().hashCode();
        hc *= 0x1000193;
        hc ^= this.getZOrder();
        hc *= 0x1000193;
        hc ^= HashUtils.hashDouble(this.getWidth());
        hc *= 0x1000193;
        hc ^= HashUtils.hashDouble(this.getHeight());
        hc *= 0x1000193;
        hc ^= HashUtils.hashBoolean(this.isLocked());
        hc *= 0x1000193;
        hc ^= HashUtils.hashBoolean(this.isPrintable());
        hc *= 0x1000193;
        hc ^= HashUtils.hashBoolean(this.isHidden());
        hc *= 0x1000193;
        hc ^= HashUtils.hashDouble(this.getLeft());
        hc *= 0x1000193;
        hc ^= HashUtils.hashDouble(this.getTop());
        hc *= 0x1000193;
        // The right and bottom edges are hashed as well, computed as left plus width and top plus
        // height.
        double left = this.getLeft();
        hc ^= HashUtils.hashDouble(this.getWidth() + left);
        hc *= 0x1000193;
        double top = this.getTop();
        hc ^= HashUtils.hashDouble(this.getHeight() + top);
        hc *= 0x1000193;
        hc ^= HashUtils.hashDouble(this.getDistanceRight());
        hc *= 0x1000193;
        hc ^= HashUtils.hashDouble(this.getDistanceBottom());
        hc *= 0x1000193;
        hc ^= HashUtils.hashDouble(this.getDistanceLeft());
        hc *= 0x1000193;
        hc ^= HashUtils.hashDouble(this.getDistanceTop());
        hc *= 0x1000193;
        hc ^= this.getShapeKind();

        // The int result is sign-extended to long on return, so a negative hash gives a negative
        // long.
        return hc;
    }

    public final int getTextStyleIndex() {
        // For element-held fills the index comes from the text body's style and offset, or 0 when
        // there is no text body; otherwise it is read from the map with no default fallback.
        if (this.fillType == 0) {
            if (this.getTextBody() != null) {
                return ShapeUtils.resolveIndex(this.getTextBody().getStyle().getIndex(),
                    this.getTextBody().offset);
            }

            return 0;
        }

        return (Integer)this.properties.getNonNull(136);
    }

    public void setZOrder(int a) {
        this.properties.put(4154, Integer.valueOf(a));
    }

    public final void setFillFlags(int flags) {
        if (this.fillType == 1) {
            FillFormat defaultFill = DefaultFills.DEFAULT;
        }

        // The flags are always stored under the same key, whatever the fill type.
        this.properties.put(4155, Integer.valueOf(flags));
    }

    public String getSubtext() {
        // Like getName and getDescription, a blank value comes back as the empty string.
        String subtextVal = this.getDescriptor().getSubtextValue();

        if (Strings.hasText(subtextVal)) {
            return subtextVal;
        }

        return "";
    }

    public final boolean hasChartExtension() {
        // Only a ChartShape element whose reference has a non-empty extension list can qualify.
        ElementNode2 content = this.element;
        ChartShape chart = content instanceof ChartShape ? (ChartShape)content : null;

        if (chart != null) {
            ChartReference reference = chart.reference;

            if (reference != null && reference.getExtensionList().hasItems()) {
                // Looks up one fixed key in the extension list and requires both the entry and its
                // data to be present.
                ChartData data = (ChartData)((HashDictionary)chart.reference.getExtensionList().items)
                    .get("{96DAC541-7B7A-43D3-8B79-37D633B846F1}");

                if (data != null && data.data != null) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isLocked() {
        return (Boolean)getPropertyValue(4099);
    }

    public final void setOriginY(int y) {
        this.getDescriptor().setLocalHeightValue(y);
    }

    public final ImageInfo getImageInfo() {
        // Only Shape instances with custom bounds can carry image bytes; every other shape yields
        // null.
        Shape image = this instanceof Shape ? (Shape)this : null;

        if (image != null && image.hasCustomBounds()) {
            ImageData picture = image.getBounds();
            byte[] bytes;

            // With a custom anchor the primary bytes are read, otherwise the fallback bytes;
            // missing bytes yield null.
            if (image.hasCustomAnchor()) {
                bytes = picture.getPrimary();
            } else {
                bytes = picture.getFallback();
            }

            if (bytes != null) {
                return ImageFormats.read(bytes);
            }
        }

        return null;
    }

    public boolean isAutoSized() {
        return getDescriptor().isAutoSizedValue();
    }

    public final void setOriginX(int x) {
        this.getDescriptor().setLocalWidthValue(x);
    }

    public final void syncLinkStylesheet() {
        // Acts only when the link owner sits in another document context; it then receives this
        // shape's stylesheet.
        if (this.getLinkOwner() != null &&
                this.getLinkOwner().getDocumentContext() != this.getDocumentContext()) {
            this.getLinkOwner().setStylesheet(this.getDocumentContext().stylesheet);
        }
    }

    /** Applies positions and sizes given relative to the page of the containing section. */
    public final void applyRelativeLayout() {
        // Nested shapes are skipped; only top-level shapes are placed against the page.
        if (!this.isTopLevel()) {
            return;
        }

        // An element-held fill with an element that has no content is skipped as well.
        if (this.fillType == 0 && !this.element.hasContent()) {
            return;
        }

        // Without an enclosing section there is no page setup to measure against, so nothing
        // changes.
        SectionNode section = (SectionNode)this.getAncestor(2);

        if (section == null) {
            return;
        }

        PageSetup pageSetup = section.getPageSetup();
        // The left position is read from the own map only, so a default never triggers relative
        // placement.
        Object leftValue = this.properties.getDirect(1986);

        if (leftValue != null) {
            Integer percent = (Integer)leftValue;

            if (percent.intValue() != -10001) {
                // Values are thousandths: 250 gives 0.25, and with a content width of 468 points
                // left becomes 117.
                double fraction = percent.intValue() / 1000.0;

                // The horizontal relation picks the base: content width, page width, left margin
                // or right margin; other relations leave the left unchanged.
                switch (this.getHorizontalRelativeTo()) {
                    case 0:
                        this.setLeft(pageSetup.getContentWidth() * fraction);
                        break;
                    case 1:
                        this.setLeft(pageSetup.getPageWidth() * fraction);
                        break;
                    case 4:
                    case 7:
                        this.setLeft(pageSetup.getLeftMargin() * fraction);
                        break;
                    case 5:
                    case 6:
                        this.setLeft(pageSetup.getRightMargin() * fraction);
                        break;
                    default:
                        break;
                }

                // For element-held fills the left inset, stored in EMU, is converted to points and
                // added to the new left.
                if (this.fillType == 0) {
                    double inset = ((Integer)getPropertyValue(4143)).intValue() / 12700.0;

                    if (!MathUtil.isNearZero(inset)) {
                        this.setLeft(this.getLeft() + inset);
                    }
                }
            }
        }

        // The vertical position is applied only when the shape has no ancestor of node type 5.
        if (this.getAncestor(5) == null) {
            Object topValue = this.properties.getDirect(1987);

            if (topValue != null) {
                Integer percent = (Integer)topValue;

                if (percent.intValue() != -10001) {
                    double fraction = percent.intValue() / 1000.0;

                    // The vertical relation picks content height, page height, top margin or
                    // bottom margin; other relations leave the top unchanged.
                    switch (this.getVerticalRelativeTo()) {
                        case 0:
                            this.setTop(pageSetup.getContentHeight() * fraction);
                            break;
                        case 1:
                            this.setTop(pageSetup.getPageHeight() * fraction);
                            break;
                        case 4:
                        case 6:
                        case 7:
                            this.setTop(pageSetup.getTopMargin() * fraction);
                            break;
                        case 5:
                            this.setTop(pageSetup.getBottomMargin() * fraction);
                            break;
                        default:
                            break;
                    }

                    if (this.fillType == 0) {
                        double inset = ((Integer)getPropertyValue(4144)).intValue() / 12700.0;

                        if (!MathUtil.isNearZero(inset)) {
                            this.setTop(this.getTop() + inset);
                        }
                    }
                }
            }
        }

        // Width is applied only when the subclass reports it is not fixed; the stored value again
        // counts in thousandths.
        if (!this.isWidthFixed()) {
            Object widthValue = this.getOwnProperty(1984);

            if (widthValue != null) {
                double fraction = ((Integer)widthValue).intValue() / 1000.0;

                // A fraction of zero or less is skipped, which is how setWidth's reset to 0
                // cancels relative width.
                if (!(fraction <= 0.0)) {
                    double width = this.getWidth();

                    // The width base is chosen by a separate key, and unknown values keep the
                    // current width.
                    switch ((Integer)getPropertyValue(1988)) {
                        case 0:
                            width = pageSetup.getContentWidth() * fraction;
                            break;
                        case 1:
                            width = pageSetup.getPageWidth() * fraction;
                            break;
                        case 2:
                        case 5:
                            width = pageSetup.getLeftMargin() * fraction;
                            break;
                        case 3:
                        case 4:
                            width = pageSetup.getRightMargin() * fraction;
                            break;
                        default:
                            break;
                    }

                    // The raw page-relative width replaces the low half of relativeSize before
                    // insets are taken off; the height half is kept.
                    this.relativeSize = FloatBits.pack((float)width, FloatBits.unpackHigh(this.relativeSize));

                    if (this.fillType == 0) {
                        double left = ((Integer)getPropertyValue(4143)).intValue() / 12700.0;
                        double right = ((Integer)getPropertyValue(4145)).intValue() / 12700.0;

                        if (!MathUtil.isNearZero(left) || !MathUtil.isNearZero(right)) {
                            // Insets shrink the width but never below 0.75 points: a width of 100
                            // with insets 5 and 5 becomes 90.
                            width = Math.max(0.75, width - left - right);
                        }
                    }

                    double abs = Math.abs(width);

                    // A sideways shape stores the computed width as its height, matching how it
                    // appears once rotated.
                    if (this.isRotatedSideways()) {
                        this.getDescriptor().setHeightValue(abs, false);
                    } else {
                        this.getDescriptor().setWidthValue(abs, false);
                    }
                }
            }
        }

        Object heightValue = this.getOwnProperty(1985);

        if (heightValue != null) {
            // Height follows the same rules as width, with a fraction above zero required.
            double fraction = ((Integer)heightValue).intValue() / 1000.0;

            if (!(fraction <= 0.0)) {
                double height = this.getHeight();

                switch ((Integer)getPropertyValue(1989)) {
                    case 0:
                        height = pageSetup.getContentHeight() * fraction;
                        break;
                    case 1:
                        height = pageSetup.getPageHeight() * fraction;
                        break;
                    case 2:
                    case 4:
                    case 5:
                        height = pageSetup.getTopMargin() * fraction;
                        break;
                    case 3:
                        height = pageSetup.getBottomMargin() * fraction;
                        break;
                    default:
                        break;
                }

                // The raw height replaces the high half of relativeSize and the width half is
                // kept.
                this.relativeSize = FloatBits.pack(Float.intBitsToFloat((int)this.relativeSize), (float)height);

                if (this.fillType == 0) {
                    double top = ((Integer)getPropertyValue(4144)).intValue() / 12700.0;
                    double bottom = ((Integer)getPropertyValue(4146)).intValue() / 12700.0;

                    if (!MathUtil.isNearZero(top) || !MathUtil.isNearZero(bottom)) {
                        // The top and bottom insets shrink the height, with 0.75 points as the
                        // floor.
                        height = Math.max(0.75, height - top - bottom);
                    }
                }

                double abs = Math.abs(height);

                // A sideways shape stores the computed height as its width.
                if (this.isRotatedSideways()) {
                    this.getDescriptor().setWidthValue(abs, false);
                } else {
                    this.getDescriptor().setHeightValue(abs, false);
                }
            }
        }
    }

    public boolean isHidden() {
        return (Boolean)getPropertyValue(954);
    }

    @Override
    @Deprecated
    public void setRunNode(RunNode node) {
        runNode = node;
    }

    public final void setInsetTop(int top) {
        this.getDescriptor().setInsetTopValue(top);
    }

    public HyperlinkSet getHyperlinks() {
        // Created on first access and cached for later calls.
        if (this.hyperlinks == null) {
            this.hyperlinks = new HyperlinkSet(this, this.getDocumentContext());
        }

        return this.hyperlinks;
    }

    @Override
    @Deprecated
    public ThemeRef getTheme() {
        return getDocumentContext().getThemeRef();
    }

    public final void setInsetLeft(int left) {
        this.getDescriptor().setInsetLeftValue(left);
    }

    public final void applyStoredHeight() {
        // Runs only for anchored shapes that hold the key in their own map; the value is divided
        // by 20, so 1440 gives a height of 72.
        if (this.isAnchored() && this.properties.contains(917)) {
            double n = ((Integer)this.getOwnProperty(917)).intValue() / 20.0;
            this.setHeightInternal(n, false);
            // The key is removed afterwards so the stored height is applied once.
            this.removeProperty(917);
        }
    }

    public String getName() {
        String nameValue = this.getDescriptor().getName();

        if (Strings.hasText(nameValue)) {
            return nameValue;
        }

        return "";
    }

    public String getTarget() {
        return (String)getPropertyValue(4120);
    }

    @Override
    @Deprecated
    public Object getInheritedValue(int key) {
        return NodeUtil.resolveValue(this, key);
    }

    public double getDistanceBottom() {
        // The distance getters convert stored EMU to points; 12700 gives 1.0.
        return ((Integer)getPropertyValue(903)).intValue() / 12700.0;
    }

    @Deprecated
    @Override
    public TextRunList getAltTextRuns() {
        return runNode.getTextRunsAlt();
    }

    public double getDistanceLeft() {
        return ((Integer)getPropertyValue(900)).intValue() / 12700.0;
    }

    public final TextBody getTextBody() {
        // The text body is taken from the element only when the element is a TextBody; a null
        // result is not cached as such, so each later call checks again.
        if (this.textBody != null) {
            return this.textBody;
        }

        ElementNode2 content = this.element;

        return this.textBody = content instanceof TextBody ? (TextBody)content : null;
    }

    public final void setBehindText(boolean value) {
        this.properties.put(945, Boolean.valueOf(value));
    }

    public final boolean isBehindText() {
        return (Boolean)getPropertyValue(945);
    }

    public final void setElement(ElementNode2 value) {
        // The descriptor is replaced along with the element, so a null value drops the descriptor
        // too and getDescriptor then builds a fresh ShapeProperties.
        if (value != null) {
            value.owner = this;
        }

        this.element = value;
        this.descriptor = value;
    }

    public final AbstractShape getTopLevelShape() {
        AbstractShape shape;

        // Climbs parent by parent until isTopLevel holds; each parent reached is cast to
        // AbstractShape.
        for (shape = this; !shape.isTopLevel(); shape = (AbstractShape)shape.getParent()) {
        }

        return shape;
    }

    public double getDistanceTop() {
        return ((Integer)getPropertyValue(902)).intValue() / 12700.0;
    }

    public final void applyImageSize() {
        // An unsized shape with readable image bytes first takes the image size in points.
        if (
            MathUtil.isNearZero(
                this.getWidth()) &&
                MathUtil.isNearZero(this.getHeight())) {
            ImageInfo size = this.getImageInfo();

            if (size != null) {
                this.setWidthInternal(size.widthInPoints(), false);
                this.setHeightInternal(size.heightInPoints(), false);
            }
        }

        // Width and height are then always rewritten through the descriptor with the flag false,
        // even when they already had values.
        this.setWidthInternal(this.getWidth(), false);
        this.setHeightInternal(this.getHeight(), false);
    }

    public double getDistanceRight() {
        return ((Integer)getPropertyValue(901)).intValue() / 12700.0;
    }

    public final boolean hasChangedDescendant() {
        // A node of type 18 reports its own change flag; any other node searches its type-18
        // descendants and returns true at the first changed one.
        if (this.getNodeType() == 18) {
            return this.isChanged();
        }

        NodeFilter filter = new NodeFilter<>(this, 18, true);
        FilteredIterator iterator = new FilteredIterator<>(filter);

        while (iterator.hasNext()) {
            if (((Shape)iterator.next()).isChanged()) {
                return true;
            }
        }

        return false;
    }

    @Override
    @Deprecated
    public void setParagraphList(ParagraphList value) {
        runNode.put(12, value);
    }

    public int getWrapStyle() {
        return (Integer)getPropertyValue(771);
    }

    public final void setHeightDirect(double a) {
        getDescriptor().setHeightValue(a, false);
    }

    public ComponentAdapter getComponentAdapter() {
        // Created on first access and cached for later calls.
        if (this.componentAdapter == null) {
            this.componentAdapter = new ComponentAdapter(this);
        }

        return this.componentAdapter;
    }

    @Override
    @Deprecated
    public ParagraphList getParagraphList() {
        return runNode.getParagraphList();
    }

    public int getLevel() {
        return getDescriptor().getLevelValue();
    }

    public final void setWidthDirect(double a) {
        getDescriptor().setWidthValue(a, false);
    }

    /**
     * Sets the size, fitted proportionally into the container when it would not fit.
     */
    public final void fitSize(double width, double height, Dimensions fallbackSize,
        double angle) {
        Dimensions size;

        // Positive width and height win; otherwise the fallback size is used, and only without one
        // is the image size read.
        if (width > 0.0 && height > 0.0) {
            size = new Dimensions(width, height, 2);
        } else if (fallbackSize != null) {
            size = fallbackSize;
        } else {
            // On this path the shape must carry readable image bytes, since the image info is
            // dereferenced; positive sides still override the image's.
            ImageInfo currentSize = this.getImageInfo();
            double imageWidth = width <= 0.0 ? currentSize.widthInPoints() : width;
            double imageHeight = height <= 0.0 ? currentSize.heightInPoints() : height;

            size = new Dimensions(imageWidth, imageHeight, 2);
        }

        // Both the default bound and the default container are 1584 points on each side.
        double maxHeight = 1584.0;
        boolean limitToContainer = true;

        // Container limits are considered only when the caller did not pass a positive width and
        // height.
        if (!(width > 0.0) || !(height > 0.0)) {
            ParentNode ancestor = this.getAncestor(18);
            AbstractShape parentShape = ancestor instanceof Shape ? (Shape)ancestor : null;

            // A shape inside a text box, or one without a parent, is never limited to its
            // container.
            if (parentShape == null || !parentShape.isTextBox()) {
                if (this.getParent() != null) {
                    TableShape table = (TableShape)this.getAncestor(7);

                    // In a table, an oversized shape stays limited unless the table auto-fits; a
                    // smaller one is limited only when it is wider than a set grid width on a
                    // table that does not auto-fit.
                    if (size.width >= 1584.0 || size.height >= 1584.0) {
                        if (table != null && table.getTableFormat().getOptions().isAutoFit()) {
                            limitToContainer = false;
                        }
                    } else if (table != null) {
                        WidthSpec gridWidth;

                        if (table.getTableFormat().getOptions().isAutoFit() ||
                                !(gridWidth = table.getGrid().getTotalWidth()).hasWidth() ||
                                !(size.width > gridWidth.getWidth())) {
                            limitToContainer = false;
                        }
                    } else {
                        // Outside tables, the shape is limited only when it is larger than a
                        // non-empty container in some dimension.
                        Dimensions container = BoundsUtil.getContainerSize(this, (GroupShape2)this.getAncestor(8));

                        if (!(size.width > container.width) && !(size.height > container.height) ||
                                container.isEmpty()) {
                            limitToContainer = false;
                        }
                    }
                } else {
                    limitToContainer = false;
                }
            }
        } else {
            limitToContainer = false;
        }

        Dimensions group;

        if (limitToContainer) {
            // The group ancestor must exist on this path, since its ancestors are read next.
            GroupShape2 gp = (GroupShape2)this.getAncestor(8);
            group = new Dimensions(2);
            AbstractShape shape = (Shape)gp.getAncestor(18);
            TableShape table = (TableShape)gp.getAncestor(7);

            // Inside an enclosing shape its width and height form the container.
            if (shape != null) {
                // Use parent shape's size.
                group.width = shape.getWidth();
                maxHeight = shape.getHeight();
                group.height = maxHeight;
            } else if (table == null) {
                // Without a table or enclosing shape, the container size is used only when it is
                // not empty, else an empty group is kept.
                Dimensions groupSize = BoundsUtil.getContainerSize(this, gp);

                if (!groupSize.isEmpty()) {
                    group = groupSize;
                }
            } else {
                ChartLayout cl = table.getGrid();

                // In a table the container width is the grid width minus the indents when a width
                // is set, otherwise the preferred width, and the height is the 1584 point bound.
                group.width = cl.getTotalWidth().hasWidth() ?
                        cl.getTotalWidth().getWidth() - cl.getLeftIndent() -
                            cl.getRightIndent() :
                        table.getGrid().getPreferredWidth();
                group.height = maxHeight;
            }
        } else {
            group = new Dimensions(1584.0, 1584.0, 2);
        }

        // An empty container skips fitting, and the size is then applied unchanged.
        if (!group.isEmpty()) {
            if (size.isEmpty()) {
                // An empty size becomes 432 by 252 and is still fitted rather than applied
                // directly.
                size = new Dimensions(432.0, 252.0, 2);
            } else if (size.width <= group.width &&
                    size.height <= group.height) {
                this.setWidthInternal(size.width, false);
                this.setHeightInternal(size.height, false);

                return;
            }

            // Proportional fit to smaller values.
            Dimensions fitted = new Dimensions(2);
            int rotation = MathUtil.roundToInt(MathUtil.normalizeAngle(angle));
            double fitWidth = group.height;
            double fitHeight = group.width;

            // Handle rotation.
            if (rotation != 90 && rotation != 270) {
                double swap = fitWidth;

                fitWidth = fitHeight;
                fitHeight = swap;
            }

            // A 800 by 400 size in a 400 by 300 box gives ratios 2 and 1.33; width is the tighter
            // side, so the result is 400 by 200, keeping the 2:1 shape.
            double aspectWidth = size.width / fitWidth;
            double aspectHeight = size.height / fitHeight;

            if (aspectWidth > aspectHeight) {
                fitted.height = aspectHeight / aspectWidth * fitHeight;
                fitted.width = fitWidth;
            } else {
                fitted.width = aspectWidth / aspectHeight * fitWidth;
                fitted.height = fitHeight;
            }

            size = fitted;
        }

        // Sizes reach the descriptor with the flag false.
        this.setWidthInternal(size.width, false);
        this.setHeightInternal(size.height, false);
    }

    public final Rect2 getLocalBounds(double angle) {
        // Width and height are snapped first, so the bounds match what a top-level shape is stored
        // as.
        float height = snapToGrid((float)getHeight());
        float width = snapToGrid((float)getWidth());
        Rect2 bounds = new Rect2(0.0F, 0.0F, width, height);

        // The 90 degree rotation applies only when the compatibility version is above 12 and the
        // angle counts as sideways.
        return getDocumentContext().settings.compatibility.version > 12 && AngleUtil.isSideways((float)angle) ?
                PathUtils.rotate(bounds, 90.0F) : bounds;
    }

    @Override
    @Deprecated
    public void setAltTextRuns(TextRunList value) {
        runNode.put(13, value);
    }

    @Override
    public DocumentElement deepCopy(boolean deep, CloneContext context) {
        // Property and run tables are deep-cloned so edits to the copy do not reach this shape.
        AbstractShape copy = (AbstractShape)super.deepCopy(deep, context);
        copy.properties = (PropertyMap)this.properties.deepClone();
        copy.runNode = (RunNode)this.runNode.deepClone();
        // Lazily built caches are cleared so the copy rebuilds its own against its own element.
        copy.hyperlinks = null;
        copy.textBody = null;
        copy.descriptor = null;
        ElementNode2 content = this.element;

        if (content != null) {
            // A cloned element is attached through setElement, which also makes it the copy's
            // descriptor.
            copy.setElement(content.cloneElement(deep, context));
            copy.element.owner = copy;
        }

        return copy;
    }

    public final void setCoordSizeValues(long size) {
        FontDescriptorSource format = getDescriptor();
        // The low half goes to the left inset and the high half to the top inset.
        format.setInsetLeftValue((int)size);
        format.setInsetTopValue((int)(size >>> 32));
    }

    public GroupShape2 getParentGroup() {
        DocumentElement parent = this.getParent();

        // Returns null when the parent is absent or is not a group.
        return parent instanceof GroupShape2 ? (GroupShape2)parent : null;
    }

    public abstract boolean isWidthFixed();

    @Override
    @Deprecated
    public void clearRuns() {
        runNode.clear();
    }

    public final AbstractShape getLinkedShape() {
        AbstractShape shape = null;

        if (this.getLinkOwner() != null) {
            // Returns the node of the linked owner only when it is a shape; otherwise null.
            DocumentElement node = this.getLinkOwner().node;

            if (node instanceof AbstractShape) {
                shape = (AbstractShape)node;
            }
        }

        return shape;
    }

    @Override
    @Deprecated
    public ParagraphList getParagraphs() {
        return runNode.getParagraphs();
    }

    @Override
    @Deprecated
    public void setParagraphs(ParagraphList value) {
        runNode.put(14, value);
    }

    @Override
    @Deprecated
    public void clearTextRuns() {
        // Only the two run keys are removed; other run properties stay.
        runNode.remove(13);
        runNode.remove(15);
    }

    @Override
    @Deprecated
    public void setTextRuns(TextRunList value) {
        runNode.put(15, value);
    }

    public double getHeight() {
        return (Double)getPropertyValue(4132);
    }

    public final void setCoordSize(long size) {
        // Both halves are checked as signed ints, so any negative width or height is rejected
        // before anything is written.
        if ((int)size < 0 || (int)(size >>> 32) < 0) {
            throw new IllegalArgumentException("Local coordinate space size cannot be less than zero.\r\nParameter name: value");
        }

        this.setCoordSizeValues(size);
    }

    public final int getNativeLeft() {
        return this.getDescriptor().getNativeLeftValue();
    }

    public int getWrapIndex() {
        return (Integer)getPropertyValue(911);
    }

    public final void setCoordOrigin(long position) {
        this.setOriginX((int)position);
        // The arithmetic shift keeps the sign of the high half, so negative origins are passed
        // through.
        this.setOriginY((int)(position >> 32));
    }

    public final int getNativeHeight() {
        return this.getDescriptor().getNativeHeightValue();
    }

    final int getBlockId() {
        return (Integer)getPropertyValue(4124);
    }

    public final int getNativeWidth() {
        return this.getDescriptor().getNativeWidthValue();
    }

    public final int getNativeTop() {
        return this.getDescriptor().getNativeTopValue();
    }

    /** Maps a point through the coordinate spaces of all containing shapes. */
    public final long toParentCoordinates(long point) {
        // Walks up each ancestor shape, stopping at the first non-shape parent.
        for (DocumentElement node = this.getParent();
             node instanceof AbstractShape;
             node = node.getParent()) {
            AbstractShape parent = (AbstractShape)node;
            // The point is moved into the parent's native space by subtracting its native origin,
            // then scaled by width over native width.
            float x = Float.intBitsToFloat((int)point) -
                    (int)parent.getNativeOrigin();
            float y = PointCodec.getY(point) -
                    (int)(parent.getNativeOrigin() >> 32);

            // Scaling is skipped when the native size on an axis is zero, so the value is then
            // used unscaled.
            if (!MathUtil.isZero((int)parent.getNativeSize())) {
                x = (float)(parent.getWidth() / (int)parent.getNativeSize() * x);
            }

            if (!MathUtil.isZero((int)(parent.getNativeSize() >>> 32))) {
                y = (float)(parent.getHeight() / (int)(parent.getNativeSize() >>> 32) * y);
            }

            // With native size 1000 by 500, width 200, height 100, left 50 and top 20, the point
            // 500,250 becomes 150,70.
            point = PointCodec.pack(x + (float)parent.getLeft(),
                    y + (float)parent.getTop());
        }

        return point;
    }

    @Deprecated
    @Override
    public void setFillVisible(boolean visible) {
        this.getOrCreateFill().setVisible(visible);
    }

    public void setName(String a) {
        // Null names are rejected; blank names are stored but read back as the empty string by
        // getName.
        if (a == null) {
            throw new NullPointerException("value");
        }

        this.getDescriptor().setName(a);
    }

    public void setTarget(String url) {
        // Null targets are rejected; any other string is stored in the map as is.
        if (url == null) {
            throw new NullPointerException("value");
        }

        this.properties.put(4120, url);
    }

    @Deprecated
    @Override
    public void removeRunProperty(int key) {
        PropertyTable table = this.runNode;
        // Same sorted lookup as removeProperty, applied to the run node table.
        table.ensureSorted();
        int index = table.indexOf(key);

        if (index >= 0) {
            table.removeAt(index);
        }
    }

    public final Rect2 getAbsoluteRect() {
        // The shape's own rectangle is mapped through every enclosing shape's coordinate space.
        return toAbsoluteBounds(getRect());
    }

    public final Rect2 expandByInsets(Rect2 bounds) {
        // Unlike getInset, these edges use raw EMU values in points, without the 0.05 point cutoff
        // or the table-cell rule.
        float left = bounds.left -
                (float)(((Integer)getPropertyValue(4143)).intValue() / 12700.0);
        float right = bounds.getRight() +
                (float)(((Integer)getPropertyValue(4145)).intValue() / 12700.0);
        float top = bounds.top -
                (float)(((Integer)getPropertyValue(4144)).intValue() / 12700.0);
        float bottom = bounds.getBottom() +
                (float)(((Integer)getPropertyValue(4146)).intValue() / 12700.0);

        return Rect2.of(left, top, right, bottom);
    }

    public final float getInset(int key) {
        // The stored EMU value is converted to points; default-kind shapes return it unchanged.
        float inset = (float)(((Integer)getPropertyValue(key)).intValue() / 12700.0);

        if (this.isDefaultKind()) {
            return inset;
        }

        if (key == 4146) {
            // The bottom inset is dropped for shapes not of kind 1 whose group sits in a node of
            // type 7, under a compatibility version from 1 to 14.
            boolean inCell = this.getParentGroup() != null && this.getParentGroup().getParent() != null &&
                    this.getParentGroup().getParent().getNodeType() == 7;
            boolean secondKind = this.getShapeKind() == 1;
            int version = this.getDocumentContext().settings.compatibility.version;

            if (version != 0 && version < 15 && !secondKind && inCell) {
                inset = 0.0F;
            }
        }

        // Insets under 0.05 points are treated as zero.
        if (inset < 0.05) {
            return 0.0F;
        }

        return inset;
    }

    public final boolean isWatermarkPicture() {
        // Only solid-fill shapes can qualify; the name must contain one of two markers paired with
        // a flip or a picture frame.
        if (this.fillType != 1) {
            return false;
        }

        if (!(this.getName().contains("PowerPlusWaterMarkObject") && this.isFlipped()) &&
                !(this.getName().contains("WordPictureWatermark") && this.isPictureFrame())) {
            return false;
        }

        // The match also needs a child of kind 4 that is an ImageDataNode holding an image.
        DocumentElement child = this.findChild(4);
        ImageDataNode imageData = child instanceof ImageDataNode ? (ImageDataNode)child : null;

        return imageData != null && imageData.hasImage();
    }

    /** Rounds down to whole 635 EMU steps for top-level shapes with an element. */
    public final float snapToGrid(float measure) {
        // A step of 635 EMU is 0.05 points, so 100.33 points becomes 100.3; nested shapes and
        // shapes without an element are returned unchanged.
        return this.isTopLevel() && this.element != null ? (float)(Math.floor((float)
                    DocumentUtils.pointsToEmuRounded(
                        measure) / 635.0) * 635.0 / 12700.0) :
            measure;
    }

    public final void setBounds(Rect2 bounds) {
        // Left and top go to the map, while width and height go to the descriptor with the flag
        // false.
        this.setLeft(bounds.left);
        this.setTop(bounds.top);
        this.setWidthInternal(bounds.width, false);
        this.setHeightInternal(bounds.height, false);
    }

    public final Rect2 toAbsoluteBounds(Rect2 sourceBounds) {
        // Both corners are mapped separately and the result is rebuilt from them, so scaling in
        // parents changes the size as well as the position.
        long topLeft = this.toParentCoordinates(sourceBounds.getTopLeft());
        long bottomRight = this.toParentCoordinates(
                PointCodec.pack(sourceBounds.getRight(), sourceBounds.getBottom()));
        float left = Float.intBitsToFloat((int)topLeft);

        return new Rect2(left, PointCodec.getY(topLeft),
            Float.intBitsToFloat((int)bottomRight) - left,
            PointCodec.getY(bottomRight) - PointCodec.getY(topLeft));
    }

    public int getHorizontalRelativeTo() {
        return (Integer)getPropertyValue(912);
    }

    public final long getCoordSize() {
        // Native width and height win when both are positive.
        if (this.getDescriptor().getNativeWidthValue() > 0 &&
                this.getDescriptor().getNativeHeightValue() > 0) {
            return this.getNativeSize();
        }

        // Otherwise the cached value is computed once from the path bounds, with a 1 by 1 box when
        // the path is empty.
        if (this.coordSize == 0L) {
            Rect2 bounds = this.getPathBounds();

            if (bounds.isEmpty()) {
                bounds = new Rect2(0.0F, 0.0F, 1.0F, 1.0F);
            }

            // A positive native value on one axis still wins for that axis, and the path bounds
            // fill in the other.
            int width = this.getDescriptor().getNativeWidthValue() <= 0 ?
                    (int)bounds.width :
                    this.getDescriptor().getNativeWidthValue();
            int height = this.getDescriptor().getNativeHeightValue() <= 0 ?
                    (int)bounds.height :
                    this.getDescriptor().getNativeHeightValue();

            this.coordSize = IntPairs.pack(width, height);
        }

        return this.coordSize;
    }

    public int getVerticalRelativeTo() {
        return (Integer)getPropertyValue(914);
    }

    public final FontDescriptorSource getDescriptor() {
        // A ShapeProperties descriptor is created only when none was set, and it stays until
        // setElement replaces it.
        if (this.descriptor == null) {
            this.descriptor = new ShapeProperties(this);
        }

        return this.descriptor;
    }

    public final boolean isSpecialType() {
        return this.isOleShape() || this.isControlShape();
    }

    public double getAngle() {
        return getDescriptor().getAngleValue();
    }

    public final byte[] getExtraData() {
        return (byte[])this.getOwnProperty(1792);
    }

    @Deprecated
    @Override
    public void setFill(FillStyle value) {
        // Solid fills are allowed only for fill type 1 and BlipFill only for fill type 0; a
        // mismatch throws.
        if (value == null) {
            this.componentAdapter = null;
            return;
        } else if (value instanceof SolidFill &&
                this.fillType != 1 ||
            value instanceof BlipFill &&
                this.fillType != 0) {
            throw new IllegalStateException(
                "Invalid fill type for this node.");
        }

        // Fill type 1 keeps the fill on the shape; otherwise it is assigned into the element and
        // its owner is set here.
        if (this.fillType == 1) {
            this.fill = value;
            value.setOwner(this);
        } else {
            ((FillHolder)this.element).assign((BlipFill)value);
            ((BlipFill)value).owner = this;
        }
    }

    @Deprecated
    @Override
    public RunNode getRunNodeFor(int id) {
        return NodeUtil.resolveRunNode(this, id);
    }

    public String getTitle() {
        return (String)this.getPropertyValue(909);
    }

    public final boolean hasOffsets() {
        // With no positive offset, the shape still counts as offset when its previous sibling has
        // depth 3.
        if (this.offsetBefore <= 0 && this.offsetAfter <= 0) {
            DocumentElement previous = this.getPreviousSibling();

            return previous != null && previous.getDepth() == 3;
        }

        return true;
    }

    public final boolean isWrapped() {
        // Every wrap style except 3 counts as wrapped.
        return this.getWrapStyle() != 3;
    }

    @Deprecated
    @Override
    public byte[] getFillBytes() {
        return getOrCreateFill().getBytes();
    }

    public int getShapeType() {
        return getDescriptor().getTypeValue();
    }

    public final boolean hasTextBody() {
        return this.getTextBody() != null;
    }

    @Deprecated
    @Override
    public int getOrder() {
        return this.getZOrder();
    }

    public final void fitToSize(double width, double height) {
        // Fits with no fallback size and no rotation.
        this.fitSize(width, height, null, 0.0);
    }

    final long getSizePacked() {
        // Width and height are packed as floats, width low and height high.
        return FloatBits.pack((float)getWidth(), (float)getHeight());
    }

    public final boolean isConnector() {
        switch (getShapeType()) {
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 120:
            case 177:
                return true;
            default:
                return false;
        }
    }

    @Override
    @Deprecated
    public RunNode getRunNode() {
        return runNode;
    }

    public final boolean isCallout() {
        switch (getShapeType()) {
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 61:
            case 62:
            case 63:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 106:
            case 178:
            case 179:
            case 180:
            case 181:
                return true;
            default:
                return false;
        }
    }

    public final boolean isSimpleDefaultShape() {
        return isDefaultKind() && isRegularShape();
    }

    @Override
    @Deprecated
    public GroupShape2 getGroup() {
        return getParentGroup();
    }

    public final boolean isPreferRelativeResize() {
        return (Boolean)getPropertyValue(1855);
    }

    public final boolean isLinkedPicture() {
        return isDefaultKind() && Strings.hasText(getLinkAddress()) && (isPictureFrame() || isOleShape());
    }

    public boolean isRelativeSizeFlag() {
        return isRelativeSizeEnabled();
    }

    @Override
    @Deprecated
    public DocumentContext getOwnerContext() {
        return getDocumentContext();
    }

    public String getLinkAddress() {
        return (String)getPropertyValue(898);
    }

    public double getLeft() {
        return (Double)getPropertyValue(4129);
    }

    @Override
    @Deprecated
    public void setRunProperty(int key, Object value) {
        runNode.put(key, value);
    }
}
