// Stands in for Baidu Maps navigation SDK (navigation engine, not rebuilt): takes what it is asked and keeps nothing.
package com.baidu.navisdk.adapter;

public class BNaviSettingManager {
	public static void setShowTotalRoadConditionBar(int value) {
	}

	public static void setVoiceMode(int value) {
	}

	public static void setRealRoadCondition(int value) {
	}
}
