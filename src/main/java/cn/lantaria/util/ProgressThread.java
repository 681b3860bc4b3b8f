package cn.lantaria.util;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

/** Hands the shown ProgressDialog to the handler (as msg.obj), which does the work and closes it. */
public class ProgressThread extends Thread {
	private Handler handler;
	private ProgressDialog dialog;

	public ProgressThread(Handler handler, ProgressDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage();
		msg.obj = dialog;
		handler.sendMessage(msg);
	}
}
