/*
 * Accessors for a shape's layout state: border, padding, chart values, series, box metrics,
 * outline and render cache. Size can only be read and level can only be written.
 */
package app.layout;

import app.codec.HashDictionary;

public interface ShapeContext {

	public BorderStyle getBorder();

	public void setBorder(BorderStyle border);

	public VectorList getPadding();

	public void setPadding(VectorList padding);

	public void setValues(HashDictionary<ChartData> values);

	public HashDictionary<ChartData> getValues();

	public Series getSeries();

	public void setSeries(Series series);

	public int getSize();

	public void setLevel(int level);

	public RenderCache getRenderCache();

	public BoxMetrics getBoxMetrics();

	public void setBoxMetrics(BoxMetrics box);

	public Outline getOutline();

	public void setOutline(Outline outline);
}
