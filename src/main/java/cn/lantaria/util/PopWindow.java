package cn.lantaria.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Drop-down window holding a given view. Whenever it closes (dissmiss() or a touch outside) the
 * AnimationDissmissListener is told, so the caller can animate its own views.
 */
public class PopWindow {
	private PopupWindow popupWindow;
	private AnimationDissmissListener animationDissmissListener;

	public interface AnimationDissmissListener {
		void onAnimationDissmissStart();
	}

	public PopWindow(Activity activity, View contentView) {
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (animationDissmissListener != null) {
					animationDissmissListener.onAnimationDissmissStart();
				}
			}
		});
	}

	public void setAnimationDissmissListener(AnimationDissmissListener listener) {
		animationDissmissListener = listener;
	}

	/** Shows the window below anchor, moved by x, y pixels. */
	public void show(View anchor, int x, int y) {
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(anchor, x, y);
		}
	}

	public void dissmiss() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
