/*
 * Logs a business or personal account into the chosen server, or opens the demo account, then
 * stores the session and opens the main screen. onCreate wires the views and fills the fields from
 * the last saved account, and it may call login() at once. login() checks the fields and builds
 * the request; send() posts it, and when the reply's success flag is set, loginSuccess() copies
 * the reply into the static EXData and UtilData fields, saves the account and starts
 * EXRootActivity. Server name, address and id are kept per login type in the "data" preferences,
 * under keys ending in TYPES[userType].
 */
package cn.lantaria;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.data.ErrorTypeShow;
import cn.lantaria.data.ServiceAcitvity;
import cn.lantaria.db.LantariaDB;
import cn.lantaria.db.UserDAO;
import cn.lantaria.layout.AccountManageActivity;
import cn.lantaria.pojo.User;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.MD5;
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

import org.json.JSONObject;

/**
 * 登录: business (企业, kind 0) or personal (个人/车辆, kind 1) login on the server chosen in
 * ServiceAcitvity, a saved account from AccountManageActivity, or the demo account (kind -1).
 * On success it fills the session in EXData and UtilData, saves the account and opens
 * EXRootActivity. Opened after log out with "zhuxiaologin" or "islogin", it does not log in by
 * itself.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * Request codes let onActivityResult tell the two screens apart. Only REQUEST_ACCOUNT results
	 * are read; any other result just reruns showType, which rereads the server name from
	 * preferences.
	 */
	private static final int REQUEST_SERVER = 1;
	private static final int REQUEST_ACCOUNT = 2;
	/**
	 * Sent as the "version" body field and also stored in EXData.version and
	 * UtilData.serverVersion after login.
	 */
	private static final int VERSION = 2;
	// ServiceAcitvity 的参数,也是 data 中服务器的键后缀
	private static final String[] TYPES = { "business", "personal" };

	/**
	 * The "data" preferences hold name_/address_/serverId_ keys for each type, plus the
	 * isAutoLogin and islogin flags.
	 */
	private SharedPreferences spf;
	// 0 企业登录, 1 个人登录
	private int userType = 0;
	private Button businessBtn;
	private Button personalBtn;
	private TextView serverTv;
	private EditText nameEt;
	private EditText passEt;
	private CheckBox savePwdCb;
	private CheckBox autoCb;
	/**
	 * Kept in a field so the asynchronous callbacks in send() can dismiss it.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_activity_login);
		GlobalApplication.addActivity(this);
		spf = getSharedPreferences("data", MODE_PRIVATE);
		businessBtn = (Button) findViewById(R.id.core_login_business);
		personalBtn = (Button) findViewById(R.id.core_login_personal);
		serverTv = (TextView) findViewById(R.id.core_login_server);
		nameEt = (EditText) findViewById(R.id.core_login_name);
		passEt = (EditText) findViewById(R.id.core_login_pass);
		savePwdCb = (CheckBox) findViewById(R.id.core_login_savepwd);
		autoCb = (CheckBox) findViewById(R.id.core_login_auto);
		businessBtn.setOnClickListener(this);
		personalBtn.setOnClickListener(this);
		serverTv.setOnClickListener(this);
		findViewById(R.id.core_login_accounts).setOnClickListener(this);
		findViewById(R.id.core_login_btn).setOnClickListener(this);
		findViewById(R.id.core_login_demo).setOnClickListener(this);

		// 最近登录的帐号
		List<User> users = new UserDAO(new LantariaDB(this)).selectAll();
		// The last row from selectAll is taken as the most recent account. Its type, name and
		// password are restored; the password is empty if the account was saved without one.
		if (users.size() > 0) {
			User user = users.get(users.size() - 1);
			userType = user.getUserType();
			nameEt.setText(user.getUserName());
			passEt.setText(user.getUserPass());
		}
		// Auto login needs both this restored checkbox and the islogin flag, which only
		// loginSuccess sets to true.
		autoCb.setChecked(spf.getBoolean("isAutoLogin", false));
		// Must run after userType is restored, so the shown server belongs to the restored
		// account's type.
		showType();

		// 注销后回到此页不自动登录
		if (getIntent().getBooleanExtra("zhuxiaologin", false)
				|| getIntent().getBooleanExtra("islogin", false)) {
			// Writing false to the preferences as well means later cold starts also skip auto
			// login, not just this visit.
			autoCb.setChecked(false);
			spf.edit().putBoolean("isAutoLogin", false).commit();
		} else if (autoCb.isChecked() && spf.getBoolean("islogin", false)) {
			// Goes through the same checks as the login button, so an empty field or a missing
			// server only shows a toast.
			login();
		}
	}

	/**
	 * 显示登录类型及其服务器
	 */
	private void showType() {
		// Selected state and text colour mark the chosen type. The server label is empty when no
		// server was ever chosen for that type.
		businessBtn.setSelected(userType == 0);
		personalBtn.setSelected(userType == 1);
		businessBtn.setTextColor(getResources().getColor(userType == 0 ? R.color.white : R.color.ex_login_ziti));
		personalBtn.setTextColor(getResources().getColor(userType == 1 ? R.color.white : R.color.ex_login_ziti));
		serverTv.setText(spf.getString("name_" + TYPES[userType], ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.core_login_business:
			userType = 0;
			showType();
			break;
		case R.id.core_login_personal:
			userType = 1;
			showType();
			break;
		case R.id.core_login_server:
			// ServiceAcitvity gets the type string as "params". Its result is not read here; the
			// label changes only through what showType reads back from preferences.
			Intent intent = new Intent(this, ServiceAcitvity.class);
			intent.putExtra("params", TYPES[userType]);
			startActivityForResult(intent, REQUEST_SERVER);
			break;
		case R.id.core_login_accounts:
			startActivityForResult(new Intent(this, AccountManageActivity.class), REQUEST_ACCOUNT);
			break;
		case R.id.core_login_btn:
			login();
			break;
		case R.id.core_login_demo:
			// The demo login only needs a server for the current type. Kind -1 with an empty
			// password makes loginSuccess skip saving an account.
			String ip = spf.getString("address_" + TYPES[userType], "");
			if (ip.length() == 0) {
				ToastUtils.show(this, getString(R.string.core_login_server_hint));
				return;
			}
			RequestParams params = new RequestParams();
			params.addBodyParameter("method", "experience");
			send(ip, params, -1, getString(R.string.core_login_demo), "");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 1 means an account was picked. Its server is written under the account's own
		// type, so login() and showType then use that server.
		if (requestCode == REQUEST_ACCOUNT && resultCode == 1) {
			// 选中的帐号及其服务器
			userType = data.getIntExtra("userType", 0);
			nameEt.setText(data.getStringExtra("selectedUserName"));
			passEt.setText(data.getStringExtra("selectedUserPass"));
			spf.edit().putString("name_" + TYPES[userType], data.getStringExtra("selectedServerName"))
					.putString("address_" + TYPES[userType], data.getStringExtra("selectedServerIp"))
					.putInt("serverId_" + TYPES[userType], data.getIntExtra("selectedServerId", 0)).commit();
		} else if (requestCode == REQUEST_ACCOUNT && resultCode == 2) {
			// 删除的帐号,每项为 "usertype:username"
			ArrayList<String> delItems = data.getStringArrayListExtra("del_items");
			// Each item is split at its first colon: "1:abc" deletes user "abc" of type 1.
			UserDAO userDAO = new UserDAO(new LantariaDB(this));
			for (String item : delItems) {
				int p = item.indexOf(':');
				userDAO.delete(item.substring(p + 1), Integer.parseInt(item.substring(0, p)));
			}
		}
		// Runs after every result, including a server pick, so the label reflects whatever is now
		// in preferences.
		showType();
	}

	private void login() {
		// The name is trimmed but the password is not, so spaces inside a password are kept.
		String name = nameEt.getText().toString().trim();
		String pwd = passEt.getText().toString();
		String ip = spf.getString("address_" + TYPES[userType], "");
		if (name.length() == 0) {
			ToastUtils.show(this, getString(R.string.userNameEmpty));
			return;
		}
		if (pwd.length() == 0) {
			ToastUtils.show(this, getString(R.string.userPassEmpty));
			return;
		}
		if (ip.length() == 0) {
			ToastUtils.show(this, getString(R.string.core_login_server_hint));
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", "" + VERSION);
		params.addBodyParameter("method", userType == 0 ? "loginSystemInUser" : "loginSystemInVehicle");
		params.addBodyParameter("name", name);
		params.addBodyParameter("pwd", pwd);
		// The key is the MD5 of a fixed prefix plus the trimmed name, so it must be built from
		// exactly the name that is sent.
		params.addBodyParameter("key", new MD5().md5String("LANTARIA_NBAPI" + name));
		params.addBodyParameter("m", "1");
		// Here kind equals userType, which is 0 or 1.
		send(ip, params, userType, name, pwd);
	}

	/**
	 * 向服务器发送登录请求(kind -1 为体验帐号)
	 */
	private void send(final String ip, RequestParams params, final int kind, final String name,
			final String pwd) {
		dialog = UpdateUi.createLoadingDialog(this, getString(R.string.loading));
		dialog.show();
		// 10000 ms timeout. The server is reached at port 89 of the stored address, under a fixed
		// path.
		new HttpUtils(10000).send(HttpRequest.HttpMethod.POST, "http://" + ip + ":89/gpsonline/NBAPI",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String s) {
						dialog.dismiss();
						ToastUtils.show(LoginActivity.this, getString(R.string.accessServerFail));
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						dialog.dismiss();
						JSONObject json = HelpUtil.getJSONObject(res.result);
						// A reply that is not JSON is reported the same way as a network failure.
						if (json == null) {
							ToastUtils.show(LoginActivity.this, getString(R.string.accessServerFail));
						} else if (HelpUtil.convertBooleanKey(json, "success")) {
							loginSuccess(json, ip, kind, name, pwd);
						} else {
							// errorCode defaults to 5 when it is missing. If ErrorTypeShow gives
							// an empty message, the generic wrong name or password text is shown
							// instead.
							String msg = ErrorTypeShow.showErrorType(LoginActivity.this,
									HelpUtil.convertIntKey(json, "errorCode", 5));
							ToastUtils.show(LoginActivity.this,
									msg.length() > 0 ? msg : getString(R.string.nameOrPassError));
						}
					}
				});
	}

	/**
	 * 保存会话数据和帐号,进入主界面
	 */
	private void loginSuccess(JSONObject json, String ip, int kind, String name, String pwd) {
		// Uses userType, not kind, so a demo login stores the server id and name of the type
		// currently selected.
		String type = TYPES[userType];
		// The demo account gets uid 0 and the literal key "experience". Port falls back to 6767
		// when the reply lacks it.
		int id = kind == -1 ? 0 : HelpUtil.convertIntKey(json, "uid", 0);
		String key = kind == -1 ? "experience" : HelpUtil.convertStrKey(json, "key");
		int port = HelpUtil.convertIntKey(json, "port", 6767);
		int sid = spf.getInt("serverId_" + type, 0);
		String sname = spf.getString("name_" + type, "");

		EXData.kind = kind;
		EXData.sip = ip;
		EXData.sid = sid;
		EXData.sname = sname;
		EXData.name = name;
		EXData.key = key;
		EXData.uid = id;
		// vid is set only for a personal login, where uid is the vehicle id; otherwise it is 0.
		EXData.vid = kind == 1 ? id : 0;
		EXData.port = port;
		EXData.utype = HelpUtil.convertIntKey(json, "utype", 0);
		EXData.version = VERSION;
		EXData.entcode = HelpUtil.convertStrKey(json, "entcode");

		UtilData.address = ip;
		UtilData.port = port;
		UtilData.id = id;
		UtilData.vid = EXData.vid;
		UtilData.key = key;
		UtilData.serverId = sid;
		UtilData.serverVersion = VERSION;
		UtilData.loginName = name;
		UtilData.loginPass = pwd;
		// A demo login counts as business (0) in UtilData.
		UtilData.userType = kind == 1 ? 1 : 0;
		UtilData.isPersonalLogined = kind == 1;

		GlobalApplication global = GlobalApplication.getInstance(this);
		global.logined = true;
		// Clears state kept from any earlier session before the main screen opens.
		global.intlist.clear();

		if (kind != -1) {
			User user = new User();
			user.setUserName(name);
			// The password is stored only when "save password" is checked. Otherwise it is empty,
			// so the next start fills in the name only.
			user.setUserPass(savePwdCb.isChecked() ? pwd : "");
			user.setUserType(kind);
			user.setServerName(sname);
			user.setServerId("" + sid);
			user.setServerIp(ip);
			new UserDAO(new LantariaDB(this)).save(user);
		}
		// 下次启动不再显示引导页,而显示启动页后进入登录
		getSharedPreferences("count", MODE_PRIVATE).edit().putInt("count", 1).commit();
		getSharedPreferences("qidong", MODE_PRIVATE).edit().putInt("qidong", 0).commit();
		// Auto login is remembered only for a real account with the box checked. islogin is set to
		// true either way, and onCreate needs it for auto login.
		spf.edit().putBoolean("isAutoLogin", kind != -1 && autoCb.isChecked())
				.putBoolean("islogin", true).commit();

		startActivity(new Intent(this, EXRootActivity.class));
		// Finishing means the back key on the main screen does not return to the login page.
		finish();
	}
}
