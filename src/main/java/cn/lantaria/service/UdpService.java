package cn.lantaria.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.lantaria.data.EXData;
import cn.lantaria.pojo.Msgs;
import cn.lantaria.pojo.VhcMsg;
import cn.lantaria.util.AlarmType;
import cn.lantaria.util.UtilData;

import com.lidroid.xutils.DbUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * UDP link with the GPS server while a user or vehicle account is logged in: sends the phone's
 * position every minute (which also tells the server where to send messages) and receives the
 * server's messages. Each new message is saved in msg.db, raises the unread counts and is announced
 * by the broadcast "cn.lantaria.chache.msgapplybroadcast" with type 0.
 */
public class UdpService extends Service implements Runnable {
	// 位置发送间隔(毫秒)
	private static final long SEND_INTERVAL = 60000;
	// AlarmType 的全部 28 种报警
	private static final int ALL_ALARMS = (1 << 28) - 1;
	private volatile boolean run = false;
	private int count = 0;
	private Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!run) {
			run = true;
			count = UtilData.msgCountForService;
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					sendLocation();
				}
			}, 0, SEND_INTERVAL);
			new Thread(this).start();
		}
		return START_NOT_STICKY;
	}

	private void sendLocation() {
		double lat = 0, lng = 0;
		if (EXData.dangqianLatLng != null) {
			lat = EXData.dangqianLatLng.latitude;
			lng = EXData.dangqianLatLng.longitude;
		}
		UtilData.sendUDPToServer(UtilData.userType, lat, lng, 0);
	}

	/**
	 * 接收服务器消息,直到服务停止
	 */
	@Override
	public void run() {
		while (run) {
			int n = UtilData.getMsgByService();
			if (n > count) {
				count = n;
				if (saveMsg(UtilData.vhcMsgForService)) {
					EXData.msgcount = EXData.msgcount + 1;
					EXData.count = EXData.count + 1;
					Intent intent = new Intent("cn.lantaria.chache.msgapplybroadcast");
					intent.putExtra("type", 0);
					sendBroadcast(intent);
				}
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * 消息存入 msg.db(MessageActivty 显示); 报警设置中关闭的报警类型不保存, 返回 false
	 */
	private boolean saveMsg(VhcMsg vm) {
		String content = vm.getMsg();
		if (EXData.userSetting != null && AlarmType.outAlam(content, ALL_ALARMS)
				&& !AlarmType.outAlam(content, EXData.userSetting.getShowAlarmBtns())) {
			return false;
		}
		Msgs msg = new Msgs();
		msg.setVhcid(vm.getVhcId());
		msg.setTime(UtilData.df.format(vm.getSendTime()));
		msg.setVhcnumber(vm.getVhcCode());
		msg.setContent(content);
		msg.setMsgtype(content.indexOf("报警") > -1 ? "ALARM" : "MSG");
		msg.setUid(EXData.kind == 0 ? EXData.uid : EXData.vid);
		try {
			DbUtils.create(this, "msg.db").save(msg);
		} catch (Exception e) {
		}
		return true;
	}

	@Override
	public void onDestroy() {
		run = false;
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
