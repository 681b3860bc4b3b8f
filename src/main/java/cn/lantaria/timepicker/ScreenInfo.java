/*
 * Reads the display height once, at construction; getHeight returns that stored value and does not
 * see later changes such as rotation.
 */
package cn.lantaria.timepicker;

import android.app.Activity;
import android.util.DisplayMetrics;

/** Size of the activity's screen in pixels. */
public class ScreenInfo {
	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels;
	}

	public int getHeight() {
		return height;
	}
}
