/*
 * Reads the device's gprs id, the Order wrapped in a Bundle under "order", the vehicle id and the
 * mobile id from the intent, shows the order's description, and lists the comma-separated options
 * of its select parameter. Tapping a row calls sendCmd with that row's position. sendCmd builds an
 * XML parameter string, wraps it in a "*EXCMD,XML2,..." command and posts it with the account's
 * uid and key to NBAPI on EXData.sip, port 89. The reply's "success" flag picks the toast. Without
 * an order the list is empty, so sendCmd is never reached.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.pojo.Order;
import cn.lantaria.pojo.OrderParams;
import cn.lantaria.util.HelpUtil;
import cn.guangdong015.monitor.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 电子锁设置: OrderViewActivty 为设备类型 191 的"电子锁设置"命令打开, extras gprs, order(Bundle 内的
 * Serializable Order), vhcId, mobileId. 列出命令的选择参数(开锁,关锁), 点一项即以其序号发送 sendCmd,
 * 命令串与 OrderViewActivty 所拼的相同.
 */
public class JieSuoActivity extends Activity {

	/**
	 * Device identifier, shown in the title and placed second in the command string.
	 */
	private String gprs;
	private Order order;
	private int vhcId;
	private int mobileId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_list);
		gprs = getIntent().getStringExtra("gprs");
		Bundle b = getIntent().getBundleExtra("order");
		order = b == null ? null : (Order) b.getSerializable("order");
		// Defaults to -1 when the extra is absent, and is sent unchanged.
		vhcId = getIntent().getIntExtra("vhcId", -1);
		mobileId = getIntent().getIntExtra("mobileId", -1);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.act_jiesuo) + "(" + gprs + ")");
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<String> rows = new ArrayList<String>();
		if (order != null) {
			TextView tv_content = (TextView) findViewById(R.id.tv_content);
			tv_content.setText(order.getDescription());
			tv_content.setVisibility(View.VISIBLE);
			// If several parameters qualify, the last select parameter with a value supplies the
			// rows.
			for (OrderParams op : order.getParamsList()) {
				// indexOf matches any type containing "select", not only an exact match.
				if (op.getType().indexOf("select") > -1 && op.getValue() != null) {
					rows = Arrays.asList(op.getValue().split(","));
				}
			}
		}
		ListView list = (ListView) findViewById(R.id.lv_list);
		list.setEmptyView(findViewById(R.id.tv_empty));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sendCmd(position);
			}
		});
	}

	// 选择参数以选项序号发送, 最后一个参数不是密码时补一个空 <param></param>
	private void sendCmd(int index) {
		// The list must be non-empty, since its last element is read below.
		List<OrderParams> ops = order.getParamsList();
		String params1 = "";
		for (OrderParams op : ops) {
			// Every select parameter gets the same tapped index, and every other parameter gets an
			// empty element. For example, parameters [select, password] with index 1 give <param
			// type="select">1</param><param></param>, and nothing more is appended because the
			// last type is "password".
			params1 += op.getType().indexOf("select") > -1 ? "<param type=\"select\">" + index + "</param>" : "<param></param>";
		}
		// Otherwise one more empty element is added: [select] with index 0 gives <param
		// type="select">0</param><param></param>.
		if (!"password".equals(ops.get(ops.size() - 1).getType())) {
			params1 += "<param></param>";
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", "" + EXData.version);
		params.addBodyParameter("method", "sendCmd");
		params.addBodyParameter("uid", EXData.uid + "");
		params.addBodyParameter("key", EXData.key + "");
		params.addBodyParameter("vid", vhcId + "");
		// The command is comma-separated: prefix, gprs id, the XML with the order mask as its id,
		// then uid and mobileId.
		params.addBodyParameter("cmd", "*EXCMD,XML2," + gprs + ",<cmd><id>" + order.getMask() + "</id>" + params1
				+ "</cmd>," + EXData.uid + "," + mobileId);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://" + EXData.sip + ":89/gpsonline/NBAPI", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						HelpUtil.makeText(getApplicationContext(), getString(R.string.minglingfalse));
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						// Only a reply whose "success" HelpUtil reads as true shows the success
						// toast; any other reply shows the failure text.
						boolean ok = HelpUtil.convertBooleanKey(HelpUtil.getJSONObject(res.result), "success");
						HelpUtil.makeText(getApplicationContext(),
								getString(ok ? R.string.minglingchenggong : R.string.minglingfalse));
					}
				});
	}
}
