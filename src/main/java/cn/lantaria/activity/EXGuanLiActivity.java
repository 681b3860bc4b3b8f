package cn.lantaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.adapter.EXGuanLiListViewAdapter;
import cn.lantaria.layout.support.ModifyPwdActivity;
import cn.lantaria.manage.ClientAddActivity;
import cn.lantaria.manage.GroupAddActivity;
import cn.lantaria.manage.UserAddActivity;
import cn.lantaria.manage.VehicleManageActivity;
import cn.guangdong015.monitor.R;

import java.util.HashMap;

/**
 * 管理: 客户, 分组, 设备, 用户, 密码. 行的顺序与适配器按位置给出的图标一致.
 */
public class EXGuanLiActivity extends Activity {

	private static final Class<?>[] SCREENS = { ClientAddActivity.class, GroupAddActivity.class,
			VehicleManageActivity.class, UserAddActivity.class, ModifyPwdActivity.class };
	private static final int[] TITLES = { R.string.act_guanli_kehu, R.string.act_guanli_fenzu,
			R.string.vhcManage, R.string.act_guanli_yonghu, R.string.act_guanli_mima };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_list);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.guanli);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		EXGuanLiListViewAdapter adapter = new EXGuanLiListViewAdapter(this);
		for (int title : TITLES) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", getString(title));
			adapter.addData(map);
		}
		ListView list = (ListView) findViewById(R.id.lv_list);
		list.setEmptyView(findViewById(R.id.tv_empty));
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(EXGuanLiActivity.this, SCREENS[position]));
			}
		});
	}
}
