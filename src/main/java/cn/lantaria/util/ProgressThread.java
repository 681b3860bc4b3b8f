package cn.lantaria.util;

import android.app.ProgressDialog;
import android.os.Handler;

import cn.lantaria.ui.DialogThread;

/** Hands the shown ProgressDialog to the handler (as msg.obj), which does the work and closes it. */
public class ProgressThread extends DialogThread {

	public ProgressThread(Handler handler, ProgressDialog dialog) {
		super(handler, dialog);
	}
}
