/*
 * Adds a client: the user enters a company name, phone and address, which are length-checked and
 * posted to the NBAPI endpoint as method saveOrUpdateClient. The finish button runs Update, which
 * shows a loading dialog and calls spandTimeMethod only when all fields pass. On success the id
 * returned by the server and the entered values become a Client stored in UtilData.clients_all,
 * the activity result is set to 100, the fields are cleared and a dialog asks whether to add
 * another. On a refusal the server's message is toasted, with two known server texts swapped for
 * localized resources outside zh-CN.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.pojo.Client;
import cn.lantaria.ui.ToastThread;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.AttrToEnglish;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 添加客户，属于管理模块功能之一，
 * */
public class ClientAddActivity extends Activity implements OnClickListener {
	public Intent intentToManage;
	private Button btn_back;
	private TextView btn_finish;
	private TextView tv_titles;
	private EditText etCompanyName;
	private EditText etPhone;
	private EditText etAddress;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private View oldView;
	private ProgressDialog pd;
	private Context context = null;
	
	private static int clientId;
	private static String client_name;
	private static String client_address;
	private static String client_phone;
	
   
	private int lastItem = -1;
	/**
	 * Static, so one instance is shared across this class; each onCreate replaces it.
	 */
	private static HttpUtils http = null;
	private Dialog dialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_manage_client_add);
		context = this;
		intentToManage = new Intent();
		
		http = new HttpUtils();
        initMainView();
	}
	
	private void initMainView(){
		btn_back = (Button)this.findViewById(R.id.btn_back);
		btn_finish = (TextView)this.findViewById(R.id.btn_finish);
		tv_titles = (TextView)this.findViewById(R.id.tv_titles);
		tv_titles.setText(getResources().getString(R.string.clientAdd));
		textView1 = (TextView)this.findViewById(R.id.textView1);
		textView2 = (TextView)this.findViewById(R.id.txtvhcId);
		textView3 = (TextView)this.findViewById(R.id.textView3);
		etCompanyName = (EditText)findViewById(R.id.etCompanyName);
		etPhone = (EditText)findViewById(R.id.etPhone);
		etAddress = (EditText)findViewById(R.id.etAddress);
		
		etCompanyName.setText("");
		etPhone.setText("");
		etAddress.setText("");
		
		btn_back.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
	}
	
	/**
	 * Limits after trimming: name 1–16 characters, phone 1–11, address 1–50. Checks stop at the
	 * first failing field; for example a 12-digit phone is rejected with pboneTooLang before the
	 * address is looked at.
	 */
	public void Update() {
		String companyName = etCompanyName.getText().toString().trim();
		if(companyName.equals("")){
			ToastUtils.show(context, context.getString(R.string.businessNameEmpty));
		} else if(companyName.length() > 16){
			ToastUtils.show(context, context.getString(R.string.businessNameTooLang));
		} else {
			String phone = etPhone.getText().toString().trim();
			if(phone.equals("")){
				ToastUtils.show(context, context.getString(R.string.phoneEmpty));
			} else if(phone.length() > 11){
				ToastUtils.show(context, context.getString(R.string.pboneTooLang));
			} else {
				String address = etAddress.getText().toString().trim();
				if(address.equals("")){
					ToastUtils.show(context, context.getString(R.string.addressEmpty));
				} else if(address.length()>50){
					ToastUtils.show(context, context.getString(R.string.addressTooLang));
				} else {
					dialog = UpdateUi.createLoadingDialog(ClientAddActivity.this, getResources().getString(R.string.dataSumbit));
					dialog.show();
					spandTimeMethod();
				}
			}
		}
	}

	/**
	 * 提交新增客户请求，服务器的响应在回调中处理。
	 * */
	private void spandTimeMethod(){
		// The values are final so the callback can use them, and they are a snapshot taken at send
		// time, so edits made while the request runs don't change the stored Client.
		final String comname = etCompanyName.getText().toString().trim();
		final String comphone = etPhone.getText().toString().trim();
		final String comaddress = etAddress.getText().toString().trim();
		
		String url = "http://" + EXData.sip +":89/gpsonline/NBAPI";
        RequestParams params = new RequestParams();
        params.addBodyParameter("version", ""+UtilData.serverVersion);
        params.addBodyParameter("method", "saveOrUpdateClient");
        params.addBodyParameter("uid", ""+UtilData.id);
        params.addBodyParameter("key", ""+UtilData.key);
        params.addBodyParameter("sid", ""+UtilData.serverId);
        params.addBodyParameter("name", comname);
        params.addBodyParameter("phone", comphone);
        params.addBodyParameter("address", comaddress);
        
        // Every path through the callback ends with the loading dialog cancelled.
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>(){

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    	// Request never reached the server or got no response: show the generic
                    	// add failure, then close the loading dialog.
                    	new ToastThread(getResources().getString(R.string.addClientFail), ClientAddActivity.this, 1).start();
                    	if(dialog != null){
							dialog.cancel();
						}
                    }

                    // Handling order: parse the body, require success=true, read data.id, store
                    // the client, then post UI work. success=false with a msg key gives a toast;
                    // success=false without msg, or any exception, only closes the dialog.
                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                    	String result = res.result;
						if(null != result){
							String jsonstr = result.toString();
							try {
								JSONObject json = new JSONObject(jsonstr);
								boolean flag = json.getBoolean("success");
								if(flag == true){
									Client client = new Client();
									// The server-assigned id becomes the map key as text, e.g. id
									// 57 is stored under "57".
									int clientId = json.getJSONObject("data").getInt("id");
									client.setId(clientId);
									client.setName(comname);
									client.setPhone(comphone);
									client.setOfficeAddr(comaddress);
									UtilData.clients_all.put(String.valueOf(clientId), client);
									
									Intent intent = new Intent();
									// Result code 100 is set before the follow-up dialog, so the
									// caller receives it whether the user keeps adding or leaves.
									ClientAddActivity.this.setResult(100, intent);
									// Clearing the fields and opening the follow-up dialog are
									// posted as a task through xUtils rather than done inline.
									x.task().post(new Runnable(){
										@Override
										public void run() {
											if(dialog != null){
												dialog.cancel();
											}
											// Fields are emptied so that choosing to continue
											// starts a blank entry.
											etCompanyName.setText("");
											etPhone.setText("");
											etAddress.setText("");
											// 返回键已关掉本界面时不再弹出
											if(!isFinishing())
											showChooseDialog(ClientAddActivity.this, 
													getResources().getString(R.string.AddSuccess),
													getResources().getString(R.string.isContinueAdd));
										}
									});
								} else if(json.has("msg")){
									String msg = json.getString("msg");
									// An empty server message falls back to the addClientFail
									// text.
									if("".equals(msg)){
										msg = msg+getResources().getString(R.string.addClientFail);
									}
									// Under zh-CN the server text is shown unchanged. Under en-US
									// and zh-TW two known server texts are replaced by msg1 and
									// msg2, and any other text is replaced by addClientFail. Under
									// any other locale no toast is shown.
									if("zh-CN".equalsIgnoreCase(AttrToEnglish.getLocaleLanguage())){
										new ToastThread(msg, ClientAddActivity.this, 1).start();
									} else if("en-US".equalsIgnoreCase(AttrToEnglish.getLocaleLanguage())){
										if(msg.equalsIgnoreCase("客户名称已存在!")){
											msg = getResources().getString(R.string.msg1);
											new ToastThread(msg, ClientAddActivity.this, 1).start();
										} else if(msg.equalsIgnoreCase("此组名已经存在请重新输入!")){
											msg = getResources().getString(R.string.msg2);
											new ToastThread(msg, ClientAddActivity.this, 1).start();
										} else {
											new ToastThread(getResources().getString(R.string.addClientFail), ClientAddActivity.this, 1).start();
										}
									} else if("zh-TW".equalsIgnoreCase(AttrToEnglish.getLocaleLanguage())){
										if(msg.equalsIgnoreCase("客户名称已存在!")){
											msg = getResources().getString(R.string.msg1);
											new ToastThread(msg, ClientAddActivity.this, 1).start();
										} else if(msg.equalsIgnoreCase("此组名已经存在请重新输入!")){
											msg = getResources().getString(R.string.msg2);
											new ToastThread(msg, ClientAddActivity.this, 1).start();
										} else {
											new ToastThread(getResources().getString(R.string.addClientFail), ClientAddActivity.this, 1).start();
										}
									}
								}
							} catch (Exception e) {
								// Malformed JSON, a missing key or a missing data.id all end here:
								// the dialog closes and no toast appears.
								if(dialog != null){
									dialog.cancel();
								}
							}
						}
						// Reached on every path, including a null body, so the loading dialog
						// never stays up after a response.
						if(dialog != null){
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

	/**
	 * Follow-up dialog after a successful add, shown only if the activity isn't already finishing.
	 * OK just closes it so another client can be entered; cancel also finishes the activity. Both
	 * buttons clear UtilData.isDialogShowed, which is set to true while the dialog is open.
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
		// 确认按钮：关闭对话框，留在本页继续添加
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
			}
		});
		
		// 取消按钮：关闭对话框并结束当前页面
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				UtilData.isDialogShowed = false;
				ClientAddActivity.this.finish();
			}
		});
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
		// Removes the loading dialog if the activity is destroyed before the response arrives.
		if(dialog != null){
			dialog.dismiss();
		}
	}
}
