// Stands in for Baidu Maps navigation SDK (navigation engine, not rebuilt): only keeps what it was asked.
package com.baidu.navisdk.adapter;

public class BNaviSettingManager {
	public static int showTotalRoadConditionBar, voiceMode, realRoadCondition;

	public static void setShowTotalRoadConditionBar(int value) {
		showTotalRoadConditionBar = value;
	}

	public static void setVoiceMode(int value) {
		voiceMode = value;
	}

	public static void setRealRoadCondition(int value) {
		realRoadCondition = value;
	}
}
