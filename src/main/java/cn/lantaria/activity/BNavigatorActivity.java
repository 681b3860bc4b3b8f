/*
 * Shows the shared text page titled with the navigation string, with a back button that closes it.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.guangdong015.monitor.R;

/**
 * 百度导航页: 路线规划完成后打开, extra "routePlanNode" 为起点(BNRoutePlanNode).
 */
public class BNavigatorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared layout supplies the tv_title and btn_back views used below.
		setContentView(R.layout.activity_ex_text);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.act_daohang);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
