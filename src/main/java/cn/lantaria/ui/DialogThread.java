package cn.lantaria.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

/** Hands the shown loading dialog to the handler (as msg.obj), which then loads the data. */
public class DialogThread extends Thread {
	private Handler handler;
	private Dialog dialog;

	public DialogThread(Handler handler, Dialog dialog) {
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
