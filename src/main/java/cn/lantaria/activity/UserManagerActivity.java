/*
 * Shows the signed-in account's name, server address, server name and a role label, all read from
 * the static EXData fields, and handles logging out. The logout button opens a confirm dialog.
 * Confirming first posts a LoginOut request for the current account. It then logs in again each
 * account saved in the local UserDAO table to learn its numeric id, and posts LoginOut for that id
 * on that account's server. Finally it turns push off, closes the registered activities, clears
 * EXData and UtilData and starts LoginActivity. The HTTP calls are asynchronous xUtils requests,
 * so this local cleanup runs without waiting for any reply.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.lantaria.LoginActivity;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.db.LantariaDB;
import cn.lantaria.db.UserDAO;
import cn.lantaria.pojo.User;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.MD5;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONObject;

public class UserManagerActivity extends Activity {

	/**
	 * Holds this activity so the dialog's anonymous listener can open the local database with it.
	 */
	private Context context;
	@ViewInject(R.id.usertype)
	private TextView usertype;
	@ViewInject(R.id.serverIP)
	private TextView serverIP;
	@ViewInject(R.id.loginname)
	private TextView loginname;
	@ViewInject(R.id.servername)
	private TextView servername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_manager);
		// Fills the @ViewInject fields from the layout set just above, so it must follow
		// setContentView or the setText calls below would hit null fields.
		ViewUtils.inject(this);
		// Registered with GlobalApplication, whose exit() is called during logout.
		GlobalApplication.addActivity(this);
		context = this;
		loginname.setText(EXData.name);
		serverIP.setText(EXData.sip);
		// Any kind other than -1 and 0 falls to the last branch; for kind 0 a utype outside 0, -1,
		// 1, 2 and 10 leaves the label with whatever text the layout gives it.
		if (EXData.kind == -1) {
			usertype.setText("体验帐号");
		} else if (EXData.kind == 0) {
			switch (EXData.utype) {
			case 0:
				usertype.setText("系统管理员");
				break;
			case -1:
				usertype.setText("普通管理员");
				break;
			case 1:
				usertype.setText("一级管理员");
				break;
			case 2:
				usertype.setText("二级管理员");
				break;
			case 10:
				usertype.setText("演示帐号");
				break;
			default:
				break;
			}
		} else {
			usertype.setText("个人用户");
		}
		servername.setText(EXData.sname);
	}

	@OnClick(R.id.ex_base_ll_back)
	private void back(View v) {
		this.finish();
	}

	@OnClick(R.id.ex_usermanager_zhuxiaoBtn)
	private void zhuxiaoBtn(View v) {
		queren();
	}

	private void queren() {
		// The custom layout is set after show(), because AlertDialog installs its own content when
		// first shown and would replace a layout set earlier.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the content.
		window.setLayout(-1, -2);// 宽和高
		window.setContentView(R.layout.shrew_choose_dialog);
		// 为确认按钮添加事件,执行退出应用操作
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		TextView show_message_name = (TextView) window.findViewById(R.id.show_message_name);
		show_message_name.setText(getResources().getString(R.string.exit));
		final TextView show_message_content = (TextView) window.findViewById(R.id.show_message_content);
		show_message_content.setText(getResources().getString(R.string.isexit));
		ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							dlg.cancel();
							// Kind 1 logs out by vid as type 1; every other kind, including -1,
							// logs out by uid as type 0, both against the host in
							// UtilData.address.
							if (EXData.kind != 1) {
								ClearCid(EXData.uid, 0, UtilData.address);
							} else {
								ClearCid(EXData.vid, 1, UtilData.address);
							}
							// A null or empty list skips the loop; otherwise each saved account
							// goes through CheckLogin, which may in turn call ClearCid on that
							// account's own server.
							UserDAO userDAO = new UserDAO(new LantariaDB(context));
							List<User> qiyeusers = userDAO.selectAll();
							if (qiyeusers != null && qiyeusers.size() > 0) {
								for (User user : qiyeusers) {
									CheckLogin(user);
								}
							}
							// If any step above throws, the catch ends the handler and none of the
							// cleanup below runs.
							PushManager.getInstance().turnOffPush(getApplicationContext());
							UtilData.isDialogShowed = false;
							GlobalApplication.exit();
							EXData.timeLoop = false;
							EXData.clearData();
							UtilData.clearData();
							Intent intent = new Intent(UserManagerActivity.this, LoginActivity.class);
							// The extra "zhuxiaologin" set to true tells LoginActivity it was
							// opened from this logout path.
							intent.putExtra("zhuxiaologin", true);
							startActivity(intent);
						} catch (Exception e) {
						}
					}
				});
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		// 为取消按钮添加事件
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				UtilData.isDialogShowed = false;
			}
		});
	}

	protected void ClearCid(Integer id, Integer kind, String ip) {
		String url = "http://" + ip + ":89/gpsonline/NBAPI";
		HttpUtils http = new HttpUtils(10000);
		RequestParams params = new RequestParams();
		if (kind == 0) {// 客户
			params.addBodyParameter("version", "" + EXData.version);
			params.addBodyParameter("method", "LoginOut");// 方法名
			params.addBodyParameter("uid", "" + id);// 客户id
			params.addBodyParameter("clientid", "" + EXData.clientid);
			params.addBodyParameter("m", "1");
			params.addBodyParameter("type", "0");
		} else if (kind == 1) {// 车机
			params.addBodyParameter("version", "" + EXData.version);
			params.addBodyParameter("method", "LoginOut");// 方法名
			params.addBodyParameter("vid", "" + id);// 车机id
			params.addBodyParameter("clientid", "" + EXData.clientid);
			params.addBodyParameter("m", "1");
			params.addBodyParameter("type", "1");
		}
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
			}
		});
	}

	/**
	 * Posts a login for one saved account to its own server and, on success, reads "uid" from the
	 * JSON reply for both account types. A positive value calls ClearCid on the same server:
	 * userType 0 as a customer, userType 1 as a vehicle, and any other userType does nothing. For
	 * example, a type 1 account whose reply carries uid 42 leads to ClearCid(42, 1, its server
	 * IP). A null user sends nothing.
	 */
	protected void CheckLogin(final User user) {
		HttpUtils http = new HttpUtils(10000);
		if (user != null) {
			String ip = user.getServerIp();
			String url = "http://" + ip + ":89/gpsonline/NBAPI";
			RequestParams params = new RequestParams();
			MD5 md5 = new MD5();
			// The safety key is the MD5 of the fixed prefix joined to the account's user name.
			String key = md5.md5String("LANTARIA_NBAPI" + user.getUserName());
			// Login parameters are added only when UtilData.address is non-null and non-empty;
			// otherwise the POST still goes out with no body parameters.
			if (UtilData.address != null) {
				if (!"".equals(UtilData.address)) {
					params.addBodyParameter("version", "2");
					// Type 0 logs in as a user and every other type as a vehicle, though the reply
					// handling below acts only on types 0 and 1.
					if (user.getUserType() == 0) {//普通用户
						params.addBodyParameter("method", "loginSystemInUser");
					} else {//车机
						params.addBodyParameter("method", "loginSystemInVehicle");
					}
					params.addBodyParameter("name", user.getUserName());
					params.addBodyParameter("pwd", user.getUserPass());
					params.addBodyParameter("key", key);//安全码
					params.addBodyParameter("m", "1");
				}
			}
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						if (user.getUserType() == 0) {// 客户
							int userid = HelpUtil.convertIntKey(jsonObject, "uid");
							if (userid > 0) {
								ClearCid(userid, 0, user.getServerIp());
							}
						} else if (user.getUserType() == 1) {// 车机
							int vid = HelpUtil.convertIntKey(jsonObject, "uid");
							if (vid > 0) {
								ClearCid(vid, 1, user.getServerIp());
							}
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}
}
