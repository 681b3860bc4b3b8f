/*
 * Updates a vehicle's owner name and phone on a reporting server in two chained asynchronous
 * steps. zdylogin posts the credentials, and when the response holds a jsessionid it stores it and
 * calls chezhuUpdate, which sends the update under that session. If the update returns a true
 * flag, a Vehicle carrying only the new owner and phone is put into EXData.houTaiUpdataData under
 * the vehicle id. Failures show a toast through the held Context.
 */
package cn.lantaria.data;

import android.content.Context;

import cn.lantaria.pojo.Vehicle;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.ToastUtils;
import cn.guangdong015.monitor.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerUpateData {

	/**
	 * Filled by zdylogin's callback and read by chezhuUpdate, so chezhuUpdate must run after a
	 * login has succeeded.
	 */
	private String jsessionid;
	private Context context;
	private String name;
	private String pwd;
	private String sid;
	private String vid;
	private String cheZhuName;
	private String cheZhuPhone;

	/**
	 * Sets only the login fields, leaving vid, cheZhuName and cheZhuPhone null, yet a successful
	 * zdylogin still goes on to call chezhuUpdate with them.
	 */
	public OwnerUpateData(Context context, String name, String pwd, String sid) {
		this.context = context;
		this.name = name;
		this.pwd = pwd;
		this.sid = sid;
	}

	public OwnerUpateData(Context context, String name, String pwd, String sid,
			String vid, String cheZhuName, String cheZhuPhone) {
		this.context = context;
		this.name = name;
		this.pwd = pwd;
		this.sid = sid;
		this.vid = vid;
		this.cheZhuName = cheZhuName;
		this.cheZhuPhone = cheZhuPhone;
	}

	public void zdylogin() {
		String url = "http://app.fleet-service.example/synthReports/mobile_to_synth/zdyloginAction_autologin.action";
		StringBuffer sb = new StringBuffer();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("puser.userName", name);
		params.addBodyParameter("puser.userPwd", pwd);
		params.addBodyParameter("puser.serverId", sid);
		// pt is always sent as 1.
		params.addBodyParameter("pt", String.valueOf(1));
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtils.show(context, context.getResources().getString(R.string.requestback));
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {

				String result = res.result;
				System.out.println("登陆返回结果" + result);

				if (result != null) {
					JSONObject jsonObject = HelpUtil.getJSONObject(result);

					try {
						// A response without jsessionid throws here, so no update is sent and the
						// request-failed toast is shown instead.
						jsessionid = jsonObject.getString("jsessionid");
						chezhuUpdate();

					} catch (JSONException e1) {

						e1.printStackTrace();
						ToastUtils.show(context, context.getResources().getString(R.string.requestback));
					}

				}

			}
		});

	}

	public void chezhuUpdate() {

		System.out.println("会话ID是" + jsessionid);
		// The session id is appended as a ;jsessionid= path parameter, the servlet form of URL
		// session tracking, rather than sent as a cookie.
		String url = "http://app.fleet-service.example//synthReports/mobile_to_synth/mobileTosynthAction_update.action;jsessionid="
				+ jsessionid;
		StringBuffer sb = new StringBuffer();
		System.out.println("......" + url);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("tableName", "driver");
		params.addBodyParameter("vehicel.id", vid);
		params.addBodyParameter("driver.name", cheZhuName);
		params.addBodyParameter("driver.mobile", cheZhuPhone);

		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtils.show(context, context.getResources().getString(R.string.requestback));
			}

			@Override
			public void onSuccess(ResponseInfo<String> res) {

				String result = res.result;
				System.out.println("车主信息" + result);

				if (result != null) {
					JSONObject jsonObject = HelpUtil.getJSONObject(result);

					try {
						// Any exception, including a missing flag key, falls to the catch below
						// and shows the same toast as a false flag.
						if (jsonObject.getBoolean("flag")) {
							// The new Vehicle holds only owner and phone, so readers of
							// houTaiUpdataData get just those two fields for this vid.
							Vehicle vhc = new Vehicle();
							vhc.setOwner(cheZhuName);
							vhc.setPhone(cheZhuPhone);
							EXData.houTaiUpdataData.put(vid, vhc);
						} else {
							ToastUtils.show(context, context.getResources()
									.getString(R.string.notmessage), 2000);
						}
					} catch (Exception e) {

						ToastUtils.show(context, context.getResources()
								.getString(R.string.notmessage), 2000);
					}

				}

			}
		});

	}
}
