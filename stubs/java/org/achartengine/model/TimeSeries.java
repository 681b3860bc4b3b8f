// Stand-in for achartengine TimeSeries (not served by any registry): an XYSeries.
package org.achartengine.model;

public class TimeSeries extends XYSeries {
	public TimeSeries(String title) {
		super(title);
	}
}
