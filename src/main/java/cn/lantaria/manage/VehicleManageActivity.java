/*
 * Manages the vehicle list screen. It shows the vehicles cached in UtilData.vehicle_op, or fetches
 * them with a loadVehicles POST whose reply is joined with device types, vehicle types and group
 * names before being cached and drawn. Typing filters the cache by name, id or SIM; a filter of
 * two or more characters with no local hits asks the server instead, and suSouData then switches
 * row taps from the local lists to VehicleList. A tapped row stores the chosen vehicle and opens a
 * bottom sheet that starts the update screen or, after confirmation, posts deleteVehicle and
 * animates the row away. Results from the add and update screens either redraw the cache or drop
 * it and reload.
 */
package cn.lantaria.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.manage.other.DeviceActivity;
import cn.lantaria.pojo.MobileType;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.pojo.VhcType;
import cn.lantaria.tool.listview.ListViews;
import cn.lantaria.tool.listview.ListViews.OnRefreshLoadingMoreListener;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.AttrToEnglish;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.JsonUitl;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Listens to its own back and add buttons, to every edit of the search field, and to
 * pull-to-refresh and load-more of the list.
 */
public class VehicleManageActivity extends Activity implements OnClickListener,
		TextWatcher, OnRefreshLoadingMoreListener {

	private TextView manage_title;
	private View oldView;
	private static int thePosition;
	/**
	 * Vehicles built from the latest loadVehicles reply, keyed by id as a string. It is static, so
	 * it outlives the activity, and a failed or unsuccessful reply redraws whatever it still
	 * holds.
	 */
	private static Map<String, Vehicle> currvhcops;
	private Context context;
	private ListViews listView_manage_cilent;
	private Button backToManage;
	private Button client_add;
	/**
	 * Request code of the last screen started: 99 for add, 100 for update. onActivityResult acts
	 * only when the returned code equals it.
	 */
	private static int REQUEST_CODE;
	private ListViews listView;
	private EditText editText_search;
	private SimpleAdapter vhcadapter;
	/**
	 * Position of the highlighted row, or -1 before any tap. A delete animates oldView only once
	 * this is set.
	 */
	private int lastItem = -1;
	/**
	 * Local search hits, in the same order as the rows drawn by search.
	 */
	private List<Vehicle> searchList = null;
	/**
	 * Hits of the server-side search, deduplicated. Row taps read it while suSouData is false.
	 */
	private List<Vehicle> VehicleList = null;
	/**
	 * True while the search field holds non-blank text.
	 */
	private boolean isSearchIng = false;
	/**
	 * Snapshot of the UtilData.vehicle_op values, rebuilt each time before it is indexed.
	 */
	private List<Vehicle> opVehicles = new ArrayList<Vehicle>();
	/**
	 * Rows of the full list, each with the keys img and tv_item. showListView refills it in place
	 * and deleteItem removes from it.
	 */
	List<HashMap<String, Object>> listVhc = new ArrayList<HashMap<String, Object>>();// 列表

	private static boolean IS_DEL_SUC = false;
	private static String MSG = "";
	/**
	 * Rows of the current search list. deleteItem removes from this list instead of listVhc
	 * whenever it has rows.
	 */
	List<HashMap<String, Object>> listForSearch = new ArrayList<HashMap<String, Object>>();
	/**
	 * Vehicle chosen by the last row tap. The dialogs read it when a button is pressed, not when
	 * they open.
	 */
	private Vehicle vehicle = null;
	/**
	 * Loading dialog shown during a full load or a delete. Each reply handler and onDestroy
	 * dismiss it.
	 */
	private Dialog dialog = null;
	private static String carname = "";// 查询车牌号名称
	/**
	 * Created in onCreate and used by delData; getData and loadBicycle each make their own client.
	 */
	private static HttpUtils http = null;
	private RelativeLayout client_del, client_update, client_cancel;
	/**
	 * Adapter last set by showListView, search or loadBicycle; deleteItem notifies it.
	 */
	SimpleAdapter theAdapter = null;
	SimpleAdapter theSearchAdapter = null;
	private Animation animation;
	private LinearLayout ll_manage_updateAndDel;
	/**
	 * Latest search text. loadBicycle drops any reply for a different text.
	 */
	private String selectText = "";
	/**
	 * When true, row taps read searchList or the cached list; when false, they read VehicleList.
	 */
	public boolean suSouData = true;

	/**
	 * Contacts the server only when the shared cache is empty; otherwise the cached vehicles are
	 * drawn without any request. http is created here because delData relies on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_manage_vhc);
		context = this;
		http = new HttpUtils();
		animation = AnimationUtils.loadAnimation(this, R.anim.push_out);
		initMainView();
		listVhc = new ArrayList<HashMap<String, Object>>();
		if (UtilData.vehicle_op.values().size() == 0) {
			vehicleGetData(); // 获取数据
		} else {
			opVehicles = new ArrayList<Vehicle>(UtilData.vehicle_op.values());
			showListView(opVehicles);
		}
	}

	/**
	 * Binds the header, search field and list. It must run before any showListView call, since
	 * that call writes to listView and manage_title.
	 */
	private void initMainView() {
		VehicleList = new ArrayList<Vehicle>();
		backToManage = (Button) findViewById(R.id.backToManage);
		client_add = (Button) findViewById(R.id.client_add);
		manage_title = (TextView) findViewById(R.id.manage_title);
		manage_title.setText(getResources().getString(R.string.vhcManage));
		listView_manage_cilent = (ListViews) findViewById(R.id.listView_manage_cilent);
		editText_search = (EditText) super.findViewById(R.id.editText_search);
		editText_search.addTextChangedListener(this);
		backToManage.setOnClickListener(this);
		client_add.setOnClickListener(this);
		// For user types -1 and 10 the add button is hidden (a visibility of 0 means visible);
		// showDialog applies the same test to hide delete.
		if (EXData.utype == -1 || EXData.utype == 10) {
			if (client_add.getVisibility() == 0) {
				client_add.setVisibility(View.GONE);
			}
		}
		// This is the same view as listView_manage_cilent, looked up a second time.
		listView = (ListViews) findViewById(R.id.listView_manage_cilent);
		listView.setCacheColorHint(0);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// Grays the tapped row and restores the previous row's style, so only one row
				// stays highlighted.
				LinearLayout tvItem = (LinearLayout) view; // 改变当前点击item的颜色
				tvItem.setBackgroundResource(R.color.gray);
				if (lastItem != -1 && lastItem != position) {
					oldView.setBackgroundResource(R.drawable.view_click_style);
				}
				oldView = tvItem;
				lastItem = position;
				// A server-side search is showing, so the position indexes VehicleList.
				if (!suSouData) {
					if (VehicleList != null && VehicleList.size() > position) {
						vehicle = VehicleList.get(position);
						System.out.println("车牌号" + vehicle.getName());
					}
				}
				// The sheet opens before the vehicle is resolved below. This works because its
				// buttons read the field only when clicked.
				showDialog(VehicleManageActivity.this);
				// The position becomes an index into a list rebuilt from UtilData.vehicle_op. It
				// matches the drawn rows only while that map keeps the contents the list was drawn
				// from.
				opVehicles = new ArrayList<Vehicle>(UtilData.vehicle_op.values());
				Vehicle vhc = new Vehicle();
				if (suSouData) {
					// With an empty cache the tap leaves the previously chosen vehicle in place.
					if (opVehicles == null || opVehicles.size() == 0) {
						return;
					}
					// During a local search the hit list is used first, falling back to the cached
					// list when searchList is missing or shorter than the position.
					if (isSearchIng || opVehicles == null
							|| opVehicles.size() <= position) {
						if (searchList != null && searchList.size() > position) {
							vhc = searchList.get(position);
						} else {
							vhc = opVehicles.get(position);
						}
					} else {
						vhc = opVehicles.get(position);
					}
					if (vhc != null) {
						vehicle = vhc;
						thePosition = position;
					}
				} else {
					if (VehicleList != null && VehicleList.size() > position) {
						vhc = VehicleList.get(position);
					}
					if (vhc != null) {
						vehicle = vhc;
						thePosition = position;
					}
				}

			}
		});
	}

	/**
	 * Shows the blocking loading dialog, then starts the request; getData's callbacks dismiss it.
	 */
	public void vehicleGetData() {
		dialog = UpdateUi.createLoadingDialog(this,
				getResources().getString(R.string.dataSumbit));
		dialog.show();
		getData();
	}

	private void getData() {
		// Port 89 and the NBAPI path are shared with delData and loadBicycle. Here the host comes
		// from EXData, but delData takes it from UtilData.
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", EXData.version + "");
		params.addBodyParameter("method", "loadVehicles");
		params.addBodyParameter("uid", EXData.uid + "");
		params.addBodyParameter("key", EXData.key + "");
		params.addBodyParameter("sid", EXData.sid + "");
		if (!carname.isEmpty()) {
			params.addBodyParameter("carname", carname);
		}
		// 设置连接超时时间
		http.getHttpClient().getParams()
				.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 60000);
		// 设置请求超时时间
		http.getHttpClient().getParams()
				.setParameter(HttpConnectionParams.SO_TIMEOUT, 60000);
		// 设置连接超时时间
		http.configTimeout(120000);
		// Cached responses expire after 60000 ms, that is 60 s.
		http.configCurrentHttpCacheExpiry(60000);
		http.configSoTimeout(120000);
		// The request runs asynchronously, so the callbacks below fire after onCreate has
		// returned.
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (dialog != null) {
							dialog.dismiss();
						}
						ToastUtils
								.show(context,
										context.getString(R.string.networkTimeout));
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						if (dialog != null) {
							dialog.dismiss();
						}
						// Snapshot of the shared vehicle map, used only to copy each vehicle's
						// group name by matching id.
						List<Vehicle> allVehicles = new ArrayList<Vehicle>(
								UtilData.vehicle__map.values());
						String result = res.result;
						if (result != null) {
							System.out.println("结果" + result);
							JSONObject jsonObj = HelpUtil
									.getJSONObject(result);
							try {
								// getBoolean throws when success is missing; the catch below then
								// shows the timeout toast.
								boolean isSucess = jsonObj
										.getBoolean("success");
								if (isSucess) {
									// Type maps are refreshed first, so the lookups below see the
									// types in this reply.
									readTypes(context, jsonObj);
									List<VhcType> vhcTypeList = new ArrayList<VhcType>(
											UtilData.vehicle_type.values());
									List<MobileType> mobileTypeList = new ArrayList<MobileType>(
											UtilData.mobileType.values());
									JSONArray jsonArrayClient = jsonObj
											.getJSONArray("data");
									if (jsonArrayClient != null) {
										int length = jsonArrayClient.length();
									}
									currvhcops = new HashMap<String, Vehicle>();
									// Each entry must carry every field read below. A missing
									// field throws, and vehicles built before it stay in both
									// maps.
									for (int i = 0; i < jsonArrayClient
											.length(); i++) {
										Vehicle vhc = new Vehicle();
										Vehicle vhcGetGroup = new Vehicle();
										MobileType mobileTypeIn = new MobileType();
										VhcType vhcTypeIn = new VhcType();
										JSONObject everyJsonObject = jsonArrayClient.getJSONObject(i); // 得到每个对象
										int vhcId = everyJsonObject.getInt("id");
										String carName = everyJsonObject.getString("carName");
										String overduetime = everyJsonObject.getString("overduetime");
										String sim = everyJsonObject.getString("sim");
										String vedio = everyJsonObject.getString("vedio");
										String gprs = everyJsonObject.getString("gprs");
										int colorId = everyJsonObject.getInt("colorId");
										int mobileId = everyJsonObject.getInt("mobileId");
										int vehicleTypeId = everyJsonObject.getInt("vehicleTypeId");
										int clientID = everyJsonObject.getInt("clientID");
										vhc.setId(vhcId);
										vhc.setName(carName);
										vhc.setOverduetime(overduetime);
										vhc.setSim(sim);
										vhc.setVedio(vedio);
										vhc.setGprs(gprs);
										vhc.setColorId(colorId);
										vhc.setClientId(clientID);
										vhc.setDeviceTypeId(mobileId);
										// Linear lookup by id. With no match, the name is read
										// from an unfilled MobileType; the vehicle type below
										// falls back the same way.
										for (MobileType mobileType : mobileTypeList) {
											if (mobileType.getId().intValue()== mobileId) {
												mobileTypeIn = mobileType;
												break;
											}
										}
										vhc.setDeviceTypeName(mobileTypeIn.getName());
										vhc.setVhcTypeId(vehicleTypeId);
										for (VhcType vhcType : vhcTypeList) {
											if (vhcType.getId().intValue()== vehicleTypeId) {
												vhcTypeIn = vhcType;
												break;
											}
										}
										vhc.setVhcTypeName(vhcTypeIn.getVhcType());
										vhc.setVhcTypeId(vehicleTypeId);
										// The group name comes from the vehicle with the same id
										// in vehicle__map, or from an empty Vehicle when none
										// matches.
										for (Vehicle theVhc : allVehicles) {
											if (theVhc.getId().intValue() == vhcId) {
												vhcGetGroup = theVhc;
												break;
											}
										}
										vhc.setGname(vhcGetGroup.getGname());
										// Keyed by id, so a repeated id keeps only its last entry.
										// The shared cache receives the same object.
										currvhcops.put(String.valueOf(vhcId),vhc);
										UtilData.vehicle_op.put(String.valueOf(vhcId), vhc);
									}
								} else {
									if (dialog != null) {
										dialog.dismiss();
									}
								}
							} catch (Exception e) {
								if (dialog != null) {
									dialog.dismiss();
								}
								ToastUtils.show(context,
										context.getString(R.string.networkTimeout));
							}
						}
						// currvhcops is replaced only on a successful reply, so a failed or
						// unsuccessful one redraws the previous load. A successful but empty
						// result leaves the list as it was.
						if (currvhcops == null) {
							currvhcops = new HashMap<String, Vehicle>();
						}
						if (currvhcops.values() != null
								&& currvhcops.values().size() > 0) {
							showListView(new ArrayList<Vehicle>(currvhcops
									.values())); // 取出当前 已经查询出来的 车辆
						}
					}
				});
	}

	/**
	 * Reads the peripherals, vehicle types and device types that the loadVehicles reply lists into
	 * the lists that the pickers show.
	 */
	public static void readTypes(Context context, JSONObject jsonObj) throws JSONException {
		// The whole reply goes to DeviceActivity first. Each getJSONArray below throws
		// JSONException to the caller when its key is missing.
		DeviceActivity.getDeviceJsonData(jsonObj);
		JSONArray jsonArrayType = jsonObj
				.getJSONArray("vehicleType");
		for (int i = 0; i < jsonArrayType.length(); i++) {
			VhcType vhcType = new VhcType();
			JSONObject everyTypeJsonObject = jsonArrayType
					.getJSONObject(i); // 得到每个对象
			int typeId = everyTypeJsonObject
					.getInt("id");
			String type = everyTypeJsonObject
					.getString("use");
			vhcType.setId(typeId);
			try {
				// Outside a CN locale the name comes from the string resource vhcType plus the id;
				// for example, id 3 looks up vhcType3. When no such resource exists, getIdentifier
				// returns 0, getString throws, and the catch falls back to the server's use text.
				if (!"CN"
						.equalsIgnoreCase(AttrToEnglish
								.getLocaleLanguage())) {
					int resID = context.getResources().getIdentifier("vhcType" + typeId,
                                                        "string", "cn.guangdong015.monitor");
					if (context.getString(resID) != null) {
						vhcType.setVhcType(context.getString(resID));
					} else {
						vhcType.setVhcType(type);
					}
				} else {
					vhcType.setVhcType(type);
				}
			} catch (Exception e) {
				vhcType.setVhcType(type);
			}
			// Overwrites by id, so types from earlier replies stay unless the same id arrives
			// again.
			UtilData.vehicle_type.put(
					String.valueOf(typeId), vhcType);
		}
		JSONArray jsonArrayMoblidType = jsonObj
				.getJSONArray("mobileType");
		String showMobType = "";
		for (int i = 0; i < jsonArrayMoblidType.length(); i++) {
			MobileType mobType = new MobileType();
			JSONObject everyTypeJsonObject = jsonArrayMoblidType
					.getJSONObject(i); // 得到每个对象
			int mobTypeId = everyTypeJsonObject
					.getInt("id");
			int level = everyTypeJsonObject
					.getInt("level");
			int pid = everyTypeJsonObject
					.getInt("pid");
			String name = everyTypeJsonObject
					.getString("name");
			String cparam = everyTypeJsonObject
					.getString("cparam");
			showMobType += name + "  " + mobTypeId+ "\n";
			mobType.setId(mobTypeId);
			mobType.setName(name);
			mobType.setCparam(cparam);
			mobType.setLevel(level);
			mobType.setPid(pid);
			// Keyed by id in the same way, so a later reply overwrites matching entries and keeps
			// the rest.
			UtilData.mobileType.put(String.valueOf(mobTypeId), mobType);
		}
	}

	/**
	 * Rebuilds listVhc in place, in the order of the given vehicles, and sets a fresh adapter. It
	 * also records that adapter in theAdapter so deleteItem notifies the one on screen.
	 */
	public void showListView(List<Vehicle> vehicles) {
		listVhc.clear();
		for (int i = 0; i < vehicles.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("tv_item", vehicles.get(i).getName());
			map.put("img", R.drawable.ex_guanli_shebei);
			listVhc.add(map);
		}
		vhcadapter = new SimpleAdapter(
				VehicleManageActivity.this, listVhc,
				R.layout.item_manage_client, new String[] { "img", "tv_item" },
				new int[] { R.id.client_ico, R.id.tv_client_name });
		theAdapter = vhcadapter;
		listView.setAdapter(vhcadapter);
		if (vhcadapter != null) {
			vhcadapter.notifyDataSetChanged();
			// The title count is the size of UtilData.vehicle_op, not of the list passed in. After
			// a load-more, which only adds to the cache, the two can differ.
			x.task().post(new Runnable() {
				public void run() {
					manage_title.setText(
                            context.getResources().getString(R.string.vhcManage) + "(" + UtilData.vehicle_op.size() + ")"
                    );
				}
			});
		}

	}

	/**
	 * Opens a bottom-anchored sheet with update, delete and cancel. UtilData.isDialogShowed stays
	 * true while it is open, and every button clears it.
	 */
	public void showDialog(Activity activity) {
		UtilData.isDialogShowed = true;
		final AlertDialog dlg = new AlertDialog.Builder(activity)
				.create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.item_client_update);
		window.setGravity(Gravity.BOTTOM);
		TextView client_update = (TextView) window
				.findViewById(R.id.client_update);
		TextView client_del = (TextView) window
				.findViewById(R.id.client_del);
		TextView client_cancel = (TextView) window
				.findViewById(R.id.client_cancel);
		// User types -1 and 10 get a view-only sheet: delete is hidden, and the first button is
		// relabeled and opens the screen without a permission check.
		if (EXData.utype == -1 || EXData.utype == 10) {
			if (client_del.getVisibility() == 0) {
				client_del.setVisibility(View.GONE);
			}
			client_update.setText("查看");
		}
		client_update.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
				if (EXData.utype == -1 || EXData.utype == 10) {
					Intent intent = new Intent(VehicleManageActivity.this,
							VehicleUpdateActivity.class);
					Bundle b = new Bundle();
					// The whole Vehicle is passed serialized and also field by field as extras.
					b.putSerializable("Vehicle", vehicle);
					intent.putExtras(b);
					intent.putExtra("vehicle_Id", vehicle.getId());
					intent.putExtra("vehicle_name", vehicle.getName());
					System.out.println("选中车牌" + vehicle.getName());
					intent.putExtra("vehicle_sim", vehicle.getSim());
					intent.putExtra("vehicle_gps", vehicle.getGprs());
					intent.putExtra("vehicle_vhcType", vehicle.getVhcTypeName());
					intent.putExtra("vehicle_devType",
							vehicle.getDeviceTypeName());
					intent.putExtra("vehicle_group_first", vehicle.getGname());
					// onActivityResult compares against 100 when the update screen returns.
					REQUEST_CODE = 100;
					startActivityForResult(intent, REQUEST_CODE);
				} else {
					// All other users need this permission code, checked by JsonUitl.is, before
					// the update screen opens.
					if (JsonUitl.is(10103020)) {
						Intent intent = new Intent(VehicleManageActivity.this,
								VehicleUpdateActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("Vehicle", vehicle);
						intent.putExtras(b);
						intent.putExtra("vehicle_Id", vehicle.getId());
						intent.putExtra("vehicle_name", vehicle.getName());
						System.out.println("选中车牌" + vehicle.getName());
						intent.putExtra("vehicle_sim", vehicle.getSim());
						intent.putExtra("vehicle_gps", vehicle.getGprs());
						intent.putExtra("vehicle_vhcType", vehicle.getVhcTypeName());
						intent.putExtra("vehicle_devType", vehicle.getDeviceTypeName());
						intent.putExtra("vehicle_group_first", vehicle.getGname());
						REQUEST_CODE = 100;
						startActivityForResult(intent, REQUEST_CODE);
					} else {
						UpdateUi.showToast(VehicleManageActivity.this,
								R.string.noPermissionUpdateVhc);
					}
				}
				UtilData.isDialogShowed = false;
			}
		});
		client_del.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
				// Deleting needs its own permission and a second confirmation before any request
				// is sent.
				if (JsonUitl.is(20103020)) {
					showChooseDialog(
							VehicleManageActivity.this,
							getResources().getString(R.string.DEL),
							getResources().getString(R.string.delVhcConfirm));
				} else {
					UpdateUi.showToast(VehicleManageActivity.this,
							R.string.noPermissionDeleteVhc);
				}
				UtilData.isDialogShowed = false;
			}
		});
		
		client_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
				UtilData.isDialogShowed = false;
			}
		});
	}

	/**
	 * Back closes the screen here and is then still passed on to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backToManage:
			finish();
			break;
		case R.id.client_add:
			// Adding needs this permission; the add screen is started with request code 99.
			if (JsonUitl.is(103010)) {
				REQUEST_CODE = 99;
				Intent intentToAdd = new Intent(
						VehicleManageActivity.this,
						VehicleAddActivity.class);
				startActivityForResult(intentToAdd, REQUEST_CODE);
			} else {
				UpdateUi.showToast(VehicleManageActivity.this,
						R.string.noPermissionAddVhc);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the loading dialog, then sends the delete for the chosen vehicle.
	 */
	public void vehicleDelData() {
		dialog = UpdateUi.createLoadingDialog(VehicleManageActivity.this,
				getResources().getString(R.string.dataSumbit));
		dialog.show();
		delData();
	}

	/**
	 * Posts deleteVehicle with the id of vehicle, using the UtilData credentials and the client
	 * created in onCreate.
	 */
	private void delData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", UtilData.serverVersion + "");
		params.addBodyParameter("method", "deleteVehicle");
		params.addBodyParameter("uid", UtilData.id + "");
		params.addBodyParameter("key", UtilData.key + "");
		params.addBodyParameter("sid", UtilData.serverId + "");
		params.addBodyParameter("id", vehicle.getId() + "");

		String url = "http://" + UtilData.address + ":89/gpsonline/NBAPI";
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (dialog != null) {
							dialog.cancel();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						if (dialog != null) {
							dialog.cancel();
						}
						String result = res.result;
						try {
							// A null or non-JSON reply throws and ends in the failure toast in the
							// catch.
							JSONObject jsonObj = new JSONObject(result);
							boolean isSuc = jsonObj.getBoolean("success");
							if (isSuc) {
								IS_DEL_SUC = true;
								// The cache loses the vehicle before the row animation starts, so
								// the full list redrawn when the animation ends no longer holds
								// it.
								UtilData.vehicle_op.remove(String
										.valueOf(vehicle.getId()));
								opVehicles = new ArrayList<Vehicle>(
										UtilData.vehicle_op.values());

								// The row is animated only if a row was tapped on this screen;
								// otherwise the list is left as it is here.
								if (IS_DEL_SUC && oldView != null
										&& lastItem > -1) {
									deleteItem(oldView, lastItem);
								}
							} else {
								IS_DEL_SUC = false;
								// When the reply carries msg, it is appended to the localized
								// failure text; otherwise that text is shown alone.
								if (jsonObj.has("msg")) {
									String msg = jsonObj.getString("msg");
									if (msg != "" && msg != null) {
										MSG = getResources().getString(
												R.string.deleteVhcFail) + msg;
									}
								} else {
									MSG = getResources().getString(
											R.string.deleteVhcFail);
								}
								ToastUtils.show(context, MSG);
							}
						} catch (Exception e) {
							ToastUtils.show(context,
									context.getString(R.string.deleteVhcFail));
						}
					}
				});
	}

	/**
	 * Handles results only for the code last used to start a screen. Result code 99 redraws from
	 * the cache, 100 drops the cache and reloads, and any other result code is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			switch (resultCode) {
			case 99:
				// Clearing the field goes through onTextChanged, which runs search.
				editText_search.setText("");
				opVehicles = new ArrayList<Vehicle>(UtilData.vehicle_op.values());
				if (opVehicles != null && opVehicles.size() > 0) {
					showListView(opVehicles);
				}
				break;
			case 100:
				editText_search.setText("");
				// A new empty map lets the reply refill the cache from scratch, so vehicles
				// removed on the server do not remain.
				UtilData.vehicle_op = new HashMap<String, Vehicle>();
				opVehicles = new ArrayList<Vehicle>();
				listVhc = new ArrayList<HashMap<String, Object>>();
				listForSearch = new ArrayList<HashMap<String, Object>>();
				vehicleGetData(); // 获取数据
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a loading dialog still open when the screen goes away, so its window is not
		// left attached to a finished activity.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Runs on every edit of the search field. Blank text redraws the whole cache. Any other text
	 * draws the vehicles whose name, id or SIM contains it, ignoring case; for example, a1 matches
	 * the name ya123.
	 */
	private void search(String text) {
		selectText = text;
		listForSearch = new ArrayList<HashMap<String, Object>>();
		listForSearch.clear();
		// row taps read the local search, or the full list, until a search without hits asks the server
		suSouData = true;
		// Text made only of whitespace counts as blank.
		if (text == null || "".equals(text.toString().trim())) {
			isSearchIng = false;
			showListView(new ArrayList<Vehicle>(UtilData.vehicle_op.values()));
		} else {
			isSearchIng = true;
			searchList = new ArrayList<Vehicle>();
			opVehicles = new ArrayList<Vehicle>(UtilData.vehicle_op.values());
			if (opVehicles != null) {
				for (int i = 0; i < opVehicles.size(); i++) {
					String name = opVehicles.get(i).getName();
					String id = String.valueOf(opVehicles.get(i).getId());
					String sim = opVehicles.get(i).getSim();
					if (name.toUpperCase().indexOf(text.toString().toUpperCase()) > -1
							|| id.toUpperCase().indexOf(text.toString().toUpperCase()) > -1
							|| sim.toUpperCase().indexOf(text.toString().toUpperCase()) > -1) {
						searchList.add(opVehicles.get(i));
					}
				}
				for (int i = 0; i < searchList.size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("tv_item", searchList.get(i).getName());
					map.put("img", R.drawable.ex_guanli_shebei);
					listForSearch.add(map);
				}
				// The search adapter becomes theAdapter, so a delete made from the filtered list
				// updates these rows.
				theAdapter = new SimpleAdapter(
						VehicleManageActivity.this, listForSearch,
						R.layout.item_manage_client, new String[] { "img",
								"tv_item" }, new int[] { R.id.client_ico,
								R.id.tv_client_name });
				if (theAdapter != null) {
					theAdapter.notifyDataSetChanged();
				}
				listView.setAdapter(theAdapter);
			}
			// The queued task reads selectText when it runs, so it sends the newest text. A
			// one-character text such as a never reaches the server, while ab does. suSouData
			// becomes false once the request is sent, before its reply arrives.
			if(searchList.size()==0){
				x.task().post(new Runnable() {
					public void run() {
						try {
							if(selectText.length()>1){
								loadBicycle(selectText);
								suSouData = false;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Every change, including one made by setText, starts a new search over the whole field
		// text.
		search(arg0.toString());
	}

	/**
	 * Confirmation sheet with the given title and text. OK starts the delete request; cancel only
	 * closes the sheet.
	 */
	public void showChooseDialog(Activity activity, String title,
			String content) {
		UtilData.isDialogShowed = true;
		final AlertDialog dlg = new AlertDialog.Builder(activity)
				.create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.shrew_choose_dialog);
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		TextView show_message_name = (TextView) window
				.findViewById(R.id.show_message_name);
		show_message_name.setText(title.toString());
		TextView show_message_content = (TextView) window
				.findViewById(R.id.show_message_content);
		show_message_content.setText(content.toString());
		ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
				vehicleDelData();
				UtilData.isDialogShowed = false;
			}
		});
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
				UtilData.isDialogShowed = false;
			}
		});

	}

	/*----- 删除 ----*/

	public void deleteItem(View view, final int position) {
		view.startAnimation(animation);
		// The shared animation's listener is replaced on each delete, so only the latest delete's
		// end handler runs.
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {
				x.task().post(new Runnable() {
					public void run() {
						// A non-empty search list means the row came from a filtered view, so the
						// row is removed there; otherwise it is removed from the full list.
						if (listForSearch.size() > 0) {
							if (listForSearch != null
									&& position < listForSearch.size()) {
								listForSearch.remove(position);
							}
						} else {
							if (listVhc != null && position < listVhc.size()) {
								listVhc.remove(position);
							}
						}
						if (theAdapter != null) {
							theAdapter.notifyDataSetChanged();
						}
						ToastUtils
								.show(context,
										context.getString(R.string.deleteVhcSucc));
						// Searching for empty text then redraws the whole cache, which delData has
						// already stripped of the vehicle, and the field is cleared.
						search("");
						editText_search.setText("");
					}
				});
			}
		});
	}
	/**
	 * Asks the server for vehicles matching a car name and shows them as search results without
	 * writing to the cache; VehicleList keeps them for row taps. No loading dialog is shown for
	 * this request.
	 */
	public void loadBicycle(final String shebeiName) {
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", EXData.version + "");
		params.addBodyParameter("method", "loadVehicles");
		params.addBodyParameter("uid", EXData.uid + "");
		params.addBodyParameter("key", EXData.key + "");
		params.addBodyParameter("sid", EXData.sid + "");
		params.addBodyParameter("carname", shebeiName);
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
						// Drops replies for text that is no longer the latest search; for example,
						// a reply for ab is ignored once the field reads abc.
						if (!shebeiName.equals(selectText)) {
							return;
						}
						List<Vehicle> allVehicles = new ArrayList<Vehicle>(
								UtilData.vehicle__map.values());
						String result = res.result;
						if (result != null) {
							System.out.println("查询结果"+result);
							JSONObject jsonObj = HelpUtil.getJSONObject(result);
							try {
								boolean isSucess = jsonObj.getBoolean("success");
								if (isSucess) {
									readTypes(context, jsonObj);
									List<VhcType> vhcTypeList = new ArrayList<VhcType>(
											UtilData.vehicle_type.values());
									List<MobileType> mobileTypeList = new ArrayList<MobileType>(
											UtilData.mobileType.values());
								
									JSONArray jsonArrayClient = jsonObj
											.getJSONArray("data");
									if (jsonArrayClient != null) {
										int length = jsonArrayClient.length();

									}
									// Empties the static map that getData would otherwise redraw
									// after a failed reload.
									currvhcops = new HashMap<String, Vehicle>();
									if (jsonArrayClient.length() > 0) {
										// Old server hits are cleared only when the reply holds
										// entries; an empty reply keeps them.
										VehicleList.clear();
										for (int i = 0; i < jsonArrayClient.length(); i++) {
											Vehicle vhc = new Vehicle();
											Vehicle vhcGetGroup = new Vehicle();
											MobileType mobileTypeIn = new MobileType();
											VhcType vhcTypeIn = new VhcType();
											JSONObject everyJsonObject = jsonArrayClient.getJSONObject(i); // 得到每个对象
											int vhcId = everyJsonObject.getInt("id");
											String carName = everyJsonObject.getString("carName");
											String overduetime = everyJsonObject.getString("overduetime");
											String sim = everyJsonObject.getString("sim");
											String vedio = everyJsonObject.getString("vedio");
											String gprs = everyJsonObject.getString("gprs");
											int colorId = everyJsonObject.getInt("colorId");
											int mobileId = everyJsonObject.getInt("mobileId");
											int vehicleTypeId = everyJsonObject.getInt("vehicleTypeId");
											int clientID = everyJsonObject.getInt("clientID");
											vhc.setId(vhcId);
											vhc.setName(carName);
											vhc.setOverduetime(overduetime);
											vhc.setSim(sim);
											vhc.setVedio(vedio);
											vhc.setGprs(gprs);
											vhc.setColorId(colorId);
											vhc.setClientId(clientID);
											vhc.setDeviceTypeId(mobileId);
											for (MobileType mobileType : mobileTypeList) {
												if (mobileType.getId().intValue() == mobileId) {
													mobileTypeIn = mobileType;
													break;
												}
											}
											vhc.setDeviceTypeName(mobileTypeIn
													.getName());
											vhc.setVhcTypeId(vehicleTypeId);
											for (VhcType vhcType : vhcTypeList) {
												if (vhcType.getId().intValue() == vehicleTypeId) {
													vhcTypeIn = vhcType;
													break;
												}
											}
											vhc.setVhcTypeName(vhcTypeIn
													.getVhcType());
											vhc.setVhcTypeId(vehicleTypeId);
											for (Vehicle theVhc : allVehicles) {
												if (theVhc.getId().intValue() == vhcId) {
													vhcGetGroup = theVhc;
													break;
												}
											}
											vhc.setGname(vhcGetGroup.getGname());
										
											// The server's matches are filtered again locally with
											// the same name, id and SIM test that search uses.
											if(carName.toUpperCase().indexOf(shebeiName.toString().toUpperCase())>-1|| 
													 String.valueOf(vhcId).toUpperCase().indexOf(shebeiName.toString().toUpperCase())>-1||
													 sim.toUpperCase().indexOf(shebeiName.toString().toUpperCase())>-1){
												 
												VehicleList.add(vhc);
											  }
											 
										}
										//去除重复bean
								         for (int i = 0; i < VehicleList.size() - 1; i++) {
								             // Each pass scans from the end down toward i, so
								             // removing index j never shifts an index still to be
								             // visited. For example, with A, B, A2 where A2 equals
								             // A, i at 0 removes A2 and leaves A, B. Equality is
								             // whatever Vehicle defines.
								             for (int j = VehicleList.size() - 1; j > i; j--) {
								                 if (VehicleList.get(j).equals(VehicleList.get(i))) {
								                	 VehicleList.remove(j);
								                 }
								             }
								         }
										System.out.println("VehicleList数量"+VehicleList.size());
										listForSearch.clear();
										for (int i = 0; i < VehicleList.size(); i++) {
											HashMap<String, Object> map = new HashMap<String, Object>();
											map.put("tv_item", VehicleList.get(i).getName());
											map.put("img", R.drawable.ex_guanli_shebei);
											listForSearch.add(map);
										}
										System.out.println("listForSearch数量"+listForSearch.size());
										theAdapter = new SimpleAdapter(
												VehicleManageActivity.this, listForSearch,
												R.layout.item_manage_client, new String[] { "img",
														"tv_item" }, new int[] { R.id.client_ico,
														R.id.tv_client_name });
										if (theAdapter != null) {
											theAdapter.notifyDataSetChanged();
										}
										
										listView.setAdapter(theAdapter);
								
									} else {
										// An empty reply rebinds the search rows as they stand;
										// after a search with no local hits, that is an empty
										// list.
										theAdapter = new SimpleAdapter(
												VehicleManageActivity.this, listForSearch,
												R.layout.item_manage_client, new String[] { "img",
														"tv_item" }, new int[] { R.id.client_ico,
														R.id.tv_client_name });
										if (theAdapter != null) {
											theAdapter.notifyDataSetChanged();
										}
										listView.setAdapter(theAdapter);
									}
								}
							} catch (Exception e) {
								// Any parse error, such as a missing field, ends here. A reply
								// whose success is false changes nothing and shows nothing.
								ToastUtils.show(context,
										context.getString(R.string.networkTimeout));
							}
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh only ends the list's refresh state; no data is reloaded.
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more reloads the whole list through getData without the loading dialog, adding into
		// the cache rather than appending a page.
		x.task().post(new Runnable() {
			public void run() {
				getData();
			}
		});
	}
}
