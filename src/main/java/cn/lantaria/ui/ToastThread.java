package cn.lantaria.ui;

import android.app.Activity;
import android.widget.Toast;

/** Shows msg as a toast on the activity's UI thread; duration is Toast.LENGTH_SHORT or LENGTH_LONG. */
public class ToastThread extends Thread {
	private String msg;
	private Activity activity;
	private int duration;

	public ToastThread(String msg, Activity activity, int duration) {
		this.msg = msg;
		this.activity = activity;
		this.duration = duration;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, duration).show();
			}
		});
	}
}
