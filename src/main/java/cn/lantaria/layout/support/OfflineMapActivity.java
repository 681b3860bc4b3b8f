/*
 * Lists the cities of the offline map manager with their size, marking those being downloaded;
 * tapping a city starts its download and rebuilds the list. The city list is read once in
 * onCreate, and its order gives the positions the click handler uses. showList asks for the
 * downloading list each time it runs, so the marks reflect the manager at that moment.
 */
package cn.lantaria.layout.support;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.util.ToastUtils;
import cn.guangdong015.monitor.R;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线地图: 高德离线地图的城市列表(大小, 下载中的标出), 点城市开始下载
 */
public class OfflineMapActivity extends Activity {

	private OfflineMapManager manager;
	private List<OfflineMapCity> cities;
	private ListView lv_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_list);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.lixianditu);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		manager = new OfflineMapManager(getApplicationContext());
		cities = manager.getOfflineMapCityList();
		lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setEmptyView(findViewById(R.id.tv_empty));
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes cities directly, which works because showList builds
				// exactly one row per city in the same order.
				String city = cities.get(position).getCity();
				manager.downloadByCityName(city);
				ToastUtils.show(OfflineMapActivity.this, getString(R.string.more_download) + " " + city);
				// The list is rebuilt right after the download request, so the mark appears only
				// if the manager already lists the city as downloading.
				showList();
			}
		});
		showList();
	}

	private void showList() {
		List<OfflineMapCity> downloading = manager.getDownloadingCityList();
		List<String> rows = new ArrayList<String>();
		for (OfflineMapCity c : cities) {
			// The size in bytes is divided by 1048576 and shown to one decimal, using the device
			// locale's decimal mark: 15728640 bytes gives "15.0M".
			String row = c.getCity() + "  " + String.format("%.1fM", c.getSize() / 1048576.0);
			// Cities are matched by name, and each match appends the downloading text.
			for (OfflineMapCity d : downloading) {
				if (d.getCity().equals(c.getCity())) {
					row = row + "  " + getString(R.string.more_downloading);
				}
			}
			rows.add(row);
		}
		lv_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
