/*
 * Drives the vehicle command screen, OrderViewActivty, under Robolectric against the server from
 * TestEnv. Each test logs in and opens the screen, either from the map tab's marker window or from
 * a hand-built intent. It then picks a command row, fills its fields and taps send. It checks the
 * exact command string the server received, the toast, the stored CmdRecord rows and the result
 * handed back to EXRootActivity. The helpers share the root activity and the started intent
 * through fields, so login must run before commandButton, and commandButton (or a hand-set
 * started) before returnResult.
 */
package cn.lantaria;

import static cn.lantaria.TestEnv.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import cn.guangdong015.monitor.R;
import cn.lantaria.activity.CmdRecordActivity;
import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.activity.JieSuoActivity;
import cn.lantaria.data.EXData;
import cn.lantaria.data.OrderViewActivty;
import cn.lantaria.db.CmdRecordDB;
import cn.lantaria.db.SheFangDB;
import cn.lantaria.pojo.CmdRecord;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gpsserver.GpsServer;

@RunWith(RobolectricTestRunner.class)
public class CommandTest {

	/**
	 * Root screen from the last login; commandButton and returnResult read it, so login must come
	 * first.
	 */
	private EXRootActivity root;
	/**
	 * Intent that root started for the command screen, kept so returnResult answers that same
	 * request; commandButton sets it, and the alarm test sets it by hand.
	 */
	private Intent started;

	/** Logs in and opens the command screen from the map tab: the vehicle's marker, then its window's 命令 button. */
	private OrderViewActivty openFromMap(int vid) throws Exception {
		login();
		return open(commandButton(vid));
	}

	/**
	 * Waits up to 5 s for the marker titled "s" plus the vehicle id (vehicle 1003 gives "s1003"),
	 * since markers appear only once vehicle data has loaded. It clicks the marker, taps its
	 * window's command button, and returns and stores the intent root started.
	 */
	private Intent commandButton(int vid) {
		AMap map = root.jianKongFm.mapView.getMap();
		// One-element array so the lambda, which may only capture effectively final locals, can
		// hand out the marker it finds.
		Marker[] m = new Marker[1];
		assertTrue(TestEnv.waitFor(() -> (m[0] = map.markers.stream().filter(k -> ("s" + vid).equals(k.getTitle()))
				.findFirst().orElse(null)) != null, 5000));
		// The listener click comes before showInfoWindow, in the order of a real tap; the command
		// button is then read from map.infoWindow.
		map.markerClickListener.onMarkerClick(m[0]);
		m[0].showInfoWindow();
		map.infoWindow.findViewById(R.id.button_mingling).performClick();
		return started = TestEnv.waitForStarted(root, 1000);
	}

	private static OrderViewActivty open(Intent intent) throws Exception {
		OrderViewActivty a = TestEnv.launch(intent);
		// A condition that never holds turns waitFor into a 200 ms pause, letting queued work such
		// as list loading run before the test reads the screen.
		TestEnv.waitFor(() -> false, 200);
		return a;
	}

	/** The command screen with the extras that the map tab puts for a vehicle. */
	private static Intent orderIntent(int vid, int mobileId, String gprs) {
		// Name, latitude and longitude are fixed here, so tests using this intent do not depend on
		// what the map holds for the vehicle.
		return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderViewActivty.class)
				.putExtra("vhcId", vid).putExtra("vhc_mobileId", mobileId).putExtra("vhc_gprs", gprs)
				.putExtra("vhc_name", "粤B" + vid).putExtra("vhc_lat", 22.5).putExtra("vhc_lng", 114.0);
	}

	/** Taps the command list row showing text. */
	private static void clickRow(Activity a, int listId, String text) {
		ListView lv = a.findViewById(listId);
		// Matches rows by the adapter item's toString, so the item must render as the command
		// name; only the first match is clicked.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (text.equals(lv.getAdapter().getItem(i).toString())) {
				// performItemClick needs a row view, so one is built fresh from the adapter;
				// position and id are both i.
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
				TestEnv.waitFor(() -> false, 200);
				return;
			}
		}
		// Failing here keeps a missing row from surfacing later as a misleading assertion about
		// fields or sent commands.
		throw new AssertionError("no row " + text);
	}

	/** Taps 发送 and waits for the toast; returns the command the server stand-in received, or null. */
	private static String send(Activity a, String toast) throws Exception {
		GpsServer server = TestEnv.server();
		// Counts commands before the tap so that only one caused by this tap is returned: with 3
		// already recorded, index 3 is the new one. If the count did not grow, the screen refused
		// to send and null results.
		int n = server.sentCommands().size();
		a.findViewById(R.id.tvFinalOrder).performClick();
		// Waits up to 5 s for this exact toast; a different latest toast fails the assertion.
		assertTrue(TestEnv.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000));
		List<String> cmds = server.sentCommands();
		return cmds.size() > n ? cmds.get(n) : null;
	}

	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	/** Hands the finished screen's result to EXRootActivity, as the system does. */
	private void returnResult(Activity a) {
		// Delivers the finished screen's code and intent to root as the answer to started, which
		// is why started must be the intent root launched.
		shadowOf(root).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		TestEnv.waitFor(() -> false, 200);
	}

	/** Each test starts with the command database of its own app data directory. */
	@Before
	public void loggedOut() {
		// Statics outlive a single test, so the cached instance is dropped and the next
		// getInstance call cannot reuse the previous test's database.
		CmdRecordDB.db = null;
	}

	/** Destroys the screens the test opened (the map tab's refresh timer stops), so that they cannot reach the next test. */
	@After
	public void stopRefresh() {
		TestEnv.closeAll();
	}

	private void login() throws Exception {
		root = (EXRootActivity) TestEnv.login(0, "lantaria", "123456");
	}

	@Test
	public void sendParameterlessCommandFromMapTab() throws Exception {
		// Vehicle 1003 is opened from the map, so the title uses the name the map holds for it
		// rather than orderIntent's.
		OrderViewActivty a = openFromMap(1003);
		assertEquals("发送命令(粤B20003)", text(a, R.id.layout_tittle));
		clickRow(a, R.id.listView_order, "解除报警");
		assertEquals("确认密码", text(a, R.id.tv_First01));
		// The password field was left empty, so the param element is empty. The trailing 101 is
		// the logged-in user id and 191 the vehicle's mobile id.
		assertEquals("*EXCMD,XML2,861000003,<cmd><id>7013</id><param></param></cmd>,101,191", send(a, "命令发送成功"));
		// Each test starts with an empty store, so the first record for vehicle 1003 is the one
		// this send saved.
		CmdRecord rec = CmdRecordDB.getInstance("exliveapp").findCmdRecordId(1003, 1).get(0);
		assertEquals("解除报警", rec.getCmdname());
		assertEquals("成功", rec.getSendstate());
	}

	@Test
	public void armThenDisarmDrawsAndRemovesCircle() throws Exception {
		OrderViewActivty a = openFromMap(1001);
		// With arm rights the screen opens preselected on the arm command, whose field defaults to
		// 1000.
		assertEquals("设防", text(a, R.id.tvOrderAllName));
		assertEquals("1000", text(a, R.id.tvOperate01));
		type(a, R.id.tvOperate01, "500");
		a.findViewById(R.id.tvFinalOrder).performClick();
		// A successful arm finishes the screen instead of showing a toast, so the test waits for
		// isFinishing.
		assertTrue(TestEnv.waitFor(a::isFinishing, 5000));
		assertEquals(Integer.valueOf(500), TestEnv.server().armRadii().get(1001));
		// Result code 99 is what, once delivered, leads root to draw one circle with the typed
		// radius of 500.
		assertEquals(99, shadowOf(a).getResultCode());
		returnResult(a);
		List<Circle> circles = root.jianKongFm.mapView.getMap().circles;
		assertEquals(1, circles.size());
		assertEquals(500, circles.get(0).radius, 0);

		// Reopens from the map with the stored root; commandButton overwrites started, so the
		// second result answers the second request.
		OrderViewActivty b = open(commandButton(1001));
		clickRow(b, R.id.listView_order, "撤防");
		b.findViewById(R.id.tvFinalOrder).performClick();
		assertTrue(TestEnv.waitFor(b::isFinishing, 5000));
		assertNull(TestEnv.server().armRadii().get(1001));
		// Disarming also deletes the local arm record kept for user 101 and vehicle 1001.
		assertNull(SheFangDB.getInstance(b).findSheFangById(101, 1001));
		returnResult(b);
		// The same list object read before is checked, so the circle must be removed from it, not
		// replaced by a new list.
		assertEquals(0, circles.size());
	}

	@Test
	public void historyShowsOnlyThisVehicleNewestFirstAndCopiesDeletesClears() throws Exception {
		OrderViewActivty a = openFromMap(1001);
		CmdRecordDB db = CmdRecordDB.getInstance("exliveapp");
		// Two records for 1001 and one for 1002 prove filtering by vehicle; the one saved last for
		// 1001 must be listed first.
		db.save(record(1001, "超速设置"));
		db.save(record(1002, "下发文本"));
		db.save(record(1001, "断油断电"));
		a.findViewById(R.id.rightBtn).performClick();
		// rightBtn starts the history screen; it is launched from the intent that a started.
		CmdRecordActivity h = TestEnv.launch(TestEnv.waitForStarted(a, 1000));
		TestEnv.waitFor(() -> false, 200);
		assertEquals("命令记录(2)", text(h, R.id.minglingtitle));
		ListView lv = h.findViewById(R.id.cmdrecord_listview);
		assertEquals("断油断电", ((CmdRecord) lv.getAdapter().getItem(0)).getCmdname());

		// Long press, then select all: both records of vehicle 1001 end up in the copied text and
		// in the delete.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		h.findViewById(R.id.checkallbtn).performClick();
		TestEnv.idle(100);
		h.findViewById(R.id.copycmdrecordbtn).performClick();
		String copied = ((ClipboardManager) h.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
		assertTrue(copied.contains("命令名称：断油断电") && copied.contains("命令名称：超速设置"));
		assertFalse(copied.contains("下发文本"));

		// Delete removes only the selected records of this vehicle; the 1002 record survives until
		// clearBtn, which empties the store beyond this vehicle.
		h.findViewById(R.id.delcmdrecordbtn).performClick();
		TestEnv.idle(100);
		assertEquals("命令记录(0)", text(h, R.id.minglingtitle));
		assertEquals(0, db.findCmdRecordId(1001, 1).size());
		assertEquals(1, db.findCmdRecordId(1002, 1).size());
		h.findViewById(R.id.clearBtn).performClick();
		assertEquals(0, db.findCmdRecordId(1002, 1).size());
	}

	/**
	 * A successful record for user 101 with empty content; only vehicle and command name vary
	 * between calls.
	 */
	private static CmdRecord record(int vid, String name) {
		CmdRecord r = new CmdRecord();
		r.setUserid(101);
		r.setUsername("lantaria");
		r.setVid(vid);
		r.setVhcname("粤B" + vid);
		r.setCmdname(name);
		r.setCmdcontent("");
		r.setSendstate("成功");
		return r;
	}

	@Test
	public void electronicLockSendsCloseCommand() throws Exception {
		login();
		// Opened from orderIntent rather than the map, so mobile id 191 and the gprs number come
		// straight from the extras.
		OrderViewActivty a = open(orderIntent(1003, 191, "861000003"));
		clickRow(a, R.id.listView_order, "电子锁设置");
		// This row starts another screen instead of filling fields, and it must pass vhcId on.
		Intent next = TestEnv.waitForStarted(a, 1000);
		assertEquals(1003, next.getIntExtra("vhcId", 0));
		JieSuoActivity lock = TestEnv.launch(next);
		int n = TestEnv.server().sentCommands().size();
		clickRow(lock, R.id.lv_list, "关锁");
		assertTrue(TestEnv.waitFor(() -> "命令发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The close row is sent as select value 1, followed by an empty param.
		assertEquals("*EXCMD,XML2,861000003,<cmd><id>7100</id><param type=\"select\">1</param><param></param></cmd>,101,191",
				TestEnv.server().sentCommands().get(n));
	}

	@Test
	public void alarmFollowUpUpdatesAlarmAndReturnsToRoot() throws Exception {
		login();
		// doAlarm and alarmTime make this an alarm follow-up; started is set by hand because
		// commandButton is not used here.
		started = orderIntent(1001, 235, "861000001").putExtra("doAlarm", "7").putExtra("alarmTime", "2026-01-02 03:04:05");
		root.startActivityForResult(started, 1); // as the alarm message does
		OrderViewActivty a = open(started);
		ListView lv = a.findViewById(R.id.listView_order);
		// The existing comment applies: only the four alarm commands are listed, with no arm rows.
		assertEquals(4, lv.getAdapter().getCount()); // 7013, 7020, 7024, 7029 only, no arm rows
		clickRow(a, R.id.listView_order, "解除报警");
		type(a, R.id.tvOperate01, "123456");
		// The typed password appears inside param, unlike the empty one in the map-tab test.
		assertEquals("*EXCMD,XML2,861000001,<cmd><id>7013</id><param>123456</param></cmd>,101,235", send(a, "命令发送成功"));
		GpsServer server = TestEnv.server();
		// The alarm update is a separate request after the command, carrying the alarm time and
		// the handling chosen.
		assertTrue(TestEnv.waitFor(() -> server.requests().stream().anyMatch(
				r -> r.contains("method=updateAlarm") && r.contains("alarmTime=2026-01-02 03:04:05")
						&& r.contains("doAlarmWay=解除报警")), 5000));
		a.findViewById(R.id.button_back).performClick();
		// Leaving by back yields 10000, unlike arming's 99.
		assertEquals(10000, shadowOf(a).getResultCode());
		// Captured before delivering the result, so the later check shows that code 10000 leaves
		// userSetting as it was.
		Object setting = EXData.userSetting;
		returnResult(a);
		assertEquals(setting, EXData.userSetting);
	}

	@Test
	public void preselectedCommandIsChecked() throws Exception {
		login();
		EXData.shefang = false; // an account without arm rights opens on its first command
		EXData.chefang = false;
		OrderViewActivty a = open(orderIntent(1001, 235, "861000001"));
		assertEquals("超速设置", text(a, R.id.tvOrderAllName));
		type(a, R.id.tvOperate01, "10");
		// 10 is outside the accepted range, so send sees the range toast and returns null because
		// nothing reached the server.
		assertNull(send(a, "回报间隔范围20-60"));
	}

	@Test
	public void pickedValueIsSentAsItsIndex() throws Exception {
		login();
		OrderViewActivty a = open(orderIntent(1001, 235, "861000001"));
		clickRow(a, R.id.listView_order, "断油断电");
		EditText op = a.findViewById(R.id.tvOperate01);
		// A choice field shows the label of its current choice, the first one by default.
		assertEquals("断开", op.getText().toString());
		// The field reacts to touch rather than click: a down event followed by an up event opens
		// the choice dialog read next.
		op.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		op.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		ListView choices = ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.listView_params_show);
		// Picking position 1 shows that choice's label but sends its index, 1, in the select
		// param.
		choices.performItemClick(null, 1, 1);
		assertEquals("恢复", op.getText().toString());
		type(a, R.id.tvOperate02, "123456");
		assertEquals("*EXCMD,XML2,861000001,<cmd><id>7001</id><param type=\"select\">1</param><param>123456</param></cmd>,101,235",
				send(a, "命令发送成功"));
	}
}
