/*
 * Fetches one page of per-vehicle alarm counts from the server, keeps them in static lists, and
 * shows them as an AChartEngine bar chart and a two-column list. getChartData has to run first,
 * because it fills alarmVhcs_top and UtilData.vehicles_alarm, which the chart builders (with type
 * 0) and showListView read. setGpsMobileService has to be called before any chart is built, since
 * both builders pull title strings from that Activity's resources. All state is static, so every
 * caller shares the same page, page size, day offset and results.
 */
package cn.lantaria.data;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.lantaria.layout.StatementAlarmActivity;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatementData {   
	/**
	 * Activity that supplies the chart title strings; it stays null until setGpsMobileService
	 * runs, and getBarRenderer and getBarDataset dereference it.
	 */
	private		static		Activity 					lantaria_monitor;
	public 		static 		XYMultipleSeriesRenderer 	renderer					= new XYMultipleSeriesRenderer(); 	// 图表视图呈现器
	public 		static 		XYMultipleSeriesDataset 	dataset						= new XYMultipleSeriesDataset(); 	// 图表数据集
	public		static		TimeSeries 					series						= null;  							// 图表曲线实体
	public		static 		GraphicalView 				chartView					= null; 							// 报表视图
	private	    static 	    Activity 					theAct						= null;
    /**
     * Sent as pageIndex, and PAGE_SIZE as pageSize; the renderer's fixed X range of 0.5 to 5.5 has
     * room for the default five bars.
     */
    public 		static 		int 						PAGE					 	= 1;
	public 		static 		int 						PAGE_SIZE					= 5;
	/**
	 * Holds the server's vhcCount; it is written before the flag is checked, so it changes even
	 * when the reply reports failure.
	 */
	public 		static 		int 						ALARMVHC_COUNT 				= 0;
	/**
	 * Day offset for the start of the query range only; the end of the range always uses offset 0.
	 */
	public 		static 		int 						DAYS 						= 0;
	private		static		LinearLayout 				layoutChartView				= null;
	/**
	 * Replaced as a whole by getChartData on success, never appended to.
	 */
	public   	static  	List<Vehicle> 				alarmVhcs_top    		   	= new ArrayList<Vehicle>();
	public static void setGpsMobileService(Activity p_lantaria_monitor) {
		lantaria_monitor					= p_lantaria_monitor;
	}
	/**
	 * 获取柱状图报警车辆信息
	 */
	public static void getChartData(){
		List<Vehicle> alarmVhcs = new ArrayList<Vehicle>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", UtilData.id+""));
		params.add(new BasicNameValuePair("serverId",UtilData.serverId+""));
		// The range runs from 00:00:00 on the DAYS-offset date to 23:59:59 today.
		params.add(new BasicNameValuePair("btime", StatementAlarmActivity.todaysCalendar(0, DAYS) + " 00:00:00"));
		params.add(new BasicNameValuePair("etime", StatementAlarmActivity.todaysCalendar(0, 0) + " 23:59:59"));
		params.add(new BasicNameValuePair("pageSize", PAGE_SIZE+""));
		params.add(new BasicNameValuePair("pageIndex", PAGE+""));
		params.add(new BasicNameValuePair("isShow", "0"));
		String result = UtilData.searchOther(params,UtilData.address+"", "vehicleAction_PhoneVehicleByuserId.action");
		// On a null reply nothing is replaced, so the previous lists and count stay in place.
		if(result != null) {
			JSONObject jsonObject;
			String jsonstr = result.toString();
			System.out.println("报警统计数据jsonstr"+jsonstr);
			try {
				jsonObject = new JSONObject(jsonstr);
				boolean suc = jsonObject.getBoolean("flag");
				// getInt throws if vhcCount is missing, which skips the whole parse through the
				// catch below.
				int vhcCount = jsonObject.getInt("vhcCount");
				ALARMVHC_COUNT = vhcCount;
				// Only a true flag replaces the shared lists.
				if(suc) {
				JSONArray jsonArrayAlarm = jsonObject.getJSONArray("accdata");
               for(int i=0;i< jsonArrayAlarm.length();i++){
				  JSONObject obj=jsonArrayAlarm.getJSONObject(i);
				  Vehicle vhc = new Vehicle();
				  int    id       = obj.getInt("id");
				  int    acccount = obj.getInt("acccount");
				  String vhccode  = obj.getString("vhccode");
				  vhc.setId(id);
				  vhc.setName(vhccode);
				  vhc.setAlarmCount(acccount);
				   // detailAlarm is optional, and a vehicle without it never gets
				   // setDetailAlarmInfo called.
				   if (obj.has("detailAlarm")) {
						JSONArray jsonArrayDetails = obj.getJSONArray("detailAlarm");
						System.out.println("jsonArrayDetails"+(jsonArrayDetails)+"");
						List<String> detals_stringArray = new ArrayList<String>();
						for (int j = 0; j < jsonArrayDetails.length(); j++) {
							JSONObject everyJsonObject_detals = jsonArrayDetails
									.getJSONObject(j);
							String cstate = everyJsonObject_detals.getString("cstate");

							// These values are not kept, but each getter still needs its key with
							// a usable type; otherwise a JSONException ends the whole parse.
							everyJsonObject_detals.getInt("direct");
							everyJsonObject_detals
									.getString("driver");
							everyJsonObject_detals.getDouble("veo");
							String posinfo = everyJsonObject_detals
									.getString("posinfo");
							String recvtime = everyJsonObject_detals
									.getString("recvtime");
							// Each detail entry is receive time, state and position, one per line
							// with a trailing newline, e.g. "t\ns\np\n".
							String detal = "" + recvtime + "\n" + cstate + "\n" + posinfo
									+ "\n";
							detals_stringArray.add(j, detal);
						}
						vhc.setDetailAlarmInfo(detals_stringArray);
					}
				alarmVhcs.add(vhc);
		}
                // Both static fields then refer to the same list instance, so a change made
                // through one is seen through the other.
                alarmVhcs_top = alarmVhcs;
				UtilData.vehicles_alarm = alarmVhcs;
				}
			} catch (JSONException e) {
				// A failure partway through leaves ALARMVHC_COUNT updated while both lists keep
				// their old contents.
				e.printStackTrace();
			}
		}else{
			System.out.println("报警统计数据为空");
		}
	}
	/**
	 * 生成条柱视图呈现器
	 */
	public static XYMultipleSeriesRenderer getBarRenderer(List<Vehicle> vhs,int type){
		// With type 0 the vhs argument is ignored and the last fetched page is used instead.
		if(type == 0){
			vhs = alarmVhcs_top;
		}
		// This local renderer shadows the static field, which this method leaves untouched.
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(); 	
		SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
		seriesRenderer.setColor(Color.RED); 		
		renderer.setMarginsColor(Color.WHITE);
		renderer.setApplyBackgroundColor(false);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setPanEnabled(false, false);
		renderer.addSeriesRenderer(seriesRenderer);
		String tittle   = lantaria_monitor.getResources().getString(R.string.CHART_CLBJS);
		String tittle_X = lantaria_monitor.getResources().getString(R.string.CHART_CL);
		String tittle_Y = lantaria_monitor.getResources().getString(R.string.CHART_BJS);
		renderer.setChartTitle(tittle); 			// 设置图表标题
		renderer.setXTitle(tittle_X); 					// 设置横轴标题
		renderer.setYTitle(tittle_Y); 						// 设置纵轴标题	
		// Slots 1 to 5 with half a slot of margin on each side; bars past the fifth fall outside
		// this range.
		renderer.setXAxisMin(0.5); 					// 设置横轴最小值
		renderer.setXAxisMax(5.5); 					// 设置横轴最大值
		renderer.setYAxisMin(0);					// 设置纵轴最小值
		// The Y ceiling uses only the first vehicle's count, e.g. 37 gives 47; an empty list gets
		// 50.
		if(vhs.size()>0){
			renderer.setYAxisMax(vhs.get(0).getAlarmCount()+10);
		}else{
			renderer.setYAxisMax(50);
		}
		int fontSize=16;
		renderer.setAxisTitleTextSize(fontSize); 	// 设置标题文本大小
		renderer.setLabelsTextSize(fontSize); 		// 设置标签文本大小
		renderer.setShowGrid(false); 				//设置不显示网格线
		renderer.setShowLabels(true); 				//设置显示横纵轴标签
		renderer.setShowCustomTextGrid(true); 	//显示自定义标签网格线
		renderer.setDisplayChartValues(true); 		//设置图表显示数字 
		renderer.setChartValuesTextSize(15); 		//设置数字显示大小
		// This call comes after setShowGrid(false) above, so the grid ends up shown.
		renderer.setShowGrid(true); 				//设置显示网格
		renderer.setFitLegend(true);
		renderer.setXLabelsAngle(-25);
		// Turns off numeric X labels so that only the vehicle names added below are drawn.
		renderer.setXLabels(0);
		renderer.setLegendTextSize(fontSize);
		renderer.setLabelsColor(Color.BLACK);		
		// Names go at x = i+1 so they line up with bars from CategorySeries.toXYSeries, which
		// starts at x = 1.
		for(int i=0;i<vhs.size();i++){
			renderer.addTextLabel(i+1, vhs.get(i).getName());
		}
		renderer.setBarSpacing(1); 					// 设置条形间距 
		return renderer;
	}
	
	/**
	 * 生成图表数据集
	 */
	public static XYMultipleSeriesDataset  getBarDataset(List<Vehicle> vhs,int type){
		if(type==0){
			vhs = alarmVhcs_top;
		}
		Log.v("cacaca ",type+"---"+alarmVhcs_top.size());
		XYMultipleSeriesDataset dataset= new XYMultipleSeriesDataset();
		String tittle   = lantaria_monitor.getResources().getString(R.string.CHART_CLBJS);
		CategorySeries series = new CategorySeries(tittle); 	
		// A null or empty list still yields one empty series, matching the single series renderer.
		if(vhs != null){
			if(vhs.size()!=0){
				for(int i = 0;i<vhs.size();i++){
					series.add(vhs.get(i).getAlarmCount());
				}
			}
		} 

		dataset.addSeries(series.toXYSeries());
		return dataset;
	}
	 public static void initChart(Activity act,LinearLayout layoutChartView,List<Vehicle> vhs,int type){
		 System.out.println("加载报表view");
         // Dataset and renderer are built from the same vhs and type, so bars and labels come from
         // one list.
         chartView = ChartFactory.getBarChartView(act, getBarDataset(vhs,type),getBarRenderer(vhs,type),BarChart.Type.DEFAULT);
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT); 
         // Clearing first means repeated calls replace the chart instead of stacking charts in the
         // container.
         layoutChartView.removeAllViews();
         layoutChartView.addView(chartView, params);
	}
	
	/**
	 * Lists UtilData.vehicles_alarm, so it shows whatever getChartData last stored there.
	 */
	public static void showListView(Activity act,ListView listView_detail){
		List<HashMap<String, String>> list=new ArrayList<HashMap<String,String>>();
      	// Each vehicle becomes one row map whose two keys are bound below to the name and count
      	// TextViews.
      	for(int i=0;i<UtilData.vehicles_alarm.size();i++){
		HashMap<String, String>  map=new HashMap<String, String>(); 
		map.put("tv_item_name", UtilData.vehicles_alarm.get(i).getName());
		map.put("tv_item_count", UtilData.vehicles_alarm.get(i).getAlarmCount()+"");
		list.add(map);
      	}
		SimpleAdapter adapter =new SimpleAdapter(
				act, list,	
				R.layout.layout_dis_listview_item, 
				new String[]{"tv_item_name","tv_item_count"}, 
				new int[]{R.id.textView_detail,R.id.textView_alarmnum});
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		listView_detail.setAdapter(adapter);
	}
	
}
