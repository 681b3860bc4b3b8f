// Stands in for AMap (a map renderer/location device, not rebuilt): guidance figures of a running navigation.
package com.amap.api.navi.model;

public class InnerNaviInfo {
	public int curStepRetainDistance;
	public String nextRoadName;
	public int pathRetainTime;
	public int pathRetainDistance;
	public byte[] iconData;
	public int iconType;

	public int getCurStepRetainDistance() {
		return curStepRetainDistance;
	}

	public String getNextRoadName() {
		return nextRoadName;
	}

	public int getPathRetainTime() {
		return pathRetainTime;
	}

	public int getPathRetainDistance() {
		return pathRetainDistance;
	}

	public byte[] getIconData() {
		return iconData;
	}

	public int getIconType() {
		return iconType;
	}
}
