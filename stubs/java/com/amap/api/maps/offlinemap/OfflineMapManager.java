// Stands in for AMap (a map renderer, not rebuilt): the offline map list is a few fixed cities;
// nothing is downloaded, the names of the cities asked for are kept (for the process) as downloading.
package com.amap.api.maps.offlinemap;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapManager {
	private static final List<String> asked = new ArrayList<String>();
	private final ArrayList<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();

	public OfflineMapManager(Context context) {
		cities.add(new OfflineMapCity("全国概要图", 4200000));
		cities.add(new OfflineMapCity("北京市", 52000000));
		cities.add(new OfflineMapCity("广州市", 36000000));
		cities.add(new OfflineMapCity("深圳市", 31000000));
		cities.add(new OfflineMapCity("西安市", 24000000));
	}

	public ArrayList<OfflineMapCity> getOfflineMapCityList() {
		return new ArrayList<OfflineMapCity>(cities);
	}

	public ArrayList<OfflineMapCity> getDownloadingCityList() {
		ArrayList<OfflineMapCity> l = new ArrayList<OfflineMapCity>();
		for (OfflineMapCity c : cities) {
			if (asked.contains(c.getCity())) {
				l.add(c);
			}
		}
		return l;
	}

	public void downloadByCityName(String city) {
		if (!asked.contains(city)) {
			asked.add(city);
		}
	}
}
