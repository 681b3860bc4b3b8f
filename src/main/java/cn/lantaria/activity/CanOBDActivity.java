/*
 * Shows one vehicle's CAN/OBD readings, received as a JSON string in the launching intent, in a
 * screen of text views. onCreate reads the vehicle id, name and JSON, sets a title from the name
 * and wires the back button. initText then copies each JSON key into a CanOBD holder and writes
 * each held value, or a fallback, to its view. Missing or malformed values never stop the screen;
 * depending on the field they show as 0.0, 0 or blank. Back, by button or key, closes the
 * activity.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.lantaria.pojo.CanOBD;
import cn.guangdong015.monitor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CanOBDActivity extends Activity implements View.OnClickListener {

	private String vhcName; // 车辆名称
	private int vhcId; // 车辆id
	private JSONObject OBDObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_can_obd);

		Intent i = getIntent();
		// -1 when the intent carries no vehicle id.
		vhcId = i.getIntExtra("vhcId", -1);
		vhcName = i.getStringExtra("vhcName"); // 车辆名称
		// If parsing fails, OBDObj stays null. initText then fails on every read inside its
		// own try, and every view shows its fallback value.
		try {
			OBDObj = new JSONObject(i.getStringExtra("OBDJsonObj"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		TextView TitleTextView = (TextView) findViewById(R.id.vhcOBD_title);
		// If no name was passed, vhcName is null and string concatenation puts the word null
		// inside the parentheses.
		TitleTextView.setText(getString(R.string.vhcobd)+"("+vhcName+")");

		findViewById(R.id.button_back).setOnClickListener(this);

		initText(); // 初始化
	}

	/**
	 * Reads only OBDObj, so it must run after onCreate has tried to parse the JSON; each call
	 * builds a fresh CanOBD and rewrites every view.
	 */
	public void initText() {

		// Each field is filled in its own try, so a missing key or wrong type leaves only that
		// field unset. That is why each getter below is checked for null.
		CanOBD COBD = new CanOBD();

		// 将响应数据保存进OBD对象
		try { COBD.setCan_electric(OBDObj.getInt("soc")); } catch (Exception e) { e.printStackTrace(); }
		try { COBD.setCan_venterVoltage((float) OBDObj.getDouble("vol")); } catch (Exception e) { e.printStackTrace(); }
		try { COBD.setCan_moTemp(OBDObj.getInt("MortorTemp")); } catch (Exception e) { e.printStackTrace(); }
		try { COBD.setCan_contralTemp(OBDObj.getInt("ControlTemp")); } catch (Exception e) { e.printStackTrace(); }
		try { COBD.setCan_venterCurrent((float) OBDObj
				.getDouble("ElectricityCurrent")); } catch (Exception e) { e.printStackTrace(); }
		try { COBD.setCan_dangWei(OBDObj.getString("KeyPosition")); } catch (Exception e) { e.printStackTrace(); }
		try { COBD.setCan_acc(OBDObj.getString("Gears")); } catch (Exception e) { e.printStackTrace(); }
		try { COBD.setCan_maxVolNum((float) OBDObj.getDouble("HightVolNum")); } catch (Exception e) { e.printStackTrace(); }
		try { COBD.setCan_maxVolBNum((float) OBDObj.getDouble("HightVolMonomer")); } catch (Exception e) { e.printStackTrace(); }
		try { COBD.setCan_maxVol((float) OBDObj.getDouble("HightVol")); } catch (Exception e) { e.printStackTrace(); }
		try { COBD.setCan_minVolNum((float) OBDObj.getDouble("LowVolNum")); } catch (Exception e) { e.printStackTrace(); }
		try { COBD.setCan_minVolBNum((float) OBDObj.getDouble("LowVolMonomer")); } catch (Exception e) { e.printStackTrace(); }
		try { COBD.setCan_minVol((float) OBDObj.getDouble("lowVol")); } catch (Exception e) { e.printStackTrace(); }
		try { COBD.setCan_maxTempNum(OBDObj.getInt("HightTempNum")); } catch (Exception e) { e.printStackTrace(); }
		try { COBD.setCan_maxTempBNum(OBDObj.getInt("HightTempMonomer")); } catch (Exception e) { e.printStackTrace(); }
		try { COBD.setCan_maxTemp(OBDObj.getInt("HightTemp")); } catch (Exception e) { e.printStackTrace(); }
		try { COBD.setCan_minTempNum(OBDObj.getInt("LowTempNum")); } catch (Exception e) { e.printStackTrace(); }
		try { COBD.setCan_minTempBNum(OBDObj.getInt("LowTempMonomer")); } catch (Exception e) { e.printStackTrace(); }
		try { COBD.setCan_minTemp(OBDObj.getInt("lowTemp")); } catch (Exception e) { e.printStackTrace(); }

		TextView can_electricPercent = (TextView) findViewById(R.id.can_electricPercent);
		TextView can_venterVoltage = (TextView) findViewById(R.id.can_venterVoltage);
		TextView can_moTemp = (TextView) findViewById(R.id.can_moTemp);
		TextView can_contralTemp = (TextView) findViewById(R.id.can_contralTemp);
		TextView can_venterCurrent = (TextView) findViewById(R.id.can_venterCurrent);
		TextView can_dangWei = (TextView) findViewById(R.id.can_dangWei);
		TextView can_acc = (TextView) findViewById(R.id.can_acc);
		TextView can_maxVolNum = (TextView) findViewById(R.id.can_maxVolNum);
		TextView can_maxVolBNum = (TextView) findViewById(R.id.can_maxVolBNum);
		TextView can_maxVol = (TextView) findViewById(R.id.can_maxVol);
		TextView can_minVolNum = (TextView) findViewById(R.id.can_minVolNum);
		TextView can_minVolBNum = (TextView) findViewById(R.id.can_minVolBNum);
		TextView can_minVol = (TextView) findViewById(R.id.can_minVol);
		TextView can_maxTempNum = (TextView) findViewById(R.id.can_maxTempNum);
		TextView can_maxTempBNum = (TextView) findViewById(R.id.can_maxTempBNum);
		TextView can_maxTemp = (TextView) findViewById(R.id.can_maxTemp);
		TextView can_minTempNum = (TextView) findViewById(R.id.can_minTempNum);
		TextView can_minTempBNum = (TextView) findViewById(R.id.can_minTempBNum);
		TextView can_minTemp = (TextView) findViewById(R.id.can_minTemp);

		// The first seven views use string concatenation with a 0.0f fallback. For numeric
		// readings the float fallback makes the conditional a floating value, so a reading of 85
		// shows as 85.0 and a missing one as 0.0; for the two text readings the text shows
		// unchanged and a missing one shows 0.0.
		can_electricPercent
				.setText((COBD.getCan_electric() != null ? COBD
						.getCan_electric() : 0.0f)
						+ "");
		can_venterVoltage
				.setText((COBD.getCan_venterVoltage() != null ? COBD
						.getCan_venterVoltage() : 0.0f)
						+ "");
		can_moTemp
				.setText((COBD.getCan_moTemp() != null ? COBD.getCan_moTemp()
						: 0.0f)
						+ "");
		can_contralTemp.setText((COBD.getCan_contralTemp() != null ? COBD
				.getCan_contralTemp() : 0.0f)
				+ "");
		can_venterCurrent
				.setText((COBD.getCan_venterCurrent() != null ? COBD
						.getCan_venterCurrent() : 0.0f)
						+ "");
		can_dangWei
				.setText((COBD.getCan_dangWei() != null ? COBD.getCan_dangWei()
						: 0.0f)
						+ "");
		can_acc.setText((COBD.getCan_acc() != null ? COBD.getCan_acc() : 0.0f)
				+ "");
		// The six voltage-related fields are formatted to one decimal, so 3.456 shows as 3.5 and a
		// missing value as 0.0; String.format uses the default locale, so some devices show a
		// comma as the separator.
		can_maxVolNum.setText(String.format("%.1f",
				COBD.getCan_maxVolNum() != null ? COBD.getCan_maxVolNum()
						: 0.0f));
		can_maxVolBNum.setText(String.format("%.1f",
				COBD.getCan_maxVolBNum() != null ? COBD.getCan_maxVolBNum()
						: 0.0f));
		can_maxVol.setText(String.format("%.1f",
				COBD.getCan_maxVol() != null ? COBD.getCan_maxVol() : 0f));
		can_minVolNum.setText(String.format("%.1f",
				COBD.getCan_minVolNum() != null ? COBD.getCan_minVolNum()
						: 0.0f));
		can_minVolBNum.setText(String.format("%.1f",
				COBD.getCan_minVolBNum() != null ? COBD.getCan_minVolBNum()
						: 0.0f));
		can_minVol.setText(String.format("%.1f",
				COBD.getCan_minVol() != null ? COBD.getCan_minVol() : 0f));

		// These two fields fall back to the integer 0, so a missing value shows 0 rather than 0.0.
		// The maximum temperature after them is shown only when strictly between -127 and 127:
		// 130, -127 or a missing value leaves the view blank, while -20 shows -20.
		can_maxTempNum
				.setText((COBD.getCan_maxTempNum() != null ? COBD
						.getCan_maxTempNum() : 0)
						+ "");
		can_maxTempBNum
				.setText((COBD.getCan_maxTempBNum() != null ? COBD
						.getCan_maxTempBNum() : 0)
						+ "");

		// 过滤无效数据
		if (COBD.getCan_maxTemp() != null && COBD.getCan_maxTemp() < 127 && COBD.getCan_maxTemp() > -127)
			can_maxTemp
					.setText((COBD.getCan_maxTemp() != null ? COBD
							.getCan_maxTemp() : 0)
							+ "");
		else
			can_maxTemp.setText("");

		// Same integer 0 fallback as the pair above; the minimum temperature after it uses the
		// same exclusive -127 to 127 filter.
		can_minTempNum
				.setText((COBD.getCan_minTempNum() != null ? COBD
						.getCan_minTempNum() : 0)
						+ "");
		can_minTempBNum
				.setText((COBD.getCan_minTempBNum() != null ? COBD
						.getCan_minTempBNum() : 0)
						+ "");

		// 过滤无效数据
		if (COBD.getCan_minTemp() != null && COBD.getCan_minTemp() < 127 && COBD.getCan_minTemp() > -127)
			can_minTemp
					.setText((COBD.getCan_minTemp() != null ? COBD
							.getCan_minTemp() : 0)
							+ "");
		else
			can_minTemp.setText("");
	}

	/**
	 * The back button closes the screen with the default transition and sets no result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;

		}
	}

	/**
	 * The back key finishes with top_to_bottom_other as the exit animation and no enter animation,
	 * then still returns the superclass result; other keys go to the superclass unchanged.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			this.overridePendingTransition(0, R.anim.top_to_bottom_other);
			break;

		}
		return super.onKeyDown(keyCode, event);
	}

}
