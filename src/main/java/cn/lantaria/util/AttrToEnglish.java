package cn.lantaria.util;

import java.util.Locale;

/** Turns the server's Chinese state and device texts into the language of the phone. */
public class AttrToEnglish {
	// Longer words come first so that they are replaced before the words inside them.
	private static final String[][] EN = { { "未定位", "Not located" }, { "定位", "Located" },
			{ "离线", "Offline" }, { "在线", "Online" }, { "行驶", "Driving" }, { "停止", "Stopped" },
			{ "静止", "Still" }, { "超速", "Overspeed" }, { "报警", " alarm" }, { "点火", "ACC on" },
			{ "熄火", "ACC off" }, { "设防", "Armed" }, { "撤防", "Disarmed" }, { "断电", "Power cut" },
			{ "低电压", "Low voltage" }, { "震动", "Vibration" }, { "疲劳驾驶", "Fatigue driving" },
			{ "进区域", "Enter area" }, { "出区域", "Leave area" }, { "温度", "Temperature" },
			{ "油量", "Oil" }, { "开门", "Door open" }, { "关门", "Door closed" }, { "摄像头", "Camera" },
			{ "油感", "Oil sensor" }, { "温感", "Temperature sensor" }, { "，", ", " }, { "：", ": " } };
	private static final String SIMPLIFIED = "报离线驶设断电温动点门车关开区态时间长压风数据无锁劳驾进头传";
	private static final String TRADITIONAL = "報離線駛設斷電溫動點門車關開區態時間長壓風數據無鎖勞駕進頭傳";

	/** Language and country of the phone, e.g. "zh-CN", "zh-TW", "en-US". */
	public static String getLocaleLanguage() {
		Locale l = Locale.getDefault();
		return l.getLanguage() + "-" + l.getCountry();
	}

	public static String stateReplace(String state) {
		if (state == null)
			return null;
		for (String[] w : EN) {
			state = state.replace(w[0], w[1]);
		}
		return state;
	}

	public static String stateReplaceTw(String state) {
		if (state == null)
			return null;
		StringBuilder sb = new StringBuilder(state);
		for (int i = 0; i < sb.length(); i++) {
			int k = SIMPLIFIED.indexOf(sb.charAt(i));
			if (k > -1)
				sb.setCharAt(i, TRADITIONAL.charAt(k));
		}
		return sb.toString();
	}

	/** Name of an attached device, in English when the phone is set to en-US. */
	public static String otherDevice(String name) {
		return "en-US".equals(getLocaleLanguage()) ? stateReplace(name) : name;
	}
}
