/*
 * Hosts a WebView page whose loading is gated by a POST of the current server id, with a modal
 * loading dialog that covers the whole start-up. onCreate shows the dialog. onCreateView
 * configures the WebView and its clients, then calls getCustPath. getCustPath loads EXData.path
 * when the request fails or returns a non-empty body. An empty body or a missing id only closes
 * the dialog. The dialog also closes when page progress reaches 100 or a load error occurs. Load
 * errors raise an error dialog whose refresh button reloads the same path.
 */
package cn.lantaria.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cn.lantaria.data.EXData;
import cn.lantaria.interfaces.GuangChangInterface;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.HelpUtil;
import cn.guangdong015.monitor.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Method;

import org.xutils.x;

@SuppressLint({ "NewApi", "JavascriptInterface" })
public class EXTabGuangChangFm extends Fragment implements View.OnClickListener {

	private View ex_tab_guangchang;
	// Static, so every instance of this fragment shares one error dialog; the current one is
	// handed back into the factory each time an error is reported.
	private static Dialog errordialog;
	private WebView guangchang;
	private Button backpagebtn;
	private WebSettings ws;
	private Context context;
	private Dialog dialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
		// Shown before any view exists and kept up until dismisssDialog runs.
		dialog = UpdateUi.createLoadingDialog(getActivity(), getResources().getString(R.string.dataSumbit));
		dialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ex_tab_guangchang = inflater.inflate(R.layout.ex_tab_guangchang, container, false);
		guangchang = (WebView) ex_tab_guangchang.findViewById(R.id.guangchangwebview);
		backpagebtn = (Button) ex_tab_guangchang.findViewById(R.id.backpagebtn);
		backpagebtn.setOnClickListener(this);
		InitView();
		// InitView runs first so the WebView's clients are attached before getCustPath can start
		// any page load.
		getCustPath();
		return ex_tab_guangchang;
	}

	@SuppressLint("JavascriptInterface")
	public void InitView() {
		// switch the WebView to software rendering through reflection
		try {
			// Looked up by reflection with the two-argument signature; any exception is swallowed
			// and the WebView keeps its default layer type.
			Method method = WebView.class.getMethod("setLayerType", int.class, Paint.class);
			method.setAccessible(true);
			method.invoke(guangchang, View.LAYER_TYPE_SOFTWARE, null);
		} catch (Exception e) {
		}

		ws = guangchang.getSettings();
		ws = HelpUtil.InitWebSetting(ws);
		// Starts the page at 35 percent zoom.
		guangchang.setInitialScale(35);
		guangchang.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		guangchang.addJavascriptInterface(new GuangChangInterface(context), "guangchang");
		// After 2000 ms on the creating thread, network images are allowed to load.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				ws.setBlockNetworkImage(false);
			}
		}, 2000);
		guangchang.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false makes the WebView load every navigated URL itself.
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The returned dialog replaces the shared field, and the loading dialog is closed
				// so the two are not stacked.
				errordialog = UpdateUi.createErrorLoadingDialog(context, refreshwebviewclick, errordialog);
				dismisssDialog();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			@SuppressLint("NewApi")
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				return super.shouldInterceptRequest(view, url);
			}
		});

		guangchang.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int newProgress) {
				// Only full progress closes the loading dialog; intermediate values just pass
				// through.
				if (newProgress == 100) {
					dismisssDialog();
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	View.OnClickListener refreshwebviewclick = new View.OnClickListener() {
		public void onClick(View v) {
			// The error dialog is cancelled first, then loadUrl is posted to the WebView's own
			// queue.
			x.task().post(new Runnable() {
				@Override
				public void run() {
					errordialog.cancel();
					guangchang.post(new Runnable() {
						@Override
						public void run() {
							guangchang.loadUrl(EXData.path);
						}
					});
				}
			});
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Dismissed here so the loading dialog does not outlive the fragment if the page never
		// finished.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	public void dismisssDialog() {
		// Posted through x.task() because callers include WebView and HTTP callbacks; the null
		// check guards calls made before onCreate created the dialog.
		x.task().post(new Runnable() {
			public void run() {
				if (dialog != null) {
					dialog.cancel();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backpagebtn:
			if (guangchang != null) {
				guangchang.goBack();
			}
			break;
		}

	}

	public void getCustPath() {
		HttpUtils http = new HttpUtils();
		// Without a server id no request is sent and the WebView stays empty.
		if (EXData.sid != null) {
			RequestParams params = new RequestParams();
			// Concatenating with an empty string sends the id as text.
			params.addBodyParameter("serverid", "" + EXData.sid);
			http.send(HttpRequest.HttpMethod.POST, "http://www.tracking.example/synthReports/home/square.jsp", params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							// A failed request still loads EXData.path, so the page appears even
							// when the server does not answer.
							guangchang.post(new Runnable() {
								@Override
								public void run() {
									guangchang.loadUrl(EXData.path);
								}
							});
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							String custstr = response.result;
							// The body serves only as a test: non-empty loads EXData.path, empty
							// closes the dialog without loading.
							if (!custstr.isEmpty()) {
								guangchang.post(new Runnable() {
									@Override
									public void run() {
										guangchang.loadUrl(EXData.path);
									}
								});
							} else {
								dismisssDialog();
							}
						}

					});
		} else {
			dismisssDialog();
		}
	}
 

}
