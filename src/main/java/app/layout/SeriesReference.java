package app.layout;

public final class SeriesReference extends ChartRecord implements SeriesSource {
	/**
	 * Gets the series.
	 * @return the series
	 */
	@Override
	public Series getSeries() {
		ChartData data = this.chartData;
		// Attribute 0x02 holds the series index. If it is absent, -1 is passed.
		Object value = getAttributes().get(0x02);
		return data.getSeriesAt(value != null ? ((Integer) value).intValue() : -1);
	}

	/**
	 * Returns the type of this object.
	 * @return the type of this object
	 */
	@Override
	public int getRecordType() {
		return 11;
	}

}
