// Stand-in for achartengine XYSeries (not served by any registry): a titled list of (x, y) points.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
	private final String title;
	private final List<double[]> points = new ArrayList<double[]>();

	public XYSeries(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	public int getItemCount() {
		return points.size();
	}

	public double getMaxX() {
		double max = -Double.MAX_VALUE;
		for (double[] p : points) max = Math.max(max, p[0]);
		return max;
	}
}
