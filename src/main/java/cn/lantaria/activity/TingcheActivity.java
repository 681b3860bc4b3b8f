/*
 * Shows, for one vehicle, the records the report server returns for the last 1, 3, 7 or 30 days in
 * an expandable list, each record with a begin time, end time and begin position. The vehicle ids
 * arrive in the launching intent's "vhcIds" extra or come back from XuancheActivity, and the day
 * buttons set how far back the query starts. Both paths end in loadReporttingche, which posts the
 * range to the server and, in its callback, rebuilds the adapter's tree as one group named after
 * the vehicle with one child per record. vhcIds, days and dialog are the state shared between the
 * click handlers, the request and its callback.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.lantaria.adapter.TingCheAdapter;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.data.OilStatementData;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TingcheActivity extends Activity implements View.OnClickListener {
	private Button btn_back;
	private ExpandableListView listView;
	private Context context;
	private TingCheAdapter adapter;
	private List<List<Map<String, String>>> listData;
	private List<Map<String, String>> mapList;
	private Dialog dialog;
	private Button onedayBtn, threedaysBtn, oneweekBtn, onemonthBtn;
	private TextView titleTextView, rightBtn;
	/**
	 * Comma-separated vehicle ids; only a single id is queried, sent wrapped in parentheses and
	 * used as the key into EXData.shebei_map for the group title.
	 */
	private String vhcIds;
	/**
	 * Days subtracted from today to get the begin date: 0, 2, 6 or 29, one less than the span
	 * because the end is today at 23:59:59, so 2 starts two days earlier at 00:00:00 and covers
	 * three calendar days.
	 */
	private Integer days = 0;
	/**
	 * Request code for XuancheActivity; onActivityResult reads the reply only when this code comes
	 * back with result code 1.
	 */
	private int REQUEST_REGION_PICK = 7;
	/**
	 * Always days plus one here (1, 3, 7 or 30), starting at 1 to match the initial days of 0.
	 */
	private int dayType = 1;// 查询的天数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_alarm);
		Intent intent = getIntent();
		vhcIds = intent.getStringExtra("vhcIds");
		context = this;
		rightBtn = (TextView) findViewById(R.id.rightBtn);
		rightBtn.setOnClickListener(this);
		TextView tv = (TextView) this.findViewById(R.id.titleTextView);
		tv.setText(getString(R.string.stopcartotal));

		btn_back = (Button) findViewById(R.id.btn_back);
		onedayBtn = (Button) findViewById(R.id.onedayBtn);
		// The one-day range is preselected, matching the initial days of 0.
		onedayBtn.setSelected(true);
		threedaysBtn = (Button) findViewById(R.id.threedaysBtn);
		oneweekBtn = (Button) findViewById(R.id.oneweekBtn);
		onemonthBtn = (Button) findViewById(R.id.onemonthBtn);

		onedayBtn.setOnClickListener(this);
		threedaysBtn.setOnClickListener(this);
		oneweekBtn.setOnClickListener(this);
		onemonthBtn.setOnClickListener(this);
		btn_back.setOnClickListener(this);

		titleTextView = (TextView) findViewById(R.id.titleTextView);
		listView = (ExpandableListView) findViewById(R.id.listView);
		listView.setGroupIndicator(null);// 去掉自带的小箭头

		adapter = new TingCheAdapter(TingcheActivity.this, 38);
		listView.setAdapter(adapter);

		// The first query runs at once with the ids from the intent and the one-day range.
		loadReporttingche();
	}

	@Override
	public void onClick(View v) {
		Resources resource = getResources();
		int ex_selected = resource.getColor(R.color.white);
		int ex_unselect = resource.getColor(R.color.ex_login_ziti);
		double maxPage_2 = OilStatementData.ALARMVHC_COUNT
				/ OilStatementData.PAGE_SIZE;
		int maxPage = OilStatementData.ALARMVHC_COUNT
				/ OilStatementData.PAGE_SIZE;
		if (maxPage_2 > maxPage) {
			maxPage += 1;
		}
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.rightBtn:
			Intent in = new Intent();
			in.setClass(TingcheActivity.this, XuancheActivity.class);
			startActivityForResult(in, REQUEST_REGION_PICK);
			break;

		case R.id.onedayBtn:
			dayType = 1;
			onedayBtn.setSelected(true);
			threedaysBtn.setSelected(false);
			oneweekBtn.setSelected(false);
			onemonthBtn.setSelected(false);
			onedayBtn.setTextColor(ex_selected);
			threedaysBtn.setTextColor(ex_unselect);
			oneweekBtn.setTextColor(ex_unselect);
			onemonthBtn.setTextColor(ex_unselect);
			days = 0;
			loadReporttingche();
			break;
		case R.id.threedaysBtn:
			dayType = 3;
			onedayBtn.setSelected(false);
			threedaysBtn.setSelected(true);
			oneweekBtn.setSelected(false);
			onemonthBtn.setSelected(false);
			onedayBtn.setTextColor(ex_unselect);
			threedaysBtn.setTextColor(ex_selected);
			oneweekBtn.setTextColor(ex_unselect);
			onemonthBtn.setTextColor(ex_unselect);
			days = 2;
			loadReporttingche();
			break;
		case R.id.oneweekBtn:
			dayType = 7;
			onedayBtn.setSelected(false);
			threedaysBtn.setSelected(false);
			oneweekBtn.setSelected(true);
			onemonthBtn.setSelected(false);
			onedayBtn.setTextColor(ex_unselect);
			threedaysBtn.setTextColor(ex_unselect);
			oneweekBtn.setTextColor(ex_selected);
			onemonthBtn.setTextColor(ex_unselect);
			days = 6;
			loadReporttingche();
			break;
		case R.id.onemonthBtn:
			dayType = 30;
			onedayBtn.setSelected(false);
			threedaysBtn.setSelected(false);
			oneweekBtn.setSelected(false);
			onemonthBtn.setSelected(true);
			onedayBtn.setTextColor(ex_unselect);
			threedaysBtn.setTextColor(ex_unselect);
			oneweekBtn.setTextColor(ex_unselect);
			onemonthBtn.setTextColor(ex_selected);
			days = 29;
			loadReporttingche();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_REGION_PICK && resultCode == 1) {
			System.out.println("回调了");
			vhcIds = data.getStringExtra("vhcIds");
			if (vhcIds != null && vhcIds.length() > 0) {
				String[] idsStrings = vhcIds.split(",");
				if (idsStrings.length > 1) {
					ToastUtils.show(context,
							"只支持单辆车查询", 2000);
				} else {
					loadReporttingche();
				}
			} else {
				// An empty or missing id list shows the prompt to pick a device and skips the
				// query.
				ToastUtils.show(context, "请选择设备", 2000);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * 获取查询结果
	 */
	public void loadReporttingche() {
		if (vhcIds != null && vhcIds.length() > 0) {
			String[] idsStrings = vhcIds.split(",");
			if (idsStrings.length > 1) {
				ToastUtils.show(context,
						"只支持单辆车查询", 2000);
				return;
			}
		}

		dialog = UpdateUi
				.createLoadingDialog(this, getResources().getString(R.string.dataSumbit));
		dialog.show();
		// Host comes from UtilData.address on fixed port 89, and the path segment from
		// GlobalApplication's report_method.
		String url = "http://" + UtilData.address + ":89/"
				+ GlobalApplication.getInstance(getApplicationContext()).report_method
				+ "/selectVehicleAction_tcbb.action";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The id is wrapped in parentheses, so "12" is sent as "(12)".
		params.addBodyParameter("carids", "(" + vhcIds + ")");
		params.addBodyParameter("btime", todaysCalendar(0, days) + " 00:00:00");
		params.addBodyParameter("etime", todaysCalendar(0, 0) + " 23:59:59");
		params.addBodyParameter("min", "0");
		params.addBodyParameter("dataType", "1");
		System.out.println(url + "?" + "carids="
				+ "(" + vhcIds + ")" + "&btime=" + todaysCalendar(0, days) + " 00:00:00&etime="
				+ todaysCalendar(0, 0) + " 23:59:59&min=" + 0 + "&dataType=" + 1);
		http.send(HttpRequest.HttpMethod.POST, url, params,

		new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String error) {
				// 请求失败
				dialog.dismiss();
				ToastUtils.show(TingcheActivity.this,
						getResources().getString(R.string.requestback));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 请求成功
				String result = responseInfo.result;
				System.out.println(result);
				if (result != null) {
					JSONObject jsonObject = HelpUtil.getJSONObject(result);

					try {
						// A response without afList throws here and ends in the catch below with
						// the no-data toast.
						JSONArray jsonArray = jsonObject
								.getJSONArray("afList");

						// An empty afList clears the tree and returns, so no previous result
						// stays on screen.
						if (jsonArray != null && jsonArray.length() == 0) {
							adapter.getTreeNode().clear();
							adapter.notifyDataSetChanged();
							dialog.dismiss();
							ToastUtils
									.show(context,
											context.getResources().getString(
													R.string.notmessage), 2000);
							return;
						}
						// The adapter's own list is cleared and refilled in place, then handed
						// back through updateTreeNode.
						List<TingCheAdapter.TreeNode> treeNode = adapter.getTreeNode();
						treeNode.clear();
						listData = new ArrayList<List<Map<String, String>>>();
						TingCheAdapter.TreeNode node = new TingCheAdapter.TreeNode();
						String[] vhcids = vhcIds.split(",");
						if (vhcids.length <= 0) {
							// show notmessage toast
							dialog.dismiss();
							ToastUtils
									.show(context,
											context.getResources().getString(
													R.string.notmessage), 2000);
							return;
						}
						// The group is titled from the first id, read from vhcIds as it stands
						// when the response arrives.
						String vhcid = vhcids[0];
						Vehicle vhc = EXData.shebei_map.get(vhcid);
						// An id not found in EXData.shebei_map gives no group title, so the
						// response is dropped with the no-data toast.
						if (vhc == null) {
							// show notmessage toast
							dialog.dismiss();
							ToastUtils
									.show(context,
											context.getResources().getString(
													R.string.notmessage), 2000);
							return;
						}

						if (vhc != null) {
							node.parent = vhc.getName();
						}
						mapList = new ArrayList<Map<String, String>>();
						// Each record is kept twice: the raw JSONObject as an adapter child, and a
						// map of display strings, with begin and end time prefixed by their
						// labels, in mapList; a missing key in any record jumps to the catch.
						for (int j = 0; j < jsonArray.length(); j++) {
							node.childs.add(jsonArray.get(j));
							JSONObject jObject = (JSONObject) jsonArray.get(j);
							Map<String, String> map = new HashMap<String, String>();
							map.put("times", jObject.getString("times"));
							map.put("beginTime", "开始时间："
									+ jObject.getString("beginTime"));
							map.put(
									"endTime",
									"结束时间："
											+ (jObject.getString("endTime")));
							map.put("beginPos",
									jObject.getString("beginPos"));
							map.put("vhcCode", jObject.getString("vhcCode"));

							mapList.add(map);
						}
						listData.add(mapList);
						treeNode.add(node);
						adapter.updateTreeNode(treeNode);
						adapter.notifyDataSetChanged();

					} catch (Exception e) {
						ToastUtils.show(context,
										context.getResources().getString(
												R.string.notmessage), 2000);
					}
				}
				dialog.dismiss();
			}
		});
	}

	// 当前日期
	public static String todaysCalendar(int showType, int days) {
		Date date = new Date();
		java.text.SimpleDateFormat df = new java.text.SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		System.out.println("当前日期" + df.format(date));// new Date()为获取当前系统时间
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.add rolls over month and year bounds, so 29 days back from an early-month day
		// lands in the previous month.
		cal.add(Calendar.DATE, -days);
		String getDate = null;
		if (showType == 0) {
			getDate = new java.text.SimpleDateFormat("yyyy-MM-dd")
					.format(cal.getTime());
		} else {
			getDate = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(cal.getTime());
		}
		return getDate;
	}
}
