// Stand-in for achartengine SimpleSeriesRenderer (not served by any registry): keeps a series' drawing options.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
	private int color;
	private float chartValuesTextSize;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setChartValuesTextSize(float size) {
		chartValuesTextSize = size;
	}

	public float getChartValuesTextSize() {
		return chartValuesTextSize;
	}
}
