/*
 * Lists the commands a vehicle's device model supports, shows an input form for the chosen one and
 * sends it to the server, or arms and disarms the vehicle's safe range. onCreate runs InitData,
 * which reads the intent extras and collects the means of orders in UtilData.order_show whose
 * mobile id matches. It then runs InitCmdView, which translates them through stringListToRes,
 * prepends the arm and disarm rows when EXData flags allow, and preselects a row. Choosing a row
 * fills paramsName, paramsType, paramsValue and tempvalues, and initView swaps a one- to
 * five-field layout into rl_three_page. tvFinalOrder then routes to fortify, or to checkCustomML,
 * getParamList and sendCmd, and each reply or failure of a send is saved as a CmdRecord when cmddb
 * is set. Most state sits in static fields, so a new instance overwrites what an earlier one set.
 */
package cn.lantaria.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.lantaria.activity.CmdRecordActivity;
import cn.lantaria.activity.JieSuoActivity;
import cn.lantaria.db.CmdRecordDB;
import cn.lantaria.db.SheFangDB;
import cn.lantaria.pojo.CmdRecord;
import cn.lantaria.pojo.Order;
import cn.lantaria.pojo.OrderParams;
import cn.lantaria.pojo.SheFangBean;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.PhoneEnvUtils;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Serves as its own click listener for the back button, the record button and tvFinalOrder, and as
 * the item listener for lvOrders, so onClick and onItemClick receive every interaction on this
 * screen.
 */
public class OrderViewActivty extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private String params;

	/**
	 * Position of the highlighted row in lvOrders, -1 before any click. OrderAdapter.getView
	 * styles that position as selected, and onCmdItemClick uses it with oldView to restore the
	 * previous row. Preselection by InitCmdView leaves it at -1, so no row is drawn highlighted
	 * until the user clicks one.
	 */
	private int lastItem = -1;     
	private String result;
	private static String DATA = "data";
	private TextView layout_tittle;
	private TextView rightbtn;
	OrderAdapter adapter;
	/**
	 * The vehicle fields from here on are static and are overwritten by InitData each time the
	 * screen is created; sendCmd, fortify, updateAlarm and the HTTP callbacks read them at the
	 * moment they run.
	 */
	private static int mobileId;
	private static int vhcId;
	private static String GPRS;
	private static String vhc_name;
	private static String alarmTime;
	/**
	 * Non-null when the intent carried doAlarm. InitData then lists only masks 7013, 7020, 7024
	 * and 7029, stringListToRes adds no arm or disarm rows, InitCmdView preselects nothing, and
	 * leaving through back returns it under result code 10000. onClick sets it to "doAlarmed" once
	 * a command is sent.
	 */
	private static String doAlarm;
	/**
	 * Resource strings used three ways: as the labels of the inserted list rows, as the titles of
	 * the arm and disarm forms, and as the text onCmdItemClick compares a clicked row against.
	 */
	private static String fortification;
	private static String cancelfortification;
	/**
	 * Safe-range radius sent by fortify when arming. It starts at 1000, the same value
	 * onFirstItemClick prefills, and falls back to 1000 when the field does not parse as an int.
	 * Disarming sends 0, but the record text still shows this value.
	 */
	private int distanceForAll = 1000;
	private static Double  vhc_getLat;
	private static Double  vhc_getLng;
    /**
     * Last value of the "success" key from a setSafeRangeInVehicle reply, set to false on every
     * failure path in fortify's callbacks.
     */
    private static boolean isSuc_Fortify = false;
	
	private static List<String> listShowOrders = new ArrayList<String>();
	private static Map<String,String> mapShowOrders = new HashMap<String, String>();
	private static int okFlag = 0;
	/**
	 * Field count of the selected order; onClick and getParamList only act for 1 to 5. A count of
	 * 0 is raised to 1 on the Order before it is copied here, so an order with no parameters still
	 * gets one field.
	 */
	private static int paramsCount = 0;
	/**
	 * Mask of the selected order, sent as the <id> of the command XML and tested by onClick to
	 * pick the alarm follow-up.
	 */
	private static int mask = 0;
	/**
	 * Fallback index for select fields, where -1 means none. InitSelectEdit sets 0, a choice in
	 * showListView sets the field number 1 to 4, and InitSelectVal uses it when a field's tag does
	 * not parse. It is reset to -1 on each row click and on each reply to sendCmd.
	 */
	private static int select_index = -1;
	private static OrderParams op = new OrderParams();
	/**
	 * Order currently shown. checkCustomML validates against it, sendCmd names the record after
	 * it, and onCmdItemClick and onFirstItem2Click replace it.
	 */
	private static Order order = new Order();
	/**
	 * Set only by onFirstItem2Click, where it is assigned the same object as order.
	 */
	private static Order newOrder = new Order();
	/**
	 * True when the last parameter of the selected order has type "password", including the
	 * placeholder added for orders without parameters. When false, sendCmd appends an empty
	 * <param></param> after the real ones.
	 */
	private static boolean passboo = false;
	private static CmdRecordDB cmddb=null;
	/**
	 * Record built by sendCmd or fortify just before its request and saved from the reply callback
	 * with the send state filled in; each new send replaces it.
	 */
	private static CmdRecord cmdrecord=null;
	/**
	 * Readable "name:value" lines for the record, reset and rebuilt by every sendCmd call that
	 * gets past its empty-list check.
	 */
	private static String cmdcontent="";	
	private static String cmdname="";
	Handler handler;
	/**
	 * Layouts inflated once in InitCmdView and passed to initView, which for arg 1 to 5 inflates a
	 * fresh layout of its own and adds that instead.
	 */
	private View view_one;
	private View view_two;
	private View view_three;
	private View view_four;
	private View view_five;
	/**
	 * Container whose only content is the current parameter form; initView empties it before
	 * adding a new one.
	 */
	private RelativeLayout rl_three_page;
	/**
	 * The field, label and row widgets are first looked up in the activity layout, then rebound by
	 * initView to the children of each form it inflates, so after initView they point at the form
	 * on screen. A form with fewer fields leaves the higher-numbered references pointing at older
	 * views.
	 */
	private EditText tvOperate01;
	private EditText tvOperate02;
	private EditText tvOperate03;
	private EditText tvOperate04;
	private EditText tvOperate05;
	private TextView tv_First01;
	private TextView tv_First02;
	private TextView tv_First03;
	private TextView tv_First04;
	private TextView tv_First05;
	private RelativeLayout rlOperate01;
	private RelativeLayout rlOperate02;
	private RelativeLayout rlOperate03;
	private RelativeLayout rlOperate04;
	private TextView tvShowtvExplain;
	private TextView tvFinalOrder;
	private TextView tvOrderAllName;
	/**
	 * Every order in UtilData.order_show, not only this device's. These are the same Order objects
	 * as the map's values, so a change such as setParamsCount persists in the shared map.
	 */
	private List<Order> orderList = null;
	/**
	 * Parameter list of the selected order, taken from its getParamsList(); the placeholder
	 * password parameter for orders without parameters is added to this list.
	 */
	private List<OrderParams>  orderParamsList = null;
	/**
	 * Reused buffer filled by getParamList and returned as is; its contents change on the next
	 * call.
	 */
	private List<String> paramList_sendUDP = new ArrayList<String>();
	/**
	 * Display name, raw type and default value of each parameter of the selected order, with names
	 * and values passed through paramsToRes. All three are rebuilt on each selection and stay
	 * index-aligned with orderParamsList.
	 */
	List<String> paramsName = new ArrayList<String>();
	List<String> paramsType = new ArrayList<String>();
	List<String> paramsValue = new ArrayList<String>();
	private HttpUtils http;
	/**
	 * Per-field value strings built on selection. An entry containing a comma turns that field
	 * into a choice list whose options are the comma-separated parts, and sendCmd uses the same
	 * split to name the chosen option in the record.
	 */
	private static String[] tempvalues;
	private Context context;
	private ListView lvOrders = null;
	/**
	 * TextView of the previously highlighted row, restored to the normal style when another row is
	 * clicked.
	 */
	private TextView oldView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_order);
		context=this;
		// InitData must run first: InitCmdView builds the adapter from listShowOrders and the
		// title from vhc_name, and both are set there.
		InitData();
		InitCmdView();
	}

	/**
	 * Reads the vehicle extras and fills mapShowOrders and listShowOrders. Missing int and double
	 * extras default to -1, so without vhc_mobileId only orders whose mobile id is -1 would be
	 * listed.
	 */
	public void InitData(){
		cmddb = CmdRecordDB.getInstance("exliveapp");
		Intent intent =getIntent();
		mobileId = intent.getIntExtra("vhc_mobileId", -1);
		GPRS = intent.getStringExtra("vhc_gprs");
		vhcId = intent.getIntExtra("vhcId", -1);
		vhc_name = intent.getStringExtra("vhc_name");
		vhc_getLat = intent.getDoubleExtra("vhc_lat", -1);
		vhc_getLng = intent.getDoubleExtra("vhc_lng", -1);
		doAlarm = intent.getStringExtra("doAlarm");
		alarmTime = intent.getStringExtra("alarmTime");
		
		fortification = getResources().getString(R.string.fortification);
		cancelfortification = getResources().getString(R.string.cancelfortification);
			
		// mapShowOrders holds the means of the orders, keyed by order id
		mapShowOrders = new HashMap<String, String>();
		// listShowOrders holds all means of the orders
		listShowOrders = new ArrayList<String>(mapShowOrders.values());
			
		// orderList keeps every order. Only the map built below is filtered by mobile id, and
		// onCmdItemClick checks the mobile id again when resolving a clicked row.
		orderList = new ArrayList<Order>(UtilData.order_show.values());
		for(int i=0;i<orderList.size();i++){
			// order is a static field and doubles as the loop cursor. After the loop it holds the
			// last entry of orderList whatever its mobile id, until the preselected order or a
			// clicked row replaces it.
			order = orderList.get(i);
			if(mobileId == order.getMobileId()){
				String means = order.getMean().trim();
				System.out.println("means====="+ means );
				int orderId = order.getId();
				System.out.println("order====="+ order.getParamsList());
				System.out.println("order====="+ order.getDescription());
				// With doAlarm set, only the four masks that onClick follows up with updateAlarm
				// are listed.
				if (doAlarm != null) {
					if (order.getMask() == 7013 ||order.getMask() == 7020 ||order.getMask() == 7024 ||order.getMask() == 7029) {
						// Keys are order ids as strings, so a second order with the same id
						// replaces the first one's mean. The list is copied from HashMap values,
						// so its order is not that of orderList.
						mapShowOrders.put(String.valueOf(orderId), means);
						listShowOrders = new ArrayList<String>(mapShowOrders.values());
					}
				}else {
					mapShowOrders.put(String.valueOf(orderId), means);
				}
				listShowOrders=new ArrayList<String>(mapShowOrders.values());
			}
		}
		UtilData.removeDuplicate(listShowOrders);
	}
	
	/**
	 * Binds the widgets of the activity layout, sets the title to the order label plus the vehicle
	 * name in parentheses, fills lvOrders and preselects a row. Without doAlarm, EXData.shefang
	 * opens the arm form whatever chefang is, and chefang alone opens the disarm form. Otherwise
	 * the first translated order is shown through onFirstItem2Click, or the detail panel is hidden
	 * when there is none. With doAlarm, nothing is preselected.
	 */
	public void InitCmdView(){
		findViewById(R.id.button_back).setOnClickListener(this);
		LayoutInflater inflater = getLayoutInflater();		
		view_five = inflater.inflate(R.layout.item_order_operate_five, null);
		view_four = inflater.inflate(R.layout.item_order_operate_four, null);
		view_three = inflater.inflate(R.layout.item_order_operate_three, null);
		view_two = inflater.inflate(R.layout.item_order_operate_two, null);
		view_one = inflater.inflate(R.layout.item_order_operate_one, null);		
		rl_three_page = (RelativeLayout)super.findViewById(R.id.rl_three_page);
		lvOrders = (ListView) findViewById(R.id.listView_order);

		tvOrderAllName =(TextView)super.findViewById(R.id.tvOrderAllName);
		tv_First01 = (TextView)super.findViewById(R.id.tv_First01);
		tv_First02 = (TextView)super.findViewById(R.id.tv_First02);
		tv_First03 = (TextView)super.findViewById(R.id.tv_First03);
		tv_First04 = (TextView)super.findViewById(R.id.tv_First04);
		tv_First05 = (TextView)super.findViewById(R.id.tv_First05);
		layout_tittle = (TextView)super.findViewById(R.id.layout_tittle);
		tvOperate01 = (EditText)super.findViewById(R.id.tvOperate01);
		tvOperate02 = (EditText)super.findViewById(R.id.tvOperate02);
		tvOperate03 = (EditText)super.findViewById(R.id.tvOperate03);
		tvOperate04 = (EditText)super.findViewById(R.id.tvOperate04);
		tvOperate05 = (EditText)super.findViewById(R.id.tvOperate05);   
		rlOperate01 = (RelativeLayout)super.findViewById(R.id.rlOperate01);
		rlOperate02 = (RelativeLayout)super.findViewById(R.id.rlOperate02);
		rlOperate03 = (RelativeLayout)super.findViewById(R.id.rlOperate03);
		rlOperate04 = (RelativeLayout)super.findViewById(R.id.rlOperate04);
		tvShowtvExplain = (TextView)super.findViewById(R.id.tvShowtvExplain);
		tvFinalOrder = (TextView)super.findViewById(R.id.tvFinalOrder);
		tvFinalOrder.setOnClickListener(this);	
		
		layout_tittle.setText(getResources().getString(R.string.Order)+"("+vhc_name+")");
		rightbtn = (TextView) findViewById(R.id.rightBtn);
		rightbtn.setOnClickListener(this);
		
		// stringListToRes returns a new list with the arm and disarm rows already inserted, so the
		// adapter's row positions include them.
		adapter = new OrderAdapter(stringListToRes(listShowOrders));
		lvOrders.setAdapter(adapter);
		
		if (doAlarm == null) {
			if (EXData.shefang || EXData.chefang) {
				if (EXData.shefang && EXData.chefang) {
					onFirstItemClick();
					findViewById(R.id.ll_cmd_detail).setVisibility(View.VISIBLE);
				} else if (EXData.shefang) {
					onFirstItemClick();
					findViewById(R.id.ll_cmd_detail).setVisibility(View.VISIBLE);
				} else if (EXData.chefang) {
					onFirstItemCheFangClick();
					findViewById(R.id.ll_cmd_detail).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.ll_cmd_detail).setVisibility(View.GONE);
				}
			} else { 
				// Both flags are false on this branch, so stringListToRes adds no rows and this
				// size equals the size of listShowOrders.
				if (stringListToRes(listShowOrders).size() > 0) {
					onFirstItem2Click();
				} else {
					findViewById(R.id.ll_cmd_detail).setVisibility(View.GONE);
				}
			}
		}
		lvOrders.setOnItemClickListener(this);
	}
	/**
	 * Empties rl_three_page. For arg 1 to 5 it inflates the matching form and rebinds that many
	 * labels and fields, and as many rows up to four, to its children. For example, arg 3 rebinds
	 * tv_First01-03, tvOperate01-03 and rlOperate01-03 and leaves the 04 and 05 references
	 * untouched. For any other arg, the passed view itself is added when it is not null.
	 */
	public void initView(View view, int arg) {
		rl_three_page.removeAllViews();
		if (arg == 1) {
			view = this.getLayoutInflater().inflate(R.layout.item_order_operate_one, null);
			tv_First01 = (TextView) view.findViewById(R.id.tv_First01);
			tvOperate01 = (EditText) view.findViewById(R.id.tvOperate01);
			rlOperate01 = (RelativeLayout) view.findViewById(R.id.rlOperate01);	
		}else if (arg == 2)	{
			view = this.getLayoutInflater().inflate(R.layout.item_order_operate_two, null);
			tv_First01 = (TextView) view.findViewById(R.id.tv_First01);
			tv_First02 = (TextView) view.findViewById(R.id.tv_First02);
			tvOperate01 = (EditText) view.findViewById(R.id.tvOperate01);
			tvOperate02 = (EditText) view.findViewById(R.id.tvOperate02);
			rlOperate01 = (RelativeLayout) view.findViewById(R.id.rlOperate01);
			rlOperate02 = (RelativeLayout) view.findViewById(R.id.rlOperate02);
		}else if (arg == 3)	{
			view = this.getLayoutInflater().inflate(R.layout.item_order_operate_three, null);
			tv_First01 = (TextView) view.findViewById(R.id.tv_First01);
			tv_First02 = (TextView) view.findViewById(R.id.tv_First02);
			tv_First03 = (TextView) view.findViewById(R.id.tv_First03);
			tvOperate01 = (EditText) view.findViewById(R.id.tvOperate01);
			tvOperate02 = (EditText) view.findViewById(R.id.tvOperate02);
			tvOperate03 = (EditText) view.findViewById(R.id.tvOperate03);
			rlOperate01 = (RelativeLayout) view.findViewById(R.id.rlOperate01);
			rlOperate02 = (RelativeLayout) view.findViewById(R.id.rlOperate02);
			rlOperate03 = (RelativeLayout) view.findViewById(R.id.rlOperate03);
		}else if (arg == 4)	{
			view = this.getLayoutInflater().inflate(R.layout.item_order_operate_four, null);
			tv_First01 = (TextView) view.findViewById(R.id.tv_First01);
			tv_First02 = (TextView) view.findViewById(R.id.tv_First02);
			tv_First03 = (TextView) view.findViewById(R.id.tv_First03);
			tv_First04 = (TextView) view.findViewById(R.id.tv_First04);
			tvOperate01 = (EditText) view.findViewById(R.id.tvOperate01);
			tvOperate02 = (EditText) view.findViewById(R.id.tvOperate02);
			tvOperate03 = (EditText) view.findViewById(R.id.tvOperate03);
			tvOperate04 = (EditText) view.findViewById(R.id.tvOperate04);
			rlOperate01 = (RelativeLayout) view.findViewById(R.id.rlOperate01);
			rlOperate02 = (RelativeLayout) view.findViewById(R.id.rlOperate02);
			rlOperate03 = (RelativeLayout) view.findViewById(R.id.rlOperate03);
			rlOperate04 = (RelativeLayout) view.findViewById(R.id.rlOperate04);
		}else if (arg == 5)	{
			view = this.getLayoutInflater().inflate(R.layout.item_order_operate_five, null);
			tv_First01 = (TextView) view.findViewById(R.id.tv_First01);
			tv_First02 = (TextView) view.findViewById(R.id.tv_First02);
			tv_First03 = (TextView) view.findViewById(R.id.tv_First03);
			tv_First04 = (TextView) view.findViewById(R.id.tv_First04);
			tv_First05 = (TextView) view.findViewById(R.id.tv_First05);
			tvOperate01 = (EditText) view.findViewById(R.id.tvOperate01);
			tvOperate02 = (EditText) view.findViewById(R.id.tvOperate02);
			tvOperate03 = (EditText) view.findViewById(R.id.tvOperate03);
			tvOperate04 = (EditText) view.findViewById(R.id.tvOperate04);
			tvOperate05 = (EditText) view.findViewById(R.id.tvOperate05);
			rlOperate01 = (RelativeLayout) view.findViewById(R.id.rlOperate01);
			rlOperate02 = (RelativeLayout) view.findViewById(R.id.rlOperate02);
			rlOperate03 = (RelativeLayout) view.findViewById(R.id.rlOperate03);
			rlOperate04 = (RelativeLayout) view.findViewById(R.id.rlOperate04);
		}
		if (view != null) {
			rl_three_page.addView(view);
		}
	}
	
	/**
	 * Requests focus on the field; a null field is ignored.
	 */
	public void InitFocuse(EditText edit){
		if (edit != null) {
			edit.requestFocus();
		}
	}
	
	/**
	 * A single substring test despite the name; a null in or message throws NullPointerException.
	 */
	static boolean containsAny(String in, String message) {
		return in.contains(message);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button hands doAlarm back under result code 10000 when it is set, so the caller
		// sees "doAlarmed" once a command went out; onKeyDown does the same for the back key.
		case R.id.button_back:
			if (doAlarm != null) {
				Intent intent = new Intent();
				intent.putExtra("doAlarm", doAlarm);
				setResult(10000, intent);
			}
			finish();
			break;
		case R.id.rightBtn:
			// Opens the command history for this vehicle, passing vhcId under "id" and 1 under
			// "kind".
			HelpUtil.switchActivity(context, CmdRecordActivity.class, "id", vhcId, "kind", 1);
			break;
		case R.id.tvFinalOrder:
			// The explain text picks the action. The arm and disarm forms put
			// R.string.expt_shefang or expt_chefang there, so a substring match routes to fortify,
			// with arm tested first. Any order whose translated description contains either text
			// routes there too.
			if (containsAny(tvShowtvExplain.getText().toString(), getResources().getString(R.string.expt_shefang))) {
				fortify(false);
			}else if (containsAny(tvShowtvExplain.getText().toString(), getResources().getString(R.string.expt_chefang))) {
				fortify(true);
			}else {
				// Validation can only block the send. The branches below pass paramsCount through,
				// and a count outside 1 to 5 sends nothing.
				boolean boo = checkCustomML();
				if (boo) {
					if(paramsCount == 1){
						sendCmd(GPRS, mask, 1, getParamList());
					}else if(paramsCount == 2){
						sendCmd(GPRS, mask, 2, getParamList());
					}else if(paramsCount == 3){
						sendCmd(GPRS, mask, 3, getParamList());
					}else if(paramsCount == 4){
						sendCmd(GPRS, mask, 4, getParamList());
					}else if(paramsCount == 5){
						sendCmd(GPRS, mask, 5, getParamList());
					}
					// After a send from an alarm, mask 7013 only reports handling, while 7020,
					// 7024 and 7029 also send mask 7020 with one empty parameter before reporting,
					// each with its own label. These run as soon as the requests are queued,
					// without waiting for a reply, and doAlarm becomes "doAlarmed" either way.
					if (doAlarm != null) {
						if (mask == 7013) {
							updateAlarm("解除报警");
						}else if (mask == 7020) {
							List<String> list=new ArrayList<String>();
							list.add("");
							sendCmd(GPRS, 7020, 2, list);
							updateAlarm("下发文本");
						}else if (mask == 7024) {
							List<String> list=new ArrayList<String>();
							list.add("");
							sendCmd(GPRS, 7020, 2, list);
							updateAlarm("下发拍照");
						}else if (mask == 7029) {
							List<String> list=new ArrayList<String>();
							list.add("");
							sendCmd(GPRS, 7020, 2, list);
							updateAlarm("车辆监听");
						}
						doAlarm = "doAlarmed";
					}
				}
				
			}
			break;
		}
	}
	
	 /**
	  * Only '<' and '>' are replaced, e.g. "a<b" becomes "a&lt;b", so a value cannot open or close
	  * an element of the command XML. Other characters pass through; the empty string is returned
	  * unchanged.
	  */
	 private String cmd(String cm)
     { 
		  String cmc;
		  if (cm.equals("")) 
		  { 
			  cmc="";
		  } 
		  else 
		  { 
			  cmc=cm.replace("<", "&lt;").replace(">", "&gt;");
			  
		  }
		  return cmc;
     } 
		
    /**
     * Builds the <param> elements from paramList and orderParamsList, fills cmdcontent and
     * cmdrecord, wraps them in an *EXCMD,XML2 line and POSTs it with method sendCmd; the reply
     * decides the saved state and the toast. A null or empty list returns before anything is reset
     * or recorded, and an exception thrown while building is swallowed, so nothing is sent.
     */
    private void sendCmd(final String gprs,final int maskId,int paramNum, final List<String> paramList) {
    	if(paramList==null||paramList.size()==0){
			return;
		
		}
    	// cmdcontent is static and only appended to below, so it is cleared first.
    	OrderViewActivty.cmdcontent="";
		try
		{   
			String params1="";
			
			// Compares the displayed title, so only a command shown under exactly this literal
			// gets time handling. Here a non-select value containing ':' is sent with type "time",
			// prefixed by today's date in yyyy-MM-dd form and a space; for example, 08:30 becomes
			// the date, a space and 08:30.
			if (tvOrderAllName.getText().toString().equals("定点上传设置")) {
				SimpleDateFormat formatter;
				Date curDate;
				formatter = new SimpleDateFormat("yyyy-MM-dd");
				curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String str=formatter.format(curDate);
				for(int i=0;i<paramList.size();i++){
					// Values are emitted only for indices that have an OrderParams entry; values
					// past the end of orderParamsList are dropped without a trace.
					if(orderParamsList!=null&&orderParamsList.size()>0&&orderParamsList.size()>i){
						
					
					// A select value is the chosen option index and is sent without escaping,
					// while the record line looks the label up in tempvalues[i]. For tempvalues[i]
					// "Off,On" and value "1", the record gets the parameter name, ":On" and a
					// newline. A non-numeric or out-of-range value only skips the record line.
					if(orderParamsList.get(i).getType().indexOf("select")>-1){
						
						params1=params1+"<param type=\"select\">"+paramList.get(i)+"</param>";
						try {
							int ix=Integer.parseInt(paramList.get(i));
							if(tempvalues!=null&&tempvalues.length>0) {
									String[] tempvaluemore=tempvalues[i].split(",");
									OrderViewActivty.cmdcontent=OrderViewActivty.cmdcontent+orderParamsList.get(i).getParamsName()+":"+tempvaluemore[ix]+"\n";
							}
						} catch (Exception e) {
						}
						
					}else{
						if(paramList.get(i).contains(":")){
							params1=params1+"<param type=\"time\">"+str +" "+cmd(paramList.get(i))+"</param>";
						}else{
							params1=params1+"<param>"+cmd(paramList.get(i))+"</param>";
						}
							
							
						try {
							// Plain lines get a newline except after the last value, while the
							// select lines above always end with one.
							if(paramList.size()==i+1){
								OrderViewActivty.cmdcontent=OrderViewActivty.cmdcontent+orderParamsList.get(i).getParamsName()+":"+paramList.get(i);
							}else{
								OrderViewActivty.cmdcontent=OrderViewActivty.cmdcontent+orderParamsList.get(i).getParamsName()+":"+paramList.get(i)+"\n";
							}
						} catch (Exception e) {
						}
						
						
						}
					}
				}
			
			}else {
				// Same as the branch above without the time handling: every non-select value goes
				// into a plain <param>, escaped by cmd.
				for(int i=0;i<paramList.size();i++){
					if(orderParamsList!=null&&orderParamsList.size()>0&&orderParamsList.size()>i){
						
					
					if(orderParamsList.get(i).getType().indexOf("select")>-1){
						
						params1=params1+"<param type=\"select\">"+paramList.get(i)+"</param>";
						try {
							int ix=Integer.parseInt(paramList.get(i));
							if(tempvalues!=null&&tempvalues.length>0) {
									String[] tempvaluemore=tempvalues[i].split(",");
									OrderViewActivty.cmdcontent=OrderViewActivty.cmdcontent+orderParamsList.get(i).getParamsName()+":"+tempvaluemore[ix]+"\n";
							}
						} catch (Exception e) {
						}
						
					}else{
							params1=params1+"<param>"+cmd(paramList.get(i))+"</param>";
						try {
							if(paramList.size()==i+1){
								OrderViewActivty.cmdcontent=OrderViewActivty.cmdcontent+orderParamsList.get(i).getParamsName()+":"+paramList.get(i);
							}else{
								OrderViewActivty.cmdcontent=OrderViewActivty.cmdcontent+orderParamsList.get(i).getParamsName()+":"+paramList.get(i)+"\n";
							}
						} catch (Exception e) {
						}
						
						
						}
					}
				}
			
			}
			
			
			// For a single plain parameter holding a<b with passboo false, params1 ends as
			// <param>a&lt;b</param><param></param>.
			if(!OrderViewActivty.passboo){
				params1=params1+"<param></param>";
			}
			try {  
				cmdrecord =new CmdRecord();	
				 // The stored user id depends on EXData.kind: 0 stores EXData.uid, 1 stores vhcId,
				 // and any other kind leaves it unset.
				 if (EXData.kind == 0) 
		    	 {
		    		 cmdrecord.setUserid(EXData.uid);
		    	 }
		    	 else if (EXData.kind == 1)
		    	 {
		    		cmdrecord.setUserid(vhcId);
		    	 }				
				 cmdrecord.setUsername(EXData.name);
				 cmdrecord.setVid(vhcId);
				 cmdrecord.setVhcname(vhc_name);
				
				 // The address is currvhc's info only when its posinfo is null; otherwise, and
				 // when there is no current vehicle, it is empty.
				 if(EXData.currvhc!=null) {
					cmdrecord.setAddress(EXData.currvhc.getPosinfo()==null?EXData.currvhc.getInfo():"");
				 }else {
					cmdrecord.setAddress("");
				 }
				
				 // The record keeps the order's untranslated mean, not the title shown on screen.
				 cmdrecord.setCmdname(order!=null?order.getMean():"");
				 cmdrecord.setCmdcontent(OrderViewActivty.cmdcontent);
				 cmdrecord.setGprs(GPRS);
			
			} catch (Exception e) {
			}
						
			
			final String cmd;
			// Another exact title match: this command also carries tvOperate01's text, unescaped,
			// as <description>. Otherwise the line is
			// *EXCMD,XML2,gprs,<cmd><id>mask</id>params</cmd>,uid,mobileId; for example, mask 7000
			// with one value 30 and passboo false puts
			// <cmd><id>7000</id><param>30</param><param></param></cmd> between the gprs and uid
			// fields.
			if (tvOrderAllName.getText().toString().equals("设置连续监控")) {
				cmd="*EXCMD,XML2,"+gprs+",<cmd><id>"+maskId+"</id>"+params1+"<description>"+tvOperate01.getText().toString()+"</description></cmd>,"+EXData.uid+","+mobileId;
				System.out.println("设置连续监控"+cmd);
			}else {
				cmd="*EXCMD,XML2,"+gprs+",<cmd><id>"+maskId+"</id>"+params1+"</cmd>,"+EXData.uid+","+mobileId;
				System.out.println("其他命令");
			}
			
			String p = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
			
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("version", "" + EXData.version);
			params.addBodyParameter("method", "sendCmd");
			// The trim applies only to the empty literal, so uid and key are sent exactly as their
			// string form.
			params.addBodyParameter("uid", EXData.uid + "".trim());
			params.addBodyParameter("key", EXData.key + "".trim());
			params.addBodyParameter("vid", vhcId + "");
			params.addBodyParameter("cmd", cmd);
			// A transport failure saves the record as failed without a toast. A reply is parsed by
			// HelpUtil, and its "success" key sets both the saved state and the toast.
			// select_index is reset only when a reply arrives.
			http.send(HttpRequest.HttpMethod.POST, p, params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							if (cmddb!=null&&cmdrecord!=null) {
								cmdrecord.setSendstate("失败");
								cmddb.save(cmdrecord);
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> res) {
							select_index = -1;
							JSONObject json = HelpUtil.getJSONObject(res.result);
							System.out.println("命令"+res.result);
							if (HelpUtil.convertBooleanKey(json, "success") == true) {
								if (cmddb!=null&&cmdrecord!=null) {
									cmdrecord.setSendstate("成功");
									cmddb.save(cmdrecord);
								}
								HelpUtil.makeText(getApplicationContext(), getResources().getString(R.string.minglingchenggong));
							} else {
								if (cmddb!=null&&cmdrecord!=null) {
									cmdrecord.setSendstate("失败");
									cmddb.save(cmdrecord);
								}
								HelpUtil.makeText(getApplicationContext(), getResources().getString(R.string.minglingfalse));
							}
						}
					});
		}catch(Exception e){
			
		}
	} 
    
    /**
     * POSTs updateAlarm with the alarm time from the intent, the user's name and the handling
     * label. Both callbacks are empty, so the result is neither shown nor recorded.
     */
    private void updateAlarm(String doAlarmWay) {
    	String p = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", "" + EXData.version);
		params.addBodyParameter("method", "updateAlarm");
		params.addBodyParameter("uid", EXData.uid + "".trim());
		params.addBodyParameter("key", EXData.key + "".trim());
		params.addBodyParameter("vid", vhcId + "");
		params.addBodyParameter("alarmTime", alarmTime);
		params.addBodyParameter("doAlarmPeople", EXData.name);
		params.addBodyParameter("doAlarmWay", doAlarmWay);

		http.send(HttpRequest.HttpMethod.POST, p, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
					}
				});

    }
	/**
	 * Clears the shared buffer and reads fields 0 to paramsCount-1 in order through InitSelectVal.
	 * The positional add(i, ...) there works only because the calls run in ascending order on an
	 * empty buffer, so each index equals the current size. A paramsCount outside 1 to 5 returns
	 * the empty buffer, which sendCmd treats as nothing to send.
	 */
	public List<String> getParamList(){
		paramList_sendUDP.clear();
		if(paramsCount == 1){
			InitSelectVal(0 ,tvOperate01);
		}else if(paramsCount == 2){
			InitSelectVal(0, tvOperate01);
			InitSelectVal(1, tvOperate02);
		}else if(paramsCount == 3){
			InitSelectVal(0, tvOperate01);
			InitSelectVal(1, tvOperate02);
			InitSelectVal(2, tvOperate03);
		}else if(paramsCount == 4){	
			InitSelectVal(0, tvOperate01);
			InitSelectVal(1, tvOperate02);
			InitSelectVal(2, tvOperate03);
			InitSelectVal(3, tvOperate04);
		}else if(paramsCount == 5){
			InitSelectVal(0, tvOperate01);
			InitSelectVal(1, tvOperate02);
			InitSelectVal(2, tvOperate03);
			InitSelectVal(3, tvOperate04);
			InitSelectVal(4, tvOperate05);
		}
		return paramList_sendUDP;
	}
	/**
	 * Runs extra checks only for orders with mobile id 235, chosen by the order's own parameter
	 * count and mask; every other order passes. The first failed check shows a toast and returns
	 * false, and a parse error such as letters in a numeric field lands in the catch with a
	 * generic toast. For 2 parameters and mask 7000, the first field must be 20 to 60, so 15 fails
	 * and 20 passes. For 5 parameters and mask 7004, the second field must be 0 to 15 and the
	 * fourth 3 to 240.
	 */
	public boolean checkCustomML(){
		boolean boo = true;
		if (order != null&&order.getMobileId() == 235) {
			switch (order.getParamsCount()) {
			case 2:
				try {
					if (order.getMask() == 7000) {
						if (tvOperate01.getText() == null ||tvOperate01.getText().toString().trim().equals("") ) {
							boo = false;
							ToastUtils.show(context, "回报间隔参数不能为空");
							return boo;
						}
						int hbjg = Integer.parseInt(tvOperate01.getText().toString().trim()) ;
						if (hbjg<20 ||hbjg>60 ) {
							boo = false;
							ToastUtils.show(context, "回报间隔范围20-60");
							return boo;
						}
					}
				} catch (Exception e) {
					boo = false;
					ToastUtils.show(context, "参数处理错误");
					return boo;
				}
				break;
			case 4:
				try {
					if (order.getMask() == 7023) {
						if (tvOperate02.getText() == null || tvOperate02.getText().toString().trim().equals("")) {
							boo = false;
							ToastUtils.show(context, "组网号参数不能为空");
							return boo;
						}
						int zwh = Integer.parseInt(tvOperate02.getText().toString().trim()) ;
						// Mask 7023 with four parameters: the second and third fields must be
						// present and not negative, and the third at most 20.
						if (zwh<0) {
							boo = false;
							ToastUtils.show(context, "组网号必须大于0");
							return boo;
						}
						if (tvOperate03.getText() == null ||tvOperate03.getText().toString().trim().equals("") ) {
							boo = false;
							ToastUtils.show(context, "通道号参数不能为空");
							return boo;
						}
						int tdh = Integer.parseInt(tvOperate03.getText().toString().trim()) ;
						if (tdh<0 || tdh>20) {
							boo = false;
							ToastUtils.show(context, "通道号范围0-20");
							return boo;
						}
					}
				} catch (Exception e) {
					boo = false;
					ToastUtils.show(context, "参数处理错误");
					return boo;
				}
				break;
			case 5:
				try {
					if (order.getMask() == 7004) {
						if (tvOperate02.getText() == null) {
							ToastUtils.show(context, "休眠天数参数不能为空");
							break;
						}else if (tvOperate02.getText().toString().trim().equals("")) {
							boo = false;
							ToastUtils.show(context, "休眠天数参数不能为空");
							return boo;
						}
						int xmts = Integer.parseInt(tvOperate02.getText().toString().trim()) ;
						if (xmts<0 ) {
							boo = false;
							ToastUtils.show(context, "休眠天数范围0-15");
							return boo;
						}else  if ( xmts>15) {
							boo = false;
							ToastUtils.show(context, "休眠天数范围0-15");
							return boo;
						}
						if (tvOperate04.getText() == null) {
							boo = false;
							ToastUtils.show(context, "上线时长参数不能为空");
							return boo;
						}else if (tvOperate04.getText().toString().trim().equals("")) {
							boo = false;
							ToastUtils.show(context, "上线时长参数不能为空");
							return boo;
						}
						int sxsc = Integer.parseInt(tvOperate04.getText().toString().trim()) ;
						if (sxsc<3 ) {
							boo = false;
							ToastUtils.show(context, "上线时长范围3-240");
							return boo;
						}else if (sxsc>240) {
							boo = false;
							ToastUtils.show(context, "上线时长范围3-240");
							return boo;
						}
					}
				} catch (Exception e) {
					boo = false;
					ToastUtils.show(context, "参数处理错误");
					return boo;
				}
				break;
			}
		}
		
		return boo;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * The back key mirrors button_back, adds the top_to_bottom_other exit animation, and still
	 * passes the event to super afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				if (doAlarm != null) {
					Intent intent = new Intent();
					intent.putExtra("doAlarm", doAlarm);
					setResult(10000, intent);
				}
				this.finish();
				this.overridePendingTransition(0,
						R.anim.top_to_bottom_other);
				
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Posts, through x.task(), the switch to the arm form. Title and explain text are set first,
	 * and the explain text is what onClick later matches to call fortify(false). rlOperate02 and
	 * rlOperate03 are hidden on the form bound before initView runs; the new single field then
	 * gets the arm label and the radius prefilled as 1000.
	 */
	public void onFirstItemClick(){
		x.task().post(new Runnable() {
			
			@Override
			public void run() {
				rlOperate02.setVisibility(View.GONE);
				rlOperate03.setVisibility(View.GONE);
				tvOrderAllName.setText(fortification);
				tvShowtvExplain.setText(getResources().getString(R.string.expt_shefang));
				initView(view_one, 1);
				tv_First01.setText(fortification);
				tvOperate01.setText("1000");
				rlOperate01.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Same switch for the disarm form. The field is shown without a prefilled value, since
	 * fortify(true) sends distance 0 without parsing it.
	 */
	public void onFirstItemCheFangClick(){
		x.task().post(new Runnable() {
			
			@Override
			public void run() {
				rlOperate02.setVisibility(View.GONE);
				rlOperate03.setVisibility(View.GONE);
				tvOrderAllName.setText(cancelfortification);
				tvShowtvExplain.setText(getResources().getString(R.string.expt_chefang));
				initView(view_one, 1);
				rlOperate01.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * Posts the preselection of the first order row when no arm or disarm row applies. It fills
	 * the same state as onCmdItemClick: mask, orderParamsList, paramsCount, the three parameter
	 * lists, tempvalues and the form. An empty orderList hides the detail panel.
	 */
	public void onFirstItem2Click(){
		x.task().post(new Runnable() {
			
			@Override
			public void run() {
				if (orderList.size() > 0) {
					for (int i = 0; i < orderList.size(); i++) {
						// The first row is matched against each translated mean, and when several orders
						// match, the last one wins. With arm/disarm rows absent here, row 0 is a
						// translated order mean.
						if (stringToRes(orderList.get(i).getMean().trim()).trim().equals(stringListToRes(listShowOrders).get(0).trim())) {
							order = newOrder = orderList.get(i);
						}
					}
					if (newOrder != null) {
						tvOrderAllName.setText(stringToRes(newOrder.getMean().trim()));
						tvShowtvExplain.setText(exptToRes(newOrder.getDescription().trim()));
						mask = newOrder.getMask();
						orderParamsList = newOrder.getParamsList();
						// The zero count is raised to 1 on the Order object itself, which is
						// shared with UtilData.order_show, so the change outlives this screen.
						if(newOrder.getParamsCount()==0){
							newOrder.setParamsCount(1);
						}
						paramsCount = newOrder.getParamsCount();
					}else{
						
						findViewById(R.id.ll_cmd_detail).setVisibility(View.GONE);
						return;
					}
				}else {
					findViewById(R.id.ll_cmd_detail).setVisibility(View.GONE);
					return;
				}

				paramsName = new ArrayList<String>();
				paramsType = new ArrayList<String>();
				paramsValue = new ArrayList<String>();
				// An order without parameters gets one placeholder parameter of type "password"
				// with an empty value. This gives the form one field and, through the loop below,
				// sets passboo so sendCmd adds no empty <param>.
				if(orderParamsList!=null&&orderParamsList.size()==0){
					OrderParams ords=new OrderParams();
					passboo = true;
					ords.setNeedPwd(false);
					ords.setValue("");
					ords.setParamsName("确认密码");
					ords.setType("password");
					orderParamsList.add(ords);
				}
				
				if(orderParamsList!=null&&orderParamsList.size()>0) {
					for (int i = 0; i < orderParamsList.size(); i++) {
						op = orderParamsList.get(i);
						String name = op.getParamsName();
						String type = op.getType();
						// passboo is overwritten on every pass, so only the last parameter's type
						// counts.
						if(type.equals("password")){
							passboo = true;
						}else{
							passboo = false;	
						}
						String value = op.getValue();
						paramsName.add(paramsToRes(name));
						paramsType.add(type);
						paramsValue.add(paramsToRes(value));
					}
				}
				if(orderParamsList!=null&&orderParamsList.size()>0&&paramsType!=null&&paramsType.size()>0&&paramsValue!=null&&paramsValue.size()>0&&paramsName !=null&&paramsName.size()>0) {
					// tempvalues gets each value again, passed through paramsToRes a second time
					// when the type ends with "select". paramsToRes mostly replaces one key per
					// call, so the second pass can translate a further term.
					String[] values=new String[orderParamsList.size()]; 
					if(paramsType!=null&&paramsType.size()>0&&paramsValue!=null&&paramsValue.size()>0){
						for(int i=0;i<paramsType.size();i++){
							String theType=paramsType.get(i);
							String value=paramsValue.get(i);
							if(theType.endsWith("select")){
								value = paramsToRes(value);
								values[i]=value;
							}else{
								values[i]=value;
							}
						}
					}
					OrderViewActivty.tempvalues=values;
					if (tempvalues!=null&&tempvalues.length>0){
						// Counts above 5 fall back to the one-field form. InitEditValue is posted
						// afterwards to fill the fields that are not choice lists.
						if(newOrder.getParamsCount() == 1){
							InitOneParamView();
						}else if(newOrder.getParamsCount() == 2){
							InitTwoParamView();
						}else if(newOrder.getParamsCount() == 3){
							InitThreeParamView();
						}else if(newOrder.getParamsCount() == 4){	
							InitFourParamView();
						}else if(newOrder.getParamsCount() == 5){
							InitFiveParamView();
						}else{
							InitOneParamView();
						}
						InitEditValue();
					}
					
				}
				findViewById(R.id.ll_cmd_detail).setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Disarm form for a clicked row. Unlike onFirstItemCheFangClick, it leaves rows 2 and 3 as
	 * they are before initView replaces the form.
	 */
	public void onSecondItemClick(){
		x.task().post(new Runnable() {
			
			@Override
			public void run() {
				tvOrderAllName.setText(cancelfortification);
				tvShowtvExplain.setText(getResources().getString(R.string.expt_chefang));
				initView(view_one, 1);
				rlOperate01.setVisibility(View.VISIBLE);
				
			}
		});
	}
	
	/**
	 * Arms (isCancelFortify false) or disarms the vehicle by POSTing setSafeRangeInVehicle with
	 * the vehicle position and a radius, which is 0 when disarming. The reply is parsed after
	 * stripBom. Only a successful disarm deletes the stored SheFangBean, sets result 1099 and
	 * finishes, and only a successful arm stores one, sets result 99 with the radius and finishes.
	 * Every failure path saves the record as failed and shows the data-error toast.
	 */
	public void fortify(final boolean isCancelFortify) {
		
		// Arming parses the field: "500" sends 500, while "" or "abc" falls back to 1000.
		// Disarming leaves distanceForAll as it was.
		String distanceInput = tvOperate01.getText().toString().trim();
		if (distanceInput != null && !isCancelFortify) {
			try {
				distanceForAll = Integer.parseInt(distanceInput);
			} catch (NumberFormatException e) {
				distanceForAll = 1000;
			}
		}
		String p = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", "" + EXData.version);
		params.addBodyParameter("method", "setSafeRangeInVehicle");
		// Kind 1 sends vhcId as uid; any other kind sends EXData.uid.
		if (EXData.kind == 1) {
			params.addBodyParameter("uid", "" + vhcId);
		}else {
			params.addBodyParameter("uid", "" + EXData.uid);
		}
		params.addBodyParameter("key", EXData.key + "".trim());
		params.addBodyParameter("vid", vhcId + "");
		// Coordinates come from the intent extras; missing ones give -1, which is sent as "-1.0".
		params.addBodyParameter("lng", vhc_getLng + "");
		params.addBodyParameter("lat", vhc_getLat + "");
		if(isCancelFortify){
			params.addBodyParameter("distance", 0 + "");
		}else {
			params.addBodyParameter("distance", distanceForAll + "");
		}
		try {
			cmdrecord =new CmdRecord();	
			 if (EXData.kind == 0) 
	    	 {
	    		 cmdrecord.setUserid(EXData.uid);
	    	 }
	    	 else if (EXData.kind == 1)
	    	 {
	    		cmdrecord.setUserid(vhcId);
	    	 }				
			 cmdrecord.setUsername(EXData.name);
			 cmdrecord.setVid(vhcId);
			 cmdrecord.setVhcname(vhc_name);
			
			 if(EXData.currvhc!=null){
				cmdrecord.setAddress(EXData.currvhc.getPosinfo()==null?EXData.currvhc.getInfo():"");
			 }else{
				cmdrecord.setAddress("");
			 }
			
			 if(isCancelFortify){
				 cmdrecord.setCmdname(cancelfortification);
			 }else{
				 cmdrecord.setCmdname(fortification);
			  }
			 cmdrecord.setCmdcontent("半径:"+distanceForAll);
			 cmdrecord.setGprs(GPRS);
		
		} catch (Exception e) {
		}
						
		
		
		http.send(HttpRequest.HttpMethod.POST, p, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						isSuc_Fortify = false;
						if (cmddb!=null&&cmdrecord!=null) {
							cmdrecord.setSendstate("失败");
							cmddb.save(cmdrecord);
						}
						ToastUtils.show(context, context.getString(R.string.dataException));
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String result = response.result;
						try {
							if (result != null) {
								JSONObject json = new JSONObject(stripBom(result));
								// getBoolean throws JSONException when "success" is missing or not
								// coercible to a boolean, which lands in the failure branch below.
								isSuc_Fortify = json.getBoolean("success");
								Intent intent = new Intent();
								if (isCancelFortify) {
									if (isSuc_Fortify) {
										if (cmddb!=null&&cmdrecord!=null) {
											cmdrecord.setSendstate("成功");
											cmddb.save(cmdrecord);
										}
										ToastUtils.show(context, context.getString(R.string.DisarmSuc));
										
										// Disarming removes the stored bean for EXData.uid and
										// this vehicle, if there is one.
										SheFangBean sheFangBean = SheFangDB.getInstance(context)
												.findSheFangById(EXData.uid, vhcId);
										if(sheFangBean!=null)
											SheFangDB.getInstance(context).delete(sheFangBean);
										setResult(1099, intent);
										finish();
									} else {
										if (cmddb!=null&&cmdrecord!=null) {
											cmdrecord.setSendstate("失败");
											cmddb.save(cmdrecord);
										}
										ToastUtils.show(context, context.getString(R.string.dataException));
									}
								} else {
									if (isSuc_Fortify) {
										if (cmddb!=null&&cmdrecord!=null) {
											cmdrecord.setSendstate("成功");
											cmddb.save(cmdrecord);
										}
										ToastUtils.show(context, context.getString(R.string.ArmSuc));
										// A bean is stored only when none exists for this uid and
										// vehicle, so re-arming with a new radius keeps the radius
										// already stored.
										SheFangBean sheFangBean = new SheFangBean();
										sheFangBean.setId(EXData.uid);
										sheFangBean.setVid(vhcId);
										sheFangBean.setCircle(distanceForAll);
										if(SheFangDB.getInstance(context)
												.findSheFangById(EXData.uid, vhcId) == null ){
											SheFangDB.getInstance(context).save(sheFangBean);
										}
										intent.putExtra("distanceForAll", distanceForAll);
										setResult(99, intent);
										finish();
									} else {
										if (cmddb!=null&&cmdrecord!=null) {
											cmdrecord.setSendstate("失败");
											cmddb.save(cmdrecord);
										}
										ToastUtils.show(context, context.getString(R.string.dataException));
									}
								}
							} else {
								if (cmddb!=null&&cmdrecord!=null) {
									cmdrecord.setSendstate("失败");
									cmddb.save(cmdrecord);
								}
								isSuc_Fortify = false;
								ToastUtils.show(context, context.getString(R.string.dataException));
							}

						} catch (JSONException e) {
							if (cmddb!=null&&cmdrecord!=null) {
								cmdrecord.setSendstate("失败");
								cmddb.save(cmdrecord);
							}
							isSuc_Fortify = false;
							ToastUtils.show(context, context.getString(R.string.dataException));
						}

					}
				});

		
	}
	public static String stripBom(String in) {
		// consume an optional byte order mark (BOM) if it exists
		if (in != null && in.startsWith("\ufeff")) {
			in = in.substring(1);
		}
		return in;
	}
	/**
	 * Posts the one-field form, with paramsName[0] as the label. A comma in tempvalues[0] makes
	 * the field a choice list that shows the first option with tag 0 and opens a picker on touch;
	 * for example, "Off,On" shows Off and sends 0 until changed. Otherwise the default from
	 * paramsValue is written, and any failure is ignored.
	 */
	public void InitOneParamView(){
		x.task().post(new Runnable() {
			
			@Override
			public void run() {
				initView(view_one, 1);
				tv_First01.setText(paramsName.get(0).toString());
				if(containsAny(tempvalues[0], ",")) {
					String[] valueMore=tempvalues[0].split(",");
					InitSelectEdit(tvOperate01,valueMore[0]);
					InitEditTouch(tvOperate01,valueMore,1);
				}else{
					try {
						tvOperate01.setText(paramsValue.get(0).toString());
					} catch (Exception e) {
					}
				}
			}
		});
	}
	/**
	 * Two-field form. Only the first field can become a choice list here; the second is left to
	 * InitEditValue. Needs at least two entries in paramsName and one in tempvalues.
	 */
	public void InitTwoParamView(){
		x.task().post(new Runnable() {
			@Override
			public void run() {
				initView(view_two, 2);
				tv_First01.setText(paramsName.get(0).toString());
				tv_First02.setText(paramsName.get(1).toString());
				if(containsAny(tempvalues[0], ",")) {
					String[] valueMore=tempvalues[0].split(",");
					InitSelectEdit(tvOperate01,valueMore[0]);
					InitEditTouch(tvOperate01,valueMore,1);
				}
			}
		});		
	}
	/**
	 * Three-field form. Fields 1 and 2 can become choice lists, and field 3 is left to
	 * InitEditValue.
	 */
	public void InitThreeParamView(){
		x.task().post(new Runnable() {
			@Override
			public void run() {
				initView(view_three, 3);
				tv_First01.setText(paramsName.get(0).toString());
				tv_First02.setText(paramsName.get(1).toString());
				tv_First03.setText(paramsName.get(2).toString());
				if(containsAny(tempvalues[0], ",")) {
					String[] valueMore=tempvalues[0].split(",");
					InitSelectEdit(tvOperate01,valueMore[0]);
					InitEditTouch(tvOperate01,valueMore,1);
				}
				if(containsAny(tempvalues[1], ",")) {
					String[] valueMore=tempvalues[1].split(",");
					InitSelectEdit(tvOperate02,valueMore[0]);
					InitEditTouch(tvOperate02,valueMore,2);
				}
			}
		});
	}
	/**
	 * Four-field form. Fields 1 to 3 can become choice lists, and field 4 is left to
	 * InitEditValue. Needs four entries in paramsName and at least three in tempvalues.
	 */
	public void InitFourParamView(){
		x.task().post(new Runnable() {
			
			@Override
			public void run() {
				initView(view_four, 4);
				tv_First01.setText(paramsName.get(0).toString());
				tv_First02.setText(paramsName.get(1).toString());
				tv_First03.setText(paramsName.get(2).toString());
				tv_First04.setText(paramsName.get(3).toString());
				
				if(containsAny(tempvalues[0], ",")) {
					String[] valueMore=tempvalues[0].split(",");
					InitSelectEdit(tvOperate01,valueMore[0]);
					InitEditTouch(tvOperate01,valueMore,1);
				}
				if(containsAny(tempvalues[1], ",")) {
					String[] valueMore=tempvalues[1].split(",");
					InitSelectEdit(tvOperate02,valueMore[0]);
					InitEditTouch(tvOperate02,valueMore,2);
				}
				if(containsAny(tempvalues[2], ",")) {
					String[] valueMore=tempvalues[2].split(",");
					InitSelectEdit(tvOperate03,valueMore[0]);
					InitEditTouch(tvOperate03,valueMore,3);
				}
			}	
		});
	}
	/**
	 * Five-field form. Fields 1 to 4 can become choice lists, matching the four field numbers
	 * showListView writes back to, and field 5 is left to InitEditValue.
	 */
	public void InitFiveParamView(){		
		x.task().post(new Runnable() {
			
			@Override
			public void run() {
				initView(view_five, 5);
				tv_First01.setText(paramsName.get(0).toString());
				tv_First02.setText(paramsName.get(1).toString());
				tv_First03.setText(paramsName.get(2).toString());
				tv_First04.setText(paramsName.get(3).toString());
				tv_First05.setText(paramsName.get(4).toString());
				if(containsAny(tempvalues[0], ",")) {
					String[] valueMore=tempvalues[0].split(",");
					InitSelectEdit(tvOperate01,valueMore[0]);
					InitEditTouch(tvOperate01,valueMore,1);
				}
				if(containsAny(tempvalues[1], ",")) {
					String[] valueMore=tempvalues[1].split(",");
					InitSelectEdit(tvOperate02,valueMore[0]);
					InitEditTouch(tvOperate02,valueMore,2);
				}
				if(containsAny(tempvalues[2], ",")) {
					String[] valueMore=tempvalues[2].split(",");
					InitSelectEdit(tvOperate03,valueMore[0]);
					InitEditTouch(tvOperate03,valueMore,3);
				}
				if(containsAny(tempvalues[3], ",")) {
					String[] valueMore=tempvalues[3].split(",");
					InitSelectEdit(tvOperate04,valueMore[0]);
					InitEditTouch(tvOperate04,valueMore,4);
				}
			}
		});
	}
	
	/**
	 * Posts the filling of every field, up to five, whose tempvalues entry has no comma, using its
	 * paramsValue default. Entries with a comma keep the first option set by InitSelectEdit.
	 */
	public void InitEditValue() {
		x.task().post(new Runnable() {

			@Override
			public void run() {
				if (tempvalues != null && tempvalues.length > 0) {
					for (int i = 0; i < tempvalues.length; i++) {
						if (!containsAny(tempvalues[i], ",")) {
							switch (i) {
							case 0:
								EditValue(tvOperate01, 0);
								break;
							case 1:
								EditValue(tvOperate02, 1);
								break;
							case 2:
								EditValue(tvOperate03, 2);
								break;
							case 3:
								EditValue(tvOperate04, 3);
								break;
							case 4:
								EditValue(tvOperate05, 4);
								break;
							}
						}
					}
				}
			}
		});
	}

	/**
	 * A null default becomes empty text, and an index past the end of paramsValue is caught and
	 * leaves the field as it is.
	 */
	public void EditValue(EditText edit, int i) {
		try {
			if (edit != null) {
				edit.setText(paramsValue.get(i) == null ? "" : paramsValue.get(i).toString());
			}
		} catch (Exception e) {
		}

	}
	/**
	 * Shows the first option and tags the field with index 0, so InitSelectVal sends 0 unless a
	 * choice changes the tag; TYPE_NULL turns off keyboard input for the field. Also sets the
	 * shared select_index to 0.
	 */
	public void InitSelectEdit(EditText seledit,String val){

		seledit.setText(val);
		seledit.setTag(0);
		seledit.setInputType(InputType.TYPE_NULL);
		select_index=0;
	
	}
	
	/**
	 * For a select-type parameter, the value is the field's tag parsed as an int, that is, the
	 * option index, falling back to select_index when the tag is missing or not numeric. Any other
	 * field, or a fallback of -1, sends the field text. For example, a select field tagged 2
	 * yields "2", and a plain field holding 30 yields "30".
	 */
	public void InitSelectVal(int i ,EditText edit){
		int val= -1;
		if(edit!=null&&orderParamsList!=null&&orderParamsList.size()>0&&orderParamsList.get(i).getType().indexOf("select")>-1){
			try {
				val=Integer.valueOf(edit.getTag().toString());
			} catch (Exception e) {
				val=select_index;
			}
		}
		if(val>-1) {
			paramList_sendUDP.add(i,val+"");
		}else{
			paramList_sendUDP.add(i,edit.getText().toString());
		}
	}
	
	
	
	
	/**
	 * Opens the option dialog on every second touch event the field receives, which a single tap
	 * (down, then up) normally supplies. Returning false lets the field handle the touch as usual.
	 * i is the field number 1 to 4 that showListView writes back to.
	 */
	public void InitEditTouch(EditText edit,final String[] valueMore ,final int i){
		edit.setOnTouchListener(new View.OnTouchListener() {
			// Per-listener counter, so each field keeps its own count.
			int touch_flag = 0;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touch_flag++;
				if(touch_flag == 2){
					showDialogIn(valueMore,i);
					touch_flag = 0;
				}
				return false;
			}
		});
	}
	
	/**
	 * Fills the dialog list with one row per option, mapping each string to tvParamName in
	 * item_param_show. Choosing a row writes the option text, and its position as tag, into field
	 * whichView (1 to 4), sets select_index to that field number, closes the dialog and clears
	 * UtilData.isDialogShowed.
	 */
	public void showListView(final String[] valueMore, ListView listView,final int whichView,final AlertDialog dlg){
		SimpleAdapter adapter;
		listView.setCacheColorHint(0);		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					if(valueMore==null||valueMore.length==0){
						return;
					}
				    String s=valueMore[position];  
				    select_index = whichView;
					if(whichView == 1){
						tvOperate01.setText(valueMore[position]);
						tvOperate01.setTag(position);
					}else if(whichView == 2){
						tvOperate02.setText(valueMore[position]);
						tvOperate02.setTag(position);
					}else if(whichView == 3){
						tvOperate03.setText(valueMore[position]);
						tvOperate03.setTag(position);
					}else if(whichView == 4){
						tvOperate04.setText(valueMore[position]);
						tvOperate04.setTag(position);
					}
					
					dlg.cancel();
					UtilData.isDialogShowed = false;
				}
		});
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < valueMore.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("tv_item", valueMore[i]);
			list.add(map);
		}		
		String[] from = new String[] { "tv_item" };
		int[] to = new int[] { R.id.tvParamName };
		adapter = new SimpleAdapter(OrderViewActivty.this,
				list, R.layout.item_param_show, from, to);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		listView.setAdapter(adapter);
	}

	/**
	 * Shows a full-width dialog at the bottom of the screen with the option list and a cancel row.
	 * UtilData.isDialogShowed stays true until an option or cancel is tapped.
	 */
	public void showDialogIn(final String[] valueMore, final int whichView){
		 RelativeLayout cancel;
		  UtilData.isDialogShowed = true;
		  final AlertDialog dlg = new AlertDialog.Builder(this).create();
		  dlg.show();
		  Window window = dlg.getWindow();
		  window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		  window.setContentView(R.layout.item_param_choose);
		  window.setGravity(Gravity.BOTTOM);
		  ListView listView = (ListView) window.findViewById(R.id.listView_params_show);
		  cancel = (RelativeLayout) window.findViewById(R.id.cancel);
		 int length=valueMore.length;
		  showListView(valueMore, listView,whichView,dlg);
		  cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				UtilData.isDialogShowed = false;
			}
		  });
	}
	
	
	/**
	 * Adapter over the translated row labels. Each row is a TextView from item_order_show, styled
	 * as selected when its position equals lastItem, so recycled rows keep the highlight in step
	 * with onCmdItemClick.
	 */
	private class OrderAdapter extends BaseAdapter {

		TextView textView = null;
		LayoutInflater inflater = LayoutInflater.from(OrderViewActivty.this);
		private List<String> list = null;

		public OrderAdapter(List<String> list) {
			this.list = list;
		}

		public List<String> getList()
		{
			return this.list;
		}
		
		public void setItems(List<String> list)
		{
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row is the tvOrderName view returned earlier, and findViewById on it
			// returns the view itself because the id matches.
			if (convertView == null) {
				textView = (TextView) inflater.inflate(R.layout.item_order_show, null).findViewById(
						R.id.tvOrderName);
			} else {
				textView = (TextView) convertView.findViewById(R.id.tvOrderName);
			}
			Resources resources = getResources();
			if (lastItem == position) {
				textView.setBackgroundResource(R.drawable.ex_server_select);
				textView.setTextColor(resources.getColor(R.color.white));
			} else {
				textView.setTextColor(resources.getColor(R.color.ex_server_left));
				textView.setBackgroundResource(R.drawable.ex_server_left_bg);
			}
			textView.setText(list
					.get(position));
			return textView;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onCmdItemClick(view, position);
	}
	
	/**
	 * Highlights the clicked row and shows the form for it. The arm and disarm labels open their
	 * forms, and an order of mobile id 191 with the mean tested below (spaces removed) opens
	 * JieSuoActivity. Any other row loads the order's state and form the same way as
	 * onFirstItem2Click, but directly instead of posted.
	 */
	public void onCmdItemClick(View view,int position) {
		// Cleared so that an index chosen in the previous form is not used for the new one.
		select_index = -1;
		findViewById(R.id.ll_cmd_detail).setVisibility(View.VISIBLE);
		
		// 8 dp of horizontal padding is converted to pixels for the clicked row. The previous row
		// gets its normal style back only when a different row was clicked.
		int paddding = PhoneEnvUtils.dpTopx(this, 8.0F);
		TextView tvItem = (TextView) view;
		tvItem.setPadding(paddding, 0, paddding,  0);
		tvItem.setBackgroundResource(R.drawable.ex_server_select);
		Resources resources = getResources();
		tvItem.setTextColor(resources.getColor(R.color.white));
		if (lastItem != -1&&lastItem != position) {
			oldView.setBackgroundResource(R.drawable.ex_server_left_bg);
			oldView.setTextColor(resources.getColor(R.color.ex_server_left));
		}
		oldView= tvItem;
		lastItem = position;
	
		// A case-insensitive match against the resource labels sends the inserted rows to their
		// own forms before any order lookup.
		if (tvItem.getText().toString().trim().equalsIgnoreCase(fortification)) {
			onFirstItemClick();
		} else {
			if (tvItem.getText().toString().trim().equalsIgnoreCase(cancelfortification)) {
				onSecondItemClick();
			} else {
				// The first order whose translated mean equals the row text and whose mobile id
				// matches wins. If none does, order keeps its previous value and that order's form
				// is shown again.
				if (orderList != null && orderList.size() > 0) {
					for (int i = 0; i < orderList.size(); i++) {
						String means =stringToRes(orderList.get(i).getMean().toString().trim());
						int orderMobileId = orderList.get(i).getMobileId();
						if (means.equalsIgnoreCase(tvItem.getText().toString().trim()) && orderMobileId == mobileId) {
							order = orderList.get(i);
							break;
						}
					}
				}
				// Passes the gprs, the order in a Bundle under "order", vhcId and mobileId; no
				// form is built here.
				if (order != null&&order.getMobileId() == 191 && order.getMean().replace(" ", "").equalsIgnoreCase("电子锁设置")) {
					Intent intent = new Intent();
					intent.putExtra("gprs", GPRS);
					Bundle b = new Bundle();
					b.putSerializable("order", order);
					intent.putExtra("order", b);
					intent.putExtra("vhcId", vhcId);
					intent.putExtra("mobileId", mobileId);
					intent.setClass(this, JieSuoActivity.class);
					startActivity(intent);
				} else {
					
					if (order != null) {
						tvOrderAllName.setText(stringToRes(order.getMean().trim()));
						tvShowtvExplain.setText(exptToRes(order.getDescription().trim()));
						mask = order.getMask();
						orderParamsList = order.getParamsList();
						if(order.getParamsCount()==0){
							order.setParamsCount(1);
						}
						paramsCount = order.getParamsCount();
						
					}
					paramsName = new ArrayList<String>();
					paramsType = new ArrayList<String>();
					paramsValue = new ArrayList<String>();
					if(orderParamsList!=null&&orderParamsList.size()==0){
						OrderParams ords=new OrderParams();
						passboo = true;
						ords.setNeedPwd(false);
						ords.setValue("");
						ords.setParamsName("确认密码");
						ords.setType("password");
						orderParamsList.add(ords);
					}
					if(orderParamsList!=null&&orderParamsList.size()>0) {
						for (int i = 0; i < orderParamsList.size(); i++) {
							
							op = orderParamsList.get(i);
							String name = op.getParamsName();
							String type = op.getType();
							if(type.equals("password")){
								passboo = true;
							}else{
								passboo = false;	
							}
							String value = op.getValue();
							paramsName.add(paramsToRes(name));
							paramsType.add(type);
							paramsValue.add(paramsToRes(value));
						}
					}
					if(orderParamsList!=null&&orderParamsList.size()>0&&paramsType!=null&&paramsType.size()>0&&paramsValue!=null&&paramsValue.size()>0&&paramsName !=null&&paramsName.size()>0) {
						String[] values=new String[orderParamsList.size()]; 
						if(paramsType!=null&&paramsType.size()>0&&paramsValue!=null&&paramsValue.size()>0){
							for(int i=0;i<paramsType.size();i++){
								String theType=paramsType.get(i);
								String value=paramsValue.get(i);
								if(theType.endsWith("select")){
									value = paramsToRes(value);
									values[i]=value;
								}else{
									values[i]=value;
								}
							}
						}
						tempvalues=values;
						if (tempvalues!=null&&tempvalues.length>0){
							if(order.getParamsCount() == 1){
								InitOneParamView();
							}else if(order.getParamsCount() == 2){
								InitTwoParamView();
							}else if(order.getParamsCount() == 3){
								InitThreeParamView();
							}else if(order.getParamsCount() == 4){	
								InitFourParamView();
							}else if(order.getParamsCount() == 5){
								InitFiveParamView();
							}else{
								InitOneParamView();
							}
							InitEditValue();
						}
						
					}

						
				}
			}
		}
	}
	
	/**
	 * Returns a new list in which each mean has its first matching key, tested in a fixed order,
	 * replaced by a resource string; unmatched means are copied unchanged. Because only the first
	 * match applies, a key must be tested before any shorter key it contains, which is why the
	 * first test excludes means that also hold the DCHB_SMS key. Then, with doAlarm null and
	 * EXData.kind 0 or 1, the arm row goes to index 0 and the disarm row goes after it or to index
	 * 0 alone, so the result has up to two more entries than the input.
	 */
	public List<String> stringListToRes(List<String> stringList){
		String tempString;
		List<String> stringListTemp =new ArrayList<String>();
		for(int i=0;i<stringList.size();i++){
			String ins = stringList.get(i);
			if (containsAny(ins, "单次回报") && !containsAny(ins, "单次回报SMS")) {
				tempString = ins.replace("单次回报",
						getResources().getString(R.string.DCHB));
				stringListTemp.add(tempString);
			} else if(containsAny(ins, "设置连续回报UDP")) {
				tempString = ins.replace("设置连续回报UDP",
						getResources().getString(R.string.SZLXHB_UDP));
				stringListTemp.add(tempString);
			} else if (containsAny(ins, "设置连续拍照参数(软)")) {
				tempString = ins.replace("设置连续拍照参数(软)",
						getResources().getString(R.string.SZLXPZCS));
				stringListTemp.add(tempString);
			} else if (containsAny(ins, "设置连续拍照")) {
				tempString = ins.replace("设置连续拍照",
						getResources().getString(R.string.SZLXPZ));
				stringListTemp.add(tempString);
			} else if(containsAny(ins, "设置连续回报TCP")){
				tempString = ins.replace("设置连续回报TCP",
						getResources().getString(R.string.SZLXHB_TCP));
				stringListTemp.add(tempString);
			} else if (containsAny(ins, "车机拍照")) {
				tempString = ins.replace("车机拍照",
						getResources().getString(R.string.CJPZ));
				stringListTemp.add(tempString);
			} else if(containsAny(ins, "单次回报SMS")) {
				tempString = ins.replace("单次回报SMS",
						getResources().getString(R.string.DCHB_SMS));
				stringListTemp.add(tempString);
			}else if (containsAny(ins, "连续回报")) {
				tempString = ins.replace("连续回报", getResources().getString(
						R.string.LXHB));
				stringListTemp.add(tempString);
			} else if (containsAny(ins, "确认报警(不恢复油电)")) {
				tempString = ins.replace("确认报警(不恢复油电)",
						getResources().getString(R.string.QRBJ_BHFYD));
				stringListTemp.add(tempString);
			} else if (containsAny(ins, "切断油电")) {
				tempString = ins.replace("切断油电",
						getResources().getString(R.string.QDYD));
				stringListTemp.add(tempString);
			} else if (containsAny(ins, "恢复油电")) {
				tempString = ins.replace("恢复油电",
						getResources().getString(R.string.HFYD));
				stringListTemp.add(tempString);
			} else if (containsAny(ins, "切断油路")) {
				tempString = ins.replace("切断油路",
						getResources().getString(R.string.QDYL));
				stringListTemp.add(tempString);
			} else if (containsAny(ins, "恢复油路")) {
				tempString = ins.replace("恢复油路",
						getResources().getString(R.string.HFYL));
				stringListTemp.add(tempString);
			}else if (containsAny(ins, "断开油路")) {
				tempString = ins.replace("断开油路",
						getResources().getString(R.string.DKYL));
				stringListTemp.add(tempString);
			} else if (containsAny(ins, "监听车辆")) {
				tempString = ins.replace("监听车辆",
						getResources().getString(R.string.JTCL));
				stringListTemp.add(tempString);
			} else if (containsAny(ins, "回拨号码")) {
				tempString = ins.replace("回拨号码",
						getResources().getString(R.string.HBHM));
				stringListTemp.add(tempString);
			} else if (containsAny(ins, "控制输出指令")) {
				tempString = ins.replace("控制输出指令",
						getResources().getString(R.string.KZSCZL));
				stringListTemp.add(tempString);
			} else if (containsAny(ins, "升级程序")) {
				tempString = ins.replace("升级程序",
						getResources().getString(R.string.JSCX));
				stringListTemp.add(tempString);
			} else if(containsAny(ins, "设备行为指令")){
				tempString = ins.replace("设备行为指令",
						getResources().getString(R.string.SBXWZL));
				stringListTemp.add(tempString);
			} else if(containsAny(ins, "拍照")){
				tempString = ins.replace("拍照",
						getResources().getString(R.string.PZ));
				stringListTemp.add(tempString);
			} else if(containsAny(ins, "上传照片")){
				tempString = ins.replace("上传照片",
						getResources().getString(R.string.SCTP));
				stringListTemp.add(tempString);
			} else if(containsAny(ins, "读取设备版本")){
				tempString = ins.replace("读取设备版本",
						getResources().getString(R.string.TQSBBB));
				stringListTemp.add(tempString);
			} else if(containsAny(ins, "设置来电应答")){
				tempString = ins.replace("设置来电应答",
						getResources().getString(R.string.SZLDYD));
				stringListTemp.add(tempString);
			}  else if (containsAny(ins, "读取回报设置")) {
				tempString = ins.replace("读取回报设置",
						getResources().getString(R.string.DQHBSZ));
				stringListTemp.add(tempString);
			} else if (containsAny(ins, "读取中心号码")) {
				tempString = ins.replace("读取中心号码",
						getResources().getString(R.string.DQZXHM));
				stringListTemp.add(tempString);
			} else if (containsAny(ins, "设置中心号码")) {
				tempString = ins.replace("设置中心号码",
						getResources().getString(R.string.SZZXHM));
				stringListTemp.add(tempString);
			} else if (containsAny(ins, "修改密码")) {
				tempString = ins.replace("修改密码",
						getResources().getString(R.string.XGMM));
				stringListTemp.add(tempString);
			}  else if (containsAny(ins, "设置服务器参数")) {
				tempString = ins.replace("设置服务器参数",
						getResources().getString(R.string.SZFWQCS));
				stringListTemp.add(tempString);
			}  else if (containsAny(ins, "读服务器参数")) {
				tempString = ins.replace("读服务器参数",
						getResources().getString(R.string.DQFWQCS));
				stringListTemp.add(tempString);
			} else if (containsAny(ins, "获取来电应答")) {
				tempString = ins.replace("获取来电应答",
						getResources().getString(R.string.HQLDYD));
				stringListTemp.add(tempString);
			}else if (containsAny(ins, "获取报警设置")) {
				tempString = ins.replace("获取报警设置",
						getResources().getString(R.string.HQBJSZ));
				stringListTemp.add(tempString);
			}else if (containsAny(ins, "设置报警和电子围栏")) {
				tempString = ins.replace("设置报警和电子围栏",
						getResources().getString(R.string.SZBJHDZWL));
				stringListTemp.add(tempString);
			} else if (containsAny(ins, "连续回报")) {
				tempString = ins.replace("连续回报", getResources().getString(
						R.string.LXHB));
				stringListTemp.add(tempString);
			}else {
				stringListTemp.add(ins);
			}
			
		}
		
		if (EXData.shefang) {
			if (doAlarm == null) {
				if (EXData.kind == 0) {
					stringListTemp.add(0, fortification);
				}else if (EXData.kind == 1) {
					stringListTemp.add(0, fortification);
				}
			}
		}
		if (EXData.chefang) {
			if (doAlarm == null) {
				if (EXData.kind == 0) {
					if (EXData.shefang) {
						stringListTemp.add(1, cancelfortification);
					}else {
						stringListTemp.add(0, cancelfortification);
					}
				}else if (EXData.kind == 1) {
					if (EXData.shefang) {
						stringListTemp.add(1, cancelfortification);
					}else {
						stringListTemp.add(0, cancelfortification);
					}
				}
			}
		}
		return stringListTemp;
	}
	
	
	
	/**
	 * Same replacement for one string, but with the keys tested in a different order.
	 * onCmdItemClick and onFirstItem2Click match orders by comparing this output with rows from
	 * stringListToRes, so a mean the two tables translate differently cannot be matched to its
	 * row; new keys belong in both.
	 */
	public String stringToRes(String string){
		String tempString;
		String ins=string;
		if (containsAny(ins, "单次回报") && !containsAny(ins, "单次回报SMS")) {
			tempString = ins.replace("单次回报",
					getResources().getString(R.string.DCHB));
		} else if(containsAny(ins, "设置连续回报UDP")) {
			tempString = ins.replace("设置连续回报UDP",
					getResources().getString(R.string.SZLXHB_UDP));
		}else if(containsAny(ins, "设置连续回报TCP")){
			tempString = ins.replace("设置连续回报TCP",
					getResources().getString(R.string.SZLXHB_TCP));
		}else if (containsAny(ins, "车机拍照")) {
			tempString = ins.replace("车机拍照",
					getResources().getString(R.string.CJPZ));
		} else if (containsAny(ins, "设置连续拍照参数(软)")) {
			tempString = ins.replace("设置连续拍照参数(软)",
					getResources().getString(R.string.SZLXPZCS));
		}else if(containsAny(ins, "单次回报SMS")) {
			tempString = ins.replace("单次回报SMS",
					getResources().getString(R.string.DCHB_SMS));
		}else if (containsAny(ins, "连续回报")) {
			tempString = ins.replace("连续回报", getResources().getString(
					R.string.LXHB));
		} else if (containsAny(ins, "确认报警(不恢复油电)")) {
			tempString = ins.replace("确认报警(不恢复油电)",
					getResources().getString(R.string.QRBJ_BHFYD));
		} else if (containsAny(ins, "切断油电")) {
			tempString = ins.replace("切断油电",
					getResources().getString(R.string.QDYD));
		} else if (containsAny(ins, "恢复油电")) {
			tempString = ins.replace("恢复油电",
					getResources().getString(R.string.HFYD));
		}  else if (containsAny(ins, "切断油路")) {
			tempString = ins.replace("切断油路",
					getResources().getString(R.string.QDYL));
		} else if (containsAny(ins, "恢复油路")) {
			tempString = ins.replace("恢复油路",
					getResources().getString(R.string.HFYL));
		}else if (containsAny(ins, "设置连续拍照")) {
			tempString = ins.replace("设置连续拍照",
					getResources().getString(R.string.SZLXPZ));
		}  else if (containsAny(ins, "断开油路")) {
			tempString = ins.replace("断开油路",
					getResources().getString(R.string.DKYL));
		} else if (containsAny(ins, "监听车辆")) {
			tempString = ins.replace("监听车辆",
					getResources().getString(R.string.JTCL));
		} else if (containsAny(ins, "回拨号码")) {
			tempString = ins.replace("回拨号码",
					getResources().getString(R.string.HBHM));
		} else if (containsAny(ins, "控制输出指令")) {
			tempString = ins.replace("控制输出指令",
					getResources().getString(R.string.KZSCZL));
		} else if (containsAny(ins, "升级程序")) {
			tempString = ins.replace("升级程序",
					getResources().getString(R.string.JSCX));
		} else if(containsAny(ins, "设备行为指令")){
			tempString = ins.replace("设备行为指令",
					getResources().getString(R.string.SBXWZL));
		} else if(containsAny(ins, "拍照")){
			tempString = ins.replace("拍照",
					getResources().getString(R.string.PZ));
		} else if(containsAny(ins, "上传照片")){
			tempString = ins.replace("上传照片",
					getResources().getString(R.string.SCTP));
		} else if(containsAny(ins, "读取设备版本")){
			tempString = ins.replace("读取设备版本",
					getResources().getString(R.string.TQSBBB));
		} else if(containsAny(ins, "设置来电应答")){
			tempString = ins.replace("设置来电应答",
					getResources().getString(R.string.SZLDYD));
		}else if (containsAny(ins, "读取回报设置")) {
			tempString = ins.replace("读取回报设置",
					getResources().getString(R.string.DQHBSZ));
		} else if (containsAny(ins, "读取中心号码")) {
			tempString = ins.replace("读取中心号码",
					getResources().getString(R.string.DQZXHM));
		} else if (containsAny(ins, "设置中心号码")) {
			tempString = ins.replace("设置中心号码",
					getResources().getString(R.string.SZZXHM));
		} else if (containsAny(ins, "修改密码")) {
			tempString = ins.replace("修改密码",
					getResources().getString(R.string.XGMM));
		}  else if (containsAny(ins, "设置服务器参数")) {
			tempString = ins.replace("设置服务器参数",
					getResources().getString(R.string.SZFWQCS));
		}  else if (containsAny(ins, "读服务器参数")) {
			tempString = ins.replace("读服务器参数",
					getResources().getString(R.string.DQFWQCS));
		}else if (containsAny(ins, "获取来电应答")) {
			tempString = ins.replace("获取来电应答",
					getResources().getString(R.string.HQLDYD));
		}else if (containsAny(ins, "获取报警设置")) {
			tempString = ins.replace("获取报警设置",
					getResources().getString(R.string.HQBJSZ));
		}else if (containsAny(ins, "设置报警和电子围栏")) {
			tempString = ins.replace("设置报警和电子围栏",
					getResources().getString(R.string.SZBJHDZWL));
		}else if (containsAny(ins, "连续回报")) {
			tempString = ins.replace("连续回报", getResources().getString(
					R.string.LXHB));
		}else {
			tempString = ins;
		}
		
		return tempString;
		

	}
	
	/**
	 * Replaces the first matching phrase of an order description with a resource string and passes
	 * unmatched text through. Several branches test a shorter phrase than the one they replace, so
	 * a description holding only the tested part comes back unchanged. The branch for
	 * R.string.CXHB_EXPT instead replaces the whole description.
	 */
	public String exptToRes(String ins){
		String tempString;
		
		if (containsAny(ins, "设置连续拍照的间隔、次数、通道等参数")) {
			tempString = ins.replace("设置连续拍照的间隔、次数、通道等参数",
					getResources().getString(R.string.SZLXPZCS_EXPT));
		}else if (containsAny(ins, "设置连续拍照的间隔、次数、通道等参")) {
			tempString = ins.replace("设置连续拍照的间隔、次数、通道等参",
					getResources().getString(R.string.SZLXPZCS_EXPT));
		} else if (containsAny(ins, "设置车辆上传数据的间隔")) {
			tempString = ins.replace("设置车辆上传数据的间隔，单位为秒",
					getResources().getString(R.string.SCJG_EXPT));
			// In this branch, every remaining copy of the one-character literal checked next is
			// replaced with "s".
			if (containsAny(tempString, "秒")) {
				tempString = tempString.replace("秒", "s");
			}
		}else if (containsAny(ins, "定时间间隔连呼")) {
			tempString = ins.replace("定时间间隔连呼",
					getResources().getString(R.string.QDJGLH));
		} else if (containsAny(ins, "拍照间隔单位为分钟")) {
			tempString = ins.replace("拍照间隔单位为分钟，间隔不得小于5分钟",
					getResources().getString(R.string.PZJG_EXPT));
		} else if (containsAny(ins, "定距、定时回传定位数据")) {
			tempString = ins.replace("定距、定时回传定位数据",
					getResources().getString(R.string.LXHB_EXPT));
		} else if (containsAny(ins, "定时回传定位数据")) {
			tempString = ins.replace("定时回传定位数据",
					getResources().getString(R.string.LXHB_EXPT_DS));
		} else if (containsAny(ins, "定距回传定位数据")) {
			tempString = ins.replace("定距回传定位数据",
					getResources().getString(R.string.LXHB_EXPT_DJ));
		} else if (containsAny(ins, "单位为秒")) {
			tempString = ins.replace("单位为秒，取值范围",
					getResources().getString(R.string.SZLXHB_EXPT));
		} else if (containsAny(ins, "获取车辆当前位置")) {
			tempString = ins.replace("获取车辆当前位置",
					getResources().getString(R.string.HQCLDQWZ));
		} else if (containsAny(ins, "要求车机回传一个拍照照片")) {
			tempString = ins.replace("要求车机回传一个拍照照片",
					getResources().getString(R.string.CJPZ_EXPT));
		}else if (containsAny(ins, "获取车辆当前监控图像")) {
			tempString = ins.replace("获取车辆当前监控图像",
					getResources().getString(R.string.CJPZ_EXPT_JKTX));
		} else if (containsAny(ins, "回报间隔，单位为秒")) {
			tempString =  getResources().getString(R.string.CXHB_EXPT);
		} else if (containsAny(ins, "确认报警后，不会自动恢复油电的断开状态")) {
			tempString = ins.replace("确认报警后，不会自动恢复油电的断开状态",
					getResources().getString(R.string.QRBJ_EXPT));
		}else if (containsAny(ins, "撤销给车辆下发的熄火命令")) {
			tempString = ins.replace("撤销给车辆下发的熄火命令",
					getResources().getString(R.string.YLHF_EXPT));
		}else if (containsAny(ins, "切断油电")) {
			tempString = ins.replace("切断油电",
					getResources().getString(R.string.QDYD));
		} else if (containsAny(ins, "恢复油电")) {
			tempString = ins.replace("恢复油电",
					getResources().getString(R.string.HFYD));
		}else if (containsAny(ins, "切断油路")) {
			tempString = ins.replace("切断油路",
					getResources().getString(R.string.QDYL));
		} else if (containsAny(ins, "恢复油路")) {
			tempString = ins.replace("恢复油路",
					getResources().getString(R.string.HFYL));
		}  else if (containsAny(ins, "监听车辆")) {
			tempString = ins.replace("监听车辆",
					getResources().getString(R.string.JTCL));
		} else if (containsAny(ins, "说明内容设备回拨指定号码，实现对车辆监听功能")) {
			tempString = ins.replace("说明内容设备回拨指定号码，实现对车辆监听功能",
					getResources().getString(R.string.JTCL_EXPT));
		}  else if (containsAny(ins, "输出1取值：0=无,1=恢复油路,2=断开油路,3=车门上锁.输出2取值：0=无,1=恢复电路,2=断开电路,3=车门解")) {
			tempString = ins.replace("输出1取值：0=无,1=恢复油路,2=断开油路,3=车门上锁.输出2取值：0=无,1=恢复电路,2=断开电路,3=车门解",
					getResources().getString(R.string.KZSC_EXPT));
		} else if (containsAny(ins, "属性预留，填0即可")) {
			tempString = ins.replace("属性预留，填0即可",
					getResources().getString(R.string.PZ_EXPT));
		} else if(containsAny(ins, "用来读取设备的软硬件版本号")){
			tempString = ins.replace("用来读取设备的软硬件版本号",
					getResources().getString(R.string.DQSBBB_EXPT));
		} else if(containsAny(ins, "行动取值：1=短信回复地图链接 2=接听来电。值取值：1=接听所有 2=只接听管理员 3=只接听管理员和授权号码")){
			tempString = ins.replace("行动取值：1=短信回复地图链接 2=接听来电。值取值：1=接听所有 2=只接听管理员 3=只接听管理员和授权号码",
					getResources().getString(R.string.SZLDYD_EXPT));
		} else if(containsAny(ins, "获取设备回报设置参数")){
			tempString = ins.replace("获取设备回报设置参数",
					getResources().getString(R.string.DQHBSZ_EXPT));
		}else if(containsAny(ins, "密码为6个数字") && !containsAny(ins, "密码为6个数字。授权号码有多个时用','隔开，最多可设置5个")){
			tempString = ins.replace("密码为6个数字",
					getResources().getString(R.string.DQZXHM_EXPT));
		}  else if(containsAny(ins, "密码为6个数字。授权号码有多个时用','隔开，最多可设置5个")){
			tempString = ins.replace("密码为6个数字。授权号码有多个时用','隔开，最多可设置5个",
					getResources().getString(R.string.SZZXHM_EXPT));
		}else if(containsAny(ins, "原密码、新密码都是6位数字")){
			tempString = ins.replace("原密码、新密码都是6位数字",
					getResources().getString(R.string.XGMM_EXPT));
		}else if(containsAny(ins, "协议类型：t-TCP协议 u-UDP协议。APN:参数用\",\"隔开")){
			tempString = ins.replace("协议类型：t-TCP协议 u-UDP协议。APN:参数用\",\"隔开",
					getResources().getString(R.string.SZFWQCS_EXPT));
		}else if(containsAny(ins, "读入设备GPRS设置")){
			tempString = ins.replace("读入设备GPRS设置",
					getResources().getString(R.string.DFWQCS_EXPT));
		}else if(containsAny(ins, "速度为0时取消超速报警")){
			tempString = ins.replace("速度为0时取消超速报警",
					getResources().getString(R.string.GQBJSZ_EXPT));
		}else if(containsAny(ins, "运行间隔、休眠间隔单位为秒小于65535.定距单位为米，角度最大359.TC80，TC85不能使用后两者")){
			tempString = ins.replace("运行间隔、休眠间隔单位为秒小于65535.定距单位为米，角度最大359.TC80，TC85不能使用后两者",
					getResources().getString(R.string.LXHBA_EXPT));
		}else if(containsAny(ins, "上传照片")){
			tempString = ins.replace("上传照片",
					getResources().getString(R.string.SCTP));
		}else{
			tempString = ins;
		}
		
		return tempString;
		

	}
	
	/**
	 * Replaces the first matching key in a parameter name or value with a resource string and
	 * returns the result, or the input unchanged; a null input throws from containsAny. The
	 * Channel0 and Channel1 branches also replace the Channel2 key, so a value listing two
	 * channels is translated in one call. The key for R.string.Password is skipped when the OldPws
	 * or NewPws keys are present, letting those reach their own branches, and the one-character
	 * key for R.string.Value is tested before most others, so text containing it stops there.
	 */
	public String paramsToRes(String ins){
		String tempString;
		
		if (containsAny(ins, "动态断油电")) {
			tempString = ins.replace("动态断油电",
					getResources().getString(R. string.DTDYD));
				ins=tempString;
		}else if (containsAny(ins, "静态断油电")) {
			tempString = ins.replace("静态断油电",
					getResources().getString(R. string.JTDYD));
				ins=tempString;
		}else if (containsAny(ins, "操作类型")) {
			tempString = ins.replace("操作类型",
					getResources().getString(R. string.CZLX));
				ins=tempString;
		}else if (containsAny(ins, "确认密码")) {
			tempString = ins.replace("确认密码",
					getResources().getString(R. string.QRMM));
				ins=tempString;
		}else if (containsAny(ins, "拍照间隔")) {
			tempString = ins.replace("拍照间隔",
					getResources().getString(R. string.PZJG));
				ins=tempString;
		}else if (containsAny(ins, "回报间隔")) {
			tempString = ins.replace("回报间隔",
					getResources().getString(R. string.HBJG));
				ins=tempString;
		}else if (containsAny(ins, "回报次数")) {
			tempString = ins.replace("回报次数",
					getResources().getString(R. string.HBCS));
				ins=tempString;
		}else if (containsAny(ins, "时间间隔")) {
			tempString = ins.replace("时间间隔",
					getResources().getString(R. string.SJJG));
				ins=tempString;
		}else if (containsAny(ins, "拍照通道")) {
			tempString = ins.replace("拍照通道",
					getResources().getString(R. string.PZTD));
				ins=tempString;
		}else if (containsAny(ins, "图像大小")) {
			tempString = ins.replace("图像大小",
					getResources().getString(R. string.TXDX));
				ins=tempString;
		}else if (containsAny(ins, "图像通道")) {
			tempString = ins.replace("图像通道",
					getResources().getString(R. string.TXTD));
				ins=tempString;
		}else if (containsAny(ins, "0通道")) {
			tempString = ins.replace("0通道",
					getResources().getString(R. string.Channel0));
			if (containsAny(tempString, "2通道")) {
				tempString = tempString.replace("2通道",
						getResources().getString(R. string.Channel2));
			}
				ins=tempString;
		}else if (containsAny(ins, "1通道")) {
			tempString = ins.replace("1通道",
					getResources().getString(R. string.Channel1));
			if (containsAny(tempString, "2通道")) {
				tempString = tempString.replace("2通道",
						getResources().getString(R. string.Channel2));
			}
				ins=tempString;
		}else if (containsAny(ins, "2通道")) {
			tempString = ins.replace("2通道",
					getResources().getString(R. string.Channel2));
				ins=tempString;
		}else if (containsAny(ins, "执行方式")) {
			tempString = ins.replace("执行方式",
					getResources().getString(R. string.ZXFS));
				ins=tempString;
		}else if (containsAny(ins, "智能执行")) {
			tempString = ins.replace("智能执行",
					getResources().getString(R. string.ZNZX));
				ins=tempString;
		}else if (containsAny(ins, "强制执行")) {
			tempString = ins.replace("强制执行",
					getResources().getString(R. string.QZZX));
				ins=tempString;
		}else if (containsAny(ins, "回拨号码")) {
			tempString = ins.replace("回拨号码",
					getResources().getString(R. string.HBHM));
				ins=tempString;
		}else if (containsAny(ins, "输出1")) {
			tempString = ins.replace("输出1",
					getResources().getString(R. string.Output1));
				ins=tempString;
		}else if (containsAny(ins, "输出2")) {
			tempString = ins.replace("输出2",
					getResources().getString(R. string.Output2));
				ins=tempString;
		}else if (containsAny(ins, "端口")) {
			tempString = ins.replace("端口",
					getResources().getString(R. string.Port));
				ins=tempString;
		}else if (containsAny(ins, "升级程")) {
			tempString = ins.replace("升级程",
					getResources().getString(R. string.Upgradefirmware));
				ins=tempString;
		}else if (containsAny(ins, "值")) {
			tempString = ins.replace("值",
					getResources().getString(R. string.Value));
				ins=tempString;
		}else if (containsAny(ins, "继续追")) {
			tempString = ins.replace("继续追",
					getResources().getString(R. string.ContinueTracking));
				ins=tempString;
		}else if (containsAny(ins, "属性")) {
			tempString = ins.replace("属性",
					getResources().getString(R. string.Property));
				ins=tempString;
		}else if (containsAny(ins, "摄像头序号")) {
			tempString = ins.replace("摄像头序号",
					getResources().getString(R. string.CameraNumber));
				ins=tempString;
		}else if (containsAny(ins, "图片质量")) {
			tempString = ins.replace("图片质量",
					getResources().getString(R. string.PictureQuality));
				ins=tempString;
		}else if (containsAny(ins, "图片索引")) {
			tempString = ins.replace("图片索引",
					getResources().getString(R. string.PictureIndex));
				ins=tempString;
		}else if (containsAny(ins, "图片包索引")) {
			tempString = ins.replace("图片包索引",
					getResources().getString(R. string.PicturePacketIndex));
				ins=tempString;
		}else if (containsAny(ins, "上传照片")) {
			tempString = ins.replace("上传照片",
					getResources().getString(R. string.UploadPicture));
				ins=tempString;
		}else if (containsAny(ins, "行动")) {
			tempString = ins.replace("行动",
					getResources().getString(R. string.Action));
				ins=tempString;
		}else if (containsAny(ins, "密码") && !containsAny(ins, "原密码") && !containsAny(ins, "新密码")) {
			tempString = ins.replace("密码",
					getResources().getString(R. string.Password));
				ins=tempString;
		}else if (containsAny(ins, "增加")) {
			tempString = ins.replace("增加",
					getResources().getString(R. string.Add));
				ins=tempString;
		}else if (containsAny(ins, "授权号码列表")) {
			tempString = ins.replace("授权号码列表",
					getResources().getString(R. string.Authorized));
				ins=tempString;
		}else if (containsAny(ins, "原密码")) {
			tempString = ins.replace("原密码",
					getResources().getString(R. string.OldPws));
				ins=tempString;
		}else if (containsAny(ins, "新密码")) {
			tempString = ins.replace("新密码",
					getResources().getString(R. string.NewPws));
				ins=tempString;
		}else if (containsAny(ins, "服务器参数")) {
			tempString = ins.replace("服务器参数",
					getResources().getString(R. string.ServerParameter));
				ins=tempString;
		}else if (containsAny(ins, "时区")) {
			tempString = ins.replace("时区",
					getResources().getString(R. string.Timezone));
				ins=tempString;
		}else if (containsAny(ins, "协议类型")) {
			tempString = ins.replace("协议类型",
					getResources().getString(R. string.ProtocolType));
				ins=tempString;
		}else if (containsAny(ins, "速度")) {
			tempString = ins.replace("速度",
					getResources().getString(R. string.Speed));
				ins=tempString;
		}else if (containsAny(ins, "围栏半径")) {
			tempString = ins.replace("围栏半径",
					getResources().getString(R. string.FenceRadius));
				ins=tempString;
		}else if (containsAny(ins, "围栏类型")) {
			tempString = ins.replace("围栏类型",
					getResources().getString(R. string.FenceType));
				ins=tempString;
		}else if (containsAny(ins, "出,进")) {
			tempString = ins.replace("出,进",
					getResources().getString(R. string.ExitEnter));
				ins=tempString;
		}else if (containsAny(ins, "运行上报间隔")) {
			tempString = ins.replace("运行上报间隔",
					getResources().getString(R. string.RunTimeInterval));
				ins=tempString;
		}else if (containsAny(ins, "休眠上报间隔")) {
			tempString = ins.replace("休眠上报间隔",
					getResources().getString(R. string.SleepTimeInterval));
				ins=tempString;
		}else if (containsAny(ins, "定距上报")) {
			tempString = ins.replace("定距上报",
					getResources().getString(R. string.DistanceInterval));
				ins=tempString;
		}else if (containsAny(ins, "角度间隔")) {
			tempString = ins.replace("角度间隔",
					getResources().getString(R. string.AngleInterval));
				ins=tempString;
		}
		return ins;
	}
}
