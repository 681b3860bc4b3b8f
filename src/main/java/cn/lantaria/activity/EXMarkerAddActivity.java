/*
 * Form to create or edit a map marker at a fixed "lat,lng", with the group chosen from
 * EXData.biaozhu_tree_data. On save it checks the input, then posts saveOrUpdateMarker with the
 * EXData session and the selected group id. On success it returns result 10001 with the marker id
 * to the caller.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.pojo.MarkerGroup;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.ToastUtils;
import cn.guangdong015.monitor.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加(type 0)或修改(type 1)标注点: 点 str_latlng("lat,lng")的名称, 描述与分组, 用 saveOrUpdateMarker
 * 保存后以 10001 带 mid 返回.
 */
public class EXMarkerAddActivity extends Activity implements View.OnClickListener {

	private String str_latlng;
	private int type;
	/**
	 * Sent as "id" only when editing, and used as the fallback id in the result.
	 */
	private int mid;
	private EditText et_name;
	private EditText et_remark;
	private Spinner sp_group;
	private List<MarkerGroup> groups = new ArrayList<MarkerGroup>();
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_marker_add);
		Bundle b = getIntent().getExtras();
		str_latlng = b.getString("str_latlng");
		type = b.getInt("type", 0);
		mid = b.getInt("mid", 0);
		// Defaults to -1, so the first group is preselected unless one group's id matches.
		int gid = b.getInt("gid", -1);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.ex_jiankong_biaozhu);
		((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.latlng) + ": " + str_latlng);
		et_name = (EditText) findViewById(R.id.et_name);
		et_remark = (EditText) findViewById(R.id.et_remark);
		et_name.setText(b.getString("markername"));
		et_remark.setText(b.getString("markerdesc"));
		List<String> names = new ArrayList<String>();
		int selected = 0;
		for (MarkerGroup g : EXData.biaozhu_tree_data) {
			// Records the index the matching group is about to take. For example, a match on the
			// third group gives 2; with no match it stays 0.
			if (g.getId() != null && g.getId().intValue() == gid) {
				selected = groups.size();
			}
			groups.add(g);
			names.add(g.getName());
		}
		sp_group = (Spinner) findViewById(R.id.sp_group);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_group.setAdapter(adapter);
		sp_group.setSelection(selected);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_finish).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
			return;
		}
		String name = et_name.getText().toString().trim();
		// Needs a name, at least one group and a point; otherwise a single toast covers all three
		// cases.
		if (name.length() == 0 || groups.isEmpty() || str_latlng == null) {
			ToastUtils.show(this, getString(R.string.act_marker_empty));
			return;
		}
		// "23.1,113.2" becomes lat "23.1" and lng "113.2". Without a comma, lng is sent empty.
		String[] latlng = str_latlng.split(",");
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", EXData.version + "");
		params.addBodyParameter("method", "saveOrUpdateMarker");
		params.addBodyParameter("uid", EXData.uid + "");
		params.addBodyParameter("key", EXData.key);
		// The presence of "id" is what marks the request as an update.
		if (type == 1) {
			params.addBodyParameter("id", mid + "");
		}
		params.addBodyParameter("name", name);
		params.addBodyParameter("remark", et_remark.getText().toString());
		// The spinner position indexes groups directly, because names were built in the same loop.
		params.addBodyParameter("gid", groups.get(sp_group.getSelectedItemPosition()).getId() + "");
		params.addBodyParameter("lat", latlng[0].trim());
		params.addBodyParameter("lng", latlng.length > 1 ? latlng[1].trim() : "");
		dialog = UpdateUi.createLoadingDialog(this, getString(R.string.dataSumbit));
		dialog.show();
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://" + EXData.sip + ":89/gpsonline/NBAPI", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog.dismiss();
						ToastUtils.show(EXMarkerAddActivity.this, getString(R.string.networkTimeout));
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						dialog.dismiss();
						JSONObject json = HelpUtil.getJSONObject(res.result);
						if (json == null || !HelpUtil.convertBooleanKey(json, "success")) {
							// A non-JSON reply shows the data exception text; a rejected request
							// shows the server's "msg".
							ToastUtils.show(EXMarkerAddActivity.this, json == null ? getString(R.string.dataException) : json.optString("msg"));
							return;
						}
						JSONObject data = json.optJSONObject("data");
						Intent intent = new Intent();
						// Takes the id from data.id when the reply has one; otherwise it keeps
						// mid, which is 0 for a new marker.
						intent.putExtra("mid", data != null ? data.optInt("id", mid) : mid);
						// Result code 10001 is what the caller checks to pick up the saved marker.
						setResult(10001, intent);
						finish();
					}
				});
	}
}
