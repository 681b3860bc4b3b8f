/*
 * Lists a vehicle's photos, each shown as its creation time and position text, and hands the
 * tapped photo back to the caller. onCreate posts a loadPhotos request and sends uid only for kind
 * 0 accounts. onSuccess replaces the photos field with the parsed "data" array and builds the rows
 * from it, so the click handler's positions index the same list as the adapter. A failed request
 * or a reply without a true "success" shows a toast and sets no adapter.
 */
package cn.lantaria.layout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.pojo.VhcPhoto;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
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
 * 设备图库: 车辆(vhcId, vhcGprs, vhcName)的照片, 由 loadPhotos 取得. 点一张照片以 10002 带 photo 返回,
 * 地图显示拍照位置.
 */
public class VhcPhotosActivity extends Activity {

	/**
	 * Replaced as a whole in onSuccess; the click handler indexes it by adapter position, so it
	 * must stay in the same order as the rows.
	 */
	private List<VhcPhoto> photos = new ArrayList<VhcPhoto>();
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_list);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.shebeituku) + "("
				+ getIntent().getStringExtra("vhcName") + ")");
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		list = (ListView) findViewById(R.id.lv_list);
		// The empty view stays visible until a reply sets an adapter, and also when the reply
		// holds no photos.
		list.setEmptyView(findViewById(R.id.tv_empty));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// putExtra accepts only a Serializable or Parcelable object here, so the photo
				// travels as a copy in the result Intent.
				intent.putExtra("photo", photos.get(position));
				// The caller recognises a picked photo by result code 10002.
				setResult(10002, intent);
				finish();
			}
		});
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", "" + EXData.version);
		params.addBodyParameter("method", "loadPhotos");
		// Kind 0 accounts also send uid; all other accounts send only vid and key.
		if (EXData.kind == 0) {
			params.addBodyParameter("uid", "" + EXData.uid);
		}
		// 0 is sent when the "vhcId" extra is missing.
		params.addBodyParameter("vid", "" + getIntent().getIntExtra("vhcId", 0));
		params.addBodyParameter("key", EXData.key);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://" + EXData.sip + ":89/gpsonline/NBAPI", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.show(VhcPhotosActivity.this, getString(R.string.requesterror));
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						JSONObject json = HelpUtil.getJSONObject(res.result);
						if (json == null || !HelpUtil.convertBooleanKey(json, "success")) {
							ToastUtils.show(VhcPhotosActivity.this, getString(R.string.requesterror));
							return;
						}
						// A missing "data" array is parsed as "[]", giving an empty list rather
						// than null. Dates in the reply must match the pattern set here to be
						// read.
						photos = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(
								json.optJSONArray("data") == null ? "[]" : json.optJSONArray("data").toString(),
								new TypeToken<List<VhcPhoto>>() {
								}.getType());
						List<String> rows = new ArrayList<String>();
						for (VhcPhoto p : photos) {
							// Each row is the formatted creation time, a line break, then the
							// position text.
							rows.add(UtilData.df.format(p.getCreatetime()) + "\n" + p.getPosinfo());
						}
						list.setAdapter(new ArrayAdapter<String>(VhcPhotosActivity.this,
								android.R.layout.simple_list_item_1, rows));
					}
				});
	}
}
