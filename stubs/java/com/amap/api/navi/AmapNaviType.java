// Stands in for AMap (a map renderer/location device, not rebuilt): the kind of navigation asked for.
package com.amap.api.navi;

public enum AmapNaviType {
	DRIVER
}
