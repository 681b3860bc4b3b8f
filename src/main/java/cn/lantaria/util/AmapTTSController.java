package cn.lantaria.util;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

/**
 * Voice for the navigation texts. No speech engine is bundled: the controller keeps the texts it
 * was asked to speak and whether it is speaking.
 */
public class AmapTTSController {
	private static AmapTTSController instance;
	/** Texts asked to be spoken, in order. */
	public final List<String> texts = new ArrayList<String>();
	public boolean speaking;

	public static synchronized AmapTTSController getInstance(Context context) {
		if (instance == null) {
			instance = new AmapTTSController();
		}
		return instance;
	}

	public void init() {
		speaking = false;
	}

	public void onGetNavigationText(String text) {
		texts.add(text);
		speaking = true;
	}

	public void stopSpeaking() {
		speaking = false;
	}

	public void destroy() {
		stopSpeaking();
		texts.clear();
	}
}
