/*
 * Shows a per-vehicle fuel report for a time range chosen with two buttons. The vehicle ids come
 * from the launching intent or from a picker activity, and each change of range or vehicles posts
 * loadReportBaiOildv. That method sends the range and ids to the server, groups the returned
 * drList records by vehicle name into six parallel lists of lists, and hands them to BglAdapter.
 * The car list and the six lists are created once in onCreate and shared with the adapter, so each
 * load clears and refills them. A row height from setSelectedNum gives scroll boundaries that
 * onScroll compares with getScrollY to keep the floating plate header tv_cp on the vehicle at the
 * top.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.lantaria.adapter.BglAdapter;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.FindDates;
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
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 百公里油耗
 */
public class ReportBaiOildvActivity extends Activity implements AbsListView.OnScrollListener,
		View.OnClickListener, BglAdapter.OnClickListener {
	private Button btn_beginTime, btn_endTime;//开始日期，结束日期
	private ListView listbgl_view;//列表显示
	private Context context;//上下文
	private Dialog dialog;//提示框
	private Integer days = 0;
	private Button backBtn; // 回退键
	private TextView rightBtn;
	private TextView tv_cp;//区域--设备
	private TextView tv1;

	/**
	 * Request code for the vehicle picker; onActivityResult reacts only to results carrying this
	 * code.
	 */
	private int REQUEST_REGION_PICK = 6;
	private LinearLayout bgl_layout;
	/**
	 * Distinct vehicle names; index k here lines up with index k of every List<List<String>> field
	 * below.
	 */
	private List<String> car;//车牌号
	private int width; // 屏幕的宽度
	private int height; // 屏幕的高度

	/**
	 * Each of these holds one inner list per vehicle, in the same order as car, filled by
	 * loadReportBaiOildv.
	 */
	private List<List<String>> dayDateList;
	private List<List<String>> boilList;
	private List<List<String>> oilList;
	private List<List<String>> alldistanceList;
	private List<List<String>> addoilList;
	private List<List<String>> leakoilList;
	private BglAdapter bglAdapter;
	private int listViewH = 0;
	/**
	 * Cumulative scroll boundaries 0, h, 2h and so on, built in setSelectedNum and read in
	 * onScroll.
	 */
	private List<Integer> intH;
	private int mCurrentfirstVisibleItem=0;
	/**
	 * Every day between the begin and end button texts, as returned by FindDates.FindDay; it is
	 * used to build the day labels.
	 */
	List<Date> lDate = null;
	String dayLabel = null;
    /**
     * Sent as the "pids" parameter; first taken from the intent, later replaced by the picker
     * result.
     */
    private String vhcIds;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_bai_oildv);
		vhcIds = getIntent().getStringExtra("vhcIds");
		car = new ArrayList<String>();
		dayDateList = new ArrayList<List<String>>();
		alldistanceList = new ArrayList<List<String>>();
		boilList = new ArrayList<List<String>>();
		oilList = new ArrayList<List<String>>();
		addoilList = new ArrayList<List<String>>();
		leakoilList = new ArrayList<List<String>>();
		// 区域--设备设置
		rightBtn = (TextView) findViewById(R.id.rightBtn);
		rightBtn.setOnClickListener(this);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv_cp = (TextView) findViewById(R.id.tv_cp);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 得到屏幕的宽度
		width = dm.widthPixels;
		// 得到屏幕的高度
		height = dm.heightPixels;
		bgl_layout = (LinearLayout) findViewById(R.id.bgl_layout);
		listbgl_view = (ListView) findViewById(R.id.listbgl_view);
		listbgl_view.setOnScrollListener(this);
		// 返回按钮监听
		backBtn = (Button) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});// 返回按钮监听
		context = this;
		// 开始时间设置
		btn_beginTime = (Button) findViewById(R.id.btn_beginTime);
		// Default range is today from 00:00 to 23:59; the button text has no seconds, and seconds
		// are appended wherever it is parsed or sent.
		SimpleDateFormat sdf =  new  SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		btn_beginTime.setText(sdf.format(date)+" 00:00");
		btn_beginTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder( ReportBaiOildvActivity.this);
				// 获取自定义View对象对话框
				View view = View.inflate(ReportBaiOildvActivity.this,
						R.layout.date_time_hengpingdialog, null);
				// 滚动日期控件
				final DatePicker datePicker = (DatePicker) view
						.findViewById(R.id.date_picker);
				// 滚动时间控件
				final TimePicker timePicker = (TimePicker) view
						.findViewById(R.id.time_picker);
				builder.setView(view);

				// 获取日历对象
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat sdf1 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				try {
					// ":00" is appended so the text matches the pattern with seconds; if parsing
					// fails, cal keeps the current time and the pickers open there.
					cal.setTime(sdf1.parse(btn_beginTime.getText().toString()
							+ ":00"));
				} catch (ParseException e) {

					e.printStackTrace();
				}
				// 滚动控键初始化
				datePicker.init(cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
						null);
				timePicker.setIs24HourView(true);
				timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

				builder.setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {// //选时间弹出
						StringBuffer sb = new StringBuffer();
						sb.append(String.format("%d-%02d-%02d",
								datePicker.getYear(),
								datePicker.getMonth() + 1,
								datePicker.getDayOfMonth()));
						sb.append(" ");
						// Manual zero padding: hour 7 becomes "0" + 7 = "07", hour 14 stays 14, so
						// the text keeps the "HH:mm" shape that later parsing expects.
						sb.append((timePicker.getCurrentHour()) >= 10 ? timePicker
								.getCurrentHour() : "0"
								+ timePicker.getCurrentHour())
								.append(":")
								.append((timePicker.getCurrentMinute()) >= 10 ? timePicker
										.getCurrentMinute() : "0"
										+ timePicker.getCurrentMinute());
						btn_beginTime.setText(sb);
						// 更新数据
						x.task().post(new Runnable() {
							@Override
							public void run() {
								loadReportBaiOildv();

							}
						});// 更新数据
					}
				});
				Dialog dialog = builder.create();
				dialog.show();
			}
		});// 开始时间设置

		// 结束时间设置
		btn_endTime = (Button) findViewById(R.id.btn_endTime);
		btn_endTime.setText(sdf.format(date)+" 23:59");
		btn_endTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder( ReportBaiOildvActivity.this);
				// 获取自定义View对象对话框
				View view1 = View.inflate(ReportBaiOildvActivity.this,
						R.layout.date_time_hengpingdialog, null);
				// 滚动日期控件
				final DatePicker datePicker = (DatePicker) view1
						.findViewById(R.id.date_picker);
				// 滚动时间控件
				final TimePicker timePicker = (TimePicker) view1
						.findViewById(R.id.time_picker);
				builder.setView(view1);

				// 获取日历对象
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat sdf1 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				try {
					// ":59" is appended to the end time, matching what the loader sends as etime.
					cal.setTime(sdf1
							.parse(btn_endTime.getText().toString() + ":59"));
				} catch (ParseException e) {

					e.printStackTrace();
				}
				// 滚动控键初始化
				datePicker.init(cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
						null);
				timePicker.setIs24HourView(true);
				// 时间初始化
				timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

				builder.setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						StringBuffer sb = new StringBuffer();
						sb.append(String.format("%d-%02d-%02d",
								datePicker.getYear(),
								datePicker.getMonth() + 1,
								datePicker.getDayOfMonth()));
						sb.append(" ");
						sb.append((timePicker.getCurrentHour()) >= 10 ? timePicker
								.getCurrentHour() : "0"
								+ timePicker.getCurrentHour())
								.append(":")
								.append((timePicker.getCurrentMinute()) >= 10 ? timePicker
										.getCurrentMinute() : "0"
										+ timePicker.getCurrentMinute());
						btn_endTime.setText(sb);

						// 更新数据
						x.task().post(new Runnable() {
							@Override
							public void run() {
								loadReportBaiOildv();

							}
						});// 更新数据
					}
				});
				Dialog dialog = builder.create();
				dialog.show();
			}
		});// 结束时间设置
        // The adapter gets the same list instances that the load refills, so these fields must be
        // cleared and refilled, not reassigned.
        bglAdapter = new BglAdapter(context, car, alldistanceList, oilList,
				addoilList, leakoilList, dayDateList, boilList);
		listbgl_view.setAdapter(bglAdapter);
		x.task().post(new Runnable() {
			@Override
			public void run() {
				loadReportBaiOildv();
			}
		});// 更新数据

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * 功能：获取百公里油耗報表數據
	 */
	public void  loadReportBaiOildv() {
		// The dialog is kept in a field so both HTTP callbacks can dismiss it.
		dialog = UpdateUi.createLoadingDialog(this, getResources().getString(R.string.dataSumbit));
		dialog.show();
		// URL built from the host in EXData.sip, port 89 and the report_method path segment of the
		// application object.
		String url = "http://" + EXData.sip + ":89/"
				+ GlobalApplication.getInstance(getApplicationContext()).report_method
				+ "/phoneVehicleAction_boil.action";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pids", vhcIds);
		// Begin gets ":00" and end gets ":59", so a button showing 23:59 is sent as 23:59:59 and
		// the whole last minute is included.
		params.addBodyParameter("btime", btn_beginTime.getText().toString() + ":00");
		params.addBodyParameter("etime", btn_endTime.getText().toString() + ":59");
		// Timeout of 30000 ms, that is 30 seconds.
		http.configTimeout(30000);

		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the lists and views keep whatever the previous load left in them.
				dialog.dismiss();
				ToastUtils.show(ReportBaiOildvActivity.this, getResources()
						.getString(R.string.requestback));

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data = responseInfo.result;
				System.out.println("百公里油耗数据" + data);
				if (data != null) {
					JSONObject jsonObject = HelpUtil.getJSONObject(data);
					try {

						// If drList is absent, getJSONArray throws JSONException, which the outer
						// catch turns into the no-data toast.
						JSONArray jsonArray = jsonObject.getJSONArray("drList");
						// An empty array only toasts; processing continues, so the lists get
						// cleared and the layout is hidden further down.
						if(jsonArray==null||jsonArray.length()==0){
							ToastUtils.show(context, context.getResources().getString(R.string.notmessage),2000);
						}
						lDate = FindDates.FindDay(btn_beginTime.getText().toString(), btn_endTime.getText().toString());
						// Day labels use the month-day format with Chinese unit characters.
						SimpleDateFormat sft = new SimpleDateFormat("MM月dd日");
						car.clear();
						// First pass collects every record's vname; removeDuplicate then leaves
						// one entry per vehicle in first-seen order.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject group = (JSONObject) jsonArray.get(i);
							car.add(group.getString("vname"));
						}
						// 去除相同车牌
						removeDuplicate(car);
						dayDateList.clear();
						alldistanceList.clear();
						boilList.clear();
						oilList.clear();
						addoilList.clear();
						leakoilList.clear();
						// Second pass: for each vehicle, every record is scanned and the matching
						// values are appended in record order, so the five value lists of one
						// vehicle stay index-aligned.
						for (int k = 0; k < car.size(); k++) {
							List<String> alldistance = new ArrayList<String>();
							List<String> oil = new ArrayList<String>();
							List<String> addoil = new ArrayList<String>();
							List<String> leakoil = new ArrayList<String>();
							List<String> dayDate = new ArrayList<String>();
							List<String> boil = new ArrayList<String>();
							dayDate.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject group = (JSONObject) jsonArray.get(i);
								if (group.getString("vname").equals(car.get(k))) {
									alldistance.add(group.getString("alldistance"));
									oil.add(group.getString("oil"));
									addoil.add(group.getString("addoil"));
									leakoil.add(group.getString("leakoil"));
									boil.add(group.getString("boil"));
									// For every matching record the whole day range is appended,
									// last day first; with 3 matching records and 2 days, dayDate
									// ends up with 6 labels.
									for (int m = lDate.size() - 1; m >= 0; m--) {
										// Only a leading zero of the month is dropped: a label
										// "03月05日" becomes "3月05日", while the day keeps its zero.
										if (sft.format(lDate.get(m)).substring(0, 1).equals("0")) {
											dayLabel = sft.format(lDate.get(m)).substring(1, sft.format(lDate.get(m)).length());
										} else {
											dayLabel = sft.format(lDate.get(m));
										}
										dayDate.add(dayLabel);
									}
								}
							}
							try{
								// The five value lists are reversed so the last record comes
								// first; dayDate is not reversed, since it was already built from
								// last day to first.
								Collections.reverse(alldistance);
								Collections.reverse(oil);
								Collections.reverse(addoil);
								Collections.reverse(leakoil);
								Collections.reverse(boil);
								alldistanceList.add(alldistance);
								oilList.add(oil);
								boilList.add(boil);
								addoilList.add(addoil);
								leakoilList.add(leakoil);
								dayDateList.add(dayDate);
							}catch (Exception e){
							}
						}
						// Shows the floating plate header only when the first vehicle has more
						// than 5 records. With no vehicles the header is hidden, and the layout is
						// hidden below.
						if (!alldistanceList.isEmpty() && alldistanceList.get(0).size() > 5) {
							tv_cp.setVisibility(View.GONE);
							if (car.size() > 0) {
								tv_cp.setText(car.get(0));
								tv_cp.setVisibility(View.VISIBLE);
							}
						} else {
							if (tv_cp.getVisibility() == View.VISIBLE) {
								tv_cp.setVisibility(View.GONE);
							}
						}
						// The list layout is shown only when at least one vehicle came back;
						// notifyDataSetChanged runs in both branches so the list redraws from the
						// cleared or refilled lists.
						if (car.size() > 0) {
							if (bgl_layout.getVisibility() == View.GONE) {
								bgl_layout.setVisibility(View.VISIBLE);
							}
							bglAdapter.setItems(car, alldistanceList, oilList,
									addoilList, leakoilList, dayDateList,
									boilList);
							bglAdapter.notifyDataSetChanged();
						} else {
							bglAdapter.notifyDataSetChanged();
							if (bgl_layout.getVisibility() == View.VISIBLE) {
								bgl_layout.setVisibility(View.GONE);
							}
						}
					} catch (Exception e) {
						ToastUtils.show(context, context.getResources().getString(R.string.notmessage), 2000);
					}

				}
				// Reached on every success path, including a null body or a caught parse error, so
				// the loading dialog always closes here.
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Removes duplicates in place and returns the same list, keeping each first occurrence. The
	 * inner loop runs from the end so a removal never shifts an index still to be checked. Trace:
	 * [A,B,A,C,B] with i=0 removes index 2 to give [A,B,C,B]; with i=1 it removes index 3 to give
	 * [A,B,C].
	 */
	public static List removeDuplicate(List list) {
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).equals(list.get(i))) {
					list.remove(j);
				}
			}
		}

		return list;
	}

	/**
	 * @param showType 0 只显示日期，其他显示日期和时间
	 * @param days 往前推几天
	 * @return 格式化后的日期
	 */
	public static String todaysCalendar(int showType, int days) {
		// 取时间
		Date date = new Date();
		System.out.println("当前日期"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(date));
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		// Calendar.add rolls month and year as needed, so days=1 on the first of a month gives the
		// last day of the month before; a negative value moves forward.
		cal.add(Calendar.DATE, -days);

		String getDate = "";

		// showType 0 gives "yyyy-MM-dd"; any other value adds the time with seconds.
		if (showType == 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			getDate = sdf.format(cal.getTime());
		} else {
			SimpleDateFormat contentLabelDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			getDate = contentLabelDate.format(cal.getTime());
		}

		return getDate;
	}


	@Override
	public void setSelectedNum(int num) {
		// Builds one boundary per vehicle plus zero: with num=300 and 3 vehicles, intH becomes [0,
		// 300, 600, 900], so vehicle i spans offsets i*300 to (i+1)*300.
		listViewH = num;
		intH = new ArrayList<Integer>();
		intH.add(0);
		for (int i = 1; i <= car.size(); i++) {
			intH.add(num * i);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mCurrentfirstVisibleItem = firstVisibleItem;
		View firstView = view.getChildAt(0);
		// The header text only changes while tv_cp is visible, which loadReportBaiOildv allows
		// only when the first vehicle has more than 5 records.
		if (null != firstView&&tv_cp.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < intH.size(); i++) {
				if (i != (intH.size() - 1)) {
					// Both ends of each interval are inclusive, so at exactly 300 both i=0 and i=1
					// match; the loop runs upward, so the later vehicle's name is the one left
					// showing.
					if ((intH.get(i)) <= (getScrollY())
							&& (getScrollY()) <= intH.get(i + 1)) {
						tv_cp.setText(car.get(i));
					}
				}
			}
		}
	}

	public int getScrollY() {
		View c = listbgl_view.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = listbgl_view.getFirstVisiblePosition();
		int top = c.getTop();
		// The offset is estimated as rows above times the first child's height, plus the part of
		// the first child scrolled off the top. For example, position 2, height 300 and top -50
		// give 650. The estimate assumes every row is as tall as the first visible one.
		return -top + firstVisiblePosition * c.getHeight();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onClick(View v) {
		// Only rightBtn is handled; it opens the vehicle picker, whose result comes back in
		// onActivityResult.
		switch (v.getId()) {
		case R.id.rightBtn:
			Intent in = new Intent();
			in.setClass(ReportBaiOildvActivity.this, XuancheActivity.class);
			startActivityForResult(in, REQUEST_REGION_PICK);
			break;

		default:
			break;
		}

	}


	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==REQUEST_REGION_PICK){
			// A picker result code of 1 replaces vhcIds even when it is empty; only a non-empty
			// value starts a reload, and an empty one just shows a prompt to choose a device.
			if (resultCode == 1) {
				System.out.println("回调了");
				vhcIds = data.getStringExtra("vhcIds");
				if(vhcIds!=null&&vhcIds.length()>0){
					// 更新数据
					x.task().post(new Runnable() {
						@Override
						public void run() {
							loadReportBaiOildv();
						}
					});// 更新数据
				}else{
					ToastUtils.show(context, "请选择设备", 2000);
				}
			}
		}
	}

}
