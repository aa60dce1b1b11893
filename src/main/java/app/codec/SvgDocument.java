/*
 * Builds the SVG output for a graphics document and collects what its defs element must contain.
 * While content is drawn, paintRef, clipPathRef, glyphId and addImage register brushes, clip
 * paths, fonts and images under generated ids and return those ids for references. writeDefs later
 * walks the same registries and emits the matching font, gradient, pattern, image and clipPath
 * elements inside one defs element. Anything must therefore be registered before writeDefs runs to
 * be defined. fontInfo.weight selects the font output mode, and an optional delegate can take over
 * glyph naming and text collection.
 */
package app.codec;

import app.graphics.PathUtils;
import app.graphics.SvgFormat;
import app.render.SvgStyles;
import java.util.Map;

public final class SvgDocument extends GraphicsDocument {

    /**
     * When non-null, supplies glyph names in place of NameGenerator and receives all added text
     * instead of the base class.
     */
    public DocumentDelegate delegate;

    /**
     * Its weight chooses font output: 0 writes SVG font elements with their glyphs, 2 writes
     * glyphs alone, and any other value writes no font data.
     */
    public StyledTextOptions fontInfo;

    public IdRegistry<FontDescriptor> glyphIds;

    public IdRegistry<PathData> clipIds;

    /**
     * Created on first use by either paintRef or writeDefs, so both work on the same gradient,
     * tile and image registries.
     */
    public PaintDefsWriter defs;

    /**
     * Holds ImageDef entries reached through its lookup map, keyed by source bytes plus format.
     * Its size is also the index used to name a new image.
     */
    public ContentWriter imageCache = new ContentWriter(15);

    public SvgDocument(XmlWriter w, StyledTextOptions fontName, DocumentDelegate delegate) {
        super(w, fontName, 7);
        this.fontInfo = fontName;
        this.delegate = delegate;
        this.glyphIds = new IdRegistry<FontDescriptor>(this, 1);
        this.clipIds = new IdRegistry<PathData>(this, 4);
    }

    @Override
    public final Canvas createCanvas() {
        return new SvgCanvas(this.settings.canvasOptions, this.warnings);
    }

    @Override
    public final String glyphName(int index) {
        // Without a delegate, names come from NameGenerator by index; addImage relies on this to
        // name images.
        return this.delegate != null ? this.delegate.glyphName(index) : NameGenerator.generate(index);
    }

    @Override
    public final void writeDefs() {
        this.writer.startElement("defs");
        // Font output happens only in modes 0 and 2, the same modes in which addText collects text
        // for the base class.
        if (this.fontInfo.weight == 0 || this.fontInfo.weight == 2) {
            SvgFontWriter fontFeatureValues = new SvgFontWriter(this);
            for (FontUsage glyph : usedFonts()) {
                if (this.fontInfo.weight == 0) {
                    FontDescriptor font = glyph.font;
                    // Inside the font element, font-face describes family, weight, style and
                    // metrics converted by toFontUnits, and font-face-src names the font. The
                    // glyphs follow and the font element is closed last.
                    String fontId = ((GraphicsDocument) fontFeatureValues.document).glyphId(font);
                    fontFeatureValues.writer.startElement("font");
                    fontFeatureValues.writer.writeAttribute("id", fontId);
                    fontFeatureValues.writer.writeAttribute("horiz-adv-x",
                            Integer.toString(SvgFontWriter.toFontUnits(font.defaultAdvance, font)));
                    fontFeatureValues.writer.startElement("font-face");
                    fontFeatureValues.writer.writeAttribute("font-family", font.familyName);
                    fontFeatureValues.writer.writeAttribute("font-weight", SvgStyles.fontWeight(font.style));
                    fontFeatureValues.writer.writeAttribute("font-style", SvgStyles.fontStyle(font.style));
                    fontFeatureValues.writer.writeAttribute("units-per-em", "20480");
                    fontFeatureValues.writer.writeAttribute("cap-height",
                            Integer.toString(SvgFontWriter.toFontUnits(font.capHeight, font)));
                    FontMetrics metrics = font.metrics;
                    fontFeatureValues.writer.writeAttribute("x-height",
                            Integer.toString(SvgFontWriter.toFontUnits(metrics.ascent + metrics.descent, font)));
                    fontFeatureValues.writer.writeAttribute("ascent",
                            Integer.toString(SvgFontWriter.toFontUnits(font.metrics.ascent, font)));
                    fontFeatureValues.writer.writeAttribute("descent",
                            Integer.toString(SvgFontWriter.toFontUnits(font.metrics.descent, font)));
                    fontFeatureValues.writer.startElement("font-face-src");
                    fontFeatureValues.writer.startElement("font-face-name");
                    fontFeatureValues.writer.writeAttribute("name", font.fontName);
                    fontFeatureValues.writer.endElement(false);
                    fontFeatureValues.writer.endElement(false);
                    fontFeatureValues.writer.endElement(false);
                    fontFeatureValues.writeGlyphs(glyph, false);
                    fontFeatureValues.writer.endElement(false);
                } else if (this.fontInfo.weight == 2) {
                    // Mode 2 writes no font wrapper or face data, only the glyphs, with the flag
                    // passed as true.
                    fontFeatureValues.writeGlyphs(glyph, true);
                }
            }
        }
        // Also created here so that, when paintRef was never called, the loops below see empty
        // registries rather than a null field.
        if (this.defs == null) {
            this.defs = new PaintDefsWriter(this, this.writer);
        }

        PaintDefsWriter paintDefs = this.defs;

        // Each gradient is a horizontal userSpaceOnUse axis along the top edge of its bounds,
        // repeating beyond it. A bounds at x 10, y 20 with right() 110 runs from (10,20) to
        // (110,20). gradientTransform is written only for a non-identity transform.
        for (Map.Entry<String, Brush> entry : paintDefs.gradients) {
            Brush value = entry.getValue();
            String key = entry.getKey();
            LinearGradientBrush gradient = (LinearGradientBrush) value;
            paintDefs.writer.startElement("linearGradient");
            paintDefs.writer.writeAttribute("id", key);
            paintDefs.writer.writeAttribute("gradientUnits", "userSpaceOnUse");
            paintDefs.writer.writeAttribute("spreadMethod", "repeat");
            paintDefs.writer.writeAttribute("x1", SvgFormat.formatNumber(gradient.bounds.x, true));
            paintDefs.writer.writeAttribute("y1", SvgFormat.formatNumber(gradient.bounds.y, true));
            paintDefs.writer.writeAttribute("x2", SvgFormat.formatNumber(gradient.bounds.right(), true));
            paintDefs.writer.writeAttribute("y2", SvgFormat.formatNumber(gradient.bounds.y, true));
            if (gradient.transform() != null && !gradient.transform().isIdentity()) {
                paintDefs.writer.writeAttribute("gradientTransform", SvgFormat.formatTransform(gradient.transform()));
            }
            GradientStop[] stops = gradient.stops;
            // Without explicit stops, the start and end colors become stops at offsets 0 and 1.
            if (stops == null) {
                paintDefs.writeStop(gradient.startColor, 0.0F);
                paintDefs.writeStop(gradient.endColor, 1.0F);
            } else {
                for (GradientStop stop : stops) {
                    paintDefs.writeStop(stop.color, stop.offset);
                }
            }
            paintDefs.writer.endElement(false);
        }

        // Tile brushes are rendered to image bytes and written as patterns with no transform.
        for (Map.Entry<String, Brush> entry : paintDefs.tilePatterns) {
            Brush value = entry.getValue();
            String key = entry.getKey();
            paintDefs.writePattern(PatternRenderer.render((PatternBrush) value), null, key);
        }

        for (Map.Entry<String, Brush> entry : paintDefs.imagePatterns) {
            Brush value = entry.getValue();
            String key = entry.getKey();
            ImageBrush image;
            // Type 4 raster groups are converted to an image brush first; paintRef puts types 2
            // and 4 in this same registry.
            if (value.type == 4) {
                image = BrushConverter.toImageBrush((GroupNode) value);
            } else {
                image = (ImageBrush) value;
            }
            byte[] imageBytes;
            // Any exception from building the source or encoding is caught. The inner finally
            // disposes the source before the catch runs.
            try {
                ImageSource source = new ImageSource(image);
                try {
                    imageBytes = ((GraphicsDocument) paintDefs.document).imageConverter().encode(source);
                } finally {
                    source.dispose();
                }
            } catch (Exception e) {
                // Fall back to a placeholder so the document can still be written
                imageBytes = ImageFormats.placeholderImage();
                GraphicsDocument document = (GraphicsDocument) paintDefs.document;
                document.warnings.report(2, document.context,
                        "Image can not be processed. Possibly unsupported image format.");
            }
            paintDefs.writePattern(imageBytes, image.transform().toTransform(), key);
        }

        // Each cached image becomes an image element. Without embedImages its bytes are stored as
        // a separate resource named id.extension and referenced by the href that storeResource
        // returns. With embedImages they are inlined as a base64 data URI with the format's MIME
        // type.
        if (this.imageCache.size() > 0) {
            for (int i = 0; i < this.imageCache.size(); i++) {
                ImageDef path = (ImageDef) this.imageCache.get(i);
                String href;
                if (!((GraphicsDocument) path.document).settings.embedImages) {
                    String url = StringUtils.format("{0}.{1}", new Object[]{path.id, ImageFormatNames.extension(path.format)});
                    href = ((GraphicsDocument) path.document).storeResource(url, path.data, false);
                } else {
                    href = StringUtils.format("data:{0};base64,{1}", new Object[]{ImageFormatNames.mimeType(path.format), ShortUtils.encodeBase64(path.data)});
                }

                path.getWriter().startElement("image");
                path.getWriter().writeAttribute("id", path.id);
                path.getWriter().writeAttribute("xlink:href", href);
                path.getWriter().writeAttribute("width", Integer.toString(path.dimensions.width));
                path.getWriter().writeAttribute("height", Integer.toString(path.dimensions.height));
                path.getWriter().endElement(false);
            }
        }

        // Each registered clip path becomes a clipPath element holding one path filled with the
        // evenodd rule.
        if (this.clipIds.entries.size > 0) {
            SvgPathFormatter pathConverter = new SvgPathFormatter((byte) 0);

            for (Map.Entry<String, PathData> entry : this.clipIds) {
                String id = entry.getKey();
                PathData clip = entry.getValue();
                this.writer.startElement("clipPath");
                this.writer.writeAttribute("id", id);
                this.writer.startElement("path");
                this.writer.writeAttribute("d", pathConverter.format(clip));
                this.writer.writeAttribute("clip-rule", "evenodd");
                this.writer.endElement(false);
                this.writer.endElement(false);
            }
        }

        this.writer.endElement(false);
    }

    /**
     * A delegate receives all text. Otherwise text reaches the base class only in modes 0 and 2,
     * the only modes whose fonts writeDefs writes.
     */
    @Override
    public final void addText(String text, FontDescriptor path, boolean iconFont) {
        if (this.delegate != null) {
            this.delegate.addText(text, path, iconFont);
        } else if (this.fontInfo.weight == 0 || this.fontInfo.weight == 2) {
            super.addText(text, path, iconFont);
        }
    }

    /**
     * Deduplicates by source bytes and format, so adding the same data again returns the first id
     * without a second conversion. New data is converted by imageConverter, named through
     * glyphName with the cache's current size, and stored in the lookup map.
     */
    @Override
    public final String addImage(byte[] data, ImageFormat sourceFormat) {
        ImageDef info = (ImageDef) ((ObjectMap) this.imageCache.lookup).get(this.imageCache.key(data, sourceFormat));
        if (info == null) {
            byte[] svgData = this.imageConverter().convert(data, sourceFormat);
            info = new ImageDef(this.glyphName(this.imageCache.size()), svgData, this);
            ((ObjectMap) this.imageCache.lookup).put(this.imageCache.key(data, sourceFormat), info);
        }
        return info.id;
    }

    @Override
    public final String glyphId(FontDescriptor glyph) {
        return this.glyphIds.idFor(glyph);
    }

    /**
     * Solid colors are returned as an inline color string. Tile, image, raster and gradient
     * brushes are registered and returned as url(#id), so a gradient registered as g gives
     * url(#g). null and unknown types give none.
     */
    public final String paintRef(Brush paint) {
        if (this.defs == null) {
            this.defs = new PaintDefsWriter(this, this.writer);
        }
        PaintDefsWriter paintDefs = this.defs;
        if (paint != null) {
            int type = paint.type;
            if (type == 0) {
                return SvgStyles.colorToString(((SolidColorBrush) paint).color);
            }
            IdRegistry<Brush> registry;
            if (type == 1) {
                registry = paintDefs.tilePatterns;
            } else if (type == 2 || type == 4) {
                registry = paintDefs.imagePatterns;
            } else if (type == 3) {
                registry = paintDefs.gradients;
            } else {
                return "none";
            }
            return StringUtils.format("url(#{0})", registry.idFor(paint));
        }
        return "none";
    }

    /**
     * Paths without contours return null instead of an id. Others get an id from clipIds, which
     * writeDefs emits as a clipPath.
     */
    public final String clipPathRef(PathData path) {
        return !PathUtils.hasContours(path) ? null : this.clipIds.idFor(path);
    }
}
