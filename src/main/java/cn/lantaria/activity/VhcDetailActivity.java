/*
 * Shows one vehicle taken from the launching Intent's "vehicle" extra: its name, SIM, device,
 * owner, last position data and mileage, plus remarks fetched from the server and the SMS balance
 * fetched from the payment service. Whether the SIM and SMS renewal entries are visible depends on
 * the static account fields in EXData and on a server request for the payment state. A single
 * onClick routes every click. It opens sub-screens with the vehicle's id, name or whole object,
 * reruns the SMS query, or toggles an expandable detail section. Network results are written into
 * the views from xUtils callbacks.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.layout.VhcDriverActivity;
import cn.lantaria.layout.VhcInfoActivity;
import cn.lantaria.layout.VhcPhotosActivity;
import cn.lantaria.pay.SimRenewActivity;
import cn.lantaria.pay.SmsRenewActivity;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.tool.map.EXMapTool;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VhcDetailActivity extends Activity implements View.OnClickListener {
	private Context context;
	/**
	 * These fields are bound by org.xutils x.view().inject, not by the com.lidroid injector used
	 * for the HTTP classes.
	 */
	@ViewInject(R.id.ex_vhcdetail_backBtn)
	private Button backbtn;
	@ViewInject(R.id.vhcName)
	private TextView vhcName;
	@ViewInject(R.id.vhcstate)
	private TextView vhcstate;
	@ViewInject(R.id.SIMNum)
	private TextView SIMNum;
	@ViewInject(R.id.deviceID)
	private TextView deviceID;
	@ViewInject(R.id.ownername)
	private TextView ownername;
	@ViewInject(R.id.ownerphone)
	private TextView ownerphone;
	@ViewInject(R.id.position)
	private TextView position;
	@ViewInject(R.id.recvtime)
	private TextView recvtime;
	@ViewInject(R.id.gpstime)
	private TextView gpstime;
	@ViewInject(R.id.vhcspeed)
	private TextView vhcspeed;
	@ViewInject(R.id.vhcdir)
	private TextView vhcdir;
	@ViewInject(R.id.vhcoil)
	private TextView vhcoil;
	@ViewInject(R.id.vhctemp)
	private TextView vhctemp;
	@ViewInject(R.id.totalMileage)
	private TextView totalMileage;
	@ViewInject(R.id.dayMileage)
	private TextView dayMileage;
	@ViewInject(R.id.paysimmoney)
	private TextView paysimmoney;
	@ViewInject(R.id.selectsimcode)
	private TextView selectsimcode;
	@ViewInject(R.id.paysmsmoney)
	private TextView paysmsmoney;
	@ViewInject(R.id.selectsmscode)
	private TextView selectsmscode;
	/**
	 * Has no annotation, so InitData looks it up with findViewById before attaching the listener.
	 */
	private LinearLayout vhcphotolinear;
	@ViewInject(R.id.smsNumAndMoney)
	private TextView smsNumAndMoney;
	@ViewInject(R.id.driverinfolinear)
	private LinearLayout driverinfolinear;
	@ViewInject(R.id.vhcinfolinear)
	private LinearLayout vhcinfolinear;
	@ViewInject(R.id.vhcmoreinfolinear)
	private LinearLayout vhcmoreinfolinear;
	@ViewInject(R.id.downvhcdetaillinear)
	private LinearLayout downvhcdetaillinear;
	@ViewInject(R.id.vhcremark1)
	private TextView vhcremark1;
	@ViewInject(R.id.vhcremark2)
	private TextView vhcremark2;
	@ViewInject(R.id.vhcmoreinfoimg)
	private ImageView vhcmoreinfoimg;
	// 车辆信息
	public Intent intent;
	/**
	 * Deserialized from the launching intent and null when the extra is missing; the navigation
	 * cases in onClick call its getters and so need it non-null.
	 */
	public Vehicle selectVehicle;
	Handler handler;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_details);
		context = this;
		// Must follow setContentView so the annotated fields resolve against the inflated layout.
		x.view().inject(this);
		InitData();
	}

	public void InitData() {
		GlobalApplication.getInstance();
		vhcphotolinear = (LinearLayout) findViewById(R.id.vhcphotolinear);
		vhcphotolinear.setOnClickListener(this);
		backbtn.setOnClickListener(this);
		intent = getIntent();
		selectVehicle = (Vehicle) intent.getSerializableExtra("vehicle");
		// The posted runnable runs after InitData returns, so the visibility logic below is set
		// before the fields are filled and both requests are started. Inside the try, an exception
		// on one field stops the fields after it.
		x.task().post(new Runnable() {
			public void run() {
				if (selectVehicle != null) {
					getSmsNumAndMoney();
					getVhcRemark(selectVehicle.getId());
					try {
						vhcName.setText(selectVehicle.getName());
						SIMNum.setText(selectVehicle.getMobile());
						deviceID.setText(selectVehicle.getGprs());
						// A null owner or phone is shown as an empty string rather than passed to
						// setText.
						ownername.setText(selectVehicle.getOwner() == null ? "" : selectVehicle.getOwner());
						ownerphone.setText(selectVehicle.getPhone() == null ? "" : selectVehicle.getPhone());
						recvtime.setText(selectVehicle.getRecvtime());
						gpstime.setText(selectVehicle.getGpstime());
						vhcstate.setText(selectVehicle.getState());
						// Adding "" selects setText(CharSequence); a bare int would be taken as a
						// string resource id.
						vhcspeed.setText(selectVehicle.getSpeed() + "");
						// 方向转为文字
						vhcdir.setText(UtilData.getDiscriptionString(context, selectVehicle.getDirect(), selectVehicle.getSpeed()));
						dayMileage.setText(selectVehicle.getDistance() + "");
						totalMileage.setText(selectVehicle.getTotalDistance() + "");
						vhctemp.setText(EXMapTool.getTemp(selectVehicle));
						vhcoil.setText(EXMapTool.getOil(selectVehicle, context));
						position.setText(selectVehicle.getInfo());
					} catch (Exception ex) {

					}
				}
			}
		});
		// Kind 1 hides all four renewal entries outright. Other kinds may later have the two pay
		// entries shown by getPayFunState.
		if (EXData.kind == 1) {
			if (paysimmoney.getVisibility() == View.VISIBLE) {
				paysimmoney.setVisibility(View.GONE);
			}
			selectsimcode.setVisibility(View.GONE);
			if (paysmsmoney.getVisibility() == View.VISIBLE) {
				paysmsmoney.setVisibility(View.GONE);
			}
			selectsmscode.setVisibility(View.GONE);
		} else {
			// the renewals show when the server has payment on, as on the map tabs
			getPayFunState();
		}
		// Only for kind 0 with utype -1 or 10 are the two query entries switched by
		// JsonUitl.is(991030): shown when it returns true, hidden otherwise. All other accounts
		// keep the visibility set above or given by the layout.
		if (EXData.kind == 0 && (EXData.utype == -1 || EXData.utype == 10)) {
			if (JsonUitl.is(991030)) {
				if (selectsimcode.getVisibility() == View.GONE) {
					selectsimcode.setVisibility(View.VISIBLE);
				}
				if (selectsmscode.getVisibility() == View.GONE) {
					selectsmscode.setVisibility(View.VISIBLE);
				}
			} else {
				if (selectsimcode.getVisibility() == View.VISIBLE) {
					selectsimcode.setVisibility(View.GONE);
				}
				if (selectsmscode.getVisibility() == View.VISIBLE) {
					selectsmscode.setVisibility(View.GONE);
				}
			}
		}
		// The back button and photo row already got this listener earlier in InitData.
		driverinfolinear.setOnClickListener(this);
		vhcinfolinear.setOnClickListener(this);
		vhcmoreinfolinear.setOnClickListener(this);
		paysimmoney.setOnClickListener(this);
		selectsimcode.setOnClickListener(this);
		paysmsmoney.setOnClickListener(this);
		selectsmscode.setOnClickListener(this);
	}

	// 查询支付功能是否启用
	public void getPayFunState() {
		// Posts getPayFunState to the current server with a 10000 ms timeout. A readable reply
		// stores "pay" into EXData.pay and shows the pay entries when true. A null body, a parse
		// error or a failed request also calls showPay without touching EXData.pay. Only an
		// explicit false leaves the entries as they were.
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		HttpUtils http = new HttpUtils(10000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "getPayFunState");
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				String result = res.result;
				if (result != null) {
					try {
						JSONObject json = HelpUtil.getJSONObject(result);
						boolean pay = json.getBoolean("pay");
						EXData.pay = pay;
						if (pay) {
							showPay();
						}
					} catch (Exception ex) {
						showPay();
					}
				} else {
					showPay();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showPay();
			}
		});
	}

	/**
	 * Only moves GONE to VISIBLE, so calling it again has no effect, and an entry that is
	 * INVISIBLE stays INVISIBLE.
	 */
	public void showPay() {
		if (paysimmoney.getVisibility() == View.GONE) {
			paysimmoney.setVisibility(View.VISIBLE);
		}
		if (paysmsmoney.getVisibility() == View.GONE) {
			paysmsmoney.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses HttpUtils with no explicit timeout. When "success" is true both remark views are
	 * filled; when it is false they are left as is. A missing key, a null body or a failed request
	 * shows the accessServerFail toast.
	 */
	public void getVhcRemark(int id) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("method", "getVhcRemarkByVhcId");
		params.addBodyParameter("vhcid", id + "");
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				String result = res.result;
				if (result != null) {
					JSONObject json = HelpUtil.getJSONObject(result);
					try {
						if (json.getBoolean("success")) {
							vhcremark1.setText(HelpUtil.convertStrKey(json, "remark1"));
							vhcremark2.setText(HelpUtil.convertStrKey(json, "remark2"));
						}
					} catch (JSONException e) {
						ToastUtils.show(context, context.getString(R.string.accessServerFail));
					}
				} else {
					ToastUtils.show(context, context.getString(R.string.accessServerFail));
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtils.show(context, context.getString(R.string.accessServerFail));
			}
		});
	}

	// 查询短信条数和金额
	public void getSmsNumAndMoney() {
		// Passes only when both the vehicle and its mobile number are non-null; the second null
		// test can never be true once the first passes.
		if (selectVehicle != null && (selectVehicle == null || selectVehicle.getMobile() != null)) {
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			// EXData.simpay must already contain the scheme, host and trailing separator, since
			// the path is appended directly.
			String url = EXData.simpay + "api/sms/query.do";
			params.addBodyParameter("mobile", selectVehicle.getMobile());
			// This toast appears on every query, including each tap on selectsmscode.
			ToastUtils.show(context, "正在查询短信信息...");
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> res) {
					String result = res.result;
					if (result != null) {
						JSONObject json = HelpUtil.getJSONObject(result);
						try {
							if (json.getBoolean("flag")) {
								// Stores the count and amount in smsnum and smsmon, which the
								// paysmsmoney click forwards. Until a reply with flag true arrives
								// they stay 0 and 0.0. For example, 12 and 3.5 display as "12条
								// 金额:3.5".
								smsnum = HelpUtil.convertIntKey(json, "sms", 0);
								smsmon = HelpUtil.convertDoubleKey(json, "data", 2);
								smsNumAndMoney.setText(smsnum + "条   金额:" + smsmon);
							} else {
								// When flag is false, the numeric "code" is turned into a message
								// by HelpUtil.ErrorCodeToMessage.
								ToastUtils.show(context, HelpUtil.ErrorCodeToMessage(HelpUtil.convertIntKey(json, "code")));
							}
						} catch (JSONException e) {
							ToastUtils.show(context, context.getString(R.string.accessServerFail));
						}
					} else {
						ToastUtils.show(context, context.getString(R.string.accessServerFail));
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ToastUtils.show(context, context.getString(R.string.accessServerFail));
				}
			});
		} else {
			ToastUtils.show(context, "未找到此车辆信息...");
		}
	}

	private int smsnum = 0;
	private double smsmon = 0.0;

	@Override
	public void onClick(View v) {
		// The shared intent field is overwritten by each navigation case before it is started.
		switch (v.getId()) {
		case R.id.ex_vhcdetail_backBtn:
			finish();
			break;
		case R.id.selectsimcode:
			intent = new Intent(context, SimSelectActivity.class);
			intent.putExtra("vehicle", selectVehicle);
			context.startActivity(intent);
			break;
		case R.id.paysimmoney:
			intent = new Intent(context, SimRenewActivity.class);
			intent.putExtra("vehicle", selectVehicle);
			context.startActivity(intent);
			break;
		case R.id.selectsmscode:
			getSmsNumAndMoney();
			break;
		case R.id.paysmsmoney:
			intent = new Intent(context, SmsRenewActivity.class);
			intent.putExtra("vehicle", selectVehicle);
			// Passes the last successful SMS query result, or 0 and 0.0 when none has succeeded
			// yet.
			intent.putExtra("smsnum", smsnum);
			intent.putExtra("smsmoney", smsmon);
			context.startActivity(intent);
			break;
		case R.id.driverinfolinear:
			intent = new Intent(context, VhcDriverActivity.class);
			intent.putExtra("vhcId", selectVehicle.getId());
			intent.putExtra("vhcName", selectVehicle.getName());
			context.startActivity(intent);
			break;
		case R.id.vhcinfolinear:
			intent = new Intent(context, VhcInfoActivity.class);
			intent.putExtra("vhcId", selectVehicle.getId());
			intent.putExtra("vhcName", selectVehicle.getName());
			context.startActivity(intent);
			break;
		case R.id.vhcphotolinear:
			intent = new Intent(context, VhcPhotosActivity.class);
			intent.putExtra("vhcId", selectVehicle.getId());
			intent.putExtra("vhcGprs", selectVehicle.getGprs());
			intent.putExtra("vhcName", selectVehicle.getName());
			context.startActivity(intent);
			break;
		case R.id.vhcmoreinfolinear:
			// Posted through x.task(). A GONE section opens with the down arrow; any other state
			// collapses it to GONE with the plain arrow.
			x.task().post(new Runnable() {
				public void run() {
					if (downvhcdetaillinear.getVisibility() == View.GONE) {
						downvhcdetaillinear.setVisibility(View.VISIBLE);
						vhcmoreinfoimg.setBackgroundResource(R.drawable.ex_login_jiantou_down);
					} else {
						downvhcdetaillinear.setVisibility(View.GONE);
						vhcmoreinfoimg.setBackgroundResource(R.drawable.ex_login_jiantou);
					}
				}
			});
			break;
		default:
			break;
		}
	}
}
