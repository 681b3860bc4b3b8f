// Stand-in for achartengine SimpleSeriesRenderer (not served by any registry): takes a series' drawing options; nothing is drawn.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
	public void setColor(int color) {
	}

	public void setChartValuesTextSize(float size) {
	}
}
