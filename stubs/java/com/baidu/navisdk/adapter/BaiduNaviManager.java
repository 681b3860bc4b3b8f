// Stands in for Baidu Maps navigation SDK (navigation engine, not rebuilt): only keeps what it was asked.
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
	public String sdcardRoot, appFolderName;

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	/** Keeps the folders and reports start and success to the listener on the main looper. */
	public void init(Activity activity, String sdcardRoot, String appFolderName,
			final NaviInitListener listener, Object ttsCallback, Handler handler, Object ttsStateListener) {
		this.sdcardRoot = sdcardRoot;
		this.appFolderName = appFolderName;
		new Handler(Looper.getMainLooper()).post(() -> {
			listener.initStart();
			listener.initSuccess();
		});
	}
}
