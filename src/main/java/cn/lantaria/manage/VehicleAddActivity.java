/*
 * Registers a new vehicle with the server from a form screen. Each picker button opens a selection
 * screen with the same request code, and onActivityResult tells the answers apart by result code,
 * storing them in fields and on-screen labels. Tapping finish runs Update, which checks the inputs
 * in a fixed order, shows a loading dialog and calls addVehicle to post the form. On success the
 * returned id builds a Vehicle that is cached in two shared maps. For user types other than -1 and
 * 10, a background thread then runs DanCheZhuUpdate to send the owner's name and phone.
 */
package cn.lantaria.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantaria.data.EXData;
import cn.lantaria.manage.other.DeviceActivity;
import cn.lantaria.manage.other.DeviceTypeShowActivity;
import cn.lantaria.manage.other.GroupShowActivity;
import cn.lantaria.manage.other.OverDateShowActivity;
import cn.lantaria.manage.other.VhcTypeShowActivity;
import cn.lantaria.pojo.Device;
import cn.lantaria.pojo.GroupInUser;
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
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Implements Runnable so the activity itself can be handed to a new Thread after a successful add,
 * whose run() sends the owner details.
 */
public class VehicleAddActivity extends Activity implements View.OnClickListener,Runnable{
	/**
	 * Failure text shown in the toast when the server rejects the add; it is built from the
	 * server's msg when one is present.
	 */
	private static String MSG = "";
	private static int backGroupId; //分组id
	private static String vehicle_Type; //车辆类型名称
	private static String vehicle_Group; //分组名称
	/**
	 * Full expiry value as returned by OverDateShowActivity; it is posted unchanged, while the
	 * label shows only its date part.
	 */
	private static String overduetime; //过期时间
	/**
	 * Terminal model id from result code 222, or -1 if the extra was absent; posted as mbid.
	 */
	private static int deviceId; //设备id
	private static int vhcTypeId;  //车辆类型id
	private static String Device_Type; //设备类型名称
	private View oldView;
	/**
	 * Set true on a successful add before the UI task is posted; that task checks it before
	 * showing the continue dialog.
	 */
	private static boolean IS_ADD_SUC=false;  //车辆添加默认不成功
	/**
	 * The one request code used for every picker; the returned result code tells which picker
	 * answered.
	 */
	private static int REQUEST_CODE = 0; 
	private Dialog dialog; 
	private Context context;
	public Intent intentToManage;
	private Button btn_back,btnOverTime,btnVhcType,btnVhcGroup,btnDeviceType,btnWaishe;
	private TextView tv_titles,btn_finish,tv_showVhcType,tv_showDeviceType,tv_showOwnnGroup,tv_showOverTime,tv_showWaishe;
	private TextView textView1,textView2,textView3;
	private String companyName; //车辆名称
	private String simPhone;	//车辆sim卡号
	private String address;		//车辆设备号
	private String vhcType,devType,overTime; //车辆类型,设备类型,过期时间
	private EditText etVhcNumber,etSimNumber,etFacilityID;  //文本编辑框:车牌号,sim卡号,设备id
	private EditText etChezhu,etPhone;//输入车主姓名,输入电话号
	/**
	 * Ids of the checked groups, replaced as a whole on result 333; each id is posted as its own
	 * gid parameter.
	 */
	List<Integer> groupIntArray = new ArrayList<Integer>();
	private static HttpUtils http ;
	private String cheZhuName = null;// 车主姓名
	private String cheZhuPhone = null; // 车主电话
	private String jsessionid;
	private Vehicle vhcData;
	private int lastItem=-1;
	/**
	 * Server-assigned id of the vehicle just added, kept as a string; it is set before the
	 * owner-update thread starts, which reads it.
	 */
	private String vid;
	private RelativeLayout cheZhuNameView,cheZhuPhoneView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_manage_vhc_add);
		context = this;
		cheZhuNameView = (RelativeLayout) this.findViewById(R.id.chezhuXingMingView);
		cheZhuPhoneView = (RelativeLayout) this.findViewById(R.id.chezhuDianhuaView);
		// User types -1 and 10 hide the owner rows; the same test makes Update skip reading them
		// and makes the success path skip the owner update.
		if(EXData.utype==-1 || EXData.utype==10){
			if(cheZhuNameView.getVisibility()==View.VISIBLE){
			cheZhuNameView.setVisibility(View.GONE);
			}
			if(cheZhuPhoneView.getVisibility()==View.VISIBLE){
				cheZhuPhoneView.setVisibility(View.GONE);
			}
		}
		intentToManage = new Intent();	
        // The client is static and replaced on each creation; DanCheZhuUpdate sends through the
        // same instance.
        http = new HttpUtils();
        this.initMainView();
		// Resets shared selection lists so choices left from an earlier visit are not posted;
		// addVehicle sends "0" for an empty peripheral list.
		UtilData.ownGroupIds = new ArrayList<Integer>();
		DeviceActivity.ws1 = new ArrayList<String>();
		DeviceActivity.ws2 = new ArrayList<String>();
		DeviceActivity.bj1 = new ArrayList<String>();
		DeviceActivity.bj2 = new ArrayList<String>();
		DeviceActivity.checked_devices = new Vector<Device>();
	}
	
	/**
	 * Binds the views, registers this activity as the click listener and blanks the inputs so
	 * validation starts from empty fields.
	 */
	private void initMainView(){
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_finish = (TextView) this.findViewById(R.id.btn_finish);
		btnVhcType = (Button) this.findViewById(R.id.btnVhcType);
		btnVhcGroup = (Button) this.findViewById(R.id.btnVhcGroup);
		btnDeviceType = (Button) this.findViewById(R.id.btnDeviceType);
		btnOverTime = (Button) this.findViewById(R.id.btnOverTime);
		btnWaishe = (Button) this.findViewById(R.id.btnWaishe);
		etChezhu = (EditText) this.findViewById(R.id.etChezhu);
		etPhone = (EditText) this.findViewById(R.id.etPhone);
		btnOverTime.setOnClickListener(this);
		btnVhcType.setOnClickListener(this);
		btnVhcGroup.setOnClickListener(this);
		btnDeviceType.setOnClickListener(this);
		btnWaishe.setOnClickListener(this);
		tv_titles = (TextView) this.findViewById(R.id.tv_titles);
		tv_titles.setText(this.getResources().getString(R.string.vehicleAdd));
		textView1 = (TextView) this.findViewById(R.id.textView1);
		textView2 = (TextView) this.findViewById(R.id.txtvhcId);
		textView3 = (TextView) this.findViewById(R.id.textView3);
		tv_showVhcType = (TextView) this.findViewById(R.id.tv_showVhcType);
		tv_showDeviceType = (TextView) this.findViewById(R.id.tv_showDeviceType);
		tv_showOwnnGroup = (TextView) this.findViewById(R.id.tv_showOwnnGroup);
		tv_showOverTime = (TextView) this.findViewById(R.id.tv_showOverTime);
		tv_showWaishe = (TextView) this.findViewById(R.id.tv_showWaishe);
		etVhcNumber = (EditText) this.findViewById(R.id.etVhcNumber);
		etSimNumber = (EditText) this.findViewById(R.id.etSimNumber);
		etFacilityID = (EditText) this.findViewById(R.id.etFacilityID);
		etVhcNumber.setText("");
		etSimNumber.setText("");
		etFacilityID.setText("");
		tv_showVhcType.setText("");
		tv_showDeviceType.setText("");
		tv_showOwnnGroup.setText("");
		btn_back.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
	}
	
	/**
	 * Validates in a fixed order and stops at the first failure with a toast: plate number
	 * (non-empty, at most 16 characters after trim), SIM, device id (at most 50 characters),
	 * vehicle type label, group label, device type label, then expiry label. For example, a
	 * 17-character plate shows the too-long toast and sends nothing. Only when every check passes
	 * is the loading dialog shown and addVehicle called. Owner name and phone are read but not
	 * checked, so they may be empty.
	 */
	public void Update(){
		companyName = etVhcNumber.getText().toString().trim();
		if(companyName.equals("")){
			ToastUtils.show(context, context.getString(R.string.vhcNumEmpty));   //"车牌号不能为空"
		}else{
			if(companyName.length()>16){
				ToastUtils.show(context, context.getString(R.string.vhcNumCountTooLang));//"车牌号字数超长"
			}else{
				simPhone = etSimNumber.getText().toString().trim();
				if(simPhone.equals("")){
					ToastUtils.show(context, context.getString(R.string.SIMEmpty)); //"Sim卡号不能为空"
				}else{
					address = etFacilityID.getText().toString().trim();
					if(address.equals("")){
						ToastUtils.show(context, context.getString(R.string.deviceIDEmpty)); //"设备ID不能为空"
					}else{
						if(address.length()>50){
							ToastUtils.show(context, context.getString(R.string.deviceIDCountTooLang));//"设备ID号字数超长"
						}else{
							// For these user types cheZhuName and cheZhuPhone keep their earlier
							// value, which starts as null.
							if(EXData.utype==-1 || EXData.utype==10){
								//管理员不需车主信息
							}else{
								cheZhuName = etChezhu.getText().toString().trim();
								cheZhuPhone = etPhone.getText().toString().trim();
							}
							// The vehicle type check tests the label text, not vhcTypeId, so a
							// label set with a missing id still passes.
							if(tv_showVhcType.getText().toString().trim().equals("")){
								ToastUtils.show(context, context.getString(R.string.deviceUseEmpty)); //"设备用途不能为空"
							}else{
								if(tv_showOwnnGroup.getText().toString().trim().equals("")){
									ToastUtils.show(context, context.getString(R.string.ownGroupEmpty));//"所属组不能为空"
								}else{
									devType = tv_showDeviceType.getText().toString().trim();
									if(devType.equals("")){
										ToastUtils.show(context, context.getString(R.string.deviceTypeEmpty));//"设备类型不能为空"
									}else{
										overTime = tv_showOverTime.getText().toString().trim();
										if(overTime.equals("")){
											ToastUtils.show(context, context.getString(R.string.overTimeEmpty));//"过期时间不能为空"
											}else{
												// The dialog is cancelled in both the failure and
												// success callbacks of addVehicle.
												dialog = UpdateUi.createLoadingDialog(this,getResources().getString(R.string.dataSumbit));
												dialog.show();
												addVehicle();
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	
	/**
	 * Builds a form POST for saveOrUpdateVehicle from the validated fields and the picker results.
	 * A parameter with several values is added once per value under the same name.
	 */
	private void addVehicle(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("version",""+ UtilData.serverVersion);
		params.addBodyParameter("method", "saveOrUpdateVehicle");
		params.addBodyParameter("uid", ""+ UtilData.id);
		params.addBodyParameter("key", ""+ UtilData.key);
		params.addBodyParameter("sid",""+UtilData.serverId);
		params.addBodyParameter("name", companyName);
		params.addBodyParameter("gprs", address);
		params.addBodyParameter("sim", simPhone);
		params.addBodyParameter("mbid",""+deviceId); 
		params.addBodyParameter("vtid",""+vhcTypeId); 
		// Groups 3 and 7 produce two entries, gid=3 and gid=7.
		for(int i=0;i<groupIntArray.size();i++){
			params.addBodyParameter("gid", ""+String.valueOf(groupIntArray.get(i)));
		}
		params.addBodyParameter("overduetime",""+overduetime);
		// Each of ws1, ws2, bj1 and bj2 sends one "0" when its shared list is empty, and otherwise
		// one entry per element.
		if(DeviceActivity.ws1.size() != 0){
			for(int i = 0;i<DeviceActivity.ws1.size();i++){
				String wsIn = DeviceActivity.ws1.get(i);
				params.addBodyParameter("ws1",wsIn);
			}
		}else{
			params.addBodyParameter("ws1", "0");
		}
		if(DeviceActivity.ws2.size() != 0){
			for(int i = 0;i<DeviceActivity.ws2.size();i++){
				String wsIn = DeviceActivity.ws2.get(i);
				params.addBodyParameter("ws2",wsIn);
			}
		}else{
			params.addBodyParameter("ws2", "0");
		}
		if(DeviceActivity.bj1.size() != 0){
			for(int i = 0;i<DeviceActivity.bj1.size();i++){
				String bjIn = DeviceActivity.bj1.get(i);
				params.addBodyParameter("bj1",bjIn);
			}
		}else{
			params.addBodyParameter("bj1", "0");
		}
		if(DeviceActivity.bj2.size() != 0){
			for(int i = 0;i<DeviceActivity.bj2.size();i++){
				String bjIn = DeviceActivity.bj2.get(i);
				params.addBodyParameter("bj2",bjIn);
			}
		}else{
			params.addBodyParameter("bj2", "0");
		}
		// The add goes to UtilData.address on port 89, while DanCheZhuUpdate uses EXData.sip.
		String url="http://"+UtilData.address+":89/gpsonline/NBAPI";
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				if(dialog != null){
					dialog.cancel();
				}
				ToastUtils.show(context, context.getString(R.string.addVhcFail)); //车辆添加失败
			}
			@Override
			public void onSuccess(ResponseInfo<String> res) {
				if(dialog != null){
					dialog.cancel();
				}
				String result = res.result;
				System.out.println("增加设备"+result);
				if(result!=null){
					String jsonstr = result.toString();
					try{
						JSONObject json = new JSONObject(jsonstr);
						// A missing success key throws JSONException, which the catch below
						// reports as a failed add.
						boolean flag = json.getBoolean("success");
						if(flag == true){
							vhcData = new Vehicle();
							int vhcId = json.getJSONObject("data").getInt("id");
							//设置创建的车辆对象的属性
							vhcData.setId(vhcId);
							vhcData.setName(companyName);
							vhcData.setSim(simPhone);
							System.out.println("Sim"+simPhone);
							vhcData.setGprs(address);
							// The gid set here is overwritten once per selected group, so the last
							// id wins: for groups [3, 7] the cached vehicle ends with gid 7.
							vhcData.setGid(backGroupId);
							if(groupIntArray!=null){
								if(groupIntArray.size()>0){
									for(int i=0;i<groupIntArray.size();i++){
										vhcData.setGid(groupIntArray.get(i));
									}
								}
							}
							vhcData.setVhcTypeId(vhcTypeId);
							vhcData.setDeviceTypeId(deviceId);
							vhcData.setVhcTypeName(vehicle_Type);
							vhcData.setDeviceTypeName(Device_Type);
							vhcData.setGname(vehicle_Group);
							System.out.println("分组数据"+vehicle_Group);
							vhcData.setOverduetime(overduetime);
							vid=String.valueOf(vhcId);
							// Cached under the server id string in both shared maps so other
							// screens can see the new vehicle.
							UtilData.vehicle_op.put(vid, vhcData);
							EXData.houTaiUpdataData.put(vid+"",vhcData);
							// The owner update runs on its own thread through run(), only after
							// vid and vhcData have been set above.
							if(!(EXData.utype==-1 || EXData.utype==10)){
								new Thread(VehicleAddActivity.this).start();
							}
							IS_ADD_SUC=true;
							// The queued task clears the text inputs, then offers to add another
							// vehicle unless the activity is already finishing.
							x.task().post(new Runnable() {
								@Override
								public void run() {
									etVhcNumber.setText("");
									etFacilityID.setText("");
									etSimNumber.setText("");
									etChezhu.setText("");
									etPhone.setText("");
									if(IS_ADD_SUC && !isFinishing()){
										showChooseDialog(VehicleAddActivity.this, getResources().getString(R.string.AddSuccess), getResources().getString(R.string.isContinueAdd));								}
									}
							});
							
						}else{
							IS_ADD_SUC=false;
							// When the response has msg, its text is appended to the failure text;
							// without msg the plain failure text is used.
							if(json.has("msg")){
								String msg=json.getString("msg");
								if(msg!=""&&msg!=null){
									MSG=getResources().getString(R.string.addVhcFail)+msg;
								}
							}else{
								MSG = getResources().getString(R.string.addVhcFail);// 添加失败
							}
							ToastUtils.show(context,MSG);
						}
					}catch(JSONException e){
						ToastUtils.show(context, context.getString(R.string.addVhcFail));//"车辆添加失败"
						IS_ADD_SUC = false;
					}
				}else{
					ToastUtils.show(context, context.getString(R.string.addVhcFail));//"车辆添加失败"
					IS_ADD_SUC = false;
				}
			}
		});
	}
	/**
	 * The back key finishes the screen and still passes the event on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event); 
	}

	/**
	 * Every picker is started for a result with REQUEST_CODE; the peripheral picker also gets
	 * isAddVehilce=true. The finish button runs validation and submission.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.btnVhcType:
			Intent intentToType = new Intent(this,VhcTypeShowActivity.class);
			startActivityForResult(intentToType, REQUEST_CODE);
			break;
		case R.id.btnDeviceType:
			Intent intentToDev = new Intent(this,DeviceTypeShowActivity.class);
			startActivityForResult(intentToDev, REQUEST_CODE);
			break;
		case R.id.btnVhcGroup:
			Intent intentToGroup = new Intent(this,GroupShowActivity.class);
			startActivityForResult(intentToGroup, REQUEST_CODE);
			break;
		case R.id.btnOverTime:
			Intent intentToOverTime = new Intent(this,OverDateShowActivity.class);
			startActivityForResult(intentToOverTime, REQUEST_CODE);
			break;
		case R.id.btnWaishe:
			Intent intentToDevice = new Intent(this,DeviceActivity.class);
			intentToDevice.putExtra("isAddVehilce", true);
			startActivityForResult(intentToDevice, REQUEST_CODE);
			break;
		case R.id.btn_finish:
			Update();
			break;
		}
	}

	/**
	 * Handles result codes 111 (vehicle type), 222 (terminal model), 333 (groups), 12 (expiry) and
	 * 55 (peripherals); any other code is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE){
			switch(resultCode){
			case 111:
				// 车辆类型
				String vhcTypeName = data.getStringExtra("vhcTypeName");
				// A missing extra gives -1.
				int typeId = data.getIntExtra("vhcTypeId", -1);
				vhcTypeId = typeId;
				vehicle_Type = vhcTypeName;
				tv_showVhcType.setText(vhcTypeName);
				break;
			case 222:
				//监控终端型号
				String devTypeName = data.getStringExtra("mobileTypeName");
				int devId = data.getIntExtra("mobileTypeId", -1);
				Device_Type = devTypeName;
				deviceId = devId;
				tv_showDeviceType.setText(devTypeName);
				break;
			// Reads the shared UtilData.groupChecked list into parallel lists of names and ids.
			// The names are joined with commas and no trailing comma, so "A" and "B" show as
			// "A,B".
			case 333: 
				//所属组
				List<String> groupStringArray = new ArrayList<String>();
				for(int i=0;i<UtilData.groupChecked.size();i++){
					GroupInUser group = new GroupInUser();
					group = UtilData.groupChecked.get(i);
					groupStringArray.add(i, group.getName());
				}
				groupIntArray = new ArrayList<Integer>();
				for(int i=0;i<UtilData.groupChecked.size();i++){
					GroupInUser group = new GroupInUser();
					group = UtilData.groupChecked.get(i);
					groupIntArray.add(i, group.getId());
				}
				// ownGroupIds now refers to the same list object as groupIntArray.
				UtilData.ownGroupIds = groupIntArray;
				String showGroups="";
				for(int i=0;i<groupStringArray.size();i++){
					if(i<groupStringArray.size()-1){
						showGroups = showGroups+groupStringArray.get(i).toString().trim()+",";
					}else{
						showGroups = showGroups+groupStringArray.get(i).toString().trim();
					}
				}
				String groupName = showGroups;
				vehicle_Group = groupName;
				tv_showOwnnGroup.setText(groupName);
				break;
			case 12:
				//过期时间
				overduetime = data.getStringExtra("overduetime");
				// Only the text before the first space is shown, so a value holding a date and a
				// time shows just the date.
				tv_showOverTime.setText(overduetime.split(" ")[0]);
				break;
			case 55:
				//外设
				String showDev="";
				// Duplicates are removed from the shared list first. Null entries are skipped: [a,
				// null, b] shows "a,b", but [a, null] shows "a," because the comma is added before
				// the null last entry is reached.
				UtilData.removeDuplicate(DeviceActivity.showDevForAdd);
				for(int j=0;j<DeviceActivity.showDevForAdd.size();j++){
					if(j<(DeviceActivity.showDevForAdd.size()-1)){
						if(DeviceActivity.showDevForAdd.get(j)!=null){
							showDev = showDev+DeviceActivity.showDevForAdd.get(j)+",";
						}
					}else{
						if(DeviceActivity.showDevForAdd.get(j)!=null){
							showDev = showDev + DeviceActivity.showDevForAdd.get(j);
						}
					}
				}
				tv_showWaishe.setText(showDev);
				break;
			}
		}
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

	/**
	 * Dismissing the loading dialog here keeps it from outliving the activity window. The shared
	 * group ids are reset for the next screen.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(dialog != null){
			dialog.dismiss();
		}
		UtilData.ownGroupIds = new ArrayList<Integer>();
	}
	
	/** 车辆添加成功提示弹窗 */
	public void showChooseDialog(Activity activity,String title,String content){
		// The shared flag marks the dialog as open; either button clears it.
		UtilData.isDialogShowed = true;
		final AlertDialog dlg = new AlertDialog.Builder(activity).create();
		// The dialog is shown before its window content is replaced, so the custom layout fills
		// the dialog window.
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面,shrew_choose_dialog.xml文件中定义view内容
		window.setLayout(LayoutParams.FILL_PARENT ,LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.shrew_choose_dialog);
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		TextView show_message_name = (TextView) window.findViewById(R.id.show_message_name);
		show_message_name.setText(title.toString());
		TextView show_message_content = (TextView) window.findViewById(R.id.show_message_content);
		show_message_content.setText(content.toString());
		// 确认按钮:设置返回结果并关闭对话框
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UtilData.isDialogShowed = false;
				Intent intent=new Intent();
				// Both buttons set result 99, so the calling screen gets it whether the user keeps
				// adding or leaves.
				setResult(99, intent);
				dlg.cancel();
			}
		});
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		// 取消按钮:关闭对话框并结束页面
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
				UtilData.isDialogShowed = false;
				Intent intent=new Intent();
				setResult(99, intent);
				finish();
			}
		});
	}
	
	/** 加减天数*/
	public static String daysUp(int days,int showType){
		// Returns the current time moved by the given number of days (negative moves back).
		// showType 0 gives date only; any other value adds the time. For example, days=-1 with
		// showType 0 gives yesterday's date.
		String getDate = "";
		Date date = new Date();
		// This formatter is used only for the console print.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		System.out.println("当前日期"+format.format(date));
		Calendar cal =Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, days);
		if(showType==0){
			getDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
		}else{
			getDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime());
		}
		return getDate;
	}

	@Override
	public void run() {
		DanCheZhuUpdate();
	} 
	
public void DanCheZhuUpdate(){
	 // Posts the owner's name and phone for vehicle vid to the driver table, using EXData address,
	 // uid and sid and a fixed version "2". Success is read from flag, not success. On success the
	 // cached vehicle gets owner and phone and is stored again in both maps. errorType 1 shows the
	 // message asking for a server update; any other failure, or any exception such as a missing
	 // key, shows the generic failure toast.
	 String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", "2");
		params.addBodyParameter("key", UtilData.key);
		params.addBodyParameter("uid", String.valueOf(EXData.uid));
		params.addBodyParameter("id", vid);
		params.addBodyParameter("sid", String.valueOf(EXData.sid));
		params.addBodyParameter("name", cheZhuName);
		params.addBodyParameter("mobile", cheZhuPhone);
		params.addBodyParameter("tableName", "driver");
		params.addBodyParameter("method", "updateVhcAndDriver");
		
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				// The add already cancelled this dialog, so dismissing it again here only matters
				// if it is still showing.
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(context, context.getString(R.string.networkTimeout));
			}
			@Override
			public void onSuccess(ResponseInfo<String> res) {
				String result = res.result;
				System.out.println("修改结果"+result);
				if (result != null) {
					JSONObject jsonObject = HelpUtil.getJSONObject(result);
					try {
						if (jsonObject.getBoolean("flag")) { // success
							vhcData.setOwner(cheZhuName);
							vhcData.setPhone(cheZhuPhone);
							UtilData.vehicle_op.put(vid, vhcData);
							EXData.houTaiUpdataData.put(vid+"",vhcData);
						} else if (!jsonObject.getBoolean("flag") && jsonObject.getInt("errorType")==1) {
							Toast.makeText(context,"车主信息修改失败，请更新服务器", 2000).show();
						} else {
							ToastUtils.show(context,"修改车主信息失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.show(context, "修改车主信息失败");
					}
				}
			}
		});
 }

}
