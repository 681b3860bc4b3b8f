// Stand-in for achartengine PointStyle (not served by any registry): the point shape the app asks for.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
