/*
 * Shows alarm statistics per vehicle as a chart and an expandable list, filtered by a 0-, 7- or
 * 30-day range and paged. The query state is static in StatementData (DAYS, PAGE, PAGE_SIZE,
 * ALARMVHC_COUNT), and the results live in UtilData.vehicles_alarm. alarmNewData shows a loading
 * dialog and hands work to x.task(), which fetches with StatementData.getChartData only when
 * vehicles_alarm is empty. The task then messages handlerData, which rebuilds the list and chart.
 * Every range or page action therefore empties vehicles_alarm before reloading, and the exits
 * reset the static paging to defaults so they do not carry into the next visit.
 */
package cn.lantaria.layout;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantaria.adapter.AlarmTreeAdapter;
import cn.lantaria.data.StatementData;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.x;

public class StatementAlarmActivity extends Activity implements View.OnClickListener{

	private Button btn_back;
	
	private Dialog dialog;
	TextView tv_pageUp=null,//上一页
			 tv_pageDown=null,//下一页
			 tv_oneday=null,//一天
			 tv_oneweek=null,//一周
			 tv_onemonth=null;//一月
	LinearLayout layoutChartView_alarm; 
	ExpandableListView expandableListView_alarm_detail;
	AlarmTreeAdapter alarmdapter=null;
	private ProgressDialog pd;
	/**
	 * 做一个线程处理数据和显示数据
	 */
	Handler handlerData=new Handler(){
		// The handler is created with the activity on the main thread, so the view updates below
		// run on the UI thread.
		@Override
		public void handleMessage(Message msg) {
			// post queues the rebuild behind this message, so dialog.dismiss() below runs before
			// the list and chart are redrawn.
			post(new Runnable() {
				
				@Override
				public void run() {
					//显示报警数据
					showExpandableListView();
					StatementData.initChart(StatementAlarmActivity.this, layoutChartView_alarm,
						UtilData.vehicles_alarm, 1);
					// Page-down is enabled only when more than 5 vehicles exist, 5 being the
					// default PAGE_SIZE restored on exit.
					tv_pageDown.setClickable(StatementData.ALARMVHC_COUNT>5);
				}
			});
			dialog.dismiss();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_statement_invhcmnt);

	
			 
			initMainView();
			StatementData.setGpsMobileService(this);
			//加载报警数据
			alarmNewData();
			// This replacement happens after the load task has been queued.
			StatementData.alarmVhcs_top=new ArrayList<Vehicle>();
			
				
	
	}

	private void initMainView() {
		btn_back=(Button) findViewById(R.id.btn_back);
		
		tv_pageUp=(TextView)findViewById(R.id.tv_pageUp);
		tv_pageDown=(TextView)findViewById(R.id.tv_pageDown);
		tv_oneday=(TextView) findViewById(R.id.tv_oneday);
		tv_oneweek=(TextView) findViewById(R.id.tv_oneweek);
		tv_onemonth=(TextView) findViewById(R.id.tv_onemonth);
		tv_pageUp.setOnClickListener(this);
		tv_pageDown.setOnClickListener(this);
		tv_oneday.setOnClickListener(this);
		tv_oneweek.setOnClickListener(this);
		tv_onemonth.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		layoutChartView_alarm=(LinearLayout) findViewById(R.id.layoutChartView_alarm);
		expandableListView_alarm_detail=(ExpandableListView) findViewById(R.id.expandableListView_alarm_detail);
		expandableListView_alarm_detail.setCacheColorHint(0);
		
	}
	public void showExpandableListView(){ 
        
		alarmdapter = new AlarmTreeAdapter(this, 50,UtilData.vehicles_alarm);    
        
        List<AlarmTreeAdapter.TreeNode> t = alarmdapter.GetTreeNode();    
        // Builds one tree node per vehicle, with the vehicle's name as the group label and the
        // vehicle itself as the only child.
        for(int i=0;i<UtilData.vehicles_alarm.size();i++){
        	AlarmTreeAdapter.TreeNode tn = new AlarmTreeAdapter.TreeNode();
        	
            Vehicle v = UtilData.vehicles_alarm.get(i);
            tn.parent = v.getName();
            v.getDetailAlarmInfo();
            
            tn.childs.add(v);
           
            t.add(tn);    
                
        }
        // The node list from GetTreeNode is filled and handed back before the adapter is attached
        // to the view.
        alarmdapter.UpdateTreeNode(t);    
    
        if (alarmdapter!=null) {
			alarmdapter.notifyDataSetChanged();    
        }
        expandableListView_alarm_detail.setAdapter(alarmdapter); 
       
       
    } 
	

	@Override
	public void onClick(View v) {
		// Computes the page count by ceiling division. For example, 12 vehicles with PAGE_SIZE 5
		// gives m=2.4 and maxPage 2, which is raised to 3. Exactly 10 vehicles gives m=2.0 and
		// keeps 2.
		double m=(double)StatementData.ALARMVHC_COUNT/StatementData.PAGE_SIZE;
		int maxPage=StatementData.ALARMVHC_COUNT/StatementData.PAGE_SIZE;
		if (m>maxPage) 
			maxPage=maxPage+1;
		System.out.println("最大页数"+maxPage);
		switch (v.getId()) {
		case R.id.btn_back:
			// DAYS, PAGE_SIZE and PAGE are static, so they are restored to 0, 5 and 1 before
			// leaving, or the next visit would start with this filter.
			StatementData.DAYS=0;
			StatementData.PAGE_SIZE=5;
			StatementData.PAGE=1;
			finish();
			// 渐变效果
			overridePendingTransition(0, R.anim.pull_left_in);
			break;
		case R.id.tv_pageUp:
			
			// Emptying the list is what makes the worker call getChartData; a non-empty list skips
			// the fetch. On page 1 it is still emptied but not reloaded.
			UtilData.vehicles_alarm=new ArrayList<Vehicle>();
		
			if (StatementData.PAGE>1) {
				StatementData.PAGE=StatementData.PAGE-1;
				tv_pageUp.setClickable(true);
				alarmNewData();
			}else {
				tv_pageUp.setClickable(false);
			}
			break;
		case R.id.tv_oneday:
			//报警一天数据点击时初始化数据
			tv_oneday.setBackgroundResource(R.drawable.tv_bg_blue);
			tv_oneweek.setBackgroundResource(R.drawable.tv_bg_white);
			tv_onemonth.setBackgroundResource(R.drawable.tv_bg_white);
			// A range change always returns to page 1 of the new range.
			StatementData.DAYS=0;    
			StatementData.PAGE=1;
			UtilData.vehicles_alarm=new ArrayList<Vehicle>();
		
			//重置报警数据 
			alarmNewData();
		
			// This runs right after the load is queued, so it sees the count from before the
			// reload finishes. handlerData sets the clickability again once the new count is in.
			if(StatementData.ALARMVHC_COUNT>5){
				
				tv_pageDown.setClickable(true);
			}else{
				tv_pageDown.setClickable(false);
			}
			break;
		case R.id.tv_oneweek:
			//报警一周数据点击时初始化数据
			tv_oneweek.setBackgroundResource(R.drawable.tv_bg_blue);
			tv_oneday.setBackgroundResource(R.drawable.tv_bg_white);
			tv_onemonth.setBackgroundResource(R.drawable.tv_bg_white);
			StatementData.DAYS=7;  
			StatementData.PAGE=1;
			UtilData.vehicles_alarm=new ArrayList<Vehicle>();
		
			//重置报警数据 
			alarmNewData();
		
			if(StatementData.ALARMVHC_COUNT>5){
				
				tv_pageDown.setClickable(true);
			}else{
				tv_pageDown.setClickable(false);
			}
			break;
		case R.id.tv_onemonth:
			//报警一月数据点击时初始化数据
			tv_onemonth.setBackgroundResource(R.drawable.tv_bg_blue);
			tv_oneweek.setBackgroundResource(R.drawable.tv_bg_white);
			tv_oneday.setBackgroundResource(R.drawable.tv_bg_white);
			StatementData.DAYS =30;   
			StatementData.PAGE=1;
			UtilData.vehicles_alarm=new ArrayList<Vehicle>();
		
			//重置报警数据 
			alarmNewData();
			
			if(StatementData.ALARMVHC_COUNT>5){
				
				tv_pageDown.setClickable(true);
			}else{
				tv_pageDown.setClickable(false);
			}
			break;
		case R.id.tv_pageDown:
			//清空上次选中的车辆数据
			UtilData.vehicles_alarm=new ArrayList<Vehicle>();
			
			//判断何时有下一页
			if (maxPage >StatementData.PAGE) {
				//当前页  加一
				StatementData.PAGE=StatementData.PAGE+1;
				tv_pageDown.setClickable(true);
				tv_pageUp.setClickable(true);
				//遍历显示数据
				alarmNewData();
			}else {
				tv_pageDown.setClickable(false);
			}
	
			break;
	
		default:
			break;
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:	
			
			StatementData.DAYS=0;
			StatementData.PAGE_SIZE=5;
			StatementData.PAGE=1;
			 Intent intent = new Intent();  
			finish();
			// 渐变效果
			overridePendingTransition(0, R.anim.pull_left_in);
			
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each call replaces the dialog field with a new loading dialog. handlerData dismisses it
	 * after the task, and onDestroy dismisses it if the activity closes first.
	 */
	public void alarmNewData(){
		
		
		dialog = UpdateUi.createLoadingDialog(this, getResources().getString(R.string.dataSumbit));
		dialog.show();
		
		x.task().run(new Runnable() {
			
			@Override
			public void run() {
				//如果存在车辆自己点击查询为null
				if(UtilData.vehicles_alarm.size()==0){
					// When the list already holds vehicles, the task skips the fetch and only
					// triggers a redisplay of the current data.
					StatementData.getChartData();
				}

				handlerData.sendEmptyMessage(0);
			}
		});	
	}
	
    /**
	 * 获取当前日期往前推days天的日期
	 * @param showType 0:格式为yyyy-MM-dd;1:格式为yyyy-MM-dd HH:mm:ss;
     * @param days 查询的天数
     * @return 查询的起始日期
	 */
	public static String todaysCalendar(int showType, int days){
		// Shifts the current time back by days. With days 7, showType 0 yields the date seven days
		// ago as yyyy-MM-dd, and any other showType adds HH:mm:ss. A negative days value moves the
		// date forward.
		Date date = new Date();
		
        System.out.println("当前日期"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -days);
		String getDate="";
		if(showType == 0){
			//精确到天
			getDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
		}else{
			//精确到秒
			getDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime());
		
		}
		
		return getDate;
		
	}
	
	
	
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a loading dialog still showing if the activity is destroyed before the load
		// completes.
		if (dialog!=null) dialog.dismiss(); 
	}
}
