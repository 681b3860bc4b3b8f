/*
 * Shows either a refuel report or a fuel-leak report, depending on the intent's type extra. The
 * user picks the period with four buttons and can change the vehicles through XuancheActivity,
 * just as in ReportIgnitionActivity. loadReportOildv posts the ids, the time range and the type as
 * otype, to a path that includes GlobalApplication's report_method. Unlike the ignition report,
 * the server already groups the data. Each odList element becomes one group, and its detailOil
 * entries become the children, in the adapter's own TreeNode list.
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

import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.data.OilStatementData;
import cn.lantaria.tool.tree.ReportOildvTreeViewAdapter;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportOildvActivity extends Activity implements View.OnClickListener{
	
    private Button backBtn;
    private Button onedayBtn;
    private Button threedaysBtn;
    private Button oneweekBtn;
    private Button onemonthBtn;
    
	private ExpandableListView listView;
	private Context context;
	private TextView titleTextView;
	private String vhcIds;
	/**
	 * Sets the title, is passed to the adapter and is sent to the server as otype.
	 */
	private Integer type;
	private Dialog dialog;
	/**
	 * Worked example: days=6 gives a start six days ago at 00:00:00 and an end of today at
	 * 23:59:59, which is seven calendar dates.
	 */
	private Integer days=0;//0表示一天;2表示三天;6表示一周;29表示一个月
	private TextView rightBtn;
	/**
	 * Request code for the vehicle picker; onActivityResult only reacts to a result carrying this
	 * code.
	 */
	private int REQUEST_REGION_PICK = 3;
	private ReportOildvTreeViewAdapter adapter;
	private int dayType = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_oildv);
		vhcIds = getIntent().getStringExtra("vhcIds");
		// When the extra is missing, getIntExtra returns 0, so the screen falls back to the refuel
		// report.
		type = getIntent().getIntExtra("type", 0);//0表示加油统计，1表示偷漏油统计
		
		rightBtn = (TextView) findViewById(R.id.rightBtn);
		rightBtn.setOnClickListener(this);
		
		backBtn = (Button) findViewById(R.id.btn_back);
		onedayBtn = (Button) findViewById(R.id.onedayBtn);
		onedayBtn.setSelected(true);
		threedaysBtn = (Button) findViewById(R.id.threedaysBtn);
		oneweekBtn = (Button) findViewById(R.id.oneweekBtn);
		onemonthBtn = (Button) findViewById(R.id.onemonthBtn);
		onedayBtn.setOnClickListener(this);
		threedaysBtn.setOnClickListener(this);
		oneweekBtn.setOnClickListener(this);
		onemonthBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		
		context=this;
		titleTextView=(TextView)findViewById(R.id.titleTextView);
		// Any value other than 0 selects the leak title.
		if(type==0){
			titleTextView.setText(getResources().getString(R.string.fuelStat));
		}else{
			titleTextView.setText(getResources().getString(R.string.leakStat));
		}
	
		listView=(ExpandableListView)findViewById(R.id.listView);
		listView.setGroupIndicator(null);
		// The adapter also receives type.
		adapter = new ReportOildvTreeViewAdapter(this,38, type);
		listView.setAdapter(adapter);
		// The first load uses the intent's ids and the one-day range.
		loadReportOildv();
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
			loadReportOildv();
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
			loadReportOildv();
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
			loadReportOildv();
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
			loadReportOildv();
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
				loadReportOildv();
			}else{
				ToastUtils.show(context,"请选择设备", 2000);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/*
	 *获取加油/偷漏油报表并展示
	 */
	public void loadReportOildv(){
		// A fresh loading dialog is created per call; both callbacks dismiss it.
		dialog = UpdateUi.createLoadingDialog(this, getResources()
				.getString(R.string.dataSumbit));
		dialog.show();
		// The path segment after the port comes from GlobalApplication's report_method and is read
		// on every call.
		String url = "http://" + EXData.sip + ":89/" + GlobalApplication.getInstance(getApplicationContext()).report_method + "/phoneVehicleAction_oildv.action";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
			params.addBodyParameter("pids", vhcIds);
			params.addBodyParameter("btime",todaysCalendar(0,days)+ " 00:00:00");
			params.addBodyParameter("etime",todaysCalendar(0,0) + " 23:59:59");
			// Sent as a string, for example "1" for the leak report.
			params.addBodyParameter("otype",""+type);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dialog.dismiss();
						ToastUtils.show(ReportOildvActivity.this, getResources().getString(R.string.requestback));
					}
					@Override
					public void onSuccess(ResponseInfo<String> res) {
						String result = res.result;
						// With a null body, nothing is rebuilt and only the dialog is dismissed.
						if (result != null) {
            				JSONObject  jsonObject = HelpUtil.getJSONObject(result);
            					  try {
              					// A missing "odList" key throws and is handled by the catch.
              					JSONArray  jsonArray = jsonObject.getJSONArray("odList");
                                    // An empty array shows a toast but still clears the list
                                    // below, so earlier results disappear.
                                    if(jsonArray!=null&&jsonArray.length()==0){
                                        ToastUtils.show(context,context.getResources().getString(R.string.notmessage), 2000);
                                    }

                                    // This is the adapter's own list, so it is cleared and
                                    // refilled in place.
                                    List<ReportOildvTreeViewAdapter.TreeNode> treeNode = adapter.getTreeNode();
                                    treeNode.clear();
										// One group per element, in response order. The element
										// itself is the parent, and each entry of its detailOil
										// array is a child. An element without detailOil throws
										// partway through the rebuild.
										for (int i = 0; i < jsonArray.length(); i++) {
											ReportOildvTreeViewAdapter.TreeNode node =new ReportOildvTreeViewAdapter.TreeNode();
											JSONObject js = (JSONObject) jsonArray.get(i);
											node.parent = js;
										  JSONArray  jsonArray1 = js.getJSONArray("detailOil");
											for (int j = 0; j < jsonArray1.length(); j++) {
												node.childs.add(jsonArray1.get(j));
												
											}
											treeNode.add(node);
										}
									
									// Hands the refilled list back and refreshes the view.
									adapter.updateTreeNode(treeNode);
									adapter.notifyDataSetChanged();
            				  }catch (Exception e) {
            					  // Any parsing error shows the "no data" toast; the dismiss below
            					  // still runs because the catch does not return.
            					  ToastUtils.show(context,context.getResources().getString(R.string.notmessage), 2000);
							}
						}
						dialog.dismiss();
					}
				});
	}
	
	
    /**
     * Works the same way as ReportIgnitionActivity.todaysCalendar: now minus days calendar days,
     * as yyyy-MM-dd when showType is 0 and with HH:mm:ss otherwise.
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
