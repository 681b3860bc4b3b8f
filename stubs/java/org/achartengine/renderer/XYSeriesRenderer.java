// Stand-in for achartengine XYSeriesRenderer (not served by any registry): takes a line series' drawing options; nothing is drawn.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
	public void setLineWidth(float lineWidth) {
	}

	public void setPointStyle(PointStyle pointStyle) {
	}

	public void setFillPoints(boolean fillPoints) {
	}
}
