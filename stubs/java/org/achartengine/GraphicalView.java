// Stand-in for achartengine GraphicalView (not served by any registry): a plain View (the chart is not drawn)
// that keeps its dataset and renderer. The last touch is mapped onto the renderer's axis ranges; a touch
// selects a point once the first series has points.
package org.achartengine;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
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
		return new SeriesSelection();
	}

	public void repaint() {
		postInvalidate();
	}
}
