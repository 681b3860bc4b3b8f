/*
 * Lets the user pick a server for either the "business" or the "personal" slot, chosen by the
 * "params" intent extra. The server list is JSON, read from the cached "service" preference or,
 * when that is empty or refresh is pressed, fetched by an HTTP POST on a background thread; the
 * result reaches the UI thread through a Handler and a Runnable. analysis parses it into the
 * static list, fills the province column and first shows VIP servers. Clicking a province filters
 * servers by name into the right-hand list. Picking a server from that list, from the search box
 * or from a returned activity result writes its name, address and id under slot-specific keys and
 * finishes.
 */
package cn.lantaria.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.lantaria.adapter.ServerSearchAdapter;
import cn.lantaria.pojo.Server;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.HttpUtil;
import cn.lantaria.util.ProgressThread;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for the back and refresh buttons, and as item-click and focus listener
 * for the search box.
 */
public class ServiceAcitvity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,View.OnFocusChangeListener{
	/**
	 * Private preferences file that holds the cached server JSON under "service" and the chosen
	 * server for each slot.
	 */
	private static String DATA = "data";
	/**
	 * Index 0 "VIP" and the last entry "其他" are special cases in the province click handler. Every
	 * other entry matches servers whose name contains its first two characters.
	 */
	private static String[] provinces = new String[] {"VIP", "北京市", "上海市",
			"天津市", "重庆市", "安徽省", "福建省", "甘肃省", "广东省", "贵州省", "海南省", "河南省",
			"湖北省", "湖南省", "河北省", "黑龙江省", "江苏省", "江西省", "吉林省", "辽宁省", "青海省",
			"山东省", "山西省", "陕西省", "四川省", "台湾", "云南省", "浙江省", "内蒙古", "广西", "宁夏",
			"新疆", "西藏", "香港", "澳门", "其他" };
	private LinearLayout ll_province; 
	private AutoCompleteTextView tv_server_search;
	private SharedPreferences spf;
	private Handler handler;
	/**
	 * Written by the worker thread in refresh and read on the UI thread by runnable, after the
	 * handler message has been delivered.
	 */
	private String result;
	/**
	 * Either "business" or "personal" decides which preference keys a selection is written to. Any
	 * other value writes no keys, though the selection paths still commit and finish.
	 */
	private String params;
	/** 省份列表中被选中的索引值 */
	private int lastItem = 0;
	/** ListView lvProvinces 省份 */
	private ListView lvProvinces = null;
	/** 省下的服务器 */
	private ListView lvSubServer = null; 
	/**
	 * Static, so it is shared by every instance and replaced as a whole on each analysis call. The
	 * search adapter is built over it.
	 */
	public static List<Server> analysis; //服务器列表
	/**
	 * Created on the first setAdapter call and bound to selectServer, so later updates change that
	 * list in place instead of replacing the adapter.
	 */
	private SimpleAdapter lvSubServerAdapter = null ;	
	/** lvSubServer选择的服务器列表 */
	private List<Map<String,String>> selectServer = new ArrayList<Map<String,String>>();
	
	private ServiceAcitvity.ServerAdapter adapter;
	private Context context;
	private LinearLayout oldView;
	 private final String address = "http://app.fleet-service.example/synthReports/xtgl/fwqglAction_json.action";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_service);
		context = this;
		params = getIntent().getStringExtra("params");
		this.spf = getSharedPreferences(DATA,Context.MODE_PRIVATE);
		findViewById(R.id.button_back).setOnClickListener(this);
		findViewById(R.id.button_refresh).setOnClickListener(this);
		
		lvProvinces = (ListView)findViewById(R.id.listView_service);
		lvSubServer = (ListView)super.findViewById(R.id.lvSubServer);
		ll_province = (LinearLayout)super.findViewById(R.id.ll_province);

		// Rows are the string maps built by setAdapter; the id was stored as text and is parsed
		// back to an int here.
		lvSubServer.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(
					AdapterView<?> listView, View view, int position, long id) {

				SimpleAdapter adapter = null;
				if(listView.getAdapter() != null)
					adapter = (SimpleAdapter) listView.getAdapter();
				Map<String,String> item = null;
				if(adapter != null && adapter.getItem(position) != null)
					item = (Map<String, String>) adapter.getItem(position);
				String name = item.get("tvServerName");
				String IP = item.get("tvServerIP");
				int serverID = Integer.parseInt(item.get("tvServerID"));
				SharedPreferences.Editor editor = ServiceAcitvity.this.getSharedPreferences(
						DATA, Context.MODE_PRIVATE).edit();
				// A business choice also sets UtilData.address, so the new address is used without
				// rereading preferences.
				if(params.equals("business")){
					editor.putString("name_business", name);
					editor.putString("address_business", IP);
					editor.putInt("serverId_business", serverID);
					UtilData.address = IP;
				}
				if (params.equals("personal")) {
					editor.putString("name_personal", name);
					editor.putString("address_personal", IP);
					editor.putInt("serverId_personal", serverID);
				}
				editor.commit();
				Intent intent = new Intent();
				intent.putExtra("serverID", serverID);
				intent.putExtra("serverIP", IP);
				// Result code 3 hands the chosen id and IP back to the caller.
				ServiceAcitvity.this.setResult(3, intent);
				finish();
			}});
		
		// Stores the clicked index in lastItem so ServerAdapter.getView recolours the rows on
		// notifyDataSetChanged, then refills the right list with the servers for that province.
		lvProvinces.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((LinearLayout)view).setBackgroundResource(R.drawable.ex_server_select);				
				lastItem = position;			
				List<Server> sel = new ArrayList<Server>();
				// For "其他", a server is kept only if the first two upper-cased characters of its
				// name occur in no province entry, with "深圳" counted as Guangdong. Example:
				// "ABC01" gives "AB", which no entry contains, so it is kept; "深圳002" is dropped.
				if(lastItem == provinces.length - 1){
					for (int i = 0; i < analysis.size(); i++) {
						if(lastItem != 0){
							String serverName = analysis.get(i).getName().toUpperCase().substring(0, 2);
							//其他
							boolean flag = true;
							for (int x = 0; x < provinces.length; x++) {
								if(provinces[x].contains(serverName)||(provinces[x].equals("广东省") && serverName.equals("深圳"))){
									// 不添加
									flag = false;
								}
							}
							if(flag){ //全满足
								sel.add(analysis.get(i));
							}
						}else{
							//VIP用户
							if((analysis.get(i).getState()&0x01) == 0x01){
								sel.add(analysis.get(i));
							}
							
						}
					}
				}else{
					// The province key is its first two characters, e.g. "黑龙江省" gives "黑龙" and
					// "内蒙古" gives "内蒙".
					String selelcteProvence = provinces[lastItem].substring(0,2);
					//指定省份
					for (int i = 0; i < analysis.size(); i++) {
						if(lastItem == 0){
							//VIP用户
							if((analysis.get(i).getState()&0x01) == 0x01){//特殊处理
								sel.add(analysis.get(i));
							}
						}else{
							// Only the exact name "深圳001" is added under Guangdong by this test.
							// Other names must contain the key, so "深圳002" does not appear under
							// "广东".
							if(selelcteProvence.toUpperCase().equals("广东") && analysis.get(i).getName().toUpperCase().equals("深圳001")){
								sel.add(analysis.get(i));
							}else if (analysis.get(i).getName().toUpperCase().contains(selelcteProvence.toUpperCase())) {
								sel.add(analysis.get(i));
							}
						}
					}
				}
				// setAdapter refills the server list; the following notify redraws the province
				// highlight.
				setAdapter(sel);
				adapter.notifyDataSetChanged();
			}
		});		
		load();
	}
	/**
	 * 初始化搜索界面
	 */
	public void InitServerSearch() {
		// Rebuilt on every analysis call, so search suggestions follow the most recently parsed
		// list.
		serversearch = new ServerSearchAdapter(context,analysis);
		tv_server_search = (AutoCompleteTextView)findViewById(R.id.tv_server_search);
		tv_server_search.setAdapter(serversearch);
		// Suggestions appear after one typed character.
		tv_server_search.setThreshold(1);
		tv_server_search.setOnItemClickListener(this);
		tv_server_search.setOnFocusChangeListener(this);
		tv_server_search.clearFocus();
		tv_server_search.setHint(context.getString(R.string.ex_jiankong_sousuo));
	}
	private ServerSearchAdapter serversearch;
	
	private void load() {
		// An empty string means no earlier response has been cached.
		String result = spf.getString("service", "");
		if ("".equals(result)) {
			// 列表在刷新的线程里取, analysis 再存入 service
			refresh();
			return;
		}
		analysis(result);
	}

	private void analysis(String result) {
		// Reset before parsing, so after a JSONException only the servers parsed before the
		// failure remain.
		analysis = new ArrayList<Server>();
		if (result != null) {
			try {
				// The raw response is cached before parsing, so load reuses whatever text was last
				// received.
				SharedPreferences.Editor editor = ServiceAcitvity.this.getSharedPreferences(
						DATA, Context.MODE_PRIVATE).edit();
				editor.putString("service", result);
				editor.commit();
				JSONObject json = new JSONObject(result);
				// Expects an object whose "topics" array holds objects with name, ip, id and
				// state.
				JSONArray jsonArray = (JSONArray)json.get("topics");
				int i = 0;
				for (; i < jsonArray.length(); i++) {
					json = (JSONObject) jsonArray.get(i);					;
					Server s = new Server();
					s.setName(json.getString("name"));
					// 内网地址替换为外网地址
					if(json.getString("ip").equals("192.168.1.8")){
						s.setAddress("203.0.113.108");
					}else{
						s.setAddress(json.getString("ip"));
					}		
					s.setId(json.getInt("id"));
					s.setState(json.getInt("state"));
					analysis.add(s);
				}
				adapter = new ServerAdapter(provinces);
				lvProvinces.setAdapter(adapter);
				
			//////////////////处理默认的省VIP用户。服务器显示。/////////////////////////////////////////////
				List<Server> sel = new ArrayList<Server>();
				String selelcteProvence = provinces[0].substring(0,2);
				for (i = 0; i < analysis.size(); i++) {
					//VIP用户
					if((analysis.get(i).getState()&0x01) == 0x01){//特殊处理
						sel.add(analysis.get(i));
					}
				}
				// After loading, the VIP entry is the selected one and its servers are shown.
				lvProvinces.setSelection(0);
				setAdapter(sel);
			////////////////////////////////////////////////////////////////////////////////////////////////////
			} catch (JSONException e) {
				ToastUtils.show(ServiceAcitvity.this, getString(R.string.networkError));
			}
		}	
		// Runs even when result is null or parsing failed, so the search box always gets an
		// adapter over whatever analysis holds.
		InitServerSearch();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_back:
				finish();   
				overridePendingTransition(0,R.anim.pull_left_in);
				break;
			case R.id.button_refresh:
				refresh();
				break;
		}
	}
	
	/**
	 * 刷新服务器
	 */
	private void refresh(){
		//设置等待窗口
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(getResources().getString(R.string.loading));
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
        //创建handler
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				System.out.println("刷新后的数据："+result);
				// msg.obj is expected to be the ProgressDialog that was passed to ProgressThread.
				ProgressDialog dialog = (ProgressDialog) msg.obj;
				dialog.dismiss();
				//向主线程发消息
				handler.post(runnable);
				super.handleMessage(msg);
			}
		};
		new ProgressThread(handler,pd) {
			@Override
			public void run() {
				// The request runs on the worker thread, and its response is stored before
				// super.run executes.
				result = HttpUtil.queryStringForPost(address);
				super.run();
			}
		}.start();
	}
	
	//处理刷新后的网络数据
	private Runnable runnable = new Runnable() {
		@Override
		//处理网络数据
        public void run() {
        	// analysis updates views, so it runs here on the UI thread.
        	analysis(result);
        }
    };
    
	/**
	 * 创建省下面的子服务器展示列表
	 *
	 * @param data 服务器列表
	 * @return 序列化字符串
	 */
	private static String createPrivenceServer(List<Server> data) {
		// Builds {"selectedServer":[{name,address,id},...]}; if a put fails, the partly filled
		// object is still appended.
		JSONObject allData = new JSONObject();
		JSONArray array = new JSONArray();
		
		for (int i=0;i<data.size();i++) {
			Server server = data.get(i);
			JSONObject obj = new JSONObject();
			try {
				obj.put("name", server.getName());
				obj.put("address", server.getAddress());
				System.out.println(">>>>>1."+server.getAddress());
				obj.put("id",server.getId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(obj);
		}
		
	
		try {
			allData.put("selectedServer", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		return allData.toString();
	}	
	

	private void setAdapter(List<Server> allServer){
		if(lvSubServerAdapter == null){
			///////////////////添加服务器////////////////////////
			lvSubServerAdapter = new SimpleAdapter(this, 
					selectServer, R.layout.item_sub_server, 
					new String[]{"tvServerName","tvServerIP"}, 
					new int[]{R.id.tvServerName,R.id.tvServerIP});
			lvSubServer.setAdapter(lvSubServerAdapter);
		}
		if(allServer != null){
			if(selectServer != null){
				// Empties the list in place so the SimpleAdapter keeps its reference to it.
				selectServer.removeAll(selectServer);
				Iterator<Server> iter = allServer.iterator();
				if(iter == null)return;
				while(iter.hasNext()){
					Server server = iter.next();
					// Null servers are skipped; the id is stored as text for the click handler to
					// parse.
					if(server != null){
						Map<String, String> item = new HashMap<String, String>();
						item.put("tvServerName", server.getName());
						item.put("tvServerIP", server.getAddress());
						item.put("tvServerID", server.getId()+"");
						selectServer.add(item);
					}
				}
			}
			// Skipped when allServer is null, which leaves the previous rows on screen.
			lvSubServerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode:"+requestCode +",resultcode:" + resultCode + "data:" + data);
		// Only result code 1 is handled. Its extras supply name, address and id, with id
		// defaulting to 0, and this path finishes without setting a result.
		if(resultCode == 1){
			String name = data.getStringExtra("name");
			String address = data.getStringExtra("address");
			int id = data.getIntExtra("id", 0);
			System.out.println("name : " + name);
			System.out.println("address : " + address);
			System.out.println("serverId : " + id);
			SharedPreferences.Editor editor = getSharedPreferences(DATA, Context.MODE_PRIVATE).edit();	
			if(params.equals("business")){
				editor.putString("name_business", name);
				editor.putString("address_business", address);
				editor.putInt("serverId_business", id);
				UtilData.address = address;
			}
			if(params.equals("personal")){
				editor.putString("name_personal", name);
				editor.putString("address_personal", address);
				editor.putInt("serverId_personal", id);
			}
			editor.commit();
			finish();
			overridePendingTransition(0,R.anim.pull_left_in);
		}		
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with a slide animation. Every key returns false, and super.onKeyDown is
		// never called.
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				finish();
				overridePendingTransition(0, R.anim.pull_left_in);
				break;
		}
		return false;
	}
	
	/**
	 * Draws the province names; the row at lastItem gets white text and the selected background,
	 * all others the default colours.
	 */
	private class ServerAdapter extends BaseAdapter{
		TextView textView = null;
		LayoutInflater inflater = LayoutInflater.from(ServiceAcitvity.this);
		private String[] list = null ;
		
		public ServerAdapter(String[] list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem(int position) {
			return list[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = inflater.inflate(R.layout.item_server, null);
				// Reassigns the outer ll_province field for each row drawn, so it ends up pointing
				// at the last row that was bound.
				ll_province = (LinearLayout)convertView.findViewById(R.id.ll_province);
				textView = (TextView)convertView.findViewById(R.id.tvServerName);
			}else{
				ll_province = (LinearLayout)convertView.findViewById(R.id.ll_province);
				textView = (TextView)convertView.findViewById(R.id.tvServerName);
			}	
			Resources resources = ServiceAcitvity.this.getResources();
			if(lastItem == position){
				textView.setTextColor(resources.getColor(R.color.white));
				ll_province.setBackgroundResource(R.drawable.ex_server_select);
			}else{
				textView.setTextColor(resources.getColor(R.color.ex_server_left));
				ll_province.setBackgroundResource(R.drawable.ex_server_left_bg);
			}

			textView.setText(list[position]);
			return convertView;
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if(hasFocus){
			// The hint is cleared while the box has focus and restored when focus leaves.
			tv_server_search.setHint("");
		}else{
			tv_server_search.setHint(context.getString(R.string.ex_jiankong_sousuo));
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the search adapter's current filtered data, not analysis.
		List<Server> res = serversearch.getData();
		Server s;
		if(res != null && res.size() > 0){
			s = res.get(position);
			if(s != null){
				tv_server_search.setHint(s.getName());
				SharedPreferences.Editor editor = ServiceAcitvity.this.getSharedPreferences(
						DATA, Context.MODE_PRIVATE).edit();
				// Hides the soft keyboard before the activity finishes.
				HelpUtil.collapseSoftInputMethod(context,view);
				if(params.equals("business")){
					editor.putString("name_business", s.getName());
					editor.putString("address_business", s.getAddress());
					editor.putInt("serverId_business", s.getId());
					UtilData.address = s.getAddress();
				}
				if (params.equals("personal")) {
					editor.putString("name_personal", s.getName());
					editor.putString("address_personal", s.getAddress());
					editor.putInt("serverId_personal", s.getId());
				}
				editor.commit();
				Intent intent = new Intent();
				intent.putExtra("serverID", s.getId());
				intent.putExtra("serverIP", s.getAddress());
				// Like a list selection, this returns code 3 with the chosen id and address.
				ServiceAcitvity.this.setResult(3, intent);
				finish();
			}
		}
	}
}
