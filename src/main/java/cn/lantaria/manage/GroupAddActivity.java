/*
 * Creates a new group. The user enters a name and user and vehicle counts (both prefilled with
 * 10), and picks an owning client through ClientShowActivity, whose name and id come back in
 * onActivityResult. Update checks these values and, when all pass, shows a loading dialog and
 * calls groupAdd, which POSTs a saveOrUpdateGroup request. On success the returned group is stored
 * in two shared UtilData maps and result 99 is set. The form is then reset on the main thread, and
 * a dialog asks whether to add another group; its cancel button closes the screen.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.manage.other.ClientShowActivity;
import cn.lantaria.pojo.Group;
import cn.lantaria.pojo.GroupInUser;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class GroupAddActivity extends Activity implements View.OnClickListener {
	private TextView tv_titles;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private Button btn_back;
	private TextView btn_finish;
	public Intent intentToManage;
	private EditText etGroupName;
	private EditText etClientCount;
	private EditText etVhcCount;
	private Button btnOwnClient;
	private ProgressDialog pd;
	/**
	 * No code assigns this field, so it keeps the int default 0. startActivityForResult and
	 * onActivityResult both use this same field, so the request codes match.
	 */
	private static int REQUEST_CODE;
	private TextView tv_showOwnClient;
	private static String group_name,group_vhcCount,group_userCount;
	/**
	 * ownClientId is set only in onActivityResult and is sent as the cid parameter. Update refuses
	 * to submit while the client label is empty, and that label is filled only together with
	 * ownClientId.
	 */
	private static int groupId,ownClientId;
	private View oldView;
	private int lastItem = -1;
	private Context context;
	private Dialog dialog = null;
	private static HttpUtils http = null;
	public GroupInUser theGroup = new GroupInUser();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_manage_group_add);
		this.context = this;
		this.intentToManage = new Intent();
		// Static but replaced with a new HttpUtils on every onCreate.
		this.http = new HttpUtils();
		Intent intent = getIntent();
		groupId = intent.getIntExtra("groupId", -1);
		group_name = intent.getStringExtra("group_name");
		group_vhcCount = intent.getStringExtra("group_vhcCount");
		group_userCount = intent.getStringExtra("group_userCount");
		initMainView();
	}
	private void initMainView() {
		
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_finish = (TextView)findViewById(R.id.btn_finish);
		btnOwnClient=(Button)findViewById(R.id.btnOwnClient);
		tv_titles = (TextView)findViewById(R.id.tv_titles);
		tv_titles.setText(getResources().getString(R.string.groupAdd));
		textView1 = (TextView)findViewById(R.id.textView1);
		textView2 = (TextView)findViewById(R.id.txtvhcId);
		textView3 = (TextView)findViewById(R.id.textView3);
		tv_showOwnClient=(TextView)findViewById(R.id.tv_showOwnClient);
		etGroupName = (EditText)findViewById(R.id.etGroupName);
		etClientCount = (EditText)findViewById(R.id.etClientCount);
		etVhcCount = (EditText)findViewById(R.id.etVhcCount);
		
		// The form always starts blank, with both counts at "10", the same state the success path
		// restores.
		etGroupName.setText("");
		tv_showOwnClient.setText("");
		etClientCount.setText("10");
		etVhcCount.setText("10");
		btn_back.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		btnOwnClient.setOnClickListener(this);
	}
	/**
	 * Checks run in order: name, user count, vehicle count, then owning client; the first failure
	 * shows its toast and no request is sent. The counts are checked only by trimmed length. For
	 * example, "12345678901" (11 characters) passes as a user count but fails as a vehicle count,
	 * whose limit is 10.
	 */
	public void Update(){
		String groupName=etGroupName.getText().toString().trim();
		//Group name is empty
		if(groupName.equals("")){
			ToastUtils.show(context, context.getString(R.string.groupNameEmpty));
		}
		else if(groupName.length()>16){
			//Group name is too long, limits of 16 characters
			ToastUtils.show(context, context.getString(R.string.groupNameTooLang));
		}else{
			//Get the user count
			String userCount=etClientCount.getText().toString().trim();
			//User count is too long, limits of 11 characters
			if(userCount.length()>11){
				ToastUtils.show(context, context.getString(R.string.userCountTooLang));
			}else{
				//Get the vehicle count
				String vhcCount=etVhcCount.getText().toString().trim();
				if(vhcCount.length()>10){
					//Vehicle count is too long, limits of 10 characters
					ToastUtils.show(context, context.getString(R.string.vhcCountTooLang));
				}else if(tv_showOwnClient.getText().toString().equals("")){
					ToastUtils.show(context, context.getString(R.string.ownClientEmpty));
				}
				else{
					dialog = UpdateUi.createLoadingDialog(this, getResources().getString(R.string.dataSumbit));
					dialog.show();
					groupAdd();
				}
			}
				
		}
	}
	/**
	 * Sends the counts exactly as typed; the server's reply supplies the integer values stored
	 * locally.
	 */
	private void groupAdd(){
		String groupName = etGroupName.getText().toString().trim();
		String ucount= etClientCount.getText().toString().trim();
		String vcount= etVhcCount.getText().toString().trim();
		String url = "http://"+ EXData.sip + ":89/gpsonline/NBAPI";
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", ""+ UtilData.serverVersion);
        params.addBodyParameter("method", "saveOrUpdateGroup");
        params.addBodyParameter("uid", ""+ UtilData.id);
        params.addBodyParameter("key", ""+ UtilData.key);
        params.addBodyParameter("sid", ""+ UtilData.serverId);
        params.addBodyParameter("name",groupName);
        params.addBodyParameter("ucount",""+ucount);
        params.addBodyParameter("vcount",""+vcount);
        // Carries the id chosen in ClientShowActivity; the request is only reached after a client
        // has been picked.
        params.addBodyParameter("cid",""+ownClientId);
		http.send(HttpRequest.HttpMethod.POST, url,params,
			    new RequestCallBack<String>() {
			        @Override
			        public void onFailure(HttpException error, String msg) {
			        	if(dialog!=null){
							dialog.cancel();
						}
						ToastUtils.show(context,context.getString(R.string.addGroupFail));
			        }

			        @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) {
			        	String result  = responseInfo.result;
			            if (result != null) {
			            	try {
			            		String jsonstr = result.toString();
			            		try {
			            			JSONObject json = new JSONObject(jsonstr);
			            			// A missing or non-boolean "success" throws JSONException,
			            			// which is caught below and shows addGroupFail.
			            			boolean flag = json.getBoolean("success");
			            			if (flag) {
			            				// Builds two local records from the "data" object: a
			            				// GroupInUser with the counts and client id, and a tree
			            				// Group whose total and onlines both start at 0. A missing
			            				// key or a non-integer value aborts with the failure
			            				// toast.
			            				GroupInUser theGroup = new GroupInUser();
			            				Group theTreeGroup = new Group();
			            				JSONObject everyJsonObject=json.getJSONObject("data");
			            				int groupId =everyJsonObject.getInt("id");
			            				String gname = everyJsonObject.getString("name");
			            				int uc = everyJsonObject.getInt("ucount");
			            				int vc = everyJsonObject.getInt("vcount");
			            				int cid = everyJsonObject.getInt("cid");
			            				
			            				theGroup.setId(groupId);
			            				theGroup.setName(gname);
			            				theGroup.setUserCount(uc);
			            				theGroup.setVhcCount(vc);
			            				theGroup.setClientId(cid);
			            				
			            				theTreeGroup.setId(groupId);
			            				theTreeGroup.setName(gname);
			            				theTreeGroup.setTotal(0);
			            				theTreeGroup.setOnlines(0);
			            				
			            				// Both maps are keyed by the id as a decimal string; for
			            				// example, id 42 is stored under "42".
			            				UtilData.GroupInUsers.put(String.valueOf(groupId),theGroup);
			            				UtilData.vhc_group.put(String.valueOf(groupId),theTreeGroup);
			            				
				            			Intent i=new Intent();
				            			GroupAddActivity.this.setResult(99, i);
				            			// Posts the UI work through the xUtils task controller. It
				            			// cancels the dialog, resets the form to its initial
				            			// values and then offers to add another group.
				            			x.task().post(new Runnable() {
											@Override
											public void run() {
												if(dialog!=null){
										    		dialog.cancel();
										    	}
												etGroupName.setText(""); 
												tv_showOwnClient.setText("");
												etClientCount.setText("10");
												etVhcCount.setText("10");
												// 返回键已关掉本界面时不再弹出
												if(!isFinishing())
						            			showChooseDialog(GroupAddActivity.this,getResources().getString(R.string.AddSuccess),getResources().getString(R.string.isContinueAdd));
											}
										});
									} else if(json.has("msg")){
			            				String msg=json.getString("msg");
			            				if(msg==null||msg.equals("")){
				            				 // Appending to an empty string yields just the
				            				 // generic failure text.
				            				 msg += getResources().getString(R.string.addGroupFail);
			            				}
			            				ToastUtils.show(context,msg);
			            			}else{
			            				ToastUtils.show(context,context.getString(R.string.addGroupFail));
			            			}
			            		} catch (JSONException e) {
			            			ToastUtils.show(context,context.getString(R.string.addGroupFail));
								}
			            	}catch(Exception e){
			            		ToastUtils.show(context,context.getString(R.string.addGroupFail));
			            	}
			            }
			    		// Runs on every success-callback path, including a null result; cancelling
			    		// an already cancelled dialog has no further effect.
			    		if(dialog!=null){
							dialog.cancel();
						}
			        }
			});
	}
	

	/**
	 * Back finishes the activity and still passes the event to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			//返回键
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case (R.id.btn_back):
			finish();
			break;
		case R.id.btnOwnClient:{
			Intent intentToAdd = new Intent(this, ClientShowActivity.class);
			startActivityForResult(intentToAdd,REQUEST_CODE);
			break;
		}
		case R.id.btn_finish:{
			Update();
			break;
		}
		}
	}	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			switch (resultCode) {
			case 99:// 处理从客户选择界面返回的data
				String ownClient = data.getStringExtra("clientName");
				int clientId= data.getIntExtra("clientId", -1);
				ownClientId = clientId;
				tv_showOwnClient.setText(ownClient);
				break;
			default:break;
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
		// Dismisses a dialog that is still showing so it does not outlive the destroyed activity
		// window.
		if(dialog!=null){
			dialog.dismiss();
		}
	}
	
	/**
	 * Sets UtilData.isDialogShowed while the dialog is visible, and each button clears it again.
	 * OK keeps this screen open for another entry, while cancel also finishes the activity.
	 */
	public void showChooseDialog(Activity activity, String title, String content) {
		UtilData.isDialogShowed=true;
		final AlertDialog dlg = new AlertDialog.Builder(activity).create();
		// show() runs before setContentView so that the custom layout replaces the standard
		// AlertDialog content rather than being replaced by it.
		dlg.show();
		final Window window = dlg.getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.shrew_choose_dialog);
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		TextView show_message_name = (TextView) window
				.findViewById(R.id.show_message_name);
		show_message_name.setText(title.toString());
		TextView show_message_content = (TextView) window
				.findViewById(R.id.show_message_content);
		show_message_content.setText(content.toString());

		ok.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				UtilData.isDialogShowed=false;
				dlg.cancel();
				
			}
		});
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				dlg.cancel();
				UtilData.isDialogShowed=false;
				finish();
			}
		});
	}
}
