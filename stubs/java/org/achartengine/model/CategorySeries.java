// Stand-in for achartengine CategorySeries (not served by any registry): a titled list of values, made an XYSeries with x = 1, 2, ...
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
	private final String title;
	private final List<Double> values = new ArrayList<Double>();

	public CategorySeries(String title) {
		this.title = title;
	}

	public void add(double value) {
		values.add(value);
	}

	public XYSeries toXYSeries() {
		XYSeries s = new XYSeries(title);
		for (int i = 0; i < values.size(); i++) s.add(i + 1, values.get(i));
		return s;
	}
}
