package cn.lantaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lantaria.pojo.Order;
import cn.guangdong015.monitor.R;

/**
 * 电子锁设置: OrderViewActivty 为设备类型 191 的"电子锁设置"命令打开, extras gprs, order(Bundle 内的
 * Serializable Order), vhcId, mobileId.
 */
public class JieSuoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_text);
		String gprs = getIntent().getStringExtra("gprs");
		Bundle b = getIntent().getBundleExtra("order");
		Order order = b == null ? null : (Order) b.getSerializable("order");
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.act_jiesuo) + "(" + gprs + ")");
		if (order != null) {
			((TextView) findViewById(R.id.tv_content)).setText(order.getMean() + "\n" + order.getDescription());
		}
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
