/*
 * Computes glyph widths scaled to a font size, and gives zero width to glyphs listed in
 * CharTable.IGNORED when the font name matches Courier New.
 */
package app.codec;

public final class CourierAwareMetrics extends GlyphWidthCalculator
{
    public boolean courier;

    public CourierAwareMetrics(FontMetrics metricsIn, float fontSizeIn, boolean embedIn, boolean verticalIn, boolean isMACIn)
    {
        super(metricsIn, fontSizeIn, embedIn, verticalIn, isMACIn);
        
        courier=NameUtil.matches(metricsIn.fontName,"Courier New");
    }

    @Override
    public final float getWidth(int glyph, float fontSize)	{
        if(courier && CharTable.IGNORED.indexOf(glyph)>=0) {
        	return 0;
        }
        
        final GlyphTable location=this.metrics.glyphs;
        
        // A glyph with no metric of its own uses the table's default metric.
        GlyphMetric metric = location.getMetric(glyph);
        if (metric == null)
        {
            metric = (GlyphMetric) location.defaultMetric;
        }
        
        // On the rounded path, the width is converted to 1000 units per em, rounded by
        // NumberUtil.round, scaled to fontSize and then cut down to a multiple of 1/4096.
        // Otherwise metrics.scaleWidth does the scaling.
        if (roundWidths)
        {
            float wx = metric.width;
            wx = 1000 * wx / this.metrics.unitsPerEm;
            wx = (float) NumberUtil.round(wx, 0, 1);
            wx = fontSize * wx / 1000;
            int w4 = (int) (wx * 4096);
            return w4 / 4096f;
        }
        return this.metrics.scaleWidth(metric.width, fontSize);
    }
}
