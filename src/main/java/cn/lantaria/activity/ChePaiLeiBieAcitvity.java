/*
 * Lets the user pick a vehicle plate category from a list and returns the choice to the calling
 * activity. The list comes from a JSON string cached in shared preferences when one exists,
 * otherwise from a POST request whose non-empty reply is cached for later opens; the refresh
 * button always refetches. Tapping a row marks it selected and finishes with result code 2 and the
 * chosen item under the extra chepai.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.lantaria.adapter.ChePaiLeiBieAdapter;
import cn.lantaria.pojo.ChePaiLeiBie;
import cn.lantaria.pojo.ListResultBean;
import cn.lantaria.util.GsonUtils;
import cn.lantaria.util.ToastUtils;
import cn.guangdong015.monitor.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ChePaiLeiBieAcitvity extends Activity implements View.OnClickListener {

	private Context context;

	private ListView chepaileibie = null;
	private ChePaiLeiBieAdapter chepaileibieadapter = null;
	/**
	 * Backing list for the adapter; both load paths clear it and refill it before a new adapter is
	 * set.
	 */
	private List<ChePaiLeiBie> chepaileibielist = new ArrayList<ChePaiLeiBie>();
	private SharedPreferences spf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.layout_chepai_leibie);
		
		InitData();
	}
	
	/**
	 * 加载车牌类别
	 */
	public void InitData() {

		// The cache lives in the private preferences file chepaitype under the key chepaileibie.
		spf = getSharedPreferences("chepaitype", 0);
		findViewById(R.id.button_back).setOnClickListener(this);
		findViewById(R.id.button_refresh).setOnClickListener(this);
		
		chepaileibie = (ListView) findViewById(R.id.listview_chepaileibie);
		
		// 点击事件
		chepaileibie.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long id) {
				
				chepaileibieadapter.setCurrindex(pos);
				chepaileibieadapter.notifyDataSetChanged();
				
				ChePaiLeiBie chepai = (ChePaiLeiBie)chepaileibieadapter.getItem(pos);
				
				Intent data = new Intent();
				data.putExtra("chepai", chepai);
				
				// Result code 2 and the extra key chepai are what the caller reads; changing
				// either breaks the hand-back.
				setResult(2, data);
				finish();
			}
		});
		
		// An empty string means nothing is cached, and only then is the network asked. A cached
		// string that fails to parse is swallowed and leaves the list empty with no adapter until
		// refresh is tapped.
		String chepaileibiejson = spf.getString("chepaileibie", "");

		if (!chepaileibiejson.equals("")) {
			try {
				ListResultBean<ChePaiLeiBie> result = GsonUtils.json2List(chepaileibiejson, ChePaiLeiBie.class);
				if (result != null) {
					if (chepaileibielist != null && chepaileibielist.size() > 0) {
						chepaileibielist.clear();
					} else {
						chepaileibielist = new ArrayList<ChePaiLeiBie>();
					}
					if (result.getData() != null && result.getData().size() > 0) {
						chepaileibielist.addAll(result.getData());
					}

					if (chepaileibielist != null && chepaileibielist.size() > 0) {
						chepaileibieadapter = new ChePaiLeiBieAdapter(context,
								chepaileibielist);
						chepaileibie.setAdapter(chepaileibieadapter);
					}
				}

			} catch (Exception e) {
			}

		} else {
			loadchepaileibie();
		}
	}

	private void loadchepaileibie() {

		String url = "http://app.vehicle-demo.example/synthReports/mobile_to_synth/weiZhangAction_jvhctype.action";

		HttpUtils http = new HttpUtils();

		// POSTs with no parameters; the reply is parsed as a list result of ChePaiLeiBie.
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(getApplicationContext(), "请求失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					ListResultBean<ChePaiLeiBie> result = GsonUtils.json2List(
							responseInfo.result, ChePaiLeiBie.class);
					if (result != null) {
						if (chepaileibielist != null	&& chepaileibielist.size() > 0) {
							chepaileibielist.clear();
						} else {
							chepaileibielist = new ArrayList<ChePaiLeiBie>();
						}
						// The reply is cached only when it has at least one item, so an empty
						// reply never replaces an earlier cached list.
						if (result.getData() != null && result.getData().size() > 0) {
							if (spf != null) {
								SharedPreferences.Editor edit = spf.edit();
								edit.putString("chepaileibie", responseInfo.result);
								edit.commit();
							}
							chepaileibielist.addAll(result.getData());
						}

						if (chepaileibielist != null && chepaileibielist.size() > 0) {
							// 开启适配器
							chepaileibieadapter = new ChePaiLeiBieAdapter(context,chepaileibielist);
							chepaileibie.setAdapter(chepaileibieadapter);
						} else if (chepaileibieadapter != null) {
							// With an empty reply the existing adapter, if any, is told to redraw
							// instead of being replaced.
							chepaileibieadapter.notifyDataSetChanged();
						}
					}

				} catch (Exception e) {
					// A parse failure shows the same request-failed toast as a network failure.
					ToastUtils.show(getApplicationContext(), "请求失败");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_back:
				finish();
				overridePendingTransition(0, R.anim.pull_left_in);
				break;
			case R.id.button_refresh:
				refresh();
				break;
				default:
					break;
		}
	}

	
	/**
	 * 刷新车牌类别
	 */
	private void refresh() {

		// Skips the cache check in InitData and goes straight to the network.
		ToastUtils.show(getApplicationContext(), "正在获取数据...");
		loadchepaileibie();

	}
}
