// Stand-in for achartengine XYMultipleSeriesRenderer (not served by any registry): keeps the axis ranges, which
// GraphicalView maps touches onto. Nothing is drawn; the other options are dropped.
package org.achartengine.renderer;

import android.graphics.Paint;

public class XYMultipleSeriesRenderer {
	/**
	 * Only HORIZONTAL exists in this stub; achartengine also has VERTICAL.
	 */
	public enum Orientation {
		HORIZONTAL
	}

	/**
	 * Unset ranges read as 0 here, unlike achartengine, where they start as Double.MAX_VALUE
	 * meaning not set.
	 */
	private double xAxisMin, xAxisMax, yAxisMin, yAxisMax;

	/**
	 * Drops the renderer, which achartengine keeps per series.
	 */
	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
	}

	public void addTextLabel(double x, String text) {
	}

	public void addYTextLabel(double y, String text) {
	}

	public void setChartTitle(String title) {
	}

	public void setXTitle(String title) {
	}

	public void setYTitle(String title) {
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
	}

	public void setBarSpacing(double spacing) { }
	public void setMarginsColor(int color) { }
	public void setBackgroundColor(int color) { }
	public void setLabelsColor(int color) { }
	public void setXLabels(int count) { }
	public void setYLabels(int count) { }
	public void setSelectableBuffer(int buffer) { }
	public void setMargins(int[] margins) { }
	public void setPanLimits(double[] limits) { }
	public void setApplyBackgroundColor(boolean apply) { }
	public void setPanEnabled(boolean x, boolean y) { }
	public void setShowGrid(boolean show) { }
	public void setShowLabels(boolean show) { }
	public void setShowCustomTextGrid(boolean show) { }
	public void setShowLegend(boolean show) { }
	public void setClickEnabled(boolean enabled) { }
	public void setDisplayChartValues(boolean display) { }
	public void setFitLegend(boolean fit) { }
	public void setChartTitleTextSize(float size) { }
	public void setAxisTitleTextSize(float size) { }
	public void setPointSize(float size) { }
	public void setLabelsTextSize(float size) { }
	public void setLegendTextSize(float size) { }
	public void setChartValuesTextSize(float size) { }
	public void setXLabelsAngle(float angle) { }
	public void setXLabelsAlign(Paint.Align align) { }
	public void setYLabelsAlign(Paint.Align align) { }
}
