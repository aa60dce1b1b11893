/*
 * Emits PDF text operators into a content stream, keeping them in the order BT, then Tf, Tr and
 * Tm, then [ ... ] TJ, then ET. Three flags, inText, inArray and inSpan, track the open BT block,
 * TJ array and font-encoder span; each closing method first closes the inner ones, so any operator
 * that must sit outside a TJ array calls closeTextArray before writing. textMatrix tracks the pen
 * position: setTextMatrix replaces it, and advanceText shifts it after each glyph or offset. This
 * lets writeTextPosition and updateMatrix choose between a TJ offset and a new Tm. Font, size,
 * render mode and color are checked against the document's contentWriter to skip redundant
 * operators.
 */
package app.codec;

public final class TextContentWriter {
    public boolean inArray;
    public boolean inText;
    public ContentStream writer;
    public PdfDocument resources;
    public GraphicsStateSet graphicsState;
    public Matrix textMatrix;
    public boolean inSpan;
    public int pendingCount;

    /**
     * Closes any open TJ array first, since an operator cannot sit inside it, then writes the
     * matrix with Tm and records it as the current position.
     */
    public final void setTextMatrix(Matrix matrix) {
        closeTextArray();
        ContentStream stream = writer;
        stream.content.writeMatrix(matrix);
        stream.content.write(" ");
        stream.content.write("Tm");
        stream.content.write(" ");
        textMatrix = matrix;
    }

    /**
     * Skips the Tr operator when the shared state already holds this mode; otherwise records the
     * mode there and writes it.
     */
    public final void setRenderMode(int mode) {
        if (mode == ((ContentState) resources.contentWriter.state).renderMode) return;
        closeTextArray();
        ContentWriter contents = resources.contentWriter;
        ContentStream stream = writer;
        if (mode == ((ContentState) contents.state).renderMode) return;
        ContentState state = (ContentState) contents.state;
        state.renderMode = mode;
        ThreadLocal<ThreadState> threadLocal = ThreadLocals.current;
        String text = Integer.toString(mode);
        stream.content.writeFormatted("{0} Tr", text);
        stream.content.write(" ");
    }

    /**
     * On the same y as the text matrix, the x gap becomes a TJ adjustment in thousandths of the
     * font size. A gap of 6 at size 12 gives 500, written as -500, and advanceText then moves the
     * matrix 6 forward. A different y gets a new Tm instead.
     */
    public final void writeTextPosition(long xy, TextState textState) {
        int offset;
        float px = PointMath.PackedPoint.getY(xy);
        if (!MathUtil.isNearlyEqualFloat(px, textMatrix.offsetY)) {
            setTextMatrix(textMatrixFor(textState, xy));
            return;
        }
        // The low 32 bits of xy hold the float bits of x.
        px = Float.intBitsToFloat((int) xy);
        px -= textMatrix.offsetX;
        px *= 1000;
        px /= textState.fontSize;
        offset = MathUtil.toIntSafe(px);
        if (offset == 0 && !resources.settings.writeZeroOffsets) return;
        if (!inArray) openTextArray();
        endSpanIfOpen();
        ContentStream cs = writer;
        cs.content.writeNumber(-offset);
        advanceText(offset, textState.fontSize);
    }

    /**
     * Writes Tf only when font or size differ from the shared state, and stores both there so
     * later checks and writeGlyph see them.
     */
    public final void setFont(TrueTypeFontData font, float sz) {
        if (resources.contentWriter.isCurrentFont(font, sz)) return;
        closeTextArray();
        ContentWriter contents = resources.contentWriter;
        ContentStream stream = writer;
        if (resources.contentWriter.isCurrentFont(font, sz)) return;
        ContentState state = (ContentState) contents.state;
        state.font = font;
        state.fontSize = sz;
        String name = font.resourceName;
        String szs = ContentWriter.formatNumber(sz);
        stream.content.writeFormattedPair("{0} {1} Tf", name, szs);
        stream.content.write(" ");
    }

    public final void writeActualText(String s) {
        closeTextArray();
        ContentWriter out = writer.content;
        out.write("/Span <</ActualText");
        out.write(" ");
        writer.content.writeTextString(s);
        ContentWriter after = writer.content;
        after.write(">> BDC");
        after.write(" ");
    }

    /**
     * Adds the glyph to the font subset, encodes it into the open TJ array and advances the matrix
     * by the glyph's scaled advance width. The encoder span is opened with the font held in shared
     * state, not the font argument.
     */
    public final void writeGlyph(int glyphIndex, int code, TrueTypeFontData font, float fs) {
        openTextArray();
        if (!inSpan) {
            ContentState state = (ContentState) resources.contentWriter.state;
            state.font.encoder.begin(writer.content);
            inSpan = true;
        }
        ContentWriter contentWriter = writer.content;
        font.glyphSubset.add(glyphIndex, code);
        font.encoder.encode(glyphIndex, code, contentWriter);
        advanceText(font.scale(((FontMetrics) font.glyphSubset.data).widths.get(glyphIndex).advanceWidth), fs);
        ++pendingCount;
    }

    /**
     * Compares the matrix for xy with the current one within 0.001; a differing linear part or y
     * gets a new Tm. The x gap is measured in thousandths of the font size, so 400 units at size
     * 12 gives 33333, which is over the limit below.
     */
    public final void updateMatrix(TextState textState, long xy) {
        Matrix targetMatrix = textMatrixFor(textState, xy);
        Matrix m = textMatrix;
        if ((Matrix.linearEquals(targetMatrix, m) && MathUtil.isNearlyEqualWithin(targetMatrix.offsetX, m.offsetX, 0.001f) && MathUtil.isNearlyEqualWithin(targetMatrix.offsetY, m.offsetY, 0.001f) ? 1 : 0) != 0) return;
        if (!Matrix.linearEquals(targetMatrix, textMatrix)) {
            setTextMatrix(targetMatrix);
            return;
        }
        if (!MathUtil.isNearlyEqualWithin(targetMatrix.offsetY, textMatrix.offsetY, 0.001f)) setTextMatrix(targetMatrix);
        float dx = targetMatrix.offsetX - textMatrix.offsetX;
        dx *= 1000;
        dx /= textState.fontSize;
        int delta = MathUtil.toIntSafe(dx);
        // Large horizontal jumps get a new text matrix instead of a TJ offset.
        if (Math.abs(delta) > 30_000) {
            setTextMatrix(targetMatrix);
        }
    }

    /**
     * Color operators go outside the TJ array, so it is closed only when the color actually
     * changes.
     */
    public final void drawShape(Color2 rgb, boolean fill) {
        if (resources.contentWriter.isCurrentColor(rgb, fill)) return;
        closeTextArray();
        resources.contentWriter.setColor(rgb, fill, writer, graphicsState);
    }

    public final void endSpanIfOpen() {
        if(!inSpan) return;
        ((ContentState) resources.contentWriter.state).font.encoder.end(writer.content);
        inSpan = false;
    }

    /**
     * Ends the encoder span before the closing bracket and resets pendingCount, which counts
     * glyphs written into the current array.
     */
    public final void closeTextArray() {
        if(!inArray) return;
        endSpanIfOpen();
        ContentWriter out = writer.content;
        out.write("] TJ");
        out.write(" ");
        inArray = false;
        pendingCount = 0;
    }

    public final void openTextArray() {
        if(inArray) return;
        writer.content.write("[");
        inArray = true;
        pendingCount = 0;
    }

    /**
     * Closes any open array first so ET never lands inside a TJ.
     */
    public final void endText() {
        if(!inText) return;
        closeTextArray();
        ContentWriter out = writer.content;
        out.write("ET");
        out.write(" ");
        inText = false;
    }

    /**
     * BT resets the PDF text matrix, so a fresh Matrix replaces the tracked one.
     */
    public final void beginText() {
        if(inText) return;
        ContentWriter out = writer.content;
        out.write("BT");
        out.write(" ");
        inText = true;
        textMatrix = new Matrix();
    }

    public TextContentWriter(PdfDocument resources, ContentStream writer, GraphicsStateSet graphicsState) {
        this.resources = resources;
        this.writer = writer;
        this.graphicsState = graphicsState;
    }

    /**
     * Builds a matrix with y flipped by -1 and translation at the unpacked point; italic text adds
     * a fixed shear term.
     */
    public static Matrix textMatrixFor(TextState textState, long xy) {
        return new Matrix(1, 0, textState.isItalic() ? 0.34906584F : 0, -1, Float.intBitsToFloat((int) xy), PointMath.PackedPoint.getY(xy));
    }

    /**
     * delta is in thousandths of the font size: 500 at size 12 shifts the matrix 6 units along x.
     */
    public final void advanceText(int delta, float fontSize) {
        float adv = 1000f;
        adv = delta / adv;
        adv *= fontSize;
        textMatrix.concat(new Matrix(1, 0, 0, 1, adv, 0));
    }

}
