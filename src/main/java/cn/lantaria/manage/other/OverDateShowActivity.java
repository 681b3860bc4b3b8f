package cn.lantaria.manage.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.adapter.EXOverduetimeAdapter;
import cn.lantaria.data.EXData;
import cn.guangdong015.monitor.R;

/**
 * 选择到期时间(EXData.overduetimelist): 以 12 带 overduetime("yyyy-MM-dd HH:mm:ss")返回.
 */
public class OverDateShowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_list);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.act_pick_overdate);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView list = (ListView) findViewById(R.id.lv_list);
		list.setEmptyView(findViewById(R.id.tv_empty));
		list.setAdapter(new EXOverduetimeAdapter(getLayoutInflater(), EXData.overduetimelist));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("overduetime", EXData.overduetimelist.get(position).getValue());
				setResult(12, intent);
				finish();
			}
		});
	}
}
