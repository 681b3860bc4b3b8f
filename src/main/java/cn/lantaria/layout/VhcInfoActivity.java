/*
 * Shows one vehicle's server record as text. onCreate sets the title from getTitleRes and the
 * "vhcName" extra, then posts a getVhcById request with the session values from EXData. On success
 * it fills the text view with vhcText of the first element of the reply's "data" array. Subclasses
 * such as VhcDriverActivity change only the title and the text, through these two hooks.
 */
package cn.lantaria.layout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import cn.lantaria.data.EXData;
import cn.lantaria.util.HelpUtil;
import cn.guangdong015.monitor.R;

/**
 * 车辆资料: 车辆 vhcId(名称 vhcName)在服务器上的资料(getVhcById).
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
		final TextView content = (TextView) findViewById(R.id.tv_content);
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", String.valueOf(EXData.version));
		params.addBodyParameter("method", "getVhcById");
		params.addBodyParameter("key", EXData.key);
		params.addBodyParameter("uid", String.valueOf(EXData.uid));
		// -1 is sent when the "vhcId" extra is missing.
		params.addBodyParameter("vid", String.valueOf(getIntent().getIntExtra("vhcId", -1)));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://" + EXData.sip + ":89/gpsonline/NBAPI", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> res) {
						JSONObject json = HelpUtil.getJSONObject(res.result);
						// A null parse result, a missing "data" array or an empty array each give
						// null and the no-data text, so vhcText only ever gets a real object.
						JSONObject vhc = json == null ? null : json.optJSONArray("data") == null ? null
								: json.optJSONArray("data").optJSONObject(0);
						content.setText(vhc == null ? getString(R.string.wushuju) : vhcText(vhc));
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// A network failure replaces the content with the access-failed text, and
						// no retry is made.
						content.setText(getString(R.string.accessServerFail));
					}
				});
	}

	protected int getTitleRes() {
		return R.string.cheliangziliao;
	}

	/**
	 * optString gives "" for an absent key, so a missing field shows blank instead of failing.
	 */
	protected String vhcText(JSONObject vhc) {
		return getString(R.string.act_vhc_info, vhc.optString("carName"), vhc.optString("sim"),
				vhc.optString("gprs"), vhc.optString("overduetime"));
	}
}
