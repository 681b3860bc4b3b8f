/*
 * Collects a feedback title, contact, QQ and content, checks that each is filled in, and posts
 * them as a form to a feedback endpoint. The submit click runs submitSugg, which calls validata
 * first. Only when validata passes does it show a loading dialog and send the request, with the
 * sender's identity fields taken from the shared login state in EXData. The JSON reply decides the
 * outcome: a true flag shows a success toast and closes the screen.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.lantaria.data.EXData;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.ToastUtils;
import cn.guangdong015.monitor.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈信息上传处理类
 */
public class EXFanKuiActivity extends Activity implements View.OnClickListener {
	// 后退按钮
	@ViewInject(R.id.ex_fankhui_backBtn)
	private Button ex_fankhui_backBtn;
	// 请求提示对话框
	private Dialog dialog;
	// 标题
	@ViewInject(R.id.etSugtitle)
	private EditText etSugtitle = null;
	// 联系方式
	@ViewInject(R.id.etSugtel)
	private EditText etSugtel = null;
	// QQ
	@ViewInject(R.id.etqq)
	private EditText etqq = null;
	// 意见内容
	@ViewInject(R.id.etSugcontent)
	private EditText etSugcontent = null;
	// 提交按钮
	@ViewInject(R.id.btnSubmit)
	private Button btnSubmit = null;

	/**
	 * Injection must run before initCallBack, which sets listeners on the injected buttons.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ex_activity_fan_kui);
		ViewUtils.inject(this);
		initCallBack();
	}

	// 设置点击事件
	private void initCallBack() {
		// 返回
		ex_fankhui_backBtn.setOnClickListener(this);

		// 点击提交按钮
		btnSubmit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ex_fankhui_backBtn:
			finish();
			break;
		case R.id.btnSubmit:
			submitSugg();
			break;
		}
	}

	/**
	 * 提交意见
	 */
	private void submitSugg() {
		// 取得标题
		String title = etSugtitle.getText().toString();
		// 取得意见内容
		String sugg = etSugcontent.getText().toString();
		// 取得联系方式
		String contact = etSugtel.getText().toString();
		// 取得QQ
		String etqq = this.etqq.getText().toString();
		// 校验数据
		if (validata(title, contact, sugg, etqq)) {
			// 显示提示框
			dialog = UpdateUi.createLoadingDialog(this, getResources().getString(R.string.dataSumbit));
			// Dismissed in both onFailure and onSuccess. When flag is false, the dialog closes and
			// the page stays open with a failure message.
			dialog.show();
			// 请求地址
			String url = "http://feedback.example/manager/suggestionAction_saveSuggestion.action";
			// 新建请求对象
			HttpUtils http = new HttpUtils();
			// Socket read timeout in milliseconds, so 30 seconds of waiting for response data.
			http.configSoTimeout(30000);
			// 请求参数
			RequestParams params = new RequestParams();
			// 标题
			params.addBodyParameter("form.title", title.trim());
			// 内容
			params.addBodyParameter("form.content", sugg);
			// 联系方式
			params.addBodyParameter("form.phone", contact.trim());
			// 反馈类型
			params.addBodyParameter("form.type", "2");
			// QQ, title and contact are trimmed before sending, while the content goes as typed.
			params.addBodyParameter("form.qq", etqq.trim());
			params.addBodyParameter("form.code", "-1");
			// 未登录
			if (EXData.kind == -1) {
				// 未登录
				params.addBodyParameter("form.serverId", "0".trim());

				// With kind -1 both ids are sent as 0. In the else branch the server id comes from
				// EXData.sid, kind 0 adds the user id, kind 1 adds the vehicle id, and any other
				// kind sends only the server id; there trim binds to the empty literal, so each id
				// goes as its plain decimal text.
				params.addBodyParameter("form.userId", "0".trim());
			} else {
				// 服务器ID（已登录）
				params.addBodyParameter("form.serverId", EXData.sid + "".trim());
				// 用户登录
				if (EXData.kind == 0) {
					// 用户ID（已登录）
					params.addBodyParameter("form.userId", EXData.uid + "".trim());
				}
				// 车辆登录
				else if (EXData.kind == 1) {
					// 车辆ID
					params.addBodyParameter("form.vehicleId", EXData.vid + "".trim());
				}
			}

			// 请求回调
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException exception, String message) {
					dialog.dismiss();
					ToastUtils.show(EXFanKuiActivity.this, getResources().getString(R.string.requestback));
				}

				// Runs once the POST returns; a null body ends here with no message.
				@Override
				public void onSuccess(ResponseInfo<String> res) {
					dialog.dismiss();
					String result = res.result;
					if (result != null) {
						JSONObject jsonObject = HelpUtil.getJSONObject(result);
						try {
							// Only a true flag closes the page; a false flag shows the same
							// requestback message as a network failure.
							if (jsonObject.getBoolean("flag")) {
								ToastUtils.show(EXFanKuiActivity.this,
										getResources().getString(R.string.fankuisuccess));
								// 返回上级页面
								finish();
							} else {
								ToastUtils.show(EXFanKuiActivity.this, getResources().getString(R.string.requestback));
							}
						} catch (JSONException e) {
							// A reply with no boolean flag lands here and is only printed, so the
							// user sees no toast.
							e.printStackTrace();
						}
					}
				}
			});
		}

	}

	/**
	 * 数据校验
	 * 
	 * @param title
	 *            标题
	 * @param contact
	 *            联系方式
	 * @param content
	 *            内容
	 * @param etqq
	 *            QQ
	 * @return true 校验成功，false 校验失败
	 */
	private boolean validata(String title, String contact, String content, String etqq) {
		// Fields are checked in the order title, contact, content, QQ, and only the first blank
		// one gets a toast; whitespace counts as blank, so a title of three spaces fails the first
		// check and returns false.
		boolean validate = false;
		// 判断标题 是否为空
		if (title == null || "".equals(title.trim())) {
			// 显示标题不能为空
			UpdateUi.showToast(EXFanKuiActivity.this, R.string.inputTitel, 0);
		} else if (contact == null || "".equals(contact.trim())) {
			// 显示联系方式不能为空
			UpdateUi.showToast(EXFanKuiActivity.this, R.string.inputContact, 0);
		} else if (content == null || "".equals(content.trim())) {
			// 显示反馈内容不能为空
			UpdateUi.showToast(EXFanKuiActivity.this, R.string.inputContent, 0);
		} else if (etqq == null || "".equals(etqq.trim())) {
			// QQ为空时的提示
			UpdateUi.showToast(EXFanKuiActivity.this, R.string.inputContent, 0);

		} else {
			// Reached only when all four fields hold non-blank text.
			validate = true;
		}
		return validate;
	}
}
