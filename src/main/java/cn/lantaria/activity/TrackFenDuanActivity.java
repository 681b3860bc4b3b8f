/*
 * Draws one slice of the track points held in GlobalApplication's allPoint on an AMap map. Once
 * the map has loaded, the start and end indexes from the intent select the points, which become a
 * blue polyline with a marker at each end, and the camera is fitted around them. The MapView is
 * given the activity's create, resume, pause and destroy calls so it follows the activity's
 * lifecycle, and the back button closes the screen.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import cn.lantaria.application.GlobalApplication;
import cn.lantaria.map.MarkerShowOnmap;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.tool.map.EXMapTool;
import cn.guangdong015.monitor.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

public class TrackFenDuanActivity extends Activity implements
		AMap.OnMapLoadedListener, View.OnClickListener {

	private MapView mapView;
	private AMap aMap;
	private Button backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_fen_duan);
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.onCreate(savedInstanceState);// 此方法必须调用
		aMap = mapView.getMap();
		aMap.setOnMapLoadedListener(this);
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onMapLoaded() {
		// Bad indexes draw nothing: a missing extra (-1), start not before end, or end at or past
		// the list size. subList excludes endIndex, so start 2 and end 5 draw points 2, 3 and 4,
		// and the last stored point can never be included.
		int startIndex = getIntent().getIntExtra("startIndex", -1);
		int endIndex = getIntent().getIntExtra("endIndex", -1);
		if (startIndex <= -1 || endIndex <= -1 || startIndex >= endIndex
				|| endIndex >= GlobalApplication.getInstance().allPoint.size()) {
			return;
		}
		List<Vehicle> list = GlobalApplication.getInstance().allPoint
				.subList(startIndex, endIndex);
		PolylineOptions p = new PolylineOptions();
		// 设置线的颜色
		p.color(Color.BLUE);
		int i = 0;
		// 点的数据
		for (; i < list.size(); i++) {
			// Each point is the stored latitude and longitude plus their _xz offsets, narrowed to
			// float before being added.
			Vehicle vhc = list.get(i);
			// 画线
			p.add(new LatLng(vhc.getLat().floatValue() + vhc.getLat_xz().floatValue(),
					vhc.getLng().floatValue() + vhc.getLng_xz().floatValue()));
			// 添加标注
			if (i == 0) {
				// The first point gets marker type 1 and the last type 2; a one-point slice, such
				// as start 3 and end 4, gets both markers on the same vehicle.
				EXMapTool.addTrackVhcMarker(
						getApplicationContext(),
						aMap,
						vhc,
						false,
						1);
			}
			if (i == list.size() - 1) {
				EXMapTool.addTrackVhcMarker(
						getApplicationContext(),
						aMap,
						vhc,
						false,
						2);
			}
		}
		// 画线
		aMap.addPolyline(p);
		// 下面的是为了镜头自适应
		LatLng firstPoint = null;
		LatLng farthestPoint = null;
		Float fDis = 0f;
		// The camera box covers every drawn point; the first point and the point at the
		// greatest straight-line distance from it decide whether the camera moves.
		for (i = 0; i < list.size(); i++) {
			if (i == 0) {
				Vehicle firstVehicle = list.get(0);
				firstPoint = new LatLng(firstVehicle.getLat().floatValue()
						+ firstVehicle.getLat_xz().floatValue(), firstVehicle.getLng().floatValue()
						+ firstVehicle.getLng_xz().floatValue());

			} else {
				Vehicle currentVehicle = list.get(i);
				LatLng c = new LatLng(currentVehicle.getLat().floatValue()
						+ currentVehicle.getLat_xz().floatValue(), currentVehicle.getLng().floatValue()
						+ currentVehicle.getLng_xz().floatValue());

				Float f = AMapUtils.calculateLineDistance(firstPoint, c);
				if (f > fDis) {
					fDis = f;
					farthestPoint = c;
				}
			}
		}
		// farthestPoint stays null when the segment has one point or every point lies on the first one,
		// since a distance of 0 never beats 0. In that case the camera is not moved.
		if (firstPoint != null && farthestPoint != null) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			// The box is built from the polyline's own points, the same offset coordinates, so
			// every drawn point ends up inside the camera view.
			for (LatLng pt : p.getPoints()) {
				builder.include(pt);
			}
			MarkerShowOnmap.animateTo(aMap, builder.build());

		}
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		}
	}

}
