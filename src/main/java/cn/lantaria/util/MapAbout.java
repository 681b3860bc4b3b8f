package cn.lantaria.util;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import cn.lantaria.map.MarkerShowOnmap;
import cn.lantaria.pojo.Vehicle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

/** Whether a point lies in the part of the map that the screen shows. */
public class MapAbout {

	/** True when latlng lies between the map points under the screen's corners. */
	public static boolean isOnMapmarker(AMap aMap, LatLng latlng) {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		LatLng leftBottom = aMap.getProjection().fromScreenLocation(new Point(0, dm.heightPixels));
		LatLng rightTop = aMap.getProjection().fromScreenLocation(new Point(dm.widthPixels, 0));
		return latlng.latitude >= leftBottom.latitude && latlng.latitude <= rightTop.latitude
				&& latlng.longitude >= leftBottom.longitude && latlng.longitude <= rightTop.longitude;
	}

	/** The vehicle's shown position (with offsets) is on screen. */
	public static boolean isVhcOnMapCircle(AMap aMap, Vehicle vhc) {
		return isOnMapmarker(aMap, MarkerShowOnmap.getLatlng(vhc));
	}

	public static boolean isOnMapCircle(AMap aMap, Vehicle vhc) {
		return isVhcOnMapCircle(aMap, vhc);
	}
}
