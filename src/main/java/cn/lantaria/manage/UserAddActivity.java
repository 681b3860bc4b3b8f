/*
 * A form for creating a user: it collects a name, password and limits, plus a type, client and
 * groups picked in three separate screens, then posts them to the server's NBAPI endpoint. The
 * three picker activities share one request code and are told apart by result code in
 * onActivityResult, which fills the static type, client and level fields and groupIntArray. Update
 * validates the form on the UI thread, shows a loading dialog, then runs saveOrUpdateUser on the
 * x.task() pool. On success the form is cleared and a dialog offers to add another user or leave.
 */
package cn.lantaria.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantaria.data.EXData;
import cn.lantaria.manage.other.ClientShowActivity;
import cn.lantaria.manage.other.GroupShowActivity;
import cn.lantaria.manage.other.UserTypeShowActivity;
import cn.lantaria.pojo.GroupInUser;
import cn.lantaria.pojo.User;
import cn.lantaria.ui.UpdateUi;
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
import org.xutils.x;

/**
 * Serves as its own click listener for every button, so onClick switches on the view id.
 */
public class UserAddActivity extends Activity implements OnClickListener{
	private Button  btnUserType, btnUserGroup, btnOwnClient, btn_back;
	private EditText etUserName, etUserPwd, etTwiceUserPwd, etUserCount, etGroupCount,etVhcCount;
	private TextView tv_showOwnType, tv_showOwnnGroup, tv_showOwnnClient, textView3,btn_finish;
	private RelativeLayout rl001, rl002, rl003, rl_pwd, rl_twicePwd;
	private View oldView;
	private int lastItem = -1;
	private Context context;
	
	private ProgressDialog pd;
	private Dialog dialog;
	
	private TextView tv_titles;
	/**
	 * Never assigned here, so all three pickers are launched with the int default 0 and results
	 * are routed by resultCode instead.
	 */
	private static  int REQUEST_CODE;// 当前activity的请求码
	
	/**
	 * True when the picked type number is -1; the count checks are then skipped and "0" is sent
	 * for every count.
	 */
	private static boolean ISLEVEL_1=false;
	/**
	 * Set only by the server reply; the success dialog is shown only while it is true.
	 */
	private static  boolean IS_ADD_SUC=false;
	private static String MSG="";
	
	/**
	 * Shown in the group label when the group picker returns with nothing checked.
	 */
	private static String USER_GROUP ;
	private static int USER_CLIENT_ID ;
	private static int USER_TYPE_NUM ;
	private static int USER_ID ;
	private static int USER_GROUP_ID ;
	private static User UPDATE_USER ;
	/**
	 * Ids of the checked groups, in picker order; each becomes its own "gid" body parameter.
	 */
	List<Integer> groupIntArray = new ArrayList<Integer>();
	private static HttpUtils http = null;
	public Intent intentToManage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_manage_user_add);
		
		context = this;
		// Static fields keep their values across instances of the activity, so the level flag is
		// reset for each new form.
		ISLEVEL_1 = false;
		intentToManage = new Intent();
		http = new HttpUtils();
		
		initMainView();
		
		UtilData.ownGroupIds= new ArrayList<Integer>();// 使用之前清空分组信息集合

		
	}
	
	private void initMainView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_finish = (TextView) findViewById(R.id.btn_finish);

		btnUserType = (Button) findViewById(R.id.btnUserType);
		btnUserGroup = (Button) findViewById(R.id.btnUserGroup);
		btnOwnClient = (Button) findViewById(R.id.btnOwnClient);

		btnUserType.setOnClickListener(this);
		btnUserGroup.setOnClickListener(this);
		btnOwnClient.setOnClickListener(this);
		
		tv_titles = (TextView) findViewById(R.id.tv_titles);
		tv_titles.setText(getResources().getString(R.string.userAdd));
		
		rl_pwd = (RelativeLayout) findViewById(R.id.rl_pwd);
		rl_twicePwd = (RelativeLayout) findViewById(R.id.rl_twicePwd);
		rl003 = (RelativeLayout) findViewById(R.id.rl003);
		rl002 = (RelativeLayout) findViewById(R.id.rl002);
		rl001 = (RelativeLayout) findViewById(R.id.rl001);
		
		tv_showOwnType = (TextView) findViewById(R.id.tv_showOwnType);
		tv_showOwnnClient = (TextView) findViewById(R.id.tv_showOwnnClient);
		tv_showOwnnGroup = (TextView) findViewById(R.id.tv_showOwnnGroup);
		
		etVhcCount= (EditText) findViewById(R.id.etVhcCount);
		etGroupCount= (EditText) findViewById(R.id.etGroupCount);
		etUserCount= (EditText) findViewById(R.id.etUserCount);
		etTwiceUserPwd= (EditText) findViewById(R.id.etTwiceUserPwd);
		etUserPwd= (EditText) findViewById(R.id.etUserPwd);
		etUserName= (EditText) findViewById(R.id.etUserName);

		btn_back.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
	}
	



	/**
	 * Called from btn_finish. Checks run in order and the first failure shows a toast and returns,
	 * so only one message appears per tap.
	 */
	public void Update(){
		
		String name=etUserName.getText().toString().trim();
		if(name.equals("")){
			ToastUtils.show(context, context.getString(R.string.userNameEmpty));
			
			return;
		}
		// Limits are on trimmed text length, so a 17-character name is refused even if the server
		// would accept it.
		if(name.length()>16){
			ToastUtils.show(context, context.getString(R.string.userNameTooLang));
			return;
		}
		String pwd=etUserPwd.getText().toString().trim();
		if(pwd.equals("")){
			ToastUtils.show(context, context.getString(R.string.userPassEmpty));
			return;
		}
		if(pwd.length()>16){
			ToastUtils.show(context, context.getString(R.string.PWDTooLang));
			return;
		}
		// Together with the check above, a password must be 6 to 16 characters long; "abc12" (5)
		// fails here.
		if(pwd.length()<6){
			ToastUtils.show(context, context.getString(R.string.PWDTooShort));
			return;
		}
		String repwd=etTwiceUserPwd.getText().toString().trim();
		if(repwd.equals("")){
			ToastUtils.show(context, context.getString(R.string.twicePWDEmpty));
			return;
		}
		if(!repwd.equals(pwd)){
			ToastUtils.show(context, context.getString(R.string.twicePWDNotSame));
			return;
		}
		if(repwd.length()>16){
			ToastUtils.show(context, context.getString(R.string.twicePWDTooLang));
			return;
		}
		// 级别非最高时
		if(!ISLEVEL_1){
			String count=etUserCount.getText().toString().trim();
			if(count.equals("")){
				ToastUtils.show(context, context.getString(R.string.userCountEmpty));
				return;
			}
			// Count fields are limited by digit count, not numeric value: "99999999" (8 chars)
			// passes, "123456789" (9) fails.
			if(count.length()>8){
				ToastUtils.show(context, context.getString(R.string.userCountTooLang));
				return;
			}
			String groupCount=etGroupCount.getText().toString().trim();
			if(groupCount.equals("")){
				ToastUtils.show(context, context.getString(R.string.groupCountEmpty));
				return;
			}
			if(groupCount.length()>11){
				ToastUtils.show(context, context.getString(R.string.groupCountTooLang));
				return;
			}
			String vhcCount=etVhcCount.getText().toString().trim();
			if(vhcCount.equals("")){
				ToastUtils.show(context, context.getString(R.string.vhcCountEmpty));
				return;
			}
			if(vhcCount.length()>8){
				ToastUtils.show(context, context.getString(R.string.vhcCountTooLang));
				return;
			}
			// Type and client are required only in this branch; a level-1 choice itself means a
			// type was picked.
			String showUserType=tv_showOwnType.getText().toString().trim();
			if(showUserType.equals("")){
				ToastUtils.show(context, context.getString(R.string.userTypeEmpty));
				return;
			}
			String showClient=tv_showOwnnClient.getText().toString().trim();
			if(showClient.equals("")){
				ToastUtils.show(context, context.getString(R.string.ownClientEmpty));
				return;
			}
		}
		
//		开始加载弹框
		dialog = UpdateUi.createLoadingDialog(this,getResources().getString(R.string.dataSumbit));
		// The dialog is cancelled by whichever request callback runs, so it stays up for the whole
		// round trip.
		dialog.show();
		x.task().run(new Runnable() {
			@Override
			public void run() {
				saveOrUpdateUser();
			}
		});
	}

	/**
	 * Builds a POST form with the login fields (uid, key, sid, version) from UtilData plus the new
	 * user's data, and sends it to port 89 on EXData.sip.
	 */
	private void saveOrUpdateUser() {
		// Defaults sent for a level-1 user, whose count rows are hidden and not validated.
		String vcount = "0";
		String ucount = "0";
		String gcount = "0";
		//级别处理
		if(!ISLEVEL_1){
			 vcount = etVhcCount.getText().toString().trim();
			 ucount = etUserCount.getText().toString().trim();
			 gcount = etGroupCount.getText().toString().trim();
		}
		String  name=etUserName.getText().toString().trim();
		// pwd is read from the confirmation field and repwd from the first one; Update has already
		// required them to be equal.
		String  pwd= etTwiceUserPwd.getText().toString().trim();
		String  repwd= etUserPwd.getText().toString().trim();
		String url = "http://" + EXData.sip + ":89/" + "gpsonline/NBAPI";
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", UtilData.serverVersion + "");
		params.addBodyParameter("method", "saveOrUpdateUser");
		params.addBodyParameter("uid", UtilData.id + "");
		params.addBodyParameter("key", "" + UtilData.key);
		params.addBodyParameter("sid", UtilData.serverId + "");
		params.addBodyParameter("name", name);
		params.addBodyParameter("cid", "" + USER_CLIENT_ID);
		params.addBodyParameter("ucount", ucount);
		params.addBodyParameter("gcount", gcount);
		params.addBodyParameter("vcount", vcount);
		params.addBodyParameter("pwd", pwd);
		params.addBodyParameter("repwd", repwd);
		params.addBodyParameter("type", USER_TYPE_NUM+"");
		// Repeated keys carry the group list: ids [3, 7] send gid=3 and gid=7.
		if (groupIntArray.size() != 0 && groupIntArray != null) {
			for (int i = 0; i < groupIntArray.size(); i++) {
				params.addBodyParameter("gid", groupIntArray.get(i) + "");
			}
		}
		// A new client with a 60-second timeout replaces the one made in onCreate for this
		// request.
		http = new HttpUtils(60000);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (dialog != null) {
					dialog.cancel();
				}
				Toast.makeText(context, "访问服务器超时", 2000).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				System.out.println("添加用户"+result);
				try {
					if (result != null) {
						String jsonstr = result.toString();
						JSONObject json = new JSONObject(jsonstr);
						boolean flag=json.getBoolean("success");
						if(flag){
							 //添加用户成功
							 IS_ADD_SUC=true;
							 Intent intent=new Intent();
								//返回请求的处理结果
							 setResult(100, intent);
						     ToastUtils.show(context, context.getString(R.string.addUserSucc));
						     
						     // View updates are posted to the UI thread; the picked type, client,
						     // groups and level flag are reset along with the text so the next add
						     // starts blank.
						     x.task().post(new Runnable() {
								
								@Override
								public void run() {
									 //把录入框设为空
								     etUserName.setText("");
								     etVhcCount.setText("");
								     etUserCount.setText("");
								     etTwiceUserPwd.setText("");
								     etUserPwd.setText("");
								     tv_showOwnnClient.setText("");
								     tv_showOwnType.setText("");
								     tv_showOwnnGroup.setText("");
								     etGroupCount.setText("");
								     UtilData.ownGroupIds= new ArrayList<Integer>();
								     // what the empty fields stand for is cleared too, so the next user starts with none
								     groupIntArray = new ArrayList<Integer>();
								     USER_CLIENT_ID = 0;
								     USER_TYPE_NUM = 0;
								     ISLEVEL_1 = false;
								     // The three count rows are shown again because a level-1
								     // choice may have hidden them.
								     rl001.setVisibility(View.VISIBLE);
								     rl002.setVisibility(View.VISIBLE);
								     rl003.setVisibility(View.VISIBLE);
								    //显示对话框
								     if(IS_ADD_SUC && !isFinishing()){
									    	showChooseDialog(UserAddActivity.this, getResources().getString(R.string.AddSuccess), getResources().getString(R.string.isContinueAdd));
									    }
								}
							});
						}else{
							//添加失败
							String msg="";
							if(json.has("msg")){
								 msg = json.getString("msg");
								 if(msg!=""&&msg!=null){
									 msg=getResources().getString(R.string.addUserFail)+msg;
								 }else{
									 msg = getResources().getString(R.string.addUserFail);
								 }
							}else{
								 msg = getResources().getString(R.string.addUserFail);
							}
							MSG=msg;
							IS_ADD_SUC=false;
							ToastUtils.show(context,MSG);
						}
					} else {
						ToastUtils.show(context,context.getString(R.string.addUserFail));
					}
				} catch (Exception e) {
					ToastUtils.show(context,context.getString(R.string.addUserFail));
					IS_ADD_SUC=false;
				}
				// Reached after every success, failure or exception path, so the loading dialog is
				// always closed here.
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});
	}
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
		case R.id.btn_back:
			finish();
		
			break;
		case R.id.btnOwnClient:
			Intent intentToDev = new Intent(this,ClientShowActivity.class);
			startActivityForResult( intentToDev,REQUEST_CODE ) ;// 记住第二个参数等于 requestCode 可以拓展使用
	
			break;
		case R.id.btn_finish:
			Update();
			break;
		case R.id.btnUserType:
			Intent intentToType = new Intent(this,UserTypeShowActivity.class);
			startActivityForResult( intentToType,REQUEST_CODE ) ;// 记住第二个参数等于 requestCode 可以拓展使用
			break;
		case R.id.btnUserGroup:
			Intent intentToGroup = new Intent(this,GroupShowActivity.class);
			startActivityForResult( intentToGroup,REQUEST_CODE ) ;// 记住第二个参数等于 requestCode 可以拓展使用
			break;

		default:
			break;
		}


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if( requestCode == REQUEST_CODE ){
            switch (resultCode) {
			case 333:// 分组的处理代码
				System.out.println("分组返回处理请求");
				// An empty selection clears the ids so no "gid" is sent.
				if (UtilData.groupChecked.size() == 0) {
					groupIntArray = new ArrayList<Integer>();
					tv_showOwnnGroup.setText(USER_GROUP);
				} else {
					List<String> groupStringArray = new ArrayList<String>();
					for (int i = 0; i < UtilData.groupChecked.size(); i++) {
						GroupInUser group = new GroupInUser();
						group = UtilData.groupChecked.get(i);
						groupStringArray.add(i, group.getName());
					}
					// Ids are added in the same index order as the names, so label and request
					// list line up.
					groupIntArray = new ArrayList<Integer>();
					for (int i = 0; i < UtilData.groupChecked.size(); i++) {
						GroupInUser group = new GroupInUser();
						group = UtilData.groupChecked.get(i);
						groupIntArray.add(i, group.getId());
					}
					// 把分组信息集合传递给用户类
					UtilData.ownGroupIds = groupIntArray;
					// Joins names with commas and none after the last: ["A","B","C"] gives
					// "A,B,C".
					String showGroups="";
					for(int i=0;i<groupStringArray.size();i++){
						if(i<groupStringArray.size()-1){
							showGroups=showGroups+groupStringArray.get(i)+",";
						}else{
							showGroups=showGroups+groupStringArray.get(i);
						}
					}
					tv_showOwnnGroup.setText(showGroups);
				}
				break;
			case 222:// 用户级别返回处理代码
				// A missing extra yields 0, which is treated as a normal, non-level-1 type.
				int typeNum = data.getIntExtra("IntentPutLevel", 0);// 获得用户级别
				String typeName = data.getStringExtra("typeName");
				USER_TYPE_NUM = typeNum;
				tv_showOwnType.setText(typeName);
				// Type -1 hides the three count rows and switches Update and saveOrUpdateUser to
				// the level-1 path.
				if (typeNum == -1) {
					ISLEVEL_1 = true;
					rl001.setVisibility(View.GONE);
					rl002.setVisibility(View.GONE);
					rl003.setVisibility(View.GONE);
				} else {
					ISLEVEL_1 = false;
					rl001.setVisibility(View.VISIBLE);
					rl002.setVisibility(View.VISIBLE);
					rl003.setVisibility(View.VISIBLE);
				}

				break;
			case 99:// 所属客户返回处理代码
				// The id is stored for the "cid" parameter and only the name is shown on screen.
				int clientNum = data.getIntExtra("clientId", 0);// 获得客户号
				String clientName = data.getStringExtra("clientName");
				USER_CLIENT_ID = clientNum;
				tv_showOwnnClient.setText(clientName);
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
		// Dismisses the loading dialog so it does not outlive the activity's window if the screen
		// closes mid-request.
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	
	// 对话框
		public void showChooseDialog(Activity activity, String title, String content) {
			UtilData.isDialogShowed=true;
			final AlertDialog dlg = new AlertDialog.Builder(activity).create();
			dlg.show();
			Window window = dlg.getWindow();
			// 设置窗口的内容页面,shrew_choose_dialog.xml文件中定义view内容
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
			// 为确认按钮添加事件,关闭对话框
			ok.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					UtilData.isDialogShowed=false;
					dlg.cancel();

				}
			});

			Button cancel = (Button) window.findViewById(R.id.btn_cancel);
			// Closes the dialog and the activity, returning to the screen that received result
			// 100.
			cancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// 关闭alertDialog
					dlg.cancel();
					UtilData.isDialogShowed=false;
					finish();
				}
			});

		}

}
