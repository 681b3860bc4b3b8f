// Stands in for AMap (a map renderer/location device, not rebuilt): location settings; only the interval and
// once-only choice change what the stand-in client does.
package com.amap.api.location;

/**
 * Only the interval and the once-only choice are kept. Unlike AMap's option, setLocationMode and
 * the other setters here set nothing and only return this.
 */
public class AMapLocationClientOption {
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	public enum AMapLocationProtocol {
		HTTP
	}

	long interval = 2000;
	boolean onceLocation;

	public static void setLocationProtocol(AMapLocationProtocol protocol) {
	}

	public AMapLocationClientOption setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public AMapLocationClientOption setOnceLocation(boolean once) {
		onceLocation = once;
		return this;
	}

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}

	public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
		return this;
	}

	public AMapLocationClientOption setHttpTimeOut(long timeout) {
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean needAddress) {
		return this;
	}

	public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
		return this;
	}

	public AMapLocationClientOption setSensorEnable(boolean enable) {
		return this;
	}

	public AMapLocationClientOption setWifiScan(boolean scan) {
		return this;
	}

	public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
		return this;
	}
}
