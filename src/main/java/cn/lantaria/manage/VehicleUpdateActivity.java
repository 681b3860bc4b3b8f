/*
 * Shows one vehicle's record and lets the user edit and save it, or only view it when EXData.utype
 * is -1 or 10. onCreate fills the form from the launching intent and from vehicles cached in
 * EXData, then a background task asks the NBAPI endpoint for the vehicle's group ids and its
 * ws1/ws2/bj1/bj2 peripheral ids. Picker activities send back a vehicle type, device type, groups
 * or peripherals, told apart by result codes 111, 222, 333 and 55. Update validates the form and
 * posts saveOrUpdateVehicle. On success the cached Vehicle is refreshed, and for editable users a
 * thread then posts the owner name and phone. Selections pass between activities through static
 * fields here and in DeviceActivity, UtilData and EXData.
 */
package cn.lantaria.manage;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantaria.data.EXData;
import cn.lantaria.manage.other.DeviceActivity;
import cn.lantaria.manage.other.DeviceTypeShowActivity;
import cn.lantaria.manage.other.GroupShowActivity;
import cn.lantaria.manage.other.VhcTypeShowActivity;
import cn.lantaria.pojo.Device;
import cn.lantaria.pojo.Group;
import cn.lantaria.pojo.GroupInUser;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.AttrToEnglish;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 修改车辆信息
 */
public class VehicleUpdateActivity extends Activity implements View.OnClickListener,
		Runnable {
	/**
	 * Read from the "vehicle_Id" extra, or -1 if it is absent. Sent as "id" or "vid", and as a
	 * string it is the key for lookups in EXData.shebei_map and EXData.houTaiUpdataData.
	 */
	private static int vehicle_Id;
	private static String vehicle_name = "";
	private static String vehicle_sim = "";
	private static String vehicle_gps;
	private static String vehicle_group_first;
	private static String vehicle_vhcType = "";
	private static String vehicle_devType = "";
	private static int vehicle_groupId_first;
	/**
	 * Sent as "vtid". Starts from the serialized Vehicle and is replaced by a result 111 from the
	 * vehicle type picker, which becomes -1 if the extra is missing.
	 */
	private static int vhcTypeId;
	/**
	 * Sent as "mbid". Starts from the serialized Vehicle and is replaced by a result 222 from the
	 * device type picker.
	 */
	private static int deviceId;
	private static int backGroupId;
	/**
	 * Names of the checked peripherals, rebuilt on result 55 and also published as
	 * DeviceActivity.showDevForAdd.
	 */
	private static List<String> showWaisheList;
	public Intent intentToManage;
	/**
	 * Assigned only in the save success callback, and later read by DanCheZhuUpdate's callback.
	 * The owner update therefore relies on a save having succeeded first.
	 */
	private Vehicle vhcData;// 更新界面上的数据
	private Intent intent;
	private Context context;
	/**
	 * Never assigned, so it stays 0. Every picker is started with this same code, and
	 * onActivityResult tells the pickers apart by resultCode instead.
	 */
	private static int REQUEST_CODE;
	/**
	 * Outcome of the most recent save attempt. MSG holds the failure text that was shown in a
	 * toast.
	 */
	private static boolean IS_UPDATE_SUC = false;
	private static String MSG = "";
	/**
	 * Static, and replaced on each onCreate. All four requests share it.
	 */
	private static HttpUtils http = null;
	// 界面
	private Button btn_back, btnVhcType, btnDeviceType, btnVhcGroup, btnWaishe;
	/**
	 * Trimmed form values captured by Update and sent by saveOrUpdateVehicle. vhcType, devType and
	 * vhcGroup are also stored as names on the cached Vehicle.
	 */
	private String companyName, simphone, address, vhcType, devType;
	/**
	 * Stay null until Update reads the owner fields, which it does only for editable user types.
	 */
	private String cheZhuName = null, cheZhuPhone = null;
	private TextView tv_titles;
	private TextView btn_finish;
	private TextView tv_showVhcType, tv_showDeviceType, tv_showOwnnGroup,
			tv_showWaishe;
	private EditText etVhcNumber, etSimNumber, etFacilityID;
	// 车主姓名, 车主电话

	private EditText etChezhu, etPhone;

	private String jsessionid;
	private Dialog dialog;
	private TextView textView1, textView2, textView3;
	private RelativeLayout rl_overTime, cheZhuNameView, cheZhuPhoneView;
	/**
	 * Group ids sent as repeated "gid" fields. Null or empty means no gid is sent. Filled from the
	 * loaded groups or from a result 333.
	 */
	List<Integer> groupIntArray = null;
	/**
	 * Comma-joined group names that getGroupId builds. A result 333 with nothing checked falls
	 * back to this value.
	 */
	private static String vehicle_group = "";
	/**
	 * Comma-joined peripheral names that getVhcDevices builds for tv_showWaishe.
	 */
	private static String vehicle_dev_show = "";
	private String vhcGroup;
	private ProgressDialog pd;
	private int lastItem = -1;
	
	/**
	 * Id of the serialized Vehicle extra, used as the key when edits are written into
	 * EXData.houTaiUpdataData.
	 */
	private String vid;
	private View oldView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_manage_vhc_add);
		context = this;
		cheZhuNameView = (RelativeLayout) findViewById(R.id.chezhuXingMingView);
		cheZhuPhoneView = (RelativeLayout) findViewById(R.id.chezhuDianhuaView);
		http = new HttpUtils();
		intentToManage = new Intent();
		Intent intent = this.getIntent();
		vehicle_Id = intent.getIntExtra("vehicle_Id", -1);
		System.out.println("vehicle_Id" + vehicle_Id);
		vehicle_name = intent.getStringExtra("vehicle_name");
		System.out.println("vehicle_name" + vehicle_name);
		vehicle_sim = intent.getStringExtra("vehicle_sim");
		System.out.println("vehicle_sim" + vehicle_sim);
		vehicle_gps = intent.getStringExtra("vehicle_gps");
		System.out.println("vehicle_gps" + vehicle_gps);
		vhcType = intent.getStringExtra("vehicle_vhcType");
		devType = intent.getStringExtra("vehicle_devType");
		vhcGroup = intent.getStringExtra("vehicle_group_first");
		// The serialized Vehicle supplies the type ids and vid. Its getId() is called before the
		// null check further down.
		Vehicle vhc = (Vehicle) this.getIntent().getSerializableExtra(
				"Vehicle");
		vid = String.valueOf(vhc.getId());
		etChezhu = (EditText) findViewById(R.id.etChezhu);
		etPhone = (EditText) findViewById(R.id.etPhone);
		System.out.println("EXData.houTaiUpdataData===="
				+ EXData.houTaiUpdataData);
		// Owner and phone come first from locally stored edits in houTaiUpdataData. If that map is
		// empty or has no entry for this vehicle, ShowCheZhu reads them from EXData.shebei_map.
		if (EXData.houTaiUpdataData.size() > 0) {
			Vehicle vhcUpdate = EXData.houTaiUpdataData.get(String
					.valueOf(vehicle_Id));
			if (vhcUpdate != null) {
				etChezhu.setText(vhcUpdate.getOwner() == null ? "" : vhcUpdate
						.getOwner());
				etPhone.setText(vhcUpdate.getPhone() == null ? "" : vhcUpdate
						.getPhone());
			} else {
				ShowCheZhu();
			}
		} else {
			ShowCheZhu();
		}
		if (vhc != null) {
			vhcTypeId = vhc.getVhcTypeId();
			deviceId = vhc.getDeviceTypeId();
		}
		// Views have to be bound here, before the read-only branch uses them and before the async
		// callbacks write into them.
		initMainView();
		// Read-only mode for these user types: the title changes, every text field stops taking
		// focus, and the save and picker buttons are hidden.
		if (EXData.utype == -1 || EXData.utype == 10) {
			tv_titles.setText("查看设备");
			etVhcNumber.setFocusable(false);
			etSimNumber.setFocusable(false);
			etFacilityID.setFocusable(false);
			etChezhu.setFocusable(false);
			etPhone.setFocusable(false);
			if (btn_finish.getVisibility() == View.VISIBLE) {
				btn_finish.setVisibility(View.GONE);
			}
			if (btnVhcType.getVisibility() == View.VISIBLE) {
				btnVhcType.setVisibility(View.GONE);
			}
			if (btnDeviceType.getVisibility() == View.VISIBLE) {
				btnDeviceType.setVisibility(View.GONE);
			}
			if (btnVhcGroup.getVisibility() == View.VISIBLE) {
				btnVhcGroup.setVisibility(View.GONE);
			}
			if (btnWaishe.getVisibility() == View.VISIBLE) {
				btnWaishe.setVisibility(View.GONE);
			}
		}
		// This loading dialog stays up while groups and peripherals load. It is cancelled by
		// either request's failure or by getVhcDevices' success.
		dialog = UpdateUi.createLoadingDialog(this, getResources().getString(
				R.string.dataSumbit));
		dialog.show();
		getGroup();
		// Reset to an empty list here. getGroupId's success callback replaces it later with the
		// loaded ids.
		UtilData.ownGroupIds = new ArrayList<Integer>();
	}

	/**
	 * Fills owner name and phone from EXData.shebei_map, showing null fields as empty text. If the
	 * vehicle is not in the map, the fields are left as they are.
	 */
	public void ShowCheZhu() {
		Vehicle vhcDate = EXData.shebei_map.get(String.valueOf(vehicle_Id));
		if (vhcDate != null) {
			etChezhu.setText(vhcDate.getOwner() == null ? "" : vhcDate
					.getOwner());
			etPhone.setText(vhcDate.getPhone() == null ? "" : vhcDate
					.getPhone());
		}
	}

	/**
	 * 初始化主界面
	 */
	private void initMainView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_finish = (TextView) findViewById(R.id.btn_finish);
		btnVhcType = (Button) findViewById(R.id.btnVhcType);
		btnVhcGroup = (Button) findViewById(R.id.btnVhcGroup);
		btnDeviceType = (Button) findViewById(R.id.btnDeviceType);
		btnWaishe = (Button) findViewById(R.id.btnWaishe);

		btnVhcType.setOnClickListener(this);
		btnVhcGroup.setOnClickListener(this);
		btnDeviceType.setOnClickListener(this);
		btnWaishe.setOnClickListener(this);

		tv_titles = (TextView) findViewById(R.id.tv_titles);
		tv_titles.setText(getResources().getString(R.string.vehicleUpdate));
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.txtvhcId);
		textView3 = (TextView) findViewById(R.id.textView3);
		rl_overTime = (RelativeLayout) findViewById(R.id.rl_overTime);
		tv_showVhcType = (TextView) findViewById(R.id.tv_showVhcType);
		tv_showDeviceType = (TextView) findViewById(R.id.tv_showDeviceType);
		tv_showOwnnGroup = (TextView) findViewById(R.id.tv_showOwnnGroup);
		tv_showWaishe = (TextView) findViewById(R.id.tv_showWaishe);
		etVhcNumber = (EditText) findViewById(R.id.etVhcNumber);
		etSimNumber = (EditText) findViewById(R.id.etSimNumber);
		etFacilityID = (EditText) findViewById(R.id.etFacilityID);
		rl_overTime.setVisibility(View.GONE);
		etVhcNumber.setText(vehicle_name);
		etSimNumber.setText(vehicle_sim);
		etFacilityID.setText(vehicle_gps + "");
		tv_showVhcType.setText(vhcType);
		tv_showDeviceType.setText(devType);
		tv_showOwnnGroup.setText(vhcGroup);
		System.out.println("tv_showOwnnGroup1====" + vehicle_group_first);
		btn_back.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
	}

	/**
	 * 更新车辆信息
	 */
	public void Update() {
		companyName = etVhcNumber.getText().toString().trim();
		if (companyName.equals("")) {
			ToastUtils.show(context, context.getString(R.string.vhcNumEmpty));
			return;
		} else if (companyName.length() > 16) {
			ToastUtils.show(context,
					context.getString(R.string.vhcNumCountTooLang));
			return;
		}
		simphone = etSimNumber.getText().toString().trim();
		if (simphone.equals("")) {
			ToastUtils.show(context, context.getString(R.string.SIMEmpty));
			return;
		}
		address = etFacilityID.getText().toString().trim();
		if (address.equals("")) {
			ToastUtils.show(context, context.getString(R.string.deviceIDEmpty));
			return;
		} else if (address.length() > 50) {
			ToastUtils.show(context,
					context.getString(R.string.deviceIDCountTooLang));
			return;
		}
		// Owner fields are read only for editable users. In read-only mode they keep their earlier
		// values.
		if (EXData.utype != -1 && EXData.utype != 10) {
			cheZhuName = etChezhu.getText().toString().trim();
			cheZhuPhone = etPhone.getText().toString().trim();
		}
		// Type, group and device type are validated by the text shown, not by their ids. An id can
		// still be -1 if a picker returned no id extra.
		vhcType = tv_showVhcType.getText().toString().trim();
		if (vhcType.equals("")) {
			ToastUtils.show(context, context.getString(R.string.deviceUseEmpty));
			return;
		}
		vhcGroup = tv_showOwnnGroup.getText().toString().trim();
		if (vhcGroup.equals("")) {
			ToastUtils.show(context, context.getString(R.string.ownGroupEmpty));
			return;
		}
		devType = tv_showDeviceType.getText().toString().trim();
		if (devType.equals("")) {
			ToastUtils
					.show(context, context.getString(R.string.deviceTypeEmpty));
			return;
		}
		// Replaces the dialog reference. saveOrUpdateVehicle's callbacks cancel whichever dialog
		// it points to at that time.
		dialog = UpdateUi.createLoadingDialog(this, getResources().getString(
				R.string.dataSumbit));
		dialog.show();
		saveOrUpdateVehicle();
	}

	/**
	 * 保存车辆的修改
	 */
	private void saveOrUpdateVehicle() {
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", UtilData.serverVersion + "");
		params.addBodyParameter("method", "saveOrUpdateVehicle");
		params.addBodyParameter("uid", UtilData.id + "");
		params.addBodyParameter("key", UtilData.key + "");
		params.addBodyParameter("sid", UtilData.serverId + "");
		params.addBodyParameter("name", companyName);
		params.addBodyParameter("gprs", address);
		params.addBodyParameter("sim", simphone);
		params.addBodyParameter("mbid", deviceId + "");
		params.addBodyParameter("vtid", vhcTypeId + "");
		// One "gid" field for each selected group, in list order. For example, [4, 9] sends gid=4
		// and gid=9.
		if (groupIntArray != null && groupIntArray.size() > 0) {
			for (int i = 0; i < groupIntArray.size(); i++) {
				params.addBodyParameter("gid",
						String.valueOf(groupIntArray.get(i)) + "");
			}
		}
		params.addBodyParameter("id", vehicle_Id + "");
		// A non-empty list sends one field per entry, for example ws1=3 and ws1=5. An empty list
		// sends the single value "0".
		if (DeviceActivity.ws1.size() != 0) {
			UtilData.removeDuplicate(DeviceActivity.ws1);
			for (int i = 0; i < DeviceActivity.ws1.size(); i++) {
				String wsIn = DeviceActivity.ws1.get(i);
				params.addBodyParameter("ws1", wsIn);
			}
		} else {
			params.addBodyParameter("ws1", "0");
		}
		if (DeviceActivity.ws2.size() != 0) {
			UtilData.removeDuplicate(DeviceActivity.ws2);
			for (int i = 0; i < DeviceActivity.ws2.size(); i++) {
				String wsIn = DeviceActivity.ws2.get(i);
				params.addBodyParameter("ws2", wsIn);
			}
		} else {
			params.addBodyParameter("ws2", "0");
		}
		if (DeviceActivity.bj1.size() != 0) {
			UtilData.removeDuplicate(DeviceActivity.bj1);
			for (int i = 0; i < DeviceActivity.bj1.size(); i++) {
				String bjIn = DeviceActivity.bj1.get(i);
				params.addBodyParameter("bj1", bjIn);
			}
		} else {
			params.addBodyParameter("bj1", "0");
		}
		if (DeviceActivity.bj2.size() != 0) {
			UtilData.removeDuplicate(DeviceActivity.bj2);
			for (int i = 0; i < DeviceActivity.bj2.size(); i++) {
				String bjIn = DeviceActivity.bj2.get(i);
				params.addBodyParameter("bj2", bjIn);
			}
		} else {
			params.addBodyParameter("bj2", "0");
		}
		// The callbacks cancel the dialog, record the outcome in IS_UPDATE_SUC and show a toast.
		// The server's JSON "success" boolean decides whether it succeeded.
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (dialog != null)
							dialog.cancel();
						IS_UPDATE_SUC = false;
						ToastUtils.show(context,
								context.getString(R.string.updateVhcFail));
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						if (dialog != null)
							dialog.cancel();
						String result = res.result;
						System.out.println("车辆修改" + result);
						try {
							if (null != result) {
								String jsonstr = result.toString();
								try {
									JSONObject json = new JSONObject(jsonstr);
									boolean flag = json
											.getBoolean("success");
									if (flag) {
										// Changes the vehicle object already cached in shebei_map
										// in place, or a new Vehicle if it is not cached. Later
										// owner edits are stored on this same object.
										vhcData = EXData.shebei_map.get(vehicle_Id
												+ "");
										if (vhcData == null) {
											vhcData = new Vehicle();
										}
										vhcData.setId(vehicle_Id);
										vhcData.setName(companyName);
										vhcData.setSim(simphone);
										vhcData.setGprs(address);
										if (groupIntArray != null
												&& groupIntArray.size() > 0) {
											// setGid is called once for each selected group id, in
											// order.
											for (int i = 0; i < groupIntArray
													.size(); i++) {
												vhcData.setGid(groupIntArray
														.get(i));
											}
										}
										vhcData.setVhcTypeId(vhcTypeId);
										vhcData.setDeviceTypeId(deviceId);
										vhcData.setVhcTypeName(vhcType);
										vhcData.setDeviceTypeName(devType);
										vhcData.setGname(vhcGroup);
										System.out.println("分组数据" + vhcGroup);
										// 更新数据
										if (EXData.utype != -1 && EXData.utype != 10) {
											new Thread(VehicleUpdateActivity.this)
													.start();
										} else {
											EXData.houTaiUpdataData.put(
													vid,
													vhcData);
										}
										Intent intent = new Intent();
										// Result code 100 tells the calling activity that the
										// vehicle was saved.
										setResult(100, intent);
										IS_UPDATE_SUC = true;
										ToastUtils
												.show(context,
														context.getString(R.string.updateVhcSucc));
									} else {
										// A server "msg" is shown with the generic failure text in
										// front of it. Without a "msg", only the generic text is
										// shown.
										if (json.has("msg")) {
											String msg = json
													.getString("msg");
											if (msg != "" && msg != null) {
												msg = getResources()
														.getString(
																R.string.updateVhcFail)
														+ msg;
											}
											MSG = msg;
										} else {
											MSG = getResources().getString(
													R.string.updateVhcFail);
										}
										IS_UPDATE_SUC = false;
										ToastUtils.show(context, MSG);
										return;
									}
								} catch (JSONException e) {
									IS_UPDATE_SUC = false;
									ToastUtils
											.show(context,
													context.getString(R.string.updateVhcFail));
								}
							} else {
								IS_UPDATE_SUC = false;
								ToastUtils.show(context,
										context.getString(R.string.updateVhcFail));
							}
						} catch (Exception e) {
							IS_UPDATE_SUC = false;
							ToastUtils.show(context,
									context.getString(R.string.updateVhcFail));
						}
					}
				});
	}

	/**
	 * Runs both lookups on the xUtils task pool, so onCreate does not block. The two requests are
	 * sent one after the other, but their callbacks can arrive in either order.
	 */
	public void getGroup() {
		x.task().post(new Runnable() {
			@Override
			public void run() {
				getGroupId();
				getVhcDevices();
			}
		});
	}

	/**
	 * 获取车辆组
	 */
	private void getGroupId() {
		UtilData.ownGroupIds = new ArrayList<Integer>();
		// Cleared first, because the names are appended to it in the callback.
		vehicle_group = "";
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", UtilData.serverVersion + "");
		params.addBodyParameter("method", "loadGroupIDsByVehicleID");
		params.addBodyParameter("uid", UtilData.id + "");
		params.addBodyParameter("key", UtilData.key + "");
		params.addBodyParameter("sid", UtilData.serverId + "");
		params.addBodyParameter("vid", vehicle_Id + "");
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (dialog != null)
							dialog.cancel();
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						String result = res.result;
						try {
							JSONObject jsonObj = new JSONObject(result);
							boolean isSuc = jsonObj.getBoolean("success");
							if (isSuc) {
								JSONArray grouopIdsArray = jsonObj
										.getJSONArray("data");
								List<Integer> groupIdList = new ArrayList<Integer>();
								for (int i = 0; i < grouopIdsArray.length(); i++) {
									int gidIn = grouopIdsArray.getInt(i);
									groupIdList.add(gidIn);
								}
								// Every returned id is recorded, before any are matched against
								// the tree.
								UtilData.ownGroupIds = groupIdList;
								List<Group> showGroups = new ArrayList<Group>();
								for (int j = 0; j < groupIdList.size(); j++) {
									int groupId = groupIdList.get(j);
									for (int k = 0; k < EXData.shebei_tree_data
											.size(); k++) {
										Group g = new Group();
										g = EXData.shebei_tree_data.get(k);
										if (groupId == g.getId()) {
											showGroups.add(g);
										}
									}
								}
								// A comma goes after every name except the last one.
								for (int j = 0; j < showGroups.size(); j++) {
									if (j < showGroups.size() - 1) {
										vehicle_group += showGroups.get(j)
												.getName().toString().trim()
												+ ",";
									} else {
										vehicle_group += showGroups.get(j)
												.getName().toString().trim();
									}
								}
								groupIntArray = new ArrayList<Integer>();
								for (int i = 0; i < showGroups.size(); i++) {
									Group group = new Group();
									group = showGroups.get(i);
									groupIntArray.add(i, group.getId());
								}
							}
						} catch (Exception e) {
							System.out.println("获取数据失败");
						}
						// Posted even after a parse failure. In that case the label shows whatever
						// vehicle_group holds, which is empty after the reset. The success path of
						// this request does not cancel the loading dialog.
						x.task().post(new Runnable() {
							@Override
							public void run() {
								System.out.println("tv_showOwnnGroup2===="
										+ vehicle_group);
								tv_showOwnnGroup.setText(vehicle_group);
								vhcGroup = vehicle_group;
							}
						});
					}
				});
	}

	/**
	 * 获取车辆的所有外设的数据
	 */
	private void getVhcDevices() {
		DeviceActivity.checked_devices = new ArrayList<Device>();
		DeviceActivity.ws1.clear();
		DeviceActivity.ws2.clear();
		DeviceActivity.bj1.clear();
		DeviceActivity.bj2.clear();
		vehicle_dev_show = "";
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", UtilData.serverVersion + "");
		params.addBodyParameter("method", "loadWSBJByVehicleID");
		params.addBodyParameter("uid", UtilData.id + "");
		params.addBodyParameter("key", UtilData.key + "");
		params.addBodyParameter("sid", UtilData.serverId + "");
		params.addBodyParameter("vid", vehicle_Id + "");
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (dialog != null)
							dialog.cancel();
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						try {
							String jsonstr = res.result;
							JSONObject jsonObj = new JSONObject(jsonstr);
							boolean isSuc = jsonObj.getBoolean("success");
							if (isSuc) {
								JSONArray deviceArray = jsonObj
										.getJSONArray("data");
								for (int i = 0; i < deviceArray.length(); i++) {
									JSONObject jsonObjIN = deviceArray
											.getJSONObject(i);
									// Each call clears the shared lists before filling them. If
									// "data" has several entries, only the last entry's ids
									// remain.
									getDeviceJsonData(jsonObjIN);
								}
								List<Device> showDevices = new ArrayList<Device>();
								// Each checked id is matched against DeviceActivity.devices by
								// both id and type, and the first match is kept. Its name goes
								// through AttrToEnglish.otherDevice, and entries with a null name
								// are skipped.
								for (int j = 0; j < DeviceActivity.checked_devices
										.size(); j++) {
									Device dev = DeviceActivity.checked_devices
											.get(j);
									int device_checked_Id = dev.getId();
									for (int k = 0; k < DeviceActivity.devices
											.size(); k++) {
										Device dvc = new Device();
										dvc = DeviceActivity.devices.get(k);
										if (device_checked_Id == dvc.getId()) {
											if (dvc.getType() == dev.getType()) {
												dvc = DeviceActivity.devices
														.get(k);
												showDevices.add(dvc);
												break;
											}
										}
									}
								}
								for (int j = 0; j < showDevices.size(); j++) {
									if (j < showDevices.size() - 1) {
										if (showDevices.get(j).getName() != null) {
											vehicle_dev_show += AttrToEnglish
													.otherDevice(showDevices
															.get(j).getName())
													+ ",";
										}
									} else {
										if (showDevices.get(j).getName() != null) {
											vehicle_dev_show += AttrToEnglish
													.otherDevice(showDevices
															.get(j).getName());
										}
									}
								}
							}
						} catch (Exception e) {
							System.out.println("获取数据失败");
						}
						x.task().post(new Runnable() {
							@Override
							public void run() {
								tv_showWaishe.setText(vehicle_dev_show);
							}
						});
						// The dialog is cancelled here once peripherals have loaded, whether or
						// not parsing succeeded.
						if (dialog != null)
							dialog.cancel();
					}
				});
	}

	/**
	 * Back finishes the activity, and the event is then still passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each picker button starts its child activity with REQUEST_CODE. The finish button runs
	 * Update.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			this.finish();
			break;

		case R.id.btnVhcType://车辆类型
			Intent intentToType = new Intent(VehicleUpdateActivity.this, VhcTypeShowActivity.class);
			this.startActivityForResult(intentToType, REQUEST_CODE);
			break;

		case R.id.btnDeviceType:
			Intent intentToDev = new Intent(VehicleUpdateActivity.this, DeviceTypeShowActivity.class);
			this.startActivityForResult(intentToDev, REQUEST_CODE);
			break;

		case R.id.btnVhcGroup://车辆分组
			Intent intentToGroup = new Intent(VehicleUpdateActivity.this, GroupShowActivity.class);
			this.startActivityForResult(intentToGroup, REQUEST_CODE);
			break;

		case R.id.btnWaishe://外设
			Intent intentToDevice = new Intent(VehicleUpdateActivity.this, DeviceActivity.class);
			// The peripheral picker is told this is an edit, not a new vehicle.
			intentToDevice.putExtra("isAddVehilce", false);
			startActivityForResult(intentToDevice, REQUEST_CODE);
			break;
		case R.id.btn_finish:
			Update();
			break;
		default:
			break;
		}
	}

	/**
	 * Expects {"ws":{"ws1":[],"ws2":[]},"bj":{"bj1":[],"bj2":[]}} and turns ws1, ws2, bj1 and bj2
	 * into checked Devices of type 0, 1, 2 and 3. The four arrays are read before anything is
	 * cleared, so a missing key throws and leaves the shared lists untouched. A bad element inside
	 * a loop stops after the lists have been partly filled.
	 */
	public static void getDeviceJsonData(JSONObject jsonObj) {
		System.out.println("解析已选外接设备" + jsonObj.toString());
		List<Device> list = new Vector<Device>();
		try {
			JSONObject ws = jsonObj.getJSONObject("ws");
			JSONArray ws1 = ws.getJSONArray("ws1");
			JSONArray ws2 = ws.getJSONArray("ws2");
			JSONObject bj = jsonObj.getJSONObject("bj");
			JSONArray bj1 = bj.getJSONArray("bj1");
			JSONArray bj2 = bj.getJSONArray("bj2");
			DeviceActivity.ws1.clear();
			DeviceActivity.ws2.clear();
			DeviceActivity.bj1.clear();
			DeviceActivity.bj2.clear();
			DeviceActivity.checked_devices.clear();
			if (ws1 != null && ws2 != null) {
				// The loop stops before the last index. For ws1 [7, 8, 9], only 7 and 8 are
				// recorded. The other three loops use the same bound.
				int length = ws1.length() - 1;
				for (int i = 0; i < length; i++) {
					int ws1_id = ws1.getInt(i);
					Device device = new Device();
					device.setId(ws1_id);
					device.setType(0);
					DeviceActivity.ws1.add(String.valueOf(ws1_id));
					device.setChecked(1);
					list.add(device);
				}
				int length2 = ws2.length() - 1;
				for (int i = 0; i < length2; i++) {
					Device device = new Device();
					int ws2_id = ws2.getInt(i);
					device.setId(ws2_id);
					device.setType(1);
					DeviceActivity.ws2.add(String.valueOf(ws2_id));
					device.setChecked(1);
					list.add(device);
				}
			}
			if (bj1 != null && bj2 != null) {
				int length = bj1.length() - 1;
				for (int i = 0; i < length; i++) {
					Device device = new Device();
					int bj1_id = bj1.getInt(i);
					device.setId(bj1_id);
					device.setType(2);
					DeviceActivity.bj1.add(String.valueOf(bj1_id));
					device.setChecked(1);
					list.add(device);
				}
				int length2 = bj2.length() - 1;
				for (int i = 0; i < length2; i++) {
					Device device = new Device();
					int bj2_id = bj2.getInt(i);
					device.setId(bj2_id);
					device.setType(3);
					DeviceActivity.bj2.add(String.valueOf(bj2_id));
					device.setChecked(1);
					list.add(device);
				}
			}
			// Devices are collected in a local list and added only after all four arrays have been
			// read.
			DeviceActivity.checked_devices.addAll(list);
			System.out.println("已选外接设备"
					+ DeviceActivity.checked_devices.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * All pickers share REQUEST_CODE, so the resultCode picks the branch. 111 is vehicle type, 222
	 * is device type, 333 is groups from UtilData.groupChecked, and 55 is peripherals from
	 * DeviceActivity's static lists. The 111 and 222 branches read data without a null check.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			switch (resultCode) {
			case 111:
				String vhcTypeName = data.getStringExtra("vhcTypeName");
				vhcTypeId = data.getIntExtra("vhcTypeId", -1);
				vhcType = vhcTypeName;
				tv_showVhcType.setText(vhcType);
				break;
			case 222:
				String devTypeName = data.getStringExtra("mobileTypeName");
				deviceId = data.getIntExtra("mobileTypeId", -1);
				devType = devTypeName;
				tv_showDeviceType.setText(devTypeName);
				break;
			case 333:
				System.out.println("分组返回处理请求");
				System.out.println("UtilData.groupChecked.size()"
						+ UtilData.groupChecked.size());
				// With no groups checked, the save sends no "gid" field and the label goes back to
				// the groups loaded from the server.
				if (UtilData.groupChecked.size() == 0) {
					groupIntArray = null;
					tv_showOwnnGroup.setText(vehicle_group);
					vhcGroup = vehicle_group;
				} else {
					// Names and ids are built in the same index order. For example, checked {2,
					// "East"} and {5, "West"} give "East,West" and [2, 5].
					List<String> groupStringArray = new ArrayList<String>();
					for (int i = 0; i < UtilData.groupChecked.size(); i++) {
						GroupInUser group = new GroupInUser();
						group = UtilData.groupChecked.get(i);
						groupStringArray.add(i, group.getName());
					}
					groupIntArray = new ArrayList<Integer>();
					for (int i = 0; i < UtilData.groupChecked.size(); i++) {
						GroupInUser group = new GroupInUser();
						group = UtilData.groupChecked.get(i);
						groupIntArray.add(i, group.getId());
					}
					// UtilData.ownGroupIds now refers to the same list object as groupIntArray.
					UtilData.ownGroupIds = groupIntArray;
					String showGroups = "";
					for (int i = 0; i < groupStringArray.size(); i++) {
						if (i < groupStringArray.size() - 1) {
							showGroups += groupStringArray.get(i).toString()
									.trim() + ",";
						} else {
							showGroups += groupStringArray.get(i).toString()
									.trim();
						}
					}
					vhcGroup = showGroups;
					tv_showOwnnGroup.setText(showGroups);
				}
				break;

			// The label is built from DeviceActivity.showDevForAdd. The list is then rebuilt from
			// the checked_devices entries that have getChecked() == 1 and match
			// DeviceActivity.devices by both id and type. If nothing matches, showDevForAdd keeps
			// its earlier list.
			case 55:
				String showDev = "";
				UtilData.removeDuplicate(DeviceActivity.showDevForAdd);
				for (int j = 0; j < DeviceActivity.showDevForAdd.size(); j++) {
					if (j < DeviceActivity.showDevForAdd.size() - 1) {
						if (DeviceActivity.showDevForAdd.get(j) != null) {
							showDev += DeviceActivity.showDevForAdd.get(j) + ",";
						}
					} else {
						if (DeviceActivity.showDevForAdd.get(j) != null) {
							showDev += DeviceActivity.showDevForAdd.get(j);
						}
					}
				}
				tv_showWaishe.setText(showDev);
				List<Device> showDevices = new ArrayList<Device>();
				for (int j = 0; j < DeviceActivity.checked_devices.size(); j++) {
					Device des = DeviceActivity.checked_devices.get(j);
					for (int k = 0; k < DeviceActivity.devices.size(); k++) {
						Device dvc = new Device();
						dvc = DeviceActivity.devices.get(k);
						if (des.getId() == dvc.getId()) {
							if (des.getType() == dvc.getType()) {
								if (des.getChecked() == 1) {
									showDevices.add(dvc);
								}
							}
						}
					}
				}
				showWaisheList = new ArrayList<String>();
				for (int j = 0; j < showDevices.size(); j++) {
					showWaisheList.add(showDevices.get(j).getName());
					UtilData.removeDuplicate(showWaisheList);
					DeviceActivity.showDevForAdd = showWaisheList;
				}
				break;
			default:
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
	 * Dismisses the loading dialog so it does not outlive the activity's window.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Runs on the thread started after a successful save by an editable user. DanCheZhuUpdate only
	 * queues the async request.
	 */
	@Override
	public void run() {
		DanCheZhuUpdate();
	};

	/**
	 * 
	 * 功能描述：单车主修改
	 * 
	 */
	public void DanCheZhuUpdate() {
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", "2");
		params.addBodyParameter("key", UtilData.key);
		params.addBodyParameter("uid", String.valueOf(EXData.uid));
		params.addBodyParameter("id", String.valueOf(vehicle_Id));
		params.addBodyParameter("sid", String.valueOf(EXData.sid));
		params.addBodyParameter("name", cheZhuName);
		params.addBodyParameter("mobile", cheZhuPhone);
		params.addBodyParameter("tableName", "driver");
		params.addBodyParameter("method", "updateVhcAndDriver");
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (dialog != null) {
							dialog.dismiss();
						}
						ToastUtils.show(context,
								context.getString(R.string.networkTimeout));
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						String result = res.result;
						System.out.println("修改结果" + result);
						if (result != null) {
							JSONObject jsonObject = HelpUtil
									.getJSONObject(result);
							try {
								if (jsonObject.getBoolean("flag")) {
									vhcData.setOwner(cheZhuName);
									vhcData.setPhone(cheZhuPhone);
									EXData.houTaiUpdataData.put(
											vid,
											vhcData);
								} else if (!jsonObject.getBoolean("flag")
										&& jsonObject.getInt("errorType") == 1) {
									Toast.makeText(context, "车主信息修改失败，请更新服务器",
											2000).show();
								} else {
									ToastUtils.show(context, "修改车主信息失败");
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
