/*
 * Freight placeholder screen: it shows the freight title and a fixed no-data text in the shared
 * text layout, and its back button only finishes.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.guangdong015.monitor.R;

/**
 * 货运
 */
public class HuoyuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_text);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.huoyun);
		((TextView) findViewById(R.id.tv_content)).setText(R.string.wushuju);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
