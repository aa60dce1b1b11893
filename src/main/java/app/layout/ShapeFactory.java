/*
 * Turns shape descriptions into drawing objects: buildGeometry resolves a preset geometry and
 * writes adjustment values into it as preset guides, computeTextBox fits a text box inside a
 * rotated layout, and createPicture wraps image data as a fill. The instance methods read the
 * conversion context's style tables; applyStyle copies text attributes and the first fill and line
 * colours onto a text body, taking colours from resolveStyle, which builds a default style when
 * the endpoint has none.
 */
package app.layout;

import app.codec.ArithmeticHelper;
import app.codec.Converter;
import app.codec.ItemList;
import app.codec.Rect2;
import app.codec.StringUtils;
import app.codec.Strings;
import app.graphics.Arithmetic;
import java.util.HashMap;

public final class ShapeFactory
{
    public ConversionContext context;

    public ShapeFactory(ConversionContext context)
    {
        this.context = context;
    }

    public final void applyStyle(TextBody text, String endpoint, boolean arg2)
    {
        // Both lookups use the same endpoint key; text attributes are copied only when a text
        // style exists.
        var textProperties = context.styles.textStyles.lookup(endpoint);
        var styleProperties = this.resolveStyle(endpoint);

        if (textProperties != null)
        {
            text.textAttributes = textProperties.attributes;
        }

        // The fill is replaced only when the current fill type is non-zero, arg2 is false and the
        // style has fill colours; only the first colour is used.
        if (text.getFill().getFillType() != 0 && !arg2 && !isEmpty(styleProperties.fillColors))
        {
            text.fill = new SolidFill(((ColorFill[]) styleProperties.fillColors.items)[0]);
        }

        if (!isEmpty(styleProperties.lineColors))
        {
            // A missing line format is created first, so the line colour has a target.
            if (text.getLine() == null)
            {
                text.line = new LineFormat();
            }

            text.getLine().setProperty(9, new SolidFill(((ColorFill[]) styleProperties.lineColors.items)[0]));
        }
    }

    public final ShapeStyle resolveStyle(String endpoint)
    {
        // Found styles are returned as stored; the default below is built anew on every call and
        // not stored back.
        var lr = context.styles.shapeStyles.lookup(endpoint);
        if (lr != null)
        {
            return lr;
        }

        // The default has one entry per list: fill and line share the colour with index 0, and the
        // font list uses index 1.
        var whiteColor = new LongPoint();
        whiteColor.colorIndex = 0;
        var blackColor = new LongPoint();
        blackColor.colorIndex = 1;
        var _string = new ShapeStyle();
        _string.fillColors = new ItemList(5);
        _string.fillColors.count = 1;
        _string.fillColors.items = new ColorFill[]{whiteColor};
        _string.lineColors = new ItemList(5);
        _string.lineColors.count = 1;
        _string.lineColors.items = new ColorFill[]{whiteColor};
        _string.fontColors = new ItemList(5);
        _string.fontColors.count = 1;
        _string.fontColors.items = new ColorFill[]{blackColor};
        return _string;
    }

    public static boolean isEmpty(ItemList format)
    {
        // Null counts as empty, so lists that were never set pass the check.
        return format == null || format.isEmpty();
    }

    /// <summary>
    /// <para>
    /// Creates shape geometry based on its specification.
    /// </para>
    /// </summary>
    /// <param name="shapeInfo">
    /// <para>
    /// The OOXML shape information.
    /// </para>
    /// </param>
    /// <returns>
    /// The geometry for the shape.
    /// </returns>
    public static PresetGeometry buildGeometry(ShapeInfo shapeInfo)
    {
        // Custom shapes and unknown preset names both yield an empty geometry; a preset without
        // adjustments is returned unchanged.
        if (shapeInfo.isCustom)
        {
            return new PresetGeometry();
        }
        else
        {
            var geometry = PresetGeometries.create(shapeInfo.presetName);
            if (geometry == null)
            {
                return new PresetGeometry();
            }
            else
            {
                var shapeAdjusts = shapeInfo.adjustments;

                if (shapeAdjusts == null || shapeAdjusts.length == 0)
                {
                    return geometry;
                }
                else
                {
                    var adjusts = new HashMap<String, String>();

                    for (var adjust : shapeAdjusts)
                    {
                        var guideName = "";
                        var adjustId = adjust.index;

                        // Adjustment indices are 1-based into presetGuides; out-of-range ones
                        // leave the name empty and are skipped.
                        if (adjustId > 0 && adjustId <= geometry.guides.presetGuides.size())
                        {
                            guideName = geometry.guides.presetGuides.get(adjustId - 1).name;
                        }

                        int lookupResult = 0;
                        if (Strings.isNotEmpty(guideName))
                        {
                            // The first handle giving a non-zero lookup decides how the value is
                            // scaled.
                            for (var item : geometry.handles)
                            {
                                lookupResult = item.lookupIndex(guideName);
                                if (lookupResult != 0)
                                    break;
                            }
                        }

                        if (Strings.isNotEmpty(guideName))
                        {
                            // With no handle result the value is scaled as in case 2.
                            if (lookupResult == 0)
                                lookupResult = 2;

                            double num1;
                            switch (lookupResult)
                            {
                                case 1:
                                    num1 = Angle.fromValue(adjust.value).units;
                                    break;
                                case 2:
                                    // Example: an adjustment value of 0.25 becomes 25000 before
                                    // being written as a val formula.
                                    num1 = adjust.value * 100000d;
                                    break;
                                default:
                                    num1 = 0.0;
                                    break;
                            }

                            // Keyed by guide name, so a later adjustment for the same guide
                            // replaces an earlier one.
                            adjusts.put(guideName, StringUtils.format("val {0}", Converter.toText(num1)));
                        }
                    }

                    // HashMap order is unspecified, so these guides are appended to presetGuides
                    // in no fixed order.
                    for (var entry : adjusts.entrySet())
                    {
                        geometry.guides.addGuide(entry.getKey(), entry.getValue(), false);
                    }
                }

                return geometry;
            }
        }
    }

    /// <summary>
    /// <para>
    /// Calculates the text rounding box.
    /// </para>
    /// </summary>
    /// <param name="layout">
    /// <para>
    /// The shape layout bounding box.
    /// </para>
    /// </param>
    /// <param name="angle">
    /// <para>
    /// The angle of the text rounding box inside the shape.
    /// </para>
    /// </param>
    /// <returns>
    /// The rounding box for all text.
    /// </returns>
    public static BoxMetrics computeTextBox(Rect2 layout, Angle angle)
    {
        // Absolute values make the fit identical for an angle and its mirror angles.
        var cos = Math.abs(Math.cos(angle.getRadians()));
        var sin = Math.abs(Math.sin(angle.getRadians()));
        float sourceWidth = layout.width;
        float sourceHeight = layout.height;
        // val1 is the long side and val2 the short side.
        double val1 = sourceWidth > sourceHeight ? (double) sourceWidth : sourceHeight;
        double val2 = sourceWidth > sourceHeight ? (double) sourceHeight : sourceWidth;
        double halfShortSide = val2 / 2D;
        // At 0 degrees sin is 0, so for a positive short side rect3Height divides by zero and
        // becomes infinite.
        double rect3Width = halfShortSide / cos;
        double rect3Height = halfShortSide / sin;
        double extent = Math.sqrt(Arithmetic.mulAdd(rect3Height, rect3Height, rect3Width * rect3Width));
        double denominator = cos * cos - sin * sin;
        double fittedWidth = (val2 * cos - val1 * sin) / denominator;
        double fittedHeight = ArithmeticHelper.mulSubDiv(val2, sin, cos * val1, denominator);

        // Too large for the long side: use the fitted extents instead.
        if (extent > val1)
        {
            rect3Width = fittedWidth;
        }

        if (extent > val1)
        {
            rect3Height = fittedHeight;
        }

        double boxWidth;
        double boxHeight;
        // For a wider layout the two extents trade places.
        if (layout.width > layout.height)
        {
            boxWidth = rect3Height;
            boxHeight = rect3Width;
        }
        else
        {
            boxWidth = rect3Width;
            boxHeight = rect3Height;
        }

        var result = new BoxMetrics();
        // The box is centred on the layout: x 10, width 100 and box width 60 give x 30.
        result.x = (layout.width - boxWidth) / 2D + layout.x;
        result.y = (layout.height - boxHeight) / 2D + layout.y;
        result.width = boxWidth;
        result.height = boxHeight;
        result.angle = angle;
        return result;
    }

    public static FillFormat createPicture(ShapeInfo shapeInfo)
    {
        // Shapes without image data produce no fill.
        if (shapeInfo.imageData == null)
        {
            return null;
        }

        var diagram = new ChartDocument();
        diagram.source = new ImageSource();
        // The image data is assigned by reference to the new source.
        diagram.getSource().data = shapeInfo.imageData;
        return diagram;
    }
}
