package cn.lantaria.layout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.pojo.VhcPhoto;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备图库: 车辆(vhcId, vhcGprs, vhcName)的照片(UtilData.vhcPhotoItems). 点一张照片以 10002 带 photo
 * 返回, 地图显示拍照位置.
 */
public class VhcPhotosActivity extends Activity {

	private List<VhcPhoto> photos = new ArrayList<VhcPhoto>(UtilData.vhcPhotoItems);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_list);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.shebeituku) + "("
				+ getIntent().getStringExtra("vhcName") + ")");
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<String> rows = new ArrayList<String>();
		for (VhcPhoto p : photos) {
			rows.add((p.getCreatetime() == null ? "" : UtilData.df.format(p.getCreatetime())) + "\n" + p.getPosinfo());
		}
		ListView list = (ListView) findViewById(R.id.lv_list);
		list.setEmptyView(findViewById(R.id.tv_empty));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("photo", photos.get(position));
				setResult(10002, intent);
				finish();
			}
		});
	}
}
