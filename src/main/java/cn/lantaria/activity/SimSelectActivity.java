/*
 * Shows a web page about one vehicle's mobile number inside a WebView, with a loading dialog over
 * it until the page finishes. onCreate reads the Vehicle from the intent and applies the shared
 * WebSettings from InitWebSetting. It then posts the URL load to the view's message queue. The
 * choice between two URL shapes depends on the shared EXData.kind flag. The dialog is dismissed by
 * whichever comes first: full progress, a load error, or destruction.
 */
package cn.lantaria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cn.lantaria.data.EXData;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.ui.UpdateUi;
import cn.guangdong015.monitor.R;

import java.lang.reflect.Method;

@SuppressLint("JavascriptInterface")
public class SimSelectActivity extends Activity {
	private WebView sim_webview;
	private Context context;
	private Button backbtn;
	private Vehicle vehicle;
	private Dialog dialog;
	private WebSettings ws;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sim_select);
		context = this;
		// Taken from the "vehicle" extra; its getMobile value is put into both URL forms below.
		vehicle = (Vehicle) getIntent().getSerializableExtra("vehicle");
		backbtn = (Button) findViewById(R.id.ex_fankhui_backBtn);
		sim_webview = (WebView) findViewById(R.id.sim_webview);
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Shown before loading starts; the WebView callbacks and onDestroy are what dismiss it.
		dialog = UpdateUi.createLoadingDialog(context, getResources().getString(R.string.dataSumbit));
		dialog.show();
		try{
		// setLayerType is called through reflection, and any exception is swallowed, so a failure
		// leaves the view with its default layer type.
		Method m = WebView.class.getMethod("setLayerType", int.class,Paint.class);
		m.setAccessible(true);
		m.invoke(sim_webview, View.LAYER_TYPE_SOFTWARE, null);
		} catch(Exception e){}
		ws = sim_webview.getSettings();
		ws = InitWebSetting(ws);
		// InitWebSetting turned file access on, and this later call overrides that.
		ws.setAllowFileAccess(false);
		sim_webview.setInitialScale(35);
		sim_webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        
		// Two seconds after creation, network images are explicitly allowed on the shared settings
		// object.
		new Handler().postDelayed(new Runnable(){
			public void run() {
				ws.setBlockNetworkImage(false);
				
			}
			}, 2*1000);
		
	
        // Posted so the load runs after onCreate returns, when the clients set below are already
        // attached. If kind is 0, the number goes in a query parameter; if kind is 1, it goes in
        // the path plus the sendsms flag. Any other kind loads nothing, and the dialog then stays
        // until the page is left.
        sim_webview.post(new Runnable() {
			
			@Override
			public void run() {
				if(EXData.kind==0){
					sim_webview.loadUrl("http://sim.lantaria.cn/etm/public/wlwcinfo.action?num="+vehicle.getMobile());
				}else if(EXData.kind==1){
					sim_webview.loadUrl("http://sim.lantaria.cn/sim/app/sms/"+vehicle.getMobile()+"/wlwcinfo.do?flag="+EXData.sendsms);
				}
			}
		});
        sim_webview.setWebViewClient(new WebViewClient() {
           @Override
           public boolean shouldOverrideUrlLoading(WebView view, String url){
      		
            // Returning false lets the WebView itself follow every navigation instead of handing
            // it to another app.
            return false;
           }
           @Override
           public void onReceivedError(WebView view, int errorCode,
           		String description, String failingUrl)
           {
           	super.onReceivedError(view, errorCode, description, failingUrl);
           	// Dismissing on error keeps the dialog from blocking the screen when the page never
           	// reaches 100 percent.
           	dialog.dismiss();
           }
       });
        
        sim_webview.setWebChromeClient(new WebChromeClient() {
        	@Override
        	public void onProgressChanged(WebView view, int newProgress) {
        		// Progress reports arrive repeatedly; only the value 100 closes the dialog.
        		if(newProgress == 100)
        		{
        			dialog.dismiss();		
        		}
        		super.onProgressChanged(view, newProgress);
        	} 
        });
		
		
	}

	@Override
	protected void onDestroy() {
		// Dismissed here too, so the dialog is not left attached to a finished activity.
		dialog.dismiss();
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	public static WebSettings InitWebSetting(WebSettings ws){
		
		ws.setJavaScriptEnabled(true);
		//设置支持JS自动打开新的窗口
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		//设置是否可以访问文件系统
		ws.setAllowFileAccess(true);
		//自适应屏幕
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		//设置支持缩放
		ws.setSupportZoom(true);
		// Built-in zoom controls together with setSupportZoom allow pinch zooming of the page.
		ws.setBuiltInZoomControls(true);
		//设置可以自适应窗口宽度
		ws.setUseWideViewPort(true);
		//设置支持多窗口
		ws.setSupportMultipleWindows(true);
		//设置可以匹配屏幕大小
		ws.setLoadWithOverviewMode(true);
		//设置可以使用数据库
		ws.setDatabaseEnabled(true);
		//启用或禁用 WebView 内部的 HTML5 DOM API
		ws.setDomStorageEnabled(true);
		//设置可以使用地理定位
		ws.setGeolocationEnabled(true);


		//设置可以使用 WebView 加载插件。
		ws.setPluginState(WebSettings.PluginState.ON_DEMAND);
		//设置渲染网页的优先级
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		//不使用缓存，每次都从网络加载
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		return ws;
	}
	
}
