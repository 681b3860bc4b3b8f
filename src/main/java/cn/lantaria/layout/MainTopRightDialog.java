/*
 * Offers a menu of four reports for one vehicle: refuel, leak, distance and alarm. It reads vhcId
 * and vhcName from the starting intent. Each option opens its report activity, forwards the
 * vehicle extras only when vhcId is non-zero, and then finishes this activity. Any touch that no
 * option consumes closes the menu without opening anything.
 */
package cn.lantaria.layout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantaria.data.OilStatementData;
import cn.lantaria.activity.ReportDistanceActivity;
import cn.lantaria.activity.ReportOildvActivity;
import cn.guangdong015.monitor.R;

public class MainTopRightDialog extends Activity {

	private TextView tv_fuel, tv_leak, tv_alarm, tv_dis;

	private LinearLayout layout;
	private int vhcId;
	private String vhcName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_top_dialog);
		layout = (LinearLayout) findViewById(R.id.main_dialog_layout);
		tv_fuel = (TextView) findViewById(R.id.tv_fuel);
		tv_leak = (TextView) findViewById(R.id.tv_leak);
		tv_alarm = (TextView) findViewById(R.id.tv_alarm);
		tv_dis = (TextView) findViewById(R.id.tv_dis);
		
		//上一页面传来车辆编号
		vhcId = getIntent().getIntExtra("vhcId", 0);
		vhcName = getIntent().getStringExtra("vhcName");
		
		
		tv_fuel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainTopRightDialog.this, ReportOildvActivity.class);
				if (vhcId!=0) {
					//传车辆编号
					intent.putExtra("vhcId", vhcId);
					intent.putExtra("vhcName", vhcName);
					// The same id is also sent as a string under vhcIds.
					intent.putExtra("vhcIds", String.valueOf(vhcId));
				}
				// Refuel and leak reports share ReportOildvActivity. This static flag, handed on
				// as the "type" extra, picks the mode (0 refuel, 1 leak).
				OilStatementData.TYPE_FUEL_LEAK = 0;
				intent.putExtra("type", OilStatementData.TYPE_FUEL_LEAK);
				startActivity(intent);
				// Finishing after the launch keeps this menu out of the back stack.
				MainTopRightDialog.this.finish();
			}
		});
		
		tv_leak.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainTopRightDialog.this, ReportOildvActivity.class);
				if (vhcId!=0) {
					//传车辆编号
					intent.putExtra("vhcId", vhcId);
					intent.putExtra("vhcName", vhcName);
					intent.putExtra("vhcIds", String.valueOf(vhcId));
				}
				// Leak mode sets the shared flag to 1, both statically and in the type extra.
				OilStatementData.TYPE_FUEL_LEAK = 1;
				intent.putExtra("type", OilStatementData.TYPE_FUEL_LEAK);
				startActivity(intent);
				MainTopRightDialog.this.finish();
			}
		});
		
		
		tv_dis.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The distance report gets only the vehicle extras, with no type flag.
				Intent intent = new Intent(MainTopRightDialog.this, ReportDistanceActivity.class);
				if (vhcId!=0) {
					//传车辆编号
					intent.putExtra("vhcId", vhcId);
					intent.putExtra("vhcName", vhcName);
					intent.putExtra("vhcIds", String.valueOf(vhcId));
				}
				startActivity(intent);
				MainTopRightDialog.this.finish();
			}
		});
		
		
		tv_alarm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The alarm report likewise receives only the vehicle extras.
				Intent intent = new Intent(MainTopRightDialog.this, StatementAlarmActivity.class);
				if (vhcId!=0) {
					//传车辆编号
					intent.putExtra("vhcId", vhcId);
					intent.putExtra("vhcName", vhcName);
					intent.putExtra("vhcIds", String.valueOf(vhcId));
				}
				startActivity(intent);
				MainTopRightDialog.this.finish();
			}
		});
		
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached only for touches that no child view consumed, so a touch outside the options
		// closes the menu.
		finish();
		return true;
	}

}
