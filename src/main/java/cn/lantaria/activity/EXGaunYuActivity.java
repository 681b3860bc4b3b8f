/*
 * Shows the app name and its version name on the shared text layout, with a back button that
 * closes the page.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

/**
 * 关于: 应用名称与版本号
 */
public class EXGaunYuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The version name from UtilData.getAppVersionName goes on a second line after its label.
		setContentView(R.layout.activity_ex_text);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.guanyu);
		((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.app_name) + "\n"
				+ getString(R.string.act_version) + UtilData.getAppVersionName(this));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
