// Stand-in for achartengine BarChart (not served by any registry): only its Type, asked of ChartFactory.
package org.achartengine.chart;

public class BarChart {
	public enum Type {
		DEFAULT
	}
}
