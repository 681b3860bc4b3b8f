package cn.lantaria.util;

import android.content.Context;

/**
 * Voice for the navigation texts. No speech engine is bundled, so nothing is spoken.
 */
public class AmapTTSController {
	private static AmapTTSController instance;

	public static synchronized AmapTTSController getInstance(Context context) {
		if (instance == null) {
			instance = new AmapTTSController();
		}
		return instance;
	}

	public void init() {
	}

	public void onGetNavigationText(String text) {
	}

	public void stopSpeaking() {
	}

	public void destroy() {
	}
}
