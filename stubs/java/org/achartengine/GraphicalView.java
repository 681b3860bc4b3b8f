// Stand-in for achartengine GraphicalView (not served by any registry): a plain View (the chart is not drawn)
// that keeps its dataset and renderer. The last touch is mapped onto the renderer's axis ranges; the
// selection is the point of the first series nearest to it along x.
package org.achartengine;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private float touchX = -1, touchY;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	public XYMultipleSeriesRenderer getRenderer() {
		return renderer;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		return super.onTouchEvent(event);
	}

	/** The last touch in chart values: { x, y }. */
	public double[] toRealPoint(int scale) {
		float w = Math.max(getWidth(), 1), h = Math.max(getHeight(), 1);
		return new double[] { renderer.getXAxisMin() + touchX / w * (renderer.getXAxisMax() - renderer.getXAxisMin()),
				renderer.getYAxisMax() - touchY / h * (renderer.getYAxisMax() - renderer.getYAxisMin()) };
	}

	public SeriesSelection getCurrentSeriesAndPoint() {
		if (touchX < 0 || dataset.getSeriesCount() == 0 || dataset.getSeriesAt(0).getItemCount() == 0) return null;
		XYSeries s = dataset.getSeriesAt(0);
		double x = toRealPoint(0)[0];
		int best = 0;
		for (int i = 1; i < s.getItemCount(); i++) {
			if (Math.abs(s.getX(i) - x) < Math.abs(s.getX(best) - x)) best = i;
		}
		return new SeriesSelection(0, best, s.getX(best), s.getY(best));
	}

	public void repaint() {
		postInvalidate();
	}
}
