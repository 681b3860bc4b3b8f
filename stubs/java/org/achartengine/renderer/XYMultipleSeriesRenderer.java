// Stand-in for achartengine XYMultipleSeriesRenderer (not served by any registry): keeps what the app sets.
// Nothing is drawn; titles, axis ranges, text labels, orientation and series renderers can be read back.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XYMultipleSeriesRenderer {
	public enum Orientation {
		HORIZONTAL
	}

	private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<SimpleSeriesRenderer>();
	private final Map<Double, String> xTextLabels = new HashMap<Double, String>();
	private final Map<Double, String> yTextLabels = new HashMap<Double, String>();
	private String chartTitle, xTitle, yTitle;
	private double xAxisMin, xAxisMax, yAxisMin, yAxisMax, barSpacing;
	private Orientation orientation = Orientation.HORIZONTAL;
	// Drawing options, kept as set.
	private int marginsColor, backgroundColor, labelsColor, xLabels, yLabels, selectableBuffer;
	private int[] margins;
	private double[] panLimits;
	private boolean applyBackgroundColor, panX, panY, showGrid, showLabels, showCustomTextGrid, showLegend, clickEnabled,
			displayChartValues, fitLegend;
	private float chartTitleTextSize, axisTitleTextSize, pointSize, labelsTextSize, legendTextSize, chartValuesTextSize,
			xLabelsAngle;
	private Paint.Align xLabelsAlign, yLabelsAlign;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return seriesRenderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	public void addTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public String getXTextLabel(Double x) {
		return xTextLabels.get(x);
	}

	public void addYTextLabel(double y, String text) {
		yTextLabels.put(y, text);
	}

	public String getYTextLabel(Double y) {
		return yTextLabels.get(y);
	}

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public String getYTitle() {
		return yTitle;
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}

	public Orientation getOrientation() {
		return orientation;
	}

	public void setBarSpacing(double spacing) { barSpacing = spacing; }
	public void setMarginsColor(int color) { marginsColor = color; }
	public void setBackgroundColor(int color) { backgroundColor = color; }
	public void setLabelsColor(int color) { labelsColor = color; }
	public void setXLabels(int count) { xLabels = count; }
	public void setYLabels(int count) { yLabels = count; }
	public void setSelectableBuffer(int buffer) { selectableBuffer = buffer; }
	public void setMargins(int[] margins) { this.margins = margins; }
	public void setPanLimits(double[] limits) { panLimits = limits; }
	public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
	public void setPanEnabled(boolean x, boolean y) { panX = x; panY = y; }
	public void setShowGrid(boolean show) { showGrid = show; }
	public void setShowLabels(boolean show) { showLabels = show; }
	public void setShowCustomTextGrid(boolean show) { showCustomTextGrid = show; }
	public void setShowLegend(boolean show) { showLegend = show; }
	public void setClickEnabled(boolean enabled) { clickEnabled = enabled; }
	public void setDisplayChartValues(boolean display) { displayChartValues = display; }
	public void setFitLegend(boolean fit) { fitLegend = fit; }
	public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }
	public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }
	public void setPointSize(float size) { pointSize = size; }
	public void setLabelsTextSize(float size) { labelsTextSize = size; }
	public void setLegendTextSize(float size) { legendTextSize = size; }
	public void setChartValuesTextSize(float size) { chartValuesTextSize = size; }
	public void setXLabelsAngle(float angle) { xLabelsAngle = angle; }
	public void setXLabelsAlign(Paint.Align align) { xLabelsAlign = align; }
	public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }
}
