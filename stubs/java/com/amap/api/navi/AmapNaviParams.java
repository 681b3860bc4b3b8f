// Stands in for AMap (a map renderer/location device, not rebuilt): what a route page was asked for.
package com.amap.api.navi;

import java.util.List;

import com.amap.api.maps.model.Poi;

public class AmapNaviParams {
	public final Poi start;
	public final Poi end;

	public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType type) {
		this.start = start;
		this.end = end;
	}
}
