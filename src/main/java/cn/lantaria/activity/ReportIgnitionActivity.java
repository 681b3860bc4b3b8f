/*
 * Shows a per-vehicle report of the records returned by the accReport action, over a period the
 * user picks with four buttons. onCreate reads the vehicle ids from the launching intent, wires
 * the buttons and loads a one-day report. A period button changes days and reloads. rightBtn opens
 * XuancheActivity, and a non-empty id list coming back from it also reloads. loadReportIgnition
 * posts the ids and the time range, then groups the returned records by vhcCode. It refills the
 * adapter's own TreeNode list in place, with one group per vehicle and that vehicle's records as
 * children.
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

import cn.lantaria.data.EXData;
import cn.lantaria.data.OilStatementData;
import cn.lantaria.tool.tree.ReportIgnitTreeViewAdapter;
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

public class ReportIgnitionActivity extends Activity implements View.OnClickListener{
	
    private Button backBtn;
    private Button onedayBtn;
    private Button threedaysBtn;
    private Button oneweekBtn;
    private Button onemonthBtn;
    private ExpandableListView listView;
	private Context context;
	private TextView titleTextView;
	private String vhcIds;
	private Dialog dialog;
	/**
	 * loadReportIgnition subtracts this from today to get the start date. For example, 2 gives a
	 * start of two days ago at 00:00:00 and an end of today at 23:59:59, which spans three
	 * calendar dates.
	 */
	private Integer days=0;//0表示一天;2表示三天;6表示一周;29表示一个月
	private TextView rightBtn;
	/**
	 * Request code for the vehicle picker; onActivityResult only reacts to a result carrying this
	 * code.
	 */
	private int REQUEST_REGION_PICK = 4;
	private List<String> vhcCode;
	/**
	 * Holds the most recently parsed response; it is replaced on every successful load.
	 */
	JSONObject jsonObject = null;
	private ReportIgnitTreeViewAdapter adapter;
	private int dayType = 1;
	/**
	 * Rebuilt on each response, in step with treeNode: index i holds the labelled display maps for
	 * the vehicle in group i.
	 */
	private List<List<Map<String, String>>> listData;
	/**
	 * This is the adapter's own list, obtained through getTreeNode, so clearing and refilling it
	 * changes what the adapter holds.
	 */
	List<ReportIgnitTreeViewAdapter.TreeNode> treeNode;
	/**
	 * Distinct vhcCode values in the order they first appear in the response; cleared at the start
	 * of each rebuild.
	 */
	List<Object>lists =new ArrayList<Object>();
	List<Object>lista=new ArrayList<Object>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ignition_report);
		vhcIds = getIntent().getStringExtra("vhcIds");
		
		backBtn = (Button) findViewById(R.id.btn_back);
		onedayBtn = (Button) findViewById(R.id.onedayBtn);
		// Preselected to match the initial days value of 0.
		onedayBtn.setSelected(true);
		threedaysBtn = (Button) findViewById(R.id.threedaysBtn);
		oneweekBtn = (Button) findViewById(R.id.oneweekBtn);
		onemonthBtn = (Button) findViewById(R.id.onemonthBtn);
		
		rightBtn = (TextView) findViewById(R.id.rightBtn);
		rightBtn.setOnClickListener(this);
		onedayBtn.setOnClickListener(this);
		threedaysBtn.setOnClickListener(this);
		oneweekBtn.setOnClickListener(this);
		onemonthBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		// Kept so the anonymous HTTP callback can show toasts and read resources.
		context=this;
		titleTextView=(TextView)findViewById(R.id.titleTextView);
		listView=(ExpandableListView)findViewById(R.id.listView);
		// Removes the default expand/collapse arrow from the group rows.
		listView.setGroupIndicator(null);
		adapter = new ReportIgnitTreeViewAdapter(38, this);
		listView.setAdapter(adapter);
		// The first load uses the ids from the intent and the one-day range.
		loadReportIgnition();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public void onClick(View v) {
        Resources resources = getResources();
        int ex_selected=resources.getColor(R.color.white);
        int ex_unselect=resources.getColor(R.color.ex_login_ziti);
        double maxPage_2 =  OilStatementData.ALARMVHC_COUNT / OilStatementData.PAGE_SIZE;
        int maxPage =  OilStatementData.ALARMVHC_COUNT / OilStatementData.PAGE_SIZE;
        if(maxPage_2>maxPage){
        	maxPage+=1;
        }
        System.out.println("最大页数"+maxPage);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rightBtn:
			Intent in=new Intent();
			in.setClass(this, XuancheActivity.class);
			// The picked ids come back through onActivityResult under REQUEST_REGION_PICK.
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
			days=0;
			loadReportIgnition();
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
			days=2;
			loadReportIgnition();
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
			days=6;
			loadReportIgnition();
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
			days=29;
			loadReportIgnition();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_REGION_PICK && resultCode == 1) {
			System.out.println("回调了");
			vhcIds = data.getStringExtra("vhcIds");
			if(vhcIds!=null&&vhcIds.length()>0){
				loadReportIgnition();
			}else{
				ToastUtils.show(context,"请选择设备", 2000);
			}
		}
	}
	/*
	 *获取点火统计信息并展示
	 */
	public void loadReportIgnition(){
		// A new loading dialog is created per call; both the failure path and the success path
		// dismiss it.
		dialog = UpdateUi.createLoadingDialog(this, getResources()
				.getString(R.string.dataSumbit));
		dialog.show();
		String url = "http://" + EXData.sip + ":89/exstatic/json/phoneVehicleAction_accReport.action";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
			params.addBodyParameter("pids", vhcIds);
			// Start of the range: days back from today, at midnight.
			params.addBodyParameter("btime",todaysCalendar(0,days)+ " 00:00:00");
			// End of the range is always the end of today, whatever the period.
			params.addBodyParameter("etime",todaysCalendar(0,0) + " 23:59:59");
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog.dismiss();
						ToastUtils.show(ReportIgnitionActivity.this, getResources().getString(R.string.requestback));
					}
					@Override
					public void onSuccess(ResponseInfo<String> res) {
						String result = res.result;
						System.out.println(result);
						// With a null body, nothing is rebuilt and only the dialog is dismissed.
						if (result != null) {
            				jsonObject = HelpUtil.getJSONObject(result);
            				  try {
                              	// A missing "data" key throws, which lands in the catch below.
                              	JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // An empty array only shows a toast and carries on, so the clear
                                // below still empties the list and earlier results disappear.
                                if(jsonArray!=null&&jsonArray.length()==0){
                                    ToastUtils.show(context,context.getResources().getString(R.string.notmessage), 2000);
                                }
                                treeNode = adapter.getTreeNode();
                                treeNode.clear();
                                lists.clear();
                                vhcCode =new ArrayList<String>();
                                vhcCode.clear();
                                listData=new ArrayList<List<Map<String,String>>>();
                                // First pass, deduplication: codes A, B, A in the response yield
                                // lists = [A, B]. The size()==0 branch does the same as the
                                // contains check when the list is empty.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                	JSONObject js = (JSONObject) jsonArray.get(i);
                                	if (lists.size() == 0) {
    									 lists.add(js.getString("vhcCode"));
    									 vhcCode.add(js.getString("vhcCode"));
    								 }else{
    									 if(!lists.contains((js.getString("vhcCode")))){
    										 lists.add(js.getString("vhcCode"));
    										 vhcCode.add(js.getString("vhcCode"));
    									 }
    								 }
                                }
                                // Second pass: each distinct code scans every record, so records
                                // stay in response order within their group. With A, B, A, group A
                                // gets records 0 and 2, and group B gets record 1.
                                for (int i = 0; i < lists.size(); i++) {
                                	List<Map<String, String>> list1 = new ArrayList<Map<String,String>>();
                                	ReportIgnitTreeViewAdapter.TreeNode node =new ReportIgnitTreeViewAdapter.TreeNode();
                                	node.parent = lists.get(i);
                                	for (int j = 0; j < jsonArray.length(); j++) {
										Map<String, String> map = new HashMap<String, String>();
										JSONObject js = (JSONObject) jsonArray.get(j);
										if (js.getString("vhcCode").equals(lists.get(i))) {
											 // The node keeps the raw JSON record, while the map
											 // keeps the labelled strings for display.
											 node.childs.add(js);
											 // getString throws on any missing key. That jumps to
											 // the catch after treeNode has been cleared and
											 // partly refilled, and before notifyDataSetChanged
											 // runs.
											 map.put("beginPosition", "起始位置："+js.getString("beginPosition"));
											 map.put("endPosition", "结束位置："+js.getString("endPosition"));
											 map.put("beginTime", "起始时间："+js.getString("beginTime"));
											 map.put("endTime", "结束时间："+js.getString("endTime"));
											 map.put("distance", js.getString("distance"));
											 map.put("times", js.getString("times"));
											 map.put("vhcCode", js.getString("vhcCode"));
											 map.put("hourOil", js.getString("hourOil"));
			                                 map.put("cstate", js.getString("cstate"));
			                                 list1.add(map);
										}
									}
                                	
									treeNode.add(node);
									listData.add(list1);
									 
								}
                                // Hands the same list back and then refreshes the view so the new
                                // groups appear.
                                adapter.updateTreeNode(treeNode);
                                adapter.notifyDataSetChanged();
            				  }catch (Exception e) {
            					  ToastUtils.show(context,context.getResources().getString(R.string.notmessage), 2000);
								}
						}
						dialog.dismiss();
					}
				});
	}
	
	
    /**
     * Returns the date that lies days calendar days before now, using the default time zone.
     * showType 0 gives only yyyy-MM-dd, and any other value adds HH:mm:ss. Calendar.add rolls
     * across month and year ends, so days=29 can land in the previous month.
     */
    public static String todaysCalendar(int showType,int days) {
        Date date = new Date();
        System.out.println("当前日期" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -days);
        SimpleDateFormat df;
        String getDate;
        if (showType == 0) {
            df = new SimpleDateFormat("yyyy-MM-dd");
            getDate = df.format(cal.getTime());
        } else {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            getDate = df.format(cal.getTime());
        }

        return getDate;
    }
	
}
