/*
 * Lists this account's stored vehicle messages, newest first. isGongGao decides whether BROADCAST
 * messages are kept or dropped, so one subclass can reuse the screen for announcements. onCreate
 * loads the rows from msg.db, filters and reverses them, and clears the unread counts when showing
 * ordinary messages. A tap goes to onMsgClick, which opens the command page for an ALARM message
 * of a known vehicle and otherwise returns the vehicle id to the caller with result 10010.
 */
package cn.lantaria.layout.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.adapter.MsgAdapter;
import cn.lantaria.data.EXData;
import cn.lantaria.data.OrderViewActivty;
import cn.lantaria.pojo.Msgs;
import cn.lantaria.pojo.Vehicle;
import cn.guangdong015.monitor.R;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息: 本账号保存在 msg.db 中的车辆消息, 新的在前. 点一条消息以 10010 带 vhcId 返回, 地图显示该车辆;
 * 点报警消息则打开该车的命令页处理报警.
 */
public class MessageActivty extends Activity {

	/**
	 * Holds only the filtered, reversed messages; the adapter and the click handler share this
	 * list, so their positions line up.
	 */
	protected List<Msgs> msgs = new ArrayList<Msgs>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_list);
		((TextView) findViewById(R.id.tv_title)).setText(isGongGao() ? R.string.gonggao : R.string.xiaoxi);
		((TextView) findViewById(R.id.tv_empty)).setText(R.string.notmessage);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Any exception from creating or querying the database is swallowed, leaving the list
		// empty and the no-message view shown.
		try {
			// 消息按账号保存: 用户账号(kind 0)用 uid, 其他用 vid
			List<Msgs> all = DbUtils.create(this, "msg.db").findAll(
					Selector.from(Msgs.class).where("uid", "=", EXData.kind == 0 ? EXData.uid : EXData.vid));
			if (all != null) {
				for (Msgs m : all) {
					// The comparison keeps BROADCAST messages when isGongGao is true and every
					// other type when it is false; a null type counts as not BROADCAST.
					if ("BROADCAST".equals(m.getMsgtype()) == isGongGao()) {
						msgs.add(m);
					}
				}
			}
		} catch (Exception e) {
		}
		// Reversing puts the last message returned by the query first.
		Collections.reverse(msgs);
		if (!isGongGao()) {
			// 消息已看: 未读数清零
			EXData.msgcount = 0;
			EXData.count = 0;
		}
		ListView list = (ListView) findViewById(R.id.lv_list);
		list.setEmptyView(findViewById(R.id.tv_empty));
		list.setAdapter(new MsgAdapter(getLayoutInflater(), this, msgs, getResources(), isGongGao()));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onMsgClick(msgs.get(position));
			}
		});
	}

	/**
	 * 公告(BROADCAST 类消息)由 GongGaoActivity 显示
	 */
	protected boolean isGongGao() {
		return false;
	}

	protected void onMsgClick(Msgs msg) {
		// shebei_map is keyed by the vehicle id as a string. An id missing from it gives null, so
		// such an alarm goes to the plain return below.
		Vehicle vhc = EXData.shebei_map.get("" + msg.getVhcid());
		if ("ALARM".equals(msg.getMsgtype()) && vhc != null) {
			// 报警消息: 在命令页处理报警(以报警时间 alarmTime 记录处理方式)
			Intent intent = new Intent(this, OrderViewActivty.class);
			intent.putExtra("vhcId", msg.getVhcid());
			intent.putExtra("vhc_mobileId", vhc.getMobileId());
			intent.putExtra("vhc_gprs", vhc.getGprs());
			intent.putExtra("vhc_name", vhc.getName());
			intent.putExtra("doAlarm", "doAlarm");
			intent.putExtra("alarmTime", msg.getTime());
			startActivity(intent);
			return;
		}
		// Non-alarm messages, and alarms whose vehicle is not in shebei_map, return the vehicle id
		// with 10010 and close this screen.
		Intent intent = new Intent();
		intent.putExtra("vhcId", msg.getVhcid());
		setResult(10010, intent);
		finish();
	}
}
