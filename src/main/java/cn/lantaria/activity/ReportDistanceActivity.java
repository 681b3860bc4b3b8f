/*
 * Shows a per-vehicle mileage report for the vehicles in vhcIds over the last 1, 3, 7 or 30 days.
 * onCreate and each range button build the matching list of day labels with pastDays, set days and
 * dayType, then call loadReportDistance. That method posts the time window to the server and
 * parses the reply into lichengdata, padding every vehicle's series with zero-distance days. Two
 * ListViews show the same lichengdata, names on the left and daily values on the right, and
 * MyScrollListener keeps their rows aligned. Once data arrives, updateHeader sends messages to
 * mHandler, whose tatie fills the header cells from the last parsed date list and sizes the header
 * row with setWidth.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.adapter.LichengTongjiAdapter;
import cn.lantaria.adapter.LichengTongjileftAdapter;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.data.OilStatementData;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;

public class ReportDistanceActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView titleTextView;
	private Button backBtn;
	private Handler mHandler;
	private Context context;
	private Button onedayBtn, threedaysBtn, oneweekBtn, onemonthBtn;
	private TextView rightBtn;
	private LinearLayout Line_content4, Line_content;
	private Dialog dialog;
	/**
	 * One map per vehicle with totaldis, vname, vid, drCount and the parallel lists daydis and
	 * date; both adapters are given this same list, so clearing or filling it changes both.
	 */
	private List<Map<String, Object>> lichengdata;
	private LichengTongjiAdapter lichengAdapter;
	private LichengTongjileftAdapter lichengTongjileftAdapter;
	/**
	 * Number of days before today at which the request window starts; each range button sets it to
	 * dayType minus one (0, 2, 6 or 29).
	 */
	private Integer days = 0;
	private String vhcIds;
	/**
	 * Day labels in the same form as drlistsdate, newest first, one list per range; each is built
	 * only when its range is chosen, and onSuccess pads from the list that matches dayType.
	 */
	private ArrayList<String> aMonthList, oneDayList, aWeekList, threeDaysList;
	public ListView list_view1, list_view2;
	private TextView tv4_1, tv4_2, tv4_3, tv4_4, tv4_5, tv4_6, tv4_7, tv4_8,
			tv4_9, tv4_10, tv4_11, tv4_12, tv4_13, tv4_14, tv4_15, tv4_16,
			tv4_17, tv4_18, tv4_19, tv4_20, tv4_21, tv4_22, tv4_23, tv4_24,
			tv4_25, tv4_26, tv4_27, tv4_28, tv4_29, tv4_30, tv4_31, tv4_32;
	/**
	 * Holds null entries until initView fills each slot with the view found by the id at the same
	 * index in rId.
	 */
	private TextView[] tv = { tv4_1, tv4_2, tv4_3, tv4_4, tv4_5, tv4_6, tv4_7,
			tv4_8, tv4_9, tv4_10, tv4_11, tv4_12, tv4_13, tv4_14, tv4_15,
			tv4_16, tv4_17, tv4_18, tv4_19, tv4_20, tv4_21, tv4_22, tv4_23,
			tv4_24, tv4_25, tv4_26, tv4_27, tv4_28, tv4_29, tv4_30, tv4_31,
			tv4_32 };
	/**
	 * 0 while a device selection is in effect; set to 1 when the picker returns no ids, after
	 * which the range buttons only show a toast until a non-empty pick sets it back to 0.
	 */
	private int XuanCheType = 0;
	private Integer[] rId = { R.id.tv4_1, R.id.tv4_2, R.id.tv4_3, R.id.tv4_4,
			R.id.tv4_5, R.id.tv4_6, R.id.tv4_7, R.id.tv4_8, R.id.tv4_9,
			R.id.tv4_10, R.id.tv4_11, R.id.tv4_12, R.id.tv4_13, R.id.tv4_14,
			R.id.tv4_15, R.id.tv4_16, R.id.tv4_17, R.id.tv4_18, R.id.tv4_19,
			R.id.tv4_20, R.id.tv4_21, R.id.tv4_22, R.id.tv4_23, R.id.tv4_24,
			R.id.tv4_25, R.id.tv4_26, R.id.tv4_27, R.id.tv4_28, R.id.tv4_29,
			R.id.tv4_30, R.id.tv4_31, R.id.tv4_32 };
	/**
	 * Screen size in pixels read in onCreate; setWidth compares the header row against one of
	 * them.
	 */
	private int width, height;
	/**
	 * Header cells in rId order: index 0 is the plate-number column, index 1 the first value
	 * column, and index 2 onward the day columns.
	 */
	private List<TextView> textList = null;
	/**
	 * Reassigned for each vehicle in onSuccess, so after parsing they hold the last vehicle's
	 * series; tatie reads drlistsdate for the header labels.
	 */
	private List<String> drlistsdaydis;
	private List<String> drlistsdate;
	private View Line_item;
	private int dayType = 1;//当前类型，默认显示近1天，3 --近3天，7--近一周，30--近一月
	/**
	 * Request code for XuancheActivity, checked in onActivityResult.
	 */
	private static final int REQUEST_REGION_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_distance);
		context = this;
		// The first selection comes from the launching intent; onActivityResult may replace it
		// later.
		vhcIds = getIntent().getStringExtra("vhcIds");
		backBtn = (Button) findViewById(R.id.btn_back);
		rightBtn = (TextView) findViewById(R.id.rightBtn);
		Line_item = findViewById(R.id.Line_item);
		rightBtn.setOnClickListener(this);
		onedayBtn = (Button) findViewById(R.id.onedayBtn);
		onedayBtn.setSelected(true);
		Line_content4 = (LinearLayout) findViewById(R.id.Line_content4);
		Line_content = (LinearLayout) findViewById(R.id.Line_content1);
		threedaysBtn = (Button) findViewById(R.id.threedaysBtn);
		oneweekBtn = (Button) findViewById(R.id.oneweekBtn);
		onemonthBtn = (Button) findViewById(R.id.onemonthBtn);
		onedayBtn.setOnClickListener(this);
		threedaysBtn.setOnClickListener(this);
		oneweekBtn.setOnClickListener(this);
		onemonthBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;

		titleTextView = (TextView) findViewById(R.id.titleTextView);
		// initView must run before any tatie call, since tatie indexes textList.
		initView();
		list_view1 = (ListView) findViewById(R.id.list_view1);
		list_view2 = (ListView) findViewById(R.id.list_v2);
		list_view1.setOnScrollListener(new MyScrollListener());
		list_view2.setOnScrollListener(new MyScrollListener());
		// Created on the main thread before the first loadReportDistance, because updateHeader
		// sends to it; message what 0 redraws the header.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					tatie();
					break;

				}
			}
		};
		// One list object backs both adapters, so onSuccess refills it in place rather than
		// replacing it.
		lichengdata = new ArrayList<Map<String, Object>>();
		lichengTongjileftAdapter = new LichengTongjileftAdapter(this,
				lichengdata);
		list_view1.setAdapter(lichengTongjileftAdapter);
		lichengAdapter = new LichengTongjiAdapter(this, lichengdata);
		list_view2.setAdapter(lichengAdapter);
		oneDayList = new ArrayList<String>();
		// dayType starts at 1, so the one-day label list must exist before the first load pads
		// from it.
		oneDayList = pastDays(1);
		days = 0;
		loadReportDistance();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

		}
	}

	/**
	 * Looks up each header cell by the id at the same index of rId and keeps it in both tv and
	 * textList; tatie relies on textList holding all 32 cells in this order.
	 */
	public void initView() {
		textList = new ArrayList<TextView>();
		for (int i = 0; i < tv.length; i++) {
			tv[i] = (TextView) findViewById(rId[i]);
			textList.add(tv[i]);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onClick(View v) {
		Resources res = getResources();
		int ex_selected = res.getColor(R.color.white);// 选中后的字体颜色
		int ex_unselect = res.getColor(R.color.ex_login_ziti);
		double maxPage_2;
		int maxPage;
		maxPage_2 = (OilStatementData.ALARMVHC_COUNT)
				/ (OilStatementData.PAGE_SIZE);// 最大页数
		maxPage = (OilStatementData.ALARMVHC_COUNT / OilStatementData.PAGE_SIZE);
		if (maxPage_2 > maxPage) {
			maxPage += 1;
		}
		System.out.println("最大页数" + maxPage);
		// Each range button follows the same steps with its own values: dayType, orientation, a
		// fresh label list, button selection and colors, days as dayType minus one, then a reload.
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.rightBtn:
			Intent in = new Intent();
			in.setClass(this, XuancheActivity.class);
			startActivityForResult(in, REQUEST_REGION_PICK);
			break;
		case R.id.onedayBtn:
			// XuanCheType 1 means the last pick returned no vehicles, so the range is left
			// unchanged and nothing is loaded.
			if (XuanCheType == 0) {
				dayType = 1;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
				// The date list for the chosen range must be built before loadReportDistance,
				// because onSuccess reads the list that matches dayType to pad missing days.
				// threeDaysList, aWeekList and aMonthList stay null until their button is first pressed.
				oneDayList = new ArrayList<String>();
				oneDayList = pastDays(1);
				onedayBtn.setSelected(true);
				threedaysBtn.setSelected(false);
				oneweekBtn.setSelected(false);
				onemonthBtn.setSelected(false);
				onedayBtn.setTextColor(ex_selected);
				threedaysBtn.setTextColor(ex_unselect);
				oneweekBtn.setTextColor(ex_unselect);
				onemonthBtn.setTextColor(ex_unselect);
				days = 0;
				loadReportDistance();
			} else if (XuanCheType == 1) {
				ToastUtils.show(context, "请选择设备", 2000);
			}

			break;
		case R.id.threedaysBtn:
			if (XuanCheType == 0) {
				dayType = 3;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
				threeDaysList = new ArrayList<String>();
				threeDaysList = pastDays(3);
				onedayBtn.setSelected(false);
				threedaysBtn.setSelected(true);
				oneweekBtn.setSelected(false);
				onemonthBtn.setSelected(false);
				onedayBtn.setTextColor(ex_unselect);
				threedaysBtn.setTextColor(ex_selected);
				oneweekBtn.setTextColor(ex_unselect);
				onemonthBtn.setTextColor(ex_unselect);
				days = 2;
				loadReportDistance();
			} else if (XuanCheType == 1) {
				ToastUtils.show(context, "请选择设备", 2000);
			}

			break;
		case R.id.oneweekBtn:
			if (XuanCheType == 0) {
				dayType = 7;
				// The week and month ranges switch to landscape; the one-day and three-day ranges
				// switch back to portrait.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 强制为横屏
				aWeekList = new ArrayList<String>();
				aWeekList = pastDays(7);
				onedayBtn.setSelected(false);
				threedaysBtn.setSelected(false);
				oneweekBtn.setSelected(true);
				onemonthBtn.setSelected(false);
				onedayBtn.setTextColor(ex_unselect);
				threedaysBtn.setTextColor(ex_unselect);
				oneweekBtn.setTextColor(ex_selected);
				onemonthBtn.setTextColor(ex_unselect);
				days = 6;
				loadReportDistance();
			} else if (XuanCheType == 1) {
				ToastUtils.show(context, "请选择设备", 2000);
			}
			break;
		case R.id.onemonthBtn:
			if (XuanCheType == 0) {
				dayType = 30;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 强制为横屏
				aMonthList = new ArrayList<String>();
				aMonthList = pastDays(30);
				onedayBtn.setSelected(false);
				threedaysBtn.setSelected(false);
				oneweekBtn.setSelected(false);
				onemonthBtn.setSelected(true);
				onedayBtn.setTextColor(ex_unselect);
				threedaysBtn.setTextColor(ex_unselect);
				oneweekBtn.setTextColor(ex_unselect);
				onemonthBtn.setTextColor(ex_selected);
				days = 29;
				loadReportDistance();
			} else if (XuanCheType == 1) {
				ToastUtils.show(context, "请选择设备", 2000);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from the picker is handled; any other code keeps the current
		// selection and data.
		if (requestCode == REQUEST_REGION_PICK && resultCode == 1) {
			System.out.println("回调了");
			vhcIds = data.getStringExtra("vhcIds");
			// A non-empty id string reloads with the current days and dayType; an empty or null
			// one blocks the range buttons through XuanCheType.
			if (vhcIds != null && vhcIds.length() > 0) {
				XuanCheType = 0;
				loadReportDistance();
			} else {
				ToastUtils.show(context, "请选择设备", 2000);
				XuanCheType = 1;
			}

		}

	}

	// 获取N天
	public static ArrayList<String> pastDays(int intervals) {
		// Index i holds the date i days before today, newest first. For example, pastDays(3) on March
		// 2 of a non-leap year gives 3月2日, 3月1日, 2月28日.
		ArrayList<String> pastDaysList = new ArrayList<String>();
		for (int i = 0; i < intervals; i++) {
			pastDaysList.add(getPastDate(i));
		}
		System.out.println(String.valueOf(pastDaysList));
		return pastDaysList;
	}

	// 获取N天前的日期
	public static String getPastDate(int past) {
		// Subtracting from DAY_OF_YEAR relies on the default lenient Calendar, which rolls a value
		// below 1 back into the previous year.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR)
				- past);
		Date today = calendar.getTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String result = format.format(today);
		// Month and day lose a leading zero so labels match those onSuccess builds from server
		// dates; for example 07 becomes 7, while 10 is kept because only a first character of 0 is
		// stripped.
		String[] detev = result.split("-");
		String yue = detev[1];
		String ri = detev[2];
		if (detev[1].substring(0, 1).equals("0")) {
			yue = detev[1].substring(detev[1].length() - 1, detev[1].length());
		}
		if (detev[2].substring(0, 1).equals("0")) {
			ri = detev[2].substring(detev[2].length() - 1, detev[2].length());
		}
		String result_d = yue + "月" + ri + "日";
		System.out.println(result_d);
		return result_d;
	}

	public void loadReportDistance() {
		// A new loading dialog is created on each call and dismissed in either callback.
		dialog = UpdateUi.createLoadingDialog(this, this.getResources()
				.getString(R.string.dataSumbit));
		dialog.show();
		String url = "http://" + EXData.sip + ":89/"
				+ GlobalApplication.getInstance(getApplicationContext()).report_method
				+ "/phoneVehicleAction_dailyReportByIds.action";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pids", vhcIds);
		// The window runs from the start of the day that is days before today to the end of today;
		// days 2 covers today and the two previous days, three calendar days, matching dayType 3.
		params.addBodyParameter("btime", todaysCalendar(0, days) + " 00:00:00");
		params.addBodyParameter("etime", todaysCalendar(0, 0) + " 23:59:59");
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure only dismisses the dialog and shows a toast; lichengdata and the lists
				// keep their previous rows.
				dialog.dismiss();
				ToastUtils.show(ReportDistanceActivity.this,
						ReportDistanceActivity.this.getResources().getString(
								R.string.requestback));
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				String result = res.result;
				System.out.println(result);
				if (result != null) {
					// Any parse failure, including a missing drListAll or drList key, lands in the
					// catch below and shows the no-data toast, and the dialog is still dismissed
					// afterwards.
					JSONObject jsonObject = HelpUtil.getJSONObject(result);
					try {
						JSONArray jsonArray = jsonObject
								.getJSONArray("drListAll");
						if (jsonArray != null && jsonArray.length() == 0) {
							ToastUtils
									.show(context,
											context.getResources().getString(
													R.string.notmessage), 2000);
						}
						// Cleared only after drListAll is read, so a reply without that key leaves
						// the previous rows on screen.
						lichengdata.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject group = (JSONObject) jsonArray.get(i);
							JSONArray drList = group.getJSONArray("drList");
							Map<String, Object> calMap = new HashMap<String, Object>();
							calMap.clear();
							calMap.put("totaldis", group.getString("totaldis"));
							calMap.put("vname", group.getString("vname"));
							calMap.put("vid", group.getString("vid"));
							drlistsdaydis = new ArrayList<String>();
							drlistsdate = new ArrayList<String>();
							for (int j = 0; j < drList.length(); j++) {
								JSONObject dr = (JSONObject) drList.get(j);
								drlistsdaydis.add(dr.getString("daydis"));
								// Server dates are split on '-' and need at least three parts;
								// month and day lose a leading zero as in getPastDate, so the
								// contains checks in the padding below match them.
								String[] detev = dr.getString("date")
										.split("-");
								String yue = detev[1];
								String ri = detev[2];
								if (detev[1].substring(0, 1).equals("0")) {
									yue = detev[1].substring(
											detev[1].length() - 1,
											detev[1].length());
								}
								if (detev[2].substring(0, 1).equals("0")) {
									ri = detev[2].substring(
											detev[2].length() - 1,
											detev[2].length());
								}
								drlistsdate.add(yue + "月" + ri + "日");
							}
							// Pads each vehicle's series to dayType entries with 0.0 distances.
							// The dates come from the precomputed list, skipping those already
							// returned. For example, dayType 3 with only threeDaysList[0] returned
							// appends threeDaysList[1] and threeDaysList[2]. For one day, padding happens
							// only when nothing was returned.
							if (dayType == 1) {
								if (drlistsdate.size() == 0
										&& oneDayList.size() > 0) {
									drlistsdaydis.add("0.0");
									drlistsdate
											.add(oneDayList.get(0));
								}
							} else if (dayType == 3) {
								if (drlistsdate.size() < 3
										&& threeDaysList.size() > 0) {
									for(int j=0;j<threeDaysList.size();j++){
										if (drlistsdate.contains(threeDaysList.get(j))) continue;
										drlistsdaydis.add("0.0");
										drlistsdate.add(threeDaysList.get(j));
									}									
								}
							} else if (dayType == 7) {
								if (drlistsdate.size() < 7
										&& aWeekList.size() > 0) {
									for(int j=0;j<aWeekList.size();j++){
										if (drlistsdate.contains(aWeekList.get(j))) continue;
										drlistsdaydis.add("0.0");
										drlistsdate.add(aWeekList.get(j));
									}									
								}
							} else if (dayType == 30) {
								if (drlistsdate.size() < 30
										&& aMonthList.size() > 0) {
									for(int j=0;j<aMonthList.size();j++){
										if (drlistsdate.contains(aMonthList.get(j))) continue;
										drlistsdaydis.add("0.0");
										drlistsdate.add(aMonthList.get(j));
									}
								}
							}
							// tatie reads drCounts to choose the header layout, so it must be set
							// before updateHeader.
							drCounts = Integer.valueOf(dayType);
							// Every vehicle gets the same drCount, the selected range, not the
							// number of days the server returned.
							calMap.put("drCount",String.valueOf(dayType));
							calMap.put("daydis", drlistsdaydis);
							calMap.put("date", drlistsdate);
							lichengdata.add(calMap);
						}
						lichengTongjileftAdapter.setItems(lichengdata);
						lichengTongjileftAdapter.notifyDataSetChanged();
						lichengAdapter.setItems(lichengdata);
						lichengAdapter.notifyDataSetChanged();
						// lichengdata holds one entry per vehicle. In these checks 8
						// is View.GONE and 0 is View.VISIBLE.
						if (lichengdata.size() > 0) {
							if (Line_content.getVisibility() == 8
									&& Line_item.getVisibility() == 8) {
								Line_content.setVisibility(View.VISIBLE);
								Line_item.setVisibility(View.VISIBLE);
							}
							// Called only when there is data, since tatie reads entries of
							// drlistsdate.
							updateHeader();
						} else {
							if (Line_content.getVisibility() == 0
									&& Line_item.getVisibility() == 0) {
								Line_content.setVisibility(View.GONE);
								Line_item.setVisibility(View.GONE);
							}
						}
					} catch (Exception e) {
						ToastUtils.show(context, context.getResources()
								.getString(R.string.notmessage), 2000);
					}
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Range used for the last header layout; set from dayType in onSuccess and read only by tatie.
	 */
	private int drCounts = 0;

	/**
	 * Makes every header cell visible, writes the labels for the current range, hides the cells
	 * past it, then sizes the scrolling header row.
	 */
	public void tatie() {
		for (int i = 0; i < textList.size(); i++) {
			if (textList.get(i).getVisibility() == View.GONE) {
				textList.get(i).setVisibility(View.VISIBLE);
			}
		}
		textList.get(0).setText("车牌号码");
		// The plate-number cell stays hidden while the others change and is shown again just
		// before setWidth.
		textList.get(0).setVisibility(View.GONE);
		// 近一天显示
		if (drCounts == 1) {
			// One day: index 1 is that day's label, with no total column, and every cell from
			// index 2 is hidden.
			textList.get(1).setText(new StringBuilder().append(drlistsdate.get(0)).toString());
				for (int i = 2; i < textList.size(); i++) {
					textList.get(i).setVisibility(View.GONE);
				}
			textList.get(0).setVisibility(View.VISIBLE);
			setWidth(width, textList.get(0), 0);
			return;
		} else if (drCounts == 3) {// 近三天显示
			textList.get(1).setText("总计");
			// Cells 2 to 4 take drlistsdate entries 0 to 2; padding guarantees at least three,
			// with returned days first and padded days after them.
			for (int i = 2; i < 5; i++) {
				textList.get(i).setText(
						new StringBuilder().append(drlistsdate.get(i - 2)).toString());
			}
				for (int i = 5; i < textList.size(); i++) {
					textList.get(i).setVisibility(View.GONE);
				}
			textList.get(0).setVisibility(View.VISIBLE);
			setWidth(width, textList.get(0), 0);
			return;
		} else if (drCounts == 7) {// 近一周显示
			textList.get(1).setText("总计");
			for (int i = 2; i < 9; i++) {
				textList.get(i).setText(
						new StringBuilder().append(drlistsdate.get(i - 2)).toString());
			}
				for (int i = 9; i < textList.size(); i++) {
					textList.get(i).setVisibility(View.GONE);
				}
			textList.get(0).setVisibility(View.VISIBLE);
			// The week layout passes height rather than width as the space to fill; this range
			// runs in landscape.
			setWidth(height, textList.get(0), 0);
			return;
		} else if(drCounts == 30){// 一个月显示
			try {
				textList.get(1).setText("总计");
				// All 30 day columns: i runs to 31, reading drlistsdate up to index 29, and -2 is
				// WRAP_CONTENT, so the row takes its natural width.
				for (int i = 2; i < textList.size(); i++) {
					textList.get(i).setText(
							new StringBuilder().append(drlistsdate.get(i - 2)).toString());
				}
				textList.get(0).setVisibility(View.VISIBLE);
				setWidth(-2, null, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Type 0: when the row's natural width plus the first cell's width exceeds widths, the row
	 * wraps its content, otherwise it fills widths minus the first cell; for example widths 1080,
	 * first cell 200 and row 600 give 800, which fits, so the row becomes 880. Type 1 uses widths
	 * directly.
	 */
	public void setWidth(int widths, View v, int type) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) Line_content4.getLayoutParams();
		if (type == 0) {
			int width = getViewHeight(Line_content4, false)
					+ textList.get(0).getWidth();
			if (width > widths) {
				params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			} else {
				params.width = widths - textList.get(0).getWidth();
			}
		}
		if (type == 1) {
			params.width = widths;
		}
		Line_content4.setLayoutParams(params);
	}

	/**
	 * Measures view with no constraint on either axis (a spec of 0 is UNSPECIFIED with size 0) and
	 * returns its natural height, or its natural width when isHeight is false; null gives 0.
	 */
	public static int getViewHeight(View view, boolean isHeight) {
		int result = 0;
		if (view != null) {
			if (isHeight) {
				int h = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				view.measure(h, 0);
				result = view.getMeasuredHeight();
			} else {
				int w = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				view.measure(0, w);
				result = view.getMeasuredWidth();
			}

		}

		return result;
	}

	/**
	 * @param showType
	 *            0 为yyyy-MM-dd， 其他为yyyy-MM-dd HH:mm:ss
	 * @return 如果Days = 0 则返回当前时间,否则返回多少天前的时间日期
	 */
	public static String todaysCalendar(int showType, int days) {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		System.out.println("当前日期" + sdf.format(date));
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// add with a negative day count crosses month and year boundaries; days 29 gives the date
		// 29 days before today, and the time of day is dropped by the showType 0 pattern.
		cal.add(Calendar.DATE, -days);
		String getDate;
		if (showType == 0) {
			getDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
		} else {
			getDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal
					.getTime());
		}
		return getDate;
	}

	private void updateHeader() {
		// The post goes through xUtils' task controller; both messages have what 0, since a new
		// Message defaults to 0, so tatie runs once for each.
		x.task().post(new Runnable() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
				mHandler.sendMessage(new Message());
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * The left list, with names, and the right list, with daily values, share one data list.
	 * Copying the first visible position and its top offset of the list being scrolled to the
	 * other list keeps their rows aligned. The other list is set only when it differs, as each
	 * setting lays it out and scrolls it again.
	 */
	private class MyScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only idle and touch-scroll states realign here; flings are followed through
			// onScroll, which keeps firing while the list moves.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				View subView = view.getChildAt(0);
				if (subView != null) {
					final int top = subView.getTop();
					final int position = view.getFirstVisiblePosition();
					align(view, position, top);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			View subView = view.getChildAt(0);
			if (subView != null) {
				final int top = subView.getTop();
				align(view, firstVisibleItem, top);
			}
		}

		/**
		 * view is the list being scrolled, and the other list is moved to its first visible
		 * position and top offset.
		 */
		private void align(AbsListView view, int position, int top) {
			ListView other = view == list_view1 ? list_view2 : list_view1;
			View first = other.getChildAt(0);
			if (other.getFirstVisiblePosition() != position || first == null || first.getTop() != top) {
				other.setSelectionFromTop(position, top);
			}
		}
	}
}
