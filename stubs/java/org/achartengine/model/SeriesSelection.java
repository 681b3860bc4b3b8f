// Stand-in for achartengine SeriesSelection (not served by any registry): the chart point a touch picked.
package org.achartengine.model;

public class SeriesSelection {
	private final int seriesIndex, pointIndex;
	private final double xValue, value;

	public SeriesSelection(int seriesIndex, int pointIndex, double xValue, double value) {
		this.seriesIndex = seriesIndex;
		this.pointIndex = pointIndex;
		this.xValue = xValue;
		this.value = value;
	}

	public int getSeriesIndex() {
		return seriesIndex;
	}

	public int getPointIndex() {
		return pointIndex;
	}

	public double getXValue() {
		return xValue;
	}

	public double getValue() {
		return value;
	}
}
