package cn.lantaria.layout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.pojo.Vehicle;
import cn.guangdong015.monitor.R;

/**
 * 车辆资料: 车辆 vhcId(名称 vhcName)在本次登录数据中的资料.
 */
public class VhcInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_text);
		String vhcName = getIntent().getStringExtra("vhcName");
		((TextView) findViewById(R.id.tv_title)).setText(getString(getTitleRes()) + "(" + vhcName + ")");
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Vehicle vhc = EXData.shebei_map.get(String.valueOf(getIntent().getIntExtra("vhcId", -1)));
		((TextView) findViewById(R.id.tv_content)).setText(vhc == null ? getString(R.string.wushuju) : vhcText(vhc));
	}

	protected int getTitleRes() {
		return R.string.cheliangziliao;
	}

	protected String vhcText(Vehicle vhc) {
		return getString(R.string.act_vhc_info, vhc.getName(), vhc.getSim(), vhc.getGprs(), vhc.getGname());
	}
}
