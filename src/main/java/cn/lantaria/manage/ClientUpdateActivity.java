/*
 * Lets the user edit an existing client: the launching Intent supplies the client's id, name,
 * phone and address, and these prefill three input fields. Tapping the finish control runs Update.
 * Update checks the trimmed fields in a fixed order and, only when all of them pass, shows a
 * loading dialog and calls spandTimeMethod. That method POSTs the values with the
 * saveOrUpdateClient method and session values from UtilData, then reports the outcome with
 * toasts. On success it sets result code 99 for the caller but leaves the screen open. The dialog
 * field is shared by Update, both HTTP callbacks and onDestroy.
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
import android.widget.TextView;

import cn.lantaria.data.EXData;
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

public class ClientUpdateActivity extends Activity implements View.OnClickListener {
	private TextView tv_titles;
	private TextView textView1;
	private EditText etCompanyName;
	private TextView textView2;
	private EditText etPhone;
	private TextView textView3;
	private EditText etAddress;
	private Button btn_back;
	private TextView btn_finish;
	public Intent intentToManage;
	private ProgressDialog pd;
	/**
	 * These four fields are static, so every instance shares them and each onCreate overwrites
	 * them; initMainView reads them to prefill the form.
	 */
	private static String client_name,client_phone,client_address;
	private static int clientId;
	private View oldView;
	private int lastItem = -1;
	private Context context;
    private Dialog dialog;
	/**
	 * Static but replaced with a new HttpUtils on every onCreate.
	 */
	private static HttpUtils http = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_manage_client_add);
		this.context = this;
		this.http = new HttpUtils();
		this.intentToManage = new Intent();
		Intent intent = getIntent();
		// Falls back to -1 when the Intent has no clientId extra; the value is sent unchanged as
		// the id parameter.
		clientId = intent.getIntExtra("clientId", -1);
		client_name = intent.getStringExtra("client_name");
		client_phone = intent.getStringExtra("client_phone");
		client_address = intent.getStringExtra("client_address");
		// Must run after the extras are read, because it copies them into the edit fields.
		initMainView();
	}
	private void initMainView() {
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_finish = (TextView)findViewById(R.id.btn_finish);
		tv_titles = (TextView)findViewById(R.id.tv_titles);
		tv_titles.setText(getResources().getString(R.string.clientUpdate));
		textView1 = (TextView)findViewById(R.id.textView1);
		textView2 = (TextView)findViewById(R.id.txtvhcId);
		textView3 = (TextView)findViewById(R.id.textView3);
		etCompanyName = (EditText)findViewById(R.id.etCompanyName);
		etPhone = (EditText)findViewById(R.id.etPhone);
		etAddress = (EditText)findViewById(R.id.etAddress);
		etCompanyName.setText(client_name);
		etPhone.setText(client_phone);
		etAddress.setText(client_address);
		btn_back.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
	}
	/**
	 * Each check stops at the first failure and shows one toast, so the user sees only the
	 * earliest problem. Lengths are counted after trimming: a 17-character company name gives
	 * businessNameTooLang, and no request is sent.
	 */
	public void Update(){
		String companyName=etCompanyName.getText().toString().trim();
		//Company name is empty
		if(companyName.equals("")){
			ToastUtils.show(context, context.getString(R.string.businessNameEmpty));
		}
		else if(companyName.length()>16){
			//Company name is too long, limits of 16 characters
			ToastUtils.show(context, context.getString(R.string.businessNameTooLang));
		}else{
			//Get the phone number
			String phone=etPhone.getText().toString().trim();
			//Phone number is empty
			if(phone.equals("")){
				ToastUtils.show(context, context.getString(R.string.phoneEmpty));
			}  else if(phone.length()>11){
				//The telephone number is too long, limits of 11 characters
				ToastUtils.show(context, context.getString(R.string.pboneTooLang));
			}else{
				//Get a detailed address
				String address=etAddress.getText().toString().trim();
				//Address is empty
				if(address.equals("")){
					ToastUtils.show(context, context.getString(R.string.addressEmpty));
				} else if(address.length()>50){
					//The address is too long, limits of 50 characters
					ToastUtils.show(context, context.getString(R.string.addressTooLang));
				}else{
					// The dialog is created before the request so that both callbacks and
					// onDestroy can cancel it through the shared field.
					dialog = UpdateUi.createLoadingDialog(this, getResources().getString(R.string.dataSumbit));
					dialog.show();
					spandTimeMethod();
				}
			}
				
		}
	}
	
	
	private void spandTimeMethod(){
		// The host is read from EXData.sip on each submit, so it follows whatever server address
		// is current at that moment.
		String url = "http://"+ EXData.sip + ":89/gpsonline/NBAPI";
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", ""+ UtilData.serverVersion);
        params.addBodyParameter("method", "saveOrUpdateClient");
        params.addBodyParameter("uid", ""+ UtilData.id);
        params.addBodyParameter("key", ""+ UtilData.key);
        params.addBodyParameter("sid", ""+ UtilData.serverId);
        // The fields are read and trimmed again here, giving the same strings Update just checked,
        // since both run within one click.
        params.addBodyParameter("name",etCompanyName.getText().toString().trim());
        params.addBodyParameter("phone",etPhone.getText().toString().trim());
        params.addBodyParameter("address",etAddress.getText().toString().trim());
        params.addBodyParameter("id", ""+clientId);
		http.send(HttpRequest.HttpMethod.POST, url,params,
			    new RequestCallBack<String>() {
			        @Override
			        public void onFailure(HttpException error, String msg) {
			        	if(dialog!=null){
							dialog.cancel();
						}
						ToastUtils.show(context,context.getString(R.string.updateClientFail));
			        }

			        @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) {
			        	String result  = responseInfo.result;
			            if (result != null) {
			            	try {
			            		String jsonstr = result.toString();
			            		try {
			            			JSONObject json = new JSONObject(jsonstr);
			            			// getBoolean throws JSONException when "success" is absent or
			            			// not a boolean, which lands in the catch below with the
			            			// generic failure toast.
			            			boolean flag = json.getBoolean("success");
			            			if (flag) {
										ToastUtils.show(context, context.getString(R.string.updateClientSucc));
				            			Intent i=new Intent();
				            			// Result 99 with an empty Intent tells the caller the
				            			// update succeeded; the activity stays open, so the caller
				            			// sees it only after the user leaves.
				            			ClientUpdateActivity.this.setResult(99, i);
									}else if(json.has("msg")){
			            				String msg=json.getString("msg");
			            				if(msg.equals("")){
				            				 // Appending to an empty string yields just the
				            				 // generic failure text, e.g. "" becomes the
				            				 // updateClientFail string.
				            				 msg += getResources().getString(R.string.updateClientFail);
			            				}
			            				ToastUtils.show(context,msg);
			            			} 
			            		} catch (JSONException e) {
			            			ToastUtils.show(context, context.getString(R.string.updateClientFail));
								}
			            	}catch(Exception e){
			            		ToastUtils.show(context,context.getString(R.string.updateClientFail));
			            	}
			            }
			    		// Runs on every success-callback path, including a null result, so the
			    		// dialog never stays up after a response.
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
		case R.id.btn_finish:{
			Update();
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
		// Dismisses a dialog that is still showing so it does not outlive the destroyed activity
		// window.
		if(dialog!=null){
			dialog.dismiss();
		}
	}

}
