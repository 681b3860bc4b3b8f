/*
 * Shows a vehicle's OBD readings as plain text: the title names the vehicle from the "vhcName"
 * extra, and the body lists each key of the "OBDJsonObj" JSON extra with its value, one per line,
 * or the no-data message when that extra can't be parsed as a JSON object.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.guangdong015.monitor.R;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 车辆OBD: 逐项列出 extra "OBDJsonObj" 中的读数(vhcId, vhcName 同时传入).
 */
public class EXOBDActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_text);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.vhcobd) + "("
				+ getIntent().getStringExtra("vhcName") + ")");
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		StringBuilder sb = new StringBuilder();
		try {
			// Text that isn't a JSON object makes this throw before any line is appended, so the
			// body then holds only the no-data message.
			JSONObject obd = new JSONObject(getIntent().getStringExtra("OBDJsonObj"));
			for (Iterator<String> it = obd.keys(); it.hasNext();) {
				String key = it.next();
				// Keys come in the JSONObject's own iteration order, and a JSON null value is
				// shown as "null".
				sb.append(key).append(": ").append(obd.opt(key)).append('\n');
			}
		} catch (Exception e) {
			sb.append(getString(R.string.noOBDData));
		}
		((TextView) findViewById(R.id.tv_content)).setText(sb);
	}
}
