package cn.lantaria.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class UpdateUi {

	/** A spinner with msg; the caller shows and dismisses it. Back closes it, a touch outside does not. */
	public static Dialog createLoadingDialog(Context context, String msg) {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(40, 30, 40, 30);
		layout.addView(new ProgressBar(context));
		TextView tipText = new TextView(context);
		tipText.setPadding(30, 0, 0, 0);
		tipText.setText(msg);
		layout.addView(tipText);
		Dialog loadingDialog = new Dialog(context);
		loadingDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(layout);
		loadingDialog.setCanceledOnTouchOutside(false);
		return loadingDialog;
	}

	/**
	 * Shows the "load failed" dialog with a reload button that calls click (which is expected to
	 * cancel the dialog and reload). An errorDialog still showing is reused.
	 */
	public static Dialog createErrorLoadingDialog(Context context, View.OnClickListener click, Dialog errorDialog) {
		if (errorDialog != null && errorDialog.isShowing()) {
			return errorDialog;
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setPadding(40, 30, 40, 30);
		TextView tipText = new TextView(context);
		tipText.setText("网络异常，加载失败");
		layout.addView(tipText);
		Button reload = new Button(context);
		reload.setText("重新加载");
		reload.setOnClickListener(click);
		layout.addView(reload);
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
	public static void showToast(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}
}
