// Stands in for Baidu Maps navigation SDK (navigation engine, not rebuilt): only reports itself initialised.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BaiduNaviManager {
	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initSuccess();

		void initStart();

		void initFailed();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	/** Reports start and success to the listener on the main looper. */
	public void init(Activity activity, String sdcardRoot, String appFolderName,
			final NaviInitListener listener, Object ttsCallback, Handler handler, Object ttsStateListener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			listener.initStart();
			listener.initSuccess();
		});
	}
}
