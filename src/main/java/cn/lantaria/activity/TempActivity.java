/*
 * Shows temperature records for one selected vehicle over a chosen time window, grouped by vehicle
 * name in an expandable list. The begin and end buttons hold "yyyy-MM-dd HH:mm" text, and seconds
 * are appended whenever they are parsed or sent. Confirming either time picker, or returning from
 * the vehicle picker with one id, calls loadReportTemp. That method checks the window is at most
 * two days, POSTs the request, and rebuilds the adapter's tree nodes from the JSON "odList". The
 * vhcIds field is shared state: it comes from the intent and is replaced by the picker result.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.lantaria.data.EXData;
import cn.lantaria.tool.tree.TempTreeViewAdapter;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TempActivity extends Activity implements View.OnClickListener {
	private Button backBtn;
	private Button btn_beginTime;
	private Button btn_endTime;
	private Integer days = 0;
	private Dialog dialog;
	private Context context;
	/**
	 * Pattern used by getBetweenMillis; button text plus ":00" or ":59" matches it.
	 */
	public static final String YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";
	private TextView rightBtn;
	/**
	 * A comma-separated id string; queries run only when it splits into exactly one id.
	 */
	private String vhcIds;
	/**
	 * Request code that onActivityResult matches against the vehicle picker's result.
	 */
	private int REQUEST_REGION_PICK = 5;
	private TempTreeViewAdapter adapter;
	private ExpandableListView listView;
	/**
	 * Distinct vname values in first-seen order, one per tree group.
	 */
	List<Object> lists = new ArrayList<Object>();// 存放父标题
	/**
	 * One list of row maps per group, in the same order as lists; rebuilt on each response.
	 */
	private List<List<Map<String, String>>> listData;
	private List<Map<String, String>> mapList;
	List<Object> lista = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temp);
		vhcIds = getIntent().getStringExtra("vhcIds");
		backBtn = (Button) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		context = this;
		rightBtn = (TextView) findViewById(R.id.rightBtn);
		rightBtn.setOnClickListener(this);
		// 开始时间
		btn_beginTime = (Button) findViewById(R.id.btn_beginTime);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		btn_beginTime.setText(sdf.format(date) + " " + "00:00");
		btn_beginTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(TempActivity.this);
				final View view = View.inflate(TempActivity.this,
						R.layout.date_time_dialog, null);
				final DatePicker datePicker = (DatePicker) view
						.findViewById(R.id.date_picker);
				final TimePicker timePicker = (TimePicker) view
						.findViewById(R.id.time_picker);
				builder.setView(view);
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				try {
					// ":00" is appended so the HH:mm text fits the seconds pattern; on
					// ParseException, cal keeps the current time.
					cal.setTime(sdf.parse(btn_beginTime.getText().toString()
							+ ":00"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				datePicker.init(cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
						null);
				timePicker.setIs24HourView(true);
				timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

				builder.setPositiveButton(
						getResources().getString(R.string.queding),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								StringBuffer sb = new StringBuffer();
								sb.append(String.format("%d-%02d-%02d",
										datePicker.getYear(),
										datePicker.getMonth() + 1,
										datePicker.getDayOfMonth()));
								sb.append(" ");
								// Single-digit hours get a leading zero, so 7 becomes "07" while
								// 14 stays "14"; minutes are padded the same way on the next
								// append.
								sb.append(timePicker.getCurrentHour() >= 10 ? timePicker
										.getCurrentHour() : "0"
										+ timePicker.getCurrentHour()).append(
										":");
								sb.append(timePicker.getCurrentMinute() >= 10 ? timePicker
										.getCurrentMinute() : "0"
										+ timePicker.getCurrentMinute());

								btn_beginTime.setText(sb);
								// Every confirmed change reloads at once with the new window.
								loadReportTemp();
							}
						});
				Dialog dialog = builder.create();
				dialog.show();
			}
		});
		// 结束时间
		btn_endTime = (Button) findViewById(R.id.btn_endTime);
		btn_endTime.setText(sdf.format(date) + " " + "23:59");
		btn_endTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(TempActivity.this);
				final View view = View.inflate(TempActivity.this,
						R.layout.date_time_dialog, null);
				final DatePicker datePicker = (DatePicker) view
						.findViewById(R.id.date_picker);
				final TimePicker timePicker = (TimePicker) view
						.findViewById(R.id.time_picker);
				builder.setView(view);
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				try {
					// The end text is parsed with ":59" appended; only date, hour and minute are
					// read back.
					cal.setTime(sdf
							.parse(btn_endTime.getText().toString() + ":59"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				datePicker.init(cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
						null);
				timePicker.setIs24HourView(true);
				timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

				builder.setPositiveButton(
						getResources().getString(R.string.queding),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								StringBuffer sb = new StringBuffer();
								sb.append(String.format("%d-%02d-%02d",
										datePicker.getYear(),
										datePicker.getMonth() + 1,
										datePicker.getDayOfMonth()));
								sb.append(" ");
								sb.append(timePicker.getCurrentHour() >= 10 ? timePicker
										.getCurrentHour() : "0"
										+ timePicker.getCurrentHour()).append(
										":");
								sb.append(timePicker.getCurrentMinute() >= 10 ? timePicker
										.getCurrentMinute() : "0"
										+ timePicker.getCurrentMinute());

								btn_endTime.setText(sb);
								loadReportTemp();
							}
						});
				Dialog dialog = builder.create();
				dialog.show();

			}
		});
		listView = (ExpandableListView) findViewById(R.id.listView);
		// Passing null hides the expand/collapse arrow.
		listView.setGroupIndicator(null); // 不显示展开和闭合的图标
		adapter = new TempTreeViewAdapter(38, this);
		listView.setAdapter(adapter);
		// The first load uses the ids passed in the intent.
		loadReportTemp();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * 加载温度信息服务器数据
	 */
	public void loadReportTemp() {
		// "12" splits into one element and "12,15" into two; only the single-element case sends a
		// request.
		final String[] vhcIdArray = vhcIds.split(",");

		// Both ends get ":00" for this check. For example, 00:00 to 23:59 on the same day is
		// 86,340,000 ms, under the 172,800,000 ms limit.
		long betweentime = getBetweenMillis(btn_beginTime.getText().toString()
				+ ":00", btn_endTime.getText().toString() + ":00");
		if (betweentime <= 2L * 24 * 3600 * 1000) {
			if (vhcIdArray.length == 1) {
				// A new dialog is created per request; onFailure or the end of onSuccess dismisses
				// it.
				dialog = UpdateUi.createLoadingDialog(this, getResources()
						.getString(R.string.dataSumbit));
				dialog.show();
				String url = "http://" + EXData.sip
						+ ":89/exstatic/json/detailedVehicle_1Action_temp.action";
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("btime", btn_beginTime.getText()
						.toString() + ":00");
				// etime is sent with ":59" so records in the final selected minute are included.
				params.addBodyParameter("etime", btn_endTime.getText()
						.toString() + ":59");
				params.addBodyParameter("carids", vhcIds);

				System.out.println(url + "?btime="
						+ btn_beginTime.getText().toString() + ":00"
						+ "&etime=" + btn_endTime.getText().toString() + ":59"
						+ "&carids=" + vhcIds);
				http.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception,
									String msg) {
								dialog.dismiss();
								ToastUtils.show(TempActivity.this,
										getResources().getString(
												R.string.requestback));
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> res) {
								String result = res.result;
								System.out.println(result);
								// A null body skips parsing, but the dialog is still dismissed at
								// the end.
								if (result != null) {
									JSONObject jsonObject = HelpUtil
											.getJSONObject(result);
									try {
										JSONObject jObject;
										JSONArray jsonArray = jsonObject
												.getJSONArray("odList");
										// With an empty list, the loops below run zero times, so
										// the tree ends up cleared and the list shows nothing.
										if (jsonArray.length() == 0) {
											Toast.makeText(
													TempActivity.this,
													getResources()
															.getString(
																	R.string.notmessage),
													2000).show();
										}

										// The adapter's own node list is cleared and refilled in
										// place, then handed back through updateTreeNode.
										List<TempTreeViewAdapter.TreeNode> treeNode = adapter
												.getTreeNode();
										treeNode.clear();
										lists.clear();
										listData = new ArrayList<List<Map<String, String>>>();
										for (int i = 0; i < jsonArray.length(); i++) {

											JSONObject group = (JSONObject) jsonArray
													.get(i);
											// First pass: collects each distinct vname once,
											// keeping order.
											if (lists.size() == 0) {
												lists.add(group
														.getString("vname"));
											} else {
												if (!lists.contains(group
														.getString("vname"))) {
													lists.add(group
															.getString("vname"));
												}
											}
										}
										// Second pass: for each name, scans every record. Records
										// named A, B, A give groups [A, B]; A gets two children
										// and B gets one, each stored both as the JSONObject and
										// as a string map.
										for (int i = 0; i < lists.size(); i++) {

											mapList = new ArrayList<Map<String, String>>();
											TempTreeViewAdapter.TreeNode node = new TempTreeViewAdapter.TreeNode();
											node.parent = lists.get(i);

											for (int j = 0; j < jsonArray
													.length(); j++) {
												JSONObject group = (JSONObject) jsonArray
														.get(j);
												// getString throws JSONException when a key is
												// absent; the catch below handles it.
												if (group.getString("vname")
														.equals(lists.get(i))) {
													node.childs.add(group);
													jObject = (JSONObject) jsonArray
															.get(j);
													Map<String, String> map = new HashMap<String, String>();
													map.put("vname",
															jObject.getString("vname"));
													map.put("recvtime",
															jObject.getString("recvtime"));
													map.put("ave",
															jObject.getString("ave"));// 速度
													map.put("temp",
															jObject.getString("temp"));// 温度1
													map.put("temp1",
															jObject.getString("temp1"));// 温度2
													map.put("temp2",
															jObject.getString("temp2"));// 温度3
													map.put("avgTemp",
															jObject.getString("avgTemp"));// 平均温度
													map.put("temp3",
															jObject.getString("temp3"));// 温度报警类型
													map.put("temp4",
															jObject.getString("temp4"));// 温度阈值
													map.put("cstate",
															jObject.getString("cstate"));// 车辆状态
													map.put("posinfo",
															jObject.getString("posinfo"));// 地点信息
													mapList.add(map);
												}
											}

											listData.add(mapList);
											treeNode.add(node);
										}
										adapter.updateTreeNode(treeNode);
										adapter.notifyDataSetChanged();
									} catch (Exception e) {
										e.printStackTrace();
										adapter.notifyDataSetChanged();
										ToastUtils.show(TempActivity.this,
												getResources().getString(
														R.string.requestback));
									}
								}
								dialog.dismiss();
							}
						});
			} else {
				// Several selected ids are rejected without sending a request.
				Toast.makeText(this, "因数据量较大,只能查询单辆车", 2000).show();

			}
		} else {
			// Windows longer than two days are rejected before any request.
			Toast.makeText(this, "所选时间段超过两天,不能查询", 2000).show();
		}
	}

	/**
	 * 计算两个时间之间的差
	 * 
	 * @param beginDate
	 * @param endDate
	 * @return 相差的毫秒数
	 */
	private static long getBetweenMillis(String beginDate, String endDate) {
		SimpleDateFormat dfs = new SimpleDateFormat(YYYYMMDDHHMMSS);
		try {
			// Returns end minus begin in milliseconds; the result is negative when end is earlier.
			return dfs.parse(endDate).getTime() - dfs.parse(beginDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached only on a parse failure; 0 passes the two-day check in loadReportTemp.
		return 0;
	}

	/**
	 * 取当天往前若干天的日期
	 * 
	 * @param showType
	 *            0: yyyy-MM-dd, 其他: yyyy-MM-dd HH:mm:ss
	 * @param days
	 *            　往前n天
	 * @return 格式化后的日期
	 */
	public static String todaysCalendar(int showType, int days) {
		// Subtracts days from the current date and time. For example, days = 1 gives yesterday at
		// the same clock time; showType 0 drops the time part.
		String getDate;
		Date date = new Date();
		System.out.println("当前日期"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, -days);
		if (showType == 0) {
			getDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
		} else {
			getDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal
					.getTime());
		}
		return getDate;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the vehicle picker; its answer arrives in onActivityResult under
		// REQUEST_REGION_PICK.
		case R.id.rightBtn:
			Intent in = new Intent();
			in.setClass(this, XuancheActivity.class);
			startActivityForResult(in, REQUEST_REGION_PICK);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The picker is expected to return result code 1, not RESULT_OK.
		if (requestCode == REQUEST_REGION_PICK && resultCode == 1) {
			System.out.println("回调了");
			// The field is replaced before validation, so later time-picker reloads use this new
			// value.
			vhcIds = data.getStringExtra("vhcIds");
			if (vhcIds != null && vhcIds.length() > 0) {

				String[] vhcIdArray = vhcIds.split(",");
				// Only a single id triggers a reload; several ids only show a message.
				if (vhcIdArray.length == 1) {

					loadReportTemp();
				} else {
					Toast.makeText(this, "因数据量较大,只能查询单辆车", 2000).show();
				}

			} else {
				ToastUtils.show(context, "请选择设备", 2000);
			}
		}
	}
}
