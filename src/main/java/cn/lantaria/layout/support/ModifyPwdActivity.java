/*
 * Collects the old password and the new password typed twice, checks them on the device, then
 * posts a password-change request to the NBAPI endpoint and reports the outcome with toasts. The
 * finish button runs Update, which shows a loading dialog and calls pwdModify only when every
 * check passes. The request callback cancels that dialog, then either finishes the activity on
 * success or leaves it open with an error toast. Login mode, ids, key and server id come from
 * static UtilData fields, and UtilData.isDialogShowed is cleared on success or by the confirmation
 * dialog's buttons.
 */
package cn.lantaria.layout.support;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lantaria.data.EXData;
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

public class ModifyPwdActivity extends Activity implements OnClickListener {
	private Button btn_back;
	private TextView btn_finish;
	private TextView tv_titles;
	private EditText etNewPwd_1;
	private EditText etNewPwd_2;
	private EditText etOldPwd;
	private View oldView;
	private ProgressDialog pd;
	private Context context = null;
	/**
	 * Outcome of the latest request: set to true only when the server answers success=true; every
	 * failure path in the callback sets it back to false.
	 */
	private boolean IS_UPDATE_SUC;
	
	private static int REQUEST_CODE;
	private int lastItem = -1;
	/**
	 * Static, so it is shared by every instance of this activity; each onCreate replaces it with a
	 * fresh HttpUtils.
	 */
	private static HttpUtils http = null;
	/**
	 * Loading dialog created by Update; the request callback cancels it and onDestroy dismisses it
	 * so it does not outlive the activity's window.
	 */
	private Dialog dialog = null;
	
	GroupInUser theGroup = new GroupInUser();
	Intent intentToManage = new Intent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_settings_pwdmodify);
		context = this;

		http = new HttpUtils();
        initMainView();
	}
	
	private void initMainView(){
		btn_back = (Button)this.findViewById(R.id.btn_back);
		btn_finish = (TextView)this.findViewById(R.id.btn_finish);
		tv_titles = (TextView)this.findViewById(R.id.tv_titles);
		etOldPwd = (EditText)findViewById(R.id.etOldPwd);
		etNewPwd_1 = (EditText)findViewById(R.id.etNewPwd_1);
		etNewPwd_2 = (EditText)findViewById(R.id.etNewPwd_2);
		
		btn_back.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, each with its own toast: old
	 * password present, new password present and at least 6 characters after trimming, then the
	 * second entry present, long enough and equal to the first. For example "abc12" (5 characters)
	 * stops with PWDTooShort, while "abc123" typed twice reaches pwdModify.
	 */
	public void Update() {
		if(etOldPwd.getText().toString().trim().equals("")){
			ToastUtils.show(context, R.string.oldPwdEmpty);
		} else {
			String etNewPwd1 = etNewPwd_1.getText().toString().trim();
			if(etNewPwd1.equals("")){
				ToastUtils.show(context, R.string.newPwdEmpty_1);
			} else if(etNewPwd1.length() < 6){
				ToastUtils.show(context, R.string.PWDTooShort);
			} else {
				String etNewPwd2 = etNewPwd_2.getText().toString().trim();
				if(etNewPwd2.equals("")){
					ToastUtils.show(context, R.string.newPwdEmpty_2);
				} else if(etNewPwd2.length() < 6){
					ToastUtils.show(context, R.string.PWDTooShort);
				} else if(!etNewPwd2.equals(etNewPwd1)){
					ToastUtils.show(context, R.string.twicePWDNotSame);
				} else {
					// The dialog is shown before the request is sent, so it is already open when
					// either callback cancels it.
					dialog = UpdateUi.createLoadingDialog(
							ModifyPwdActivity.this, getResources().getString(R.string.dataSumbit));
					dialog.show();
					pwdModify();
				}				
			}
		}
	}
	
	/**
	 * 提交修改密码请求，服务器的响应在回调中处理。
	 * */
	private void pwdModify(){
		// Fields are read again here with the same trimming, so the values sent are exactly the
		// ones Update validated.
		String pwd = etOldPwd.getText().toString().trim();
		String newPwd1 = etNewPwd_1.getText().toString().trim();
		String newPwd2 = etNewPwd_2.getText().toString().trim();
		String url = "http://" + EXData.sip +":89/gpsonline/NBAPI";
        RequestParams params = new RequestParams();
        params.addBodyParameter("version", ""+UtilData.serverVersion);
        // When isPersonalLogined is false the request uses method modifyPassByUser and identifies
        // the caller with uid from UtilData.id; when it is true it uses modifyPassByVehicle with
        // vid from UtilData.vid.
        if(!UtilData.isPersonalLogined){
        	params.addBodyParameter("method", "modifyPassByUser");
        } else 
        	params.addBodyParameter("method", "modifyPassByVehicle");
        if(!UtilData.isPersonalLogined){
        	params.addBodyParameter("uid", ""+UtilData.id);
        } else 
        	params.addBodyParameter("vid", ""+UtilData.vid);
        // The ""+ prefix turns each value into its string form for the form body.
        params.addBodyParameter("key", ""+UtilData.key);
        params.addBodyParameter("sid", ""+UtilData.serverId);
        params.addBodyParameter("pwd", ""+pwd);
        params.addBodyParameter("newPwd1", ""+newPwd1);
        params.addBodyParameter("newPwd2", ""+newPwd2);
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>(){

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    	if(dialog != null){
							dialog.cancel();
						}
                    	IS_UPDATE_SUC = false;
                    	ToastUtils.show(context, R.string.networkError);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                    	if(dialog != null){
							dialog.cancel();
						}
                    	String result = res.result;
						try {
							if(null != result){
								String jsonstr = result.toString();								
								try {
									JSONObject json = new JSONObject(jsonstr);
									boolean flag = json.getBoolean("success");								
									if(flag == true){
										ToastUtils.show(context, context.getString(R.string.mdfPwdSuc));
										IS_UPDATE_SUC = true;
										if(IS_UPDATE_SUC)
										{
											UtilData.isDialogShowed = false;
											ModifyPwdActivity.this.finish();
										}
									} else {
										if(json.has("msg")){
											String msg = json.getString("msg");
											// An empty server message is replaced by the default
											// failure text, so the toast is never blank.
											if(msg == null || msg.equals(""))
											{
												msg = msg+getResources().getString(R.string.mdfPwdFail);
											}
					            			ToastUtils.show(context, msg);
					            		} else {
					                		ToastUtils.show(context, context.getString(R.string.mdfPwdFail));
					            		}
										IS_UPDATE_SUC = false;
									 }
								} catch (JSONException e) {
									IS_UPDATE_SUC = false;
			                		ToastUtils.show(context, R.string.mdfPwdFail);
								}
				             } else {
				            	IS_UPDATE_SUC = false;
		                		ToastUtils.show(context, R.string.networkError);
				             }
						} catch (Exception e) {
							IS_UPDATE_SUC = false;
	                		ToastUtils.show(context, R.string.mdfPwdFail);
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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_finish:
			Update();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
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
		// The dialog may still be showing if the activity is destroyed before the response
		// arrives.
		if(dialog != null){
			dialog.dismiss();
		}
	}
	
	/**
	 * Shows a two-button dialog using the shrew_choose_dialog layout and sets
	 * UtilData.isDialogShowed while it is open. OK clears all three password fields for a new
	 * attempt; cancel closes the page. dlg.show() comes before setContentView because the
	 * AlertDialog installs its own layout when first shown, which would replace a view set
	 * earlier.
	 */
	public void showChooseDialog(Activity context, String title, String content)
    {
    	UtilData.isDialogShowed = true;
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();

		Window window = dlg.getWindow();
		// 设置窗口的内容页面,shrew_choose_dialog.xml文件中定义view内容
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		window.setContentView(R.layout.shrew_choose_dialog);

		// 确认按钮：关闭对话框并清空输入框
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		
		TextView show_message_name = (TextView) window.findViewById(R.id.show_message_name);
		show_message_name.setText(title.toString());
		
		TextView show_message_content = (TextView) window.findViewById(R.id.show_message_content);
		show_message_content.setText(content.toString());
		
		
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilData.isDialogShowed = false;
				dlg.cancel();
				etOldPwd.setText("");
				etNewPwd_1.setText("");
				etNewPwd_2.setText("");
			}
		});
		
		
		// 取消按钮：关闭对话框并结束当前页面
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				UtilData.isDialogShowed = false;
				ModifyPwdActivity.this.finish();
			}
		});
    }

}
