/*
 * Shows the renewal quote for a vehicle's SIM card and pays it through Alipay. onCreate binds the
 * views and then runs the quote query, which posts the vehicle's mobile number and fills in price,
 * expiry and package on success. Pressing pay re-reads the shown amount and asks the server for an
 * order string. That string then goes to PayTask on a worker thread, whose result comes back
 * through mHandler. The request, flag and money fields carry state from the query callback to the
 * pay button, so payment only goes ahead after a quote has arrived.
 */
package cn.lantaria.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantaria.data.EXData;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.ToastUtils;
import cn.guangdong015.monitor.R;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class SimRenewActivity extends Activity implements View.OnClickListener {
	private TextView simnumber, simmoney, simoverdate,simpackage,refrashmoney;
	/**
	 * Expiry date as returned under the "expiry" key, in yyyy-MM-dd form; a successful payment
	 * moves it forward one year and shows it again.
	 */
	private String expiry;
	private Button btnpay, ex_fankhui_backBtn;
	private Vehicle vehicle;
	private Context context;
	private boolean request = false;// 是否获取到金额
	/**
	 * Copy of the query response's "flag"; the pay button refuses to pay unless it is true.
	 */
	private boolean flag;
	/**
	 * Set from the query's "data" value, re-parsed from the shown text when pay is pressed, and
	 * sent as the "m" parameter of the order request.
	 */
	private double money = 0;

	/**
	 * Built as a field while the activity is being constructed, so it handles messages on the main
	 * thread and may touch the views here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(SimRenewActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					// Any error in the date arithmetic is ignored, so success is still reported
					// but the old expiry stays on screen.
					try {
						// 续费成功后到期日顺延一年
						SimRenewActivity.this.expiry = HelpUtil.addDateYear(expiry, 1, "yyyy-MM-dd");
						simoverdate.setText(expiry);
					} catch (Exception e) {
					}
				} else {
					Toast.makeText(SimRenewActivity.this, "支付失败(" + resultStatus + ")",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Links the payment thread's message to the case handled above.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sim_renew);
		context = this;
		InitView();
		InitData();
	}

	private void InitView() {
		btnpay = (Button) findViewById(R.id.btnpay);
		btnpay.setOnClickListener(this);
		simnumber = (TextView) findViewById(R.id.simnumber);
		simmoney = (TextView) findViewById(R.id.simmoney);
		simoverdate = (TextView) findViewById(R.id.simoverdate);
		simpackage = (TextView) findViewById(R.id.simpackage);
		refrashmoney = (TextView) findViewById(R.id.rightBtn);
		refrashmoney.setOnClickListener(this);
		ex_fankhui_backBtn = (Button) findViewById(R.id.ex_fankhui_backBtn);
		ex_fankhui_backBtn.setOnClickListener(this);
	}

	/**
	 * Reads the vehicle from the "vehicle" extra and asks the server for the renewal quote of its
	 * SIM number, with a 60-second timeout; the refresh button calls this again to repeat the
	 * query.
	 */
	private void InitData() {
		vehicle = (Vehicle) getIntent().getSerializableExtra("vehicle");
		if (vehicle != null && vehicle.getMobile() != null) {
			x.task().post(new Runnable() {
				@Override
				public void run() {
					simnumber.setText(vehicle.getMobile()); 
				}
			});
			
			String url = EXData.simpay + "api/xufei/query.do";
			HttpUtils http = new HttpUtils(60 * 1000);
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile", vehicle.getMobile());
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							ToastUtils.show(context, context
									.getString(R.string.accessServerFail));
						}

						@Override
						public void onSuccess(ResponseInfo<String> res) {
							String result = res.result;
							System.out.println("sim续费" + result);
							// Set before the body is parsed, so once any reply arrives the pay
							// button stops saying the amount is being queried, even when flag is
							// false or parsing fails.
							request = true;
							JSONObject jsonObject = HelpUtil
									.getJSONObject(result);
							try {
								flag = jsonObject.getBoolean("flag");
								if (flag) {
									money = HelpUtil.convertDoubleKey(
											jsonObject, "data");
									// Amounts under one cent are rejected. For example, 0.005 only
									// shows the toast and leaves the pay button, expiry and
									// package untouched, while 30.0 is displayed as "30.0".
									if(money< 0.01){
										ToastUtils.show(context,
												"金额不能为空或零");
									}else{
										simmoney.setText(money + "");
										btnpay.setEnabled(true);
										expiry = HelpUtil.convertStrKey(
												jsonObject, "expiry");
										simoverdate.setText(expiry);
										simpackage.setText(HelpUtil.convertStrKey(
												jsonObject, "package"));}
								} else {
									// On a false flag, the numeric "code" is turned into a message
									// by HelpUtil.
									ToastUtils.show(
											context,
											HelpUtil.ErrorCodeToMessage(HelpUtil
													.convertIntKey(jsonObject,
															"code")));
								}
							} catch (JSONException e) {
								ToastUtils.show(context, context
										.getString(R.string.accessServerFail));
							}
						}
					});
		} else {
			ToastUtils.show(context, "未找到此车辆信息...");
		}
	}

	/**
	 * Asks the server to create an order for the current money, with path segment 0 and the mobile
	 * number in the URL. If the reply's flag is true, its "data" string is handed to Alipay.
	 */
	private void simdata() {
		if (vehicle != null && vehicle.getMobile() != null) {
			String url = EXData.simpay + "xufei/0/" + vehicle.getMobile()
					+ "/android_data.do";
			HttpUtils http = new HttpUtils(60 * 1000);
			RequestParams params = new RequestParams();
			params.addBodyParameter("m", money + "");
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							ToastUtils.show(context, context
									.getString(R.string.accessServerFail));
						}

						@Override
						public void onSuccess(ResponseInfo<String> res) {
							String result = res.result;
							JSONObject jsonObject = HelpUtil
									.getJSONObject(result);
							try {
								if (jsonObject.getBoolean("flag")) {
									// payV2 waits for the user to finish the Alipay flow, so it
									// runs on its own thread, and the result reaches the UI only
									// through mHandler.
									Runnable payRunnable = new Runnable() {

										@Override
										public void run() {
											// If getString or payV2 throws, the exception is
											// dropped and no message is sent, so the user sees no
											// result toast.
											try {
												// 构造PayTask 对象
												PayTask alipay = new PayTask(
														SimRenewActivity.this);
												// 调用支付接口，获取支付结果
												Map<String, String> result = alipay
														.payV2(jsonObject
																.getString("data"),
																true);
												Log.i("msp", result.toString());

												Message msg = new Message();
												msg.what = SDK_PAY_FLAG;
												msg.obj = result;
												mHandler.sendMessage(msg);
											} catch (Exception e) {
											}
										}
									};
									Thread payThread = new Thread(payRunnable);
									payThread.start();
								} else {
									ToastUtils
											.show(context,
													HelpUtil.ErrorCodeToMessage(HelpUtil
															.convertIntKey(	jsonObject, "code")));
								}
							} catch (JSONException e) {
								ToastUtils.show(context, context
										.getString(R.string.accessServerFail));
							}
						}
					});
		} else {
			ToastUtils.show(context, "未找到此车辆信息...");
		}
	}

	/**
	 * 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightBtn:
			InitData();
			break;
		case R.id.ex_fankhui_backBtn:
			finish();
			break;
		case R.id.btnpay:
			// Payment needs a finished query, a true flag, a vehicle and non-blank amount and
			// number fields; blankness is checked after removing spaces.
			if (request) {
				if (flag && vehicle != null
						&& !simmoney.getText().toString().replace(" ", "")
								.equals("")
						&& !simnumber.getText().toString().replace(" ", "")
								.equals("")) {
					try {
						// The amount is parsed again from the shown text, e.g. "30.0" gives 30.0;
						// text that is not a number throws and is reported as a payment failure.
						money = Double.valueOf(simmoney.getText().toString());
						if (money > 0) {
							simdata();

						} else {
							ToastUtils.show(context, "支付金额必须大于0");
						}

					} catch (Exception e) {
						ToastUtils.show(context, "支付失败");
					}

				} else {
					Toast.makeText(this, "非本平台sim卡", 2000).show();
				}
			} else {
				Toast.makeText(this, "正在查询金额", 2000).show();
			}
			break;

		}
	}
}
