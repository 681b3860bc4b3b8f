package cn.lantaria.manage.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.guangdong015.monitor.R;

/**
 * 选择用户级别: 以 222 带 IntentPutLevel(1, 2 或 -1)与 typeName 返回.
 */
public class UserTypeShowActivity extends Activity {

	private static final int[] LEVELS = { 1, 2, -1 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_list);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.act_pick_usertype);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final String[] names = { getString(R.string.managerLevel1), getString(R.string.managerLevel2),
				getString(R.string.managerLevel_1) };
		ListView list = (ListView) findViewById(R.id.lv_list);
		list.setEmptyView(findViewById(R.id.tv_empty));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("IntentPutLevel", LEVELS[position]);
				intent.putExtra("typeName", names[position]);
				setResult(222, intent);
				finish();
			}
		});
	}
}
