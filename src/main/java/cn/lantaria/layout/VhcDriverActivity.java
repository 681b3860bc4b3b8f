/*
 * Reuses the vehicle info screen and its getVhcById request, changing only the title and filling
 * the text with the vehicle's name, owner and phone fields.
 */
package cn.lantaria.layout;

import org.json.JSONObject;

import cn.guangdong015.monitor.R;

/**
 * 驾驶员资料: 车辆 vhcId(名称 vhcName)的车主与电话.
 */
public class VhcDriverActivity extends VhcInfoActivity {

	@Override
	protected int getTitleRes() {
		return R.string.jiashiyuanziliao;
	}

	@Override
	protected String vhcText(JSONObject vhc) {
		return getString(R.string.act_vhc_driver, vhc.optString("carName"), vhc.optString("owner"),
				vhc.optString("phone"));
	}
}
