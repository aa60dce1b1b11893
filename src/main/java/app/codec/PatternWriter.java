/*
 * Emits PostScript that makes a Brush the current paint. writePaint dispatches on the brush type.
 * Solid colors become setrgbcolor, and linear gradients become a type 2 shading pattern fed by
 * sampled function data. Image, tile and raster brushes all end in writeTilingPattern, a type 1
 * tiling pattern that paints an image form registered with the document. Each pattern takes a
 * fresh resource id, is built with makepattern, bound to a PatternN name with def, and then
 * selected with setcolorspace and setcolor.
 */
package app.codec;

import app.render.VectorGraphicsUtils;

public final class PatternWriter {
    public PsDocument document;

    public PatternWriter(PsDocument document, int mode) {
        if (mode != 1) {
            this.document = document;
            return;
        }
        this.document = document;
    }

    public void writePaint(Brush paint) {
        // Type codes: 0 solid, 1 tile pattern, 2 image, 3 linear gradient, 4 raster group. Any
        // other code writes nothing.
        switch (paint.type) {
            case 0:
                this.writeColor((SolidColorBrush) paint);
                break;
            case 1:
                this.writeTilePattern((PatternBrush) paint);
                break;
            case 2:
                this.writeImagePattern((ImageBrush) paint);
                break;
            case 3:
                this.writeLinearGradient((LinearGradientBrush) paint);
                break;
            case 4:
                this.writeRasterPattern((GroupNode) paint);
        }
    }

    public void writeLinearGradient(LinearGradientBrush gradient) {
        // Both names share one resource id, so id 7 gives Gradient7 for the sample data and
        // Pattern7 for the pattern.
        int ref = this.document.nextResourceId();
        String gradientName = StringUtils.format("Gradient{0}", ref);
        String patternName = StringUtils.format("Pattern{0}", ref);
        ColorFunction colorFunc = ColorFunction.create(gradient, new int[]{1, 2, 3});
        PsWriter target = (PsWriter) this.document.writer;
        // The color function is first written through a temporary PsWriter into a memory buffer.
        // The buffer is closed in finally even if writing throws, and its bytes become the sample
        // data.
        ByteOutput buffer = new ByteOutput(0);
        byte[] samples;
        try {
            colorFunc.write(new PsWriter(buffer));
            samples = buffer.toByteArray();
        } finally {
            buffer.close();
        }
        // The data resource is defined before the pattern dictionary that names it in /DataSource.
        // That dictionary is PatternType 2 around a ShadingType 2 (axial) shading whose Function
        // is a FunctionType 0 sampled function with 8-bit samples. The three closing >> end the
        // function, shading and pattern in that order. Then come the gradient transform (an empty
        // PathBuilder2 when there is none), makepattern, the def, and the color selection.
        target.writeDataResource(samples, new RawFilter(), gradientName);
        ((PsWriter) this.document.writer).write("<<");
        ((PsWriter) this.document.writer).writeIntEntry("/PatternType", 2);
        ((PsWriter) this.document.writer).write(" ");
        ((PsWriter) this.document.writer).write("/Shading");
        ((PsWriter) this.document.writer).write(" ");
        ((PsWriter) this.document.writer).write("<<");
        ((PsWriter) this.document.writer).writeIntEntry("/ShadingType", 2);
        // Each endpoint is packed in a long. The low 32 bits are the x float's bits, which the int
        // cast keeps, and getY extracts y, giving /Coords [x0 y0 x1 y1]. Extend true true
        // continues the end colors past both endpoints.
        long[] points = VectorGraphicsUtils.getGradientEndpoints(gradient);
        ((PsWriter) this.document.writer).write("/Coords");
        ((PsWriter) this.document.writer).write(" ");
        ((PsWriter) this.document.writer).writeFloatArray(new float[]{Float.intBitsToFloat(
                (int) points[0]), PointMath.PackedPoint.getY(points[0]), Float.intBitsToFloat((int) points[1]), PointMath.PackedPoint.getY(points[1])});
        ((PsWriter) this.document.writer).write("/Extend");
        ((PsWriter) this.document.writer).write(" ");
        ((PsWriter) this.document.writer).writeBooleanArray(new boolean[]{true, true});
        ((PsWriter) this.document.writer).writeEntry("/AntiAlias", "false");
        ((PsWriter) this.document.writer).writeEntry("/ColorSpace", "/DeviceRGB");
        ((PsWriter) this.document.writer).write("/Function");
        ((PsWriter) this.document.writer).write("\r\n");
        ((PsWriter) this.document.writer).write("<<");
        ((PsWriter) this.document.writer).writeIntEntry("/FunctionType", 0);
        ((PsWriter) this.document.writer).write("/Domain");
        ((PsWriter) this.document.writer).write(" ");
        ((PsWriter) this.document.writer).writeFloatArray(colorFunc.domain);
        ((PsWriter) this.document.writer).write("/Range");
        ((PsWriter) this.document.writer).write(" ");
        ((PsWriter) this.document.writer).writeFloatArray(colorFunc.range);
        ((PsWriter) this.document.writer).write("/Size");
        ((PsWriter) this.document.writer).write(" ");
        ((PsWriter) this.document.writer).writeIntArray(new int[]{colorFunc.sampleCount});
        ((PsWriter) this.document.writer).writeIntEntry("/BitsPerSample", 8);
        ((PsWriter) this.document.writer).writeEntry("/DataSource", gradientName);
        ((PsWriter) this.document.writer).write(">>");
        ((PsWriter) this.document.writer).write(">>");
        ((PsWriter) this.document.writer).write(">>");
        ((PsWriter) this.document.writer).write("[");
        ((PsWriter) this.document.writer).writeMatrix(gradient.transform() == null ? new PathBuilder2() : gradient.transform());
        ((PsWriter) this.document.writer).write("]");
        ((PsWriter) this.document.writer).write(" ");
        ((PsWriter) this.document.writer).write("makepattern");
        ((PsWriter) this.document.writer).write("\r\n");
        ((PsWriter) this.document.writer).writeFormattedLine("/{0} exch def", patternName);
        ((PsWriter) this.document.writer).write("/Pattern setcolorspace");
        ((PsWriter) this.document.writer).write("\r\n");
        ((PsWriter) this.document.writer).writeFormattedLine("{0} setcolor", patternName);
    }

    public void writeImagePattern(ImageBrush image) {
        // Image brushes go straight to the tiling path with their own bounds and transform.
        this.writeTilingPattern(image.imageData, image.tileBounds, image.transform());
    }

    /**
     * Writes the color's components followed by setrgbcolor; no resource or pattern name is
     * created.
     */
    public void writeColor(SolidColorBrush solid) {
        ((PsWriter) this.document.writer).writeNumbers(ContentWriter.toColorComponents(solid.color));
        ((PsWriter) this.document.writer).write("setrgbcolor");
        ((PsWriter) this.document.writer).write("\r\n");
    }

    /**
     * Registers the image bytes as a form and builds a colored (PaintType 1), constant-spacing
     * (TilingType 1) pattern whose PaintProc runs that form. A null mask writes an empty
     * PathBuilder2 as the matrix.
     */
    public void writeTilingPattern(byte[] imageData, Rect2 bounds, PathBuilder2 mask) {
        int ref = this.document.nextResourceId();
        String patternName = StringUtils.format("Pattern{0}", ref);
        String imageName = this.document.addImageForm(imageData, null);
        ImageInfo info = ImageFormats.getInfo(imageData);
        ((PsWriter) this.document.writer).write("<<");
        ((PsWriter) this.document.writer).writeIntEntry("/PatternType", 1);
        ((PsWriter) this.document.writer).writeIntEntry("/PaintType", 1);
        ((PsWriter) this.document.writer).writeIntEntry("/TilingType", 1);
        Rect2 r;
        // An empty bounds falls back to the image's own size, so a 32x16 image gives BBox 0 0 32
        // 16. XStep and YStep come from the image size in every case, so explicit bounds only
        // change the BBox.
        if (bounds.isEmpty()) {
            r = new Rect2(0.0F, 0.0F, (float) info.width, (float) info.height);
        } else {
            r = bounds;
        }

        ((PsWriter) this.document.writer).writeRectEntry("/BBox", r);
        ((PsWriter) this.document.writer).writeIntEntry("/XStep", info.width);
        ((PsWriter) this.document.writer).writeIntEntry("/YStep", info.height);
        ((PsWriter) this.document.writer).writeEntry("/PaintProc", "{ " + imageName + " execform\u0020} bind");
        ((PsWriter) this.document.writer).write(">>");
        ((PsWriter) this.document.writer).write("[");
        ((PsWriter) this.document.writer).writeMatrix(mask == null ? new PathBuilder2() : mask);
        ((PsWriter) this.document.writer).write("]");
        ((PsWriter) this.document.writer).write(" ");
        ((PsWriter) this.document.writer).write("makepattern");
        ((PsWriter) this.document.writer).write("\r\n");
        ((PsWriter) this.document.writer).writeLine(StringUtils.format("/{0} exch def", patternName));
        ((PsWriter) this.document.writer).write("/Pattern setcolorspace");
        ((PsWriter) this.document.writer).write("\r\n");
        ((PsWriter) this.document.writer).writeLine(StringUtils.format("{0} setcolor", patternName));
    }

    /**
     * The tile brush is rendered to image bytes first, with empty bounds so the image size sets
     * the box, and with no transform.
     */
    public void writeTilePattern(PatternBrush tilePattern) {
        this.writeTilingPattern(PatternRenderer.render(tilePattern), Rect2.EMPTY, null);
    }

    /**
     * Raster groups become an image brush and then take the image pattern path.
     */
    public void writeRasterPattern(GroupNode rasterPattern) {
        this.writeImagePattern(BrushConverter.toImageBrush(rasterPattern));
    }
}
