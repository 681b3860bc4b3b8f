/*
 * Tests the map tab under Robolectric against the test GpsServer, with the AMap map's markers,
 * listeners, info window, camera target and polylines read directly as fields. fresh fixes the own
 * location and resets the fragment's static fields before each test. login stores the refresh
 * interval and the info-window button mask in the user's settings, then logs in; open caches the
 * root activity, its map fragment and the map. Helpers tap markers, click info-window or tab
 * views, count server calls by method name, and hand finished screens' results back to the root
 * activity.
 */
package cn.lantaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.guangdong015.monitor.R;
import cn.lantaria.activity.CanOBDActivity;
import cn.lantaria.activity.EXOBDActivity;
import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.activity.EXSheZhiActivity;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.fragment.EXTabJianKongFm;
import cn.lantaria.layout.VhcOBDActivity;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.Msgs;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviPage;
import com.lidroid.xutils.DbUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import gpsserver.GpsServer;

/** The map tab (AMap): vehicles, selection, the info window and what its buttons open. */
@RunWith(RobolectricTestRunner.class)
public class MapTabTest {

	/** A new user's info-window buttons: guiji, mingling, daohang, zhuizong, jiejing, hujiao, xiangxi. */
	static final int BTNS = 1779;
	/**
	 * The own location, passed to the map through amap.location; near compares positions against
	 * it within 1e-5 degrees.
	 */
	static final LatLng HERE = new LatLng(22.54, 113.95);
	/**
	 * The request method that refreshes vehicles; calls(RANGE) counts refreshes.
	 */
	static final String RANGE = "loadVehiclesByRangeInUser";

	/**
	 * Static so that the static calls and clickAndWait helpers can read its request log.
	 */
	static GpsServer server;
	EXRootActivity root;
	EXTabJianKongFm fm;
	AMap map;

	/** The session lives in statics: each test starts as a fresh process would. */
	@Before
	public void fresh() throws Exception {
		server = TestEnv.server();
		// The location is passed as "lat,lng", e.g. "22.54,113.95".
		System.setProperty("amap.location", HERE.latitude + "," + HERE.longitude);
		// Resets every static, non-final, reference-typed field of the fragment: Map fields get an
		// empty HashMap and the others null, so no markers survive from an earlier test.
		for (Field f : EXTabJianKongFm.class.getDeclaredFields()) { // own-position and moving markers
			if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive() && !Modifier.isFinal(f.getModifiers())) {
				f.setAccessible(true);
				f.set(null, f.getType() == Map.class ? new HashMap<Object, Object>() : null);
			}
		}
	}

	@After
	public void stopTimer() {
		TestEnv.closeAll();
	}

	/** Logs in as lantaria with the refresh interval (s) and the info-window buttons saved as the user's settings. */
	void login(int interval, int btns) throws Exception {
		// Loads the stored settings row looked up by 101 and 0, sets both values, and saves each
		// field by name before the login reads them.
		UserSettingDB db = UserSettingDB.getInstance(RuntimeEnvironment.getApplication());
		UserSetting us = db.findUserSettingByUVId(101, 0);
		us.setInterval(interval);
		us.setShowInfoBtns(btns);
		db.updateUserSetting(us, "interval");
		db.updateUserSetting(us, "showInfoBtns");
		open(TestEnv.login(0, "lantaria", "123456"));
		// Login counts as ready once annotation marker m1 exists; the wait's result is not
		// asserted.
		TestEnv.waitFor(() -> marker("m1") != null, 5000);
	}

	void open(Activity a) {
		root = (EXRootActivity) a;
		fm = root.jianKongFm;
		map = fm.mapView.getMap();
	}

	/** The marker with this title; the own position's marker has none. */
	Marker marker(String title) {
		// Returns the first marker whose title equals title; null matches the untitled
		// own-position marker, and the result is null if nothing matches.
		for (Marker m : map.markers) {
			if (Objects.equals(title, m.title)) {
				return m;
			}
		}
		return null;
	}

	int count(String prefix) {
		int n = 0;
		for (Marker m : map.markers) {
			// Counts titles starting with prefix, e.g. count("m") gives 3 annotations after login;
			// untitled markers never count.
			n += m.title != null && m.title.startsWith(prefix) ? 1 : 0;
		}
		return n;
	}

	/** Taps a marker: the map shows its window unless the listener took the tap. */
	void tap(String title) {
		Marker m = marker(title);
		// A listener returning true has consumed the tap, so the window is opened only on false.
		if (!map.markerClickListener.onMarkerClick(m)) {
			m.showInfoWindow();
		}
		TestEnv.idle(100);
	}

	String shown() {
		return map.infoWindowMarker.title;
	}

	View window(int id) {
		return map.infoWindow.findViewById(id);
	}

	String text(int id) {
		return ((TextView) window(id)).getText().toString();
	}

	/** Clicks a view of the info window, else of the map tab. */
	void click(int id) {
		(map.infoWindow != null && window(id) != null ? window(id) : root.findViewById(id)).performClick();
		// The 100 ms idle lets the work the click posted run before the caller asserts.
		TestEnv.idle(100);
	}

	static int calls(String method) {
		int n = 0;
		for (String r : server.requests()) {
			// Counts requests containing "method=" + name; a name that is a prefix of another
			// method's name also counts that method's requests.
			n += r.contains("method=" + method) ? 1 : 0;
		}
		return n;
	}

	/** Clicks, then waits until the server has been asked method once more. */
	static void clickAndWait(View v, String method) {
		// Takes the count before the click so that only a new request ends the wait; after 5 s the
		// wait gives up without failing.
		int n = calls(method);
		v.performClick();
		TestEnv.waitFor(() -> calls(method) > n, 5000);
	}

	void refresh() {
		clickAndWait(root.findViewById(R.id.rightBtn), RANGE);
	}

	Activity launch() throws Exception {
		// Waits up to 3 s for the root to start an activity, then builds it.
		return TestEnv.launch(TestEnv.waitForStarted(root, 3000));
	}

	/** Gives the root activity the result that a screen it started finished with, as Android does. */
	void result(Activity screen) {
		// Waits for the screen to finish and passes its result with its own intent as the request,
		// then pauses 300 ms for the root to handle it.
		TestEnv.waitFor(screen::isFinishing, 5000);
		shadowOf(root).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		TestEnv.waitFor(() -> false, 300);
	}

	static boolean near(LatLng a, LatLng b) {
		// Both coordinates must differ by less than 1e-5 degrees.
		return Math.abs(a.latitude - b.latitude) < 1e-5 && Math.abs(a.longitude - b.longitude) < 1e-5;
	}

	static LatLng shownAt(TextView t) {
		// Takes the first "number,number" pair in the text, e.g. "22.54,113.95", and fails if
		// there is none.
		Matcher m = Pattern.compile("([\\d.]+),([\\d.]+)").matcher(t.getText());
		assertTrue(m.find());
		return new LatLng(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)));
	}

	@Test
	public void vehiclesOwnPositionTimedRefreshAndMapTypes() throws Exception {
		login(1, BTNS);
		// Login loads vehicles 1001 to 1004 in this order and draws one "s" + id marker for each.
		assertEquals(Arrays.asList(1001, 1002, 1003, 1004), EXData.shebeiId_list);
		for (String id : EXData.shebei_map.keySet()) {
			assertNotNull(marker("s" + id));
		}
		assertEquals("粤B10001", fm.selectVehicle.getName());
		assertTrue(near(HERE, marker(null).position));
		click(R.id.bt_dangqian);
		assertTrue(near(HERE, map.target));

		Marker vhc = marker("s1001");
		LatLng at = vhc.position;
		// Moves the marker away; two further RANGE calls within 5 s with the marker back in place
		// show that the 1 s timer refreshes positions.
		vhc.setPosition(new LatLng(0, 0));
		int n = calls(RANGE);
		assertTrue(TestEnv.waitFor(() -> calls(RANGE) > n + 1 && near(at, vhc.position), 5000)); // the timer, each second

		// Satellite first, then the normal map with traffic on, then the plain map with traffic
		// off.
		click(R.id.tabweixing);
		assertEquals(AMap.MAP_TYPE_SATELLITE, map.mapType);
		click(R.id.tablukuang);
		assertEquals(AMap.MAP_TYPE_NORMAL, map.mapType);
		assertTrue(map.trafficEnabled);
		click(R.id.tabmap);
		assertEquals(false, map.trafficEnabled);
	}

	@Test
	public void searchTapStepShakeAndTheWindowOfTheVehicle() throws Exception {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is registered before login so that the tab's shake listener has a
		// sensor to listen to.
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(acc);
		login(600, BTNS);
		AutoCompleteTextView search = root.findViewById(R.id.sousuoTxt);
		search.requestFocus();
		shadowOf(root).setCurrentFocus(search);
		// Searching by device number gives one suggestion, and picking it opens vehicle 1003's
		// window.
		search.setText("861000003");
		TestEnv.waitFor(() -> search.getAdapter().getCount() == 1, 5000);
		search.getOnItemClickListener().onItemClick(null, null, 0, 0);
		TestEnv.idle(100);
		assertEquals("s1003", shown());
		search.setText("b20004"); // names too, in any case
		assertTrue(TestEnv.waitFor(() -> search.getAdapter().getCount() == 1
				&& "粤B20004".equals(search.getAdapter().getItem(0)), 5000));

		tap("s1002");
		assertEquals("粤B10002", text(R.id.marker_message));
		click(R.id.shebeibt_next);
		assertEquals("s1003", shown());
		click(R.id.shebeibt_prev);
		assertEquals("s1002", shown());
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] { 0, 0, 0 }).build());
		TestEnv.waitFor(() -> false, 100);
		// A reading of zero and then a strong reading soon after count as a shake, which moves the
		// window from 1002 to the next vehicle and vibrates.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] { 60, 60, 60 }).build());
		TestEnv.idle(100);
		assertEquals("s1003", shown());
		assertTrue(shadowOf((Vibrator) root.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		assertEquals("粤B20003", text(R.id.marker_message));
		assertTrue(text(R.id.marker_message1).contains("861000003"));
		assertTrue(text(R.id.marker_address).contains("深圳市宝安区福永"));
		// With the BTNS mask these seven buttons are shown and the other four are hidden.
		for (int id : new int[] { R.id.button_guiji, R.id.button_mingling, R.id.button_daohang, R.id.button_zhuizong,
				R.id.button_jiejing, R.id.button_hujiao, R.id.button_xiangxi }) {
			assertEquals(View.VISIBLE, window(id).getVisibility());
		}
		for (int id : new int[] { R.id.button_tuku, R.id.button_obd, R.id.button_guanli, R.id.button_paizhao }) {
			assertEquals(View.GONE, window(id).getVisibility());
		}
		Marker m = marker("s1003");
		LatLng at = m.position;
		m.setPosition(new LatLng(0, 0));
		// The window's locate button asks for vehicle 1003 alone with radius 0.0, moves the marker
		// back and keeps its window open.
		clickAndWait(window(R.id.locationBtn), RANGE);
		assertTrue(server.requests().stream().anyMatch(r -> r.matches(".*" + RANGE + ".*vid=1003.*radius=0.0.*")));
		assertTrue(TestEnv.waitFor(() -> near(at, m.position), 5000));
		assertEquals(m, map.infoWindowMarker);
	}

	@Test
	public void trackingGrowsAtEachRefreshAndGoesWhenOff() throws Exception {
		// Tracking shows the distance bar with up to two decimals. Each refresh adds polylines,
		// and two "z" markers remain. Turning it off removes the bar, the lines and the markers.
		login(600, BTNS);
		tap("s1001");
		click(R.id.button_zhuizong);
		View bar = root.findViewById(R.id.julibtnlinear);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertTrue(((TextView) root.findViewById(R.id.juli)).getText().toString().matches("\\d+\\.\\d{1,2}"));
		refresh();
		assertTrue(TestEnv.waitFor(() -> map.polylines.size() >= 2, 5000));
		int lines = map.polylines.size();
		refresh();
		assertTrue(TestEnv.waitFor(() -> map.polylines.size() > lines, 5000));
		assertEquals(2, count("z"));
		click(R.id.button_zhuizong);
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(0, map.polylines.size());
		assertEquals(0, count("z"));
	}

	@Test
	public void longPressAddsAnAnnotationThatTheMapShows() throws Exception {
		login(600, BTNS);
		// Three annotations load at login. A long press shows a window with the point as
		// "lat,lng", and its confirm button opens the add screen with that text.
		assertEquals(3, count("m"));
		map.mapLongClickListener.onMapLongClick(new LatLng(22.6, 114.0));
		assertEquals("22.6,114.0", text(R.id.marker_lanlat));
		click(R.id.button_queren);
		Activity add = launch();
		assertEquals("22.6,114.0", add.getIntent().getStringExtra("str_latlng"));
		add.findViewById(R.id.btn_finish).performClick();
		// An empty name is refused with the act_marker_empty toast before the named annotation is
		// saved.
		assertEquals(add.getString(R.string.act_marker_empty), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_name)).setText("新仓库");
		add.findViewById(R.id.btn_finish).performClick();
		result(add);
		// The saved annotation shows up as m5 with its name in the snippet, and no "t" marker
		// remains.
		assertTrue(TestEnv.waitFor(() -> marker("m5") != null && marker("m5").snippet.contains("新仓库"), 5000));
		assertNull(marker("t"));
	}

	@Test
	public void annotationWindowEditsAndDeletes() throws Exception {
		login(600, BTNS);
		marker("m1").showInfoWindow();
		// The tixing button opens a dialog whose buttons edit or delete the annotation.
		click(R.id.tixing);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.client_update).performClick();
		Activity edit = launch();
		EditText name = edit.findViewById(R.id.et_name);
		assertEquals("南山仓库", name.getText().toString());
		name.setText("南山二号仓");
		edit.findViewById(R.id.btn_finish).performClick();
		result(edit);
		assertTrue(TestEnv.waitFor(() -> marker("m1") != null && marker("m1").snippet.contains("南山二号仓"), 5000));

		marker("m1").showInfoWindow();
		click(R.id.tixing);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.client_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(TestEnv.waitFor(() -> marker("m1") == null, 5000));
		// A confirmed delete removes both the m1 marker and the "1" entry of EXData.biaozhu_map.
		assertNull(EXData.biaozhu_map.get("1"));
	}

	@Test
	public void navigatesToVehicleAnnotationAndPressedPoint() throws Exception {
		login(600, BTNS);
		tap("s1002");
		click(R.id.button_daohang);
		// AmapNaviPage keeps the last params it was asked for; the route runs from the own
		// location to the vehicle.
		AmapNaviParams asked = AmapNaviPage.getInstance().params;
		assertTrue(near(HERE, asked.start.coordinate));
		assertTrue(near(marker("s1002").position, asked.end.coordinate));
		marker("m2").showInfoWindow();
		// The annotation window and then a long-pressed point each set a new end point in turn.
		click(R.id.markerbtn_daohang);
		assertTrue(near(marker("m2").position, AmapNaviPage.getInstance().params.end.coordinate));
		map.mapLongClickListener.onMapLongClick(new LatLng(22.7, 114.1));
		click(R.id.button_daohang);
		assertTrue(near(new LatLng(22.7, 114.1), AmapNaviPage.getInstance().params.end.coordinate));
	}

	/** The screen that a vehicle's OBD button opens (null if none). */
	String obd(String title) {
		tap(title);
		window(R.id.button_obd).performClick();
		String none = root.getString(R.string.noOBDData);
		// Waits for either a started screen or the noOBDData toast; the result is the started
		// class name, or null when only the toast came.
		TestEnv.waitFor(() -> shadowOf(root).peekNextStartedActivity() != null
				|| none.equals(ShadowToast.getTextOfLatestToast()), 5000);
		Intent started = shadowOf(root).getNextStartedActivity();
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void obdOpensTheScreenOfTheReplysType() throws Exception {
		// BTNS | 8 adds the OBD button, which the BTNS mask alone leaves hidden.
		login(600, BTNS | 8);
		// The reply for each vehicle selects a different OBD screen class, and vehicle 1003 has no
		// screen at all.
		assertEquals(VhcOBDActivity.class.getName(), obd("s1001"));
		assertEquals(CanOBDActivity.class.getName(), obd("s1002"));
		assertEquals(EXOBDActivity.class.getName(), obd("s1004"));
		assertNull(obd("s1003"));
		tap("s1001");
		window(R.id.button_obd).performClick();
		Activity screen = launch();
		// Launching 1001's OBD screen shows its data, including an "rpm: " field.
		assertTrue(((TextView) screen.findViewById(R.id.tv_content)).getText().toString().contains("rpm: "));
	}

	@Test
	public void pickedPhotoIsShownOnTheMap() throws Exception {
		// BTNS | 4 adds the photo button to the window.
		login(600, BTNS | 4);
		tap("s1001");
		click(R.id.button_tuku);
		Activity photos = launch();
		ListView list = photos.findViewById(R.id.lv_list);
		assertTrue(TestEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000));
		String row = list.getAdapter().getItem(0).toString();
		list.performItemClick(null, 0, 0);
		result(photos);
		// The picked row's text begins with the title of the marker whose window opens, and the
		// camera is centred on that marker.
		assertTrue(row.startsWith(shown()));
		assertTrue(near(map.infoWindowMarker.position, map.target));
	}

	@Test
	public void streetViewFollowsTheRefreshBroadcast() throws Exception {
		login(600, BTNS);
		tap("s1001");
		click(R.id.button_jiejing);
		TextView content = launch().findViewById(R.id.tv_content);
		// The street-view screen shows the selected vehicle's coordinates; after another vehicle
		// is tapped, a refresh moves the shown point to that vehicle.
		assertTrue(near(marker("s1001").position, shownAt(content)));
		tap("s1002");
		refresh();
		assertTrue(TestEnv.waitFor(() -> near(marker("s1002").position, shownAt(content)), 5000));
	}

	/** Opens the bubble page from the first vehicle's window and taps the given buttons. */
	Activity bubble(int... taps) throws Exception {
		// Each call logs in afresh and opens the bubble page from s1001's window; the taps run in
		// the given order.
		login(600, BTNS);
		tap("s1001");
		click(R.id.bubblebtn);
		Activity bubble = launch();
		for (int id : taps) {
			bubble.findViewById(id).performClick();
		}
		return bubble;
	}

	@Test
	public void bubbleAndFieldSettingsChangeTheWindow() throws Exception {
		// Hiding navigation and calling and showing OBD, then back, changes the buttons of the
		// info window.
		result(bubble(R.id.rightgongnengBtn, R.id.hiddenDaoHangBtn, R.id.hiddenHuJiaoBtn, R.id.showOBDBtn, R.id.btn_back));
		assertEquals(View.VISIBLE, window(R.id.button_obd).getVisibility());
		assertEquals(View.GONE, window(R.id.button_daohang).getVisibility());

		assertEquals(View.VISIBLE, window(R.id.marker_message1).getVisibility());
		click(R.id.button_shezhi);
		Activity fields = launch();
		((ListView) fields.findViewById(R.id.lv_list)).performItemClick(null, 9, 9); // 设备号 off
		fields.findViewById(R.id.btn_back).performClick();
		result(fields);
		assertEquals(View.GONE, window(R.id.marker_message1).getVisibility());
		// Turning the device-number field off stores 1 in the saved shebeiid setting.
		assertEquals(1, UserSettingDB.getInstance(root).findUserSettingByUVId(101, 0).getShebeiid().intValue());
	}

	@Test
	public void bubbleBackKeyKeepsTheDefaultSevenButtonsAndTheHiddenIcon() throws Exception {
		// Seven buttons are shown and the icon hidden; a second tap on a hidden button frees no
		// second place, so OBD takes the freed one and TuKu stays hidden.
		Activity bubble = bubble(R.id.hiddenDaoHangBtn, R.id.hiddenDaoHangBtn, R.id.showOBDBtn, R.id.showTuKuBtn);
		// A key other than back leaves the page open; back finishes it and saves the mask.
		bubble.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(bubble.isFinishing());
		bubble.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		result(bubble);
		// The saved mask loses the 16 bit of the hidden navigation button and gains the 8 bit of
		// OBD, and nothing is added for TuKu.
		assertEquals(BTNS - 16 + 8, UserSettingDB.getInstance(root).findUserSettingByUVId(101, 0).getShowInfoBtns().intValue());
	}

	@Test
	public void expiryNoticeIsRaisedOnceAndStored() throws Exception {
		login(600, BTNS);
		// Login raises exactly one notification, sets soonovertimeboo, and stores one message in
		// msg.db with vhcid -1.
		assertEquals(1, shadowOf((NotificationManager) root.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		assertTrue(GlobalApplication.soonovertimeboo);
		List<Msgs> msgs = DbUtils.create(root, "msg.db").findAll(Msgs.class);
		assertEquals(1, msgs.size());
		assertEquals("您有1辆车即将过期,0辆车已经过期", msgs.get(0).getContent());
		assertEquals(-1, msgs.get(0).getVhcid());
	}

	@Test
	public void callButtonDialsAndSimRowShowsTheDataPlan() throws Exception {
		login(600, BTNS);
		tap("s1001");
		// The SIM row shows the data used and left; the call button then starts ACTION_CALL to the
		// vehicle's number.
		assertTrue(TestEnv.waitFor(() -> text(R.id.marker_message9).startsWith("已用:10.0M  剩余:20.0M "), 5000));
		click(R.id.button_hujiao);
		Intent call = shadowOf(root).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());
	}

	// ---- rules the jobs rest on

	@Test
	public void settingsThatClearTheMapBringTheMarkersBack() throws Exception {
		login(600, BTNS);
		// Turning 显示其他设备 off and going back redraws only the selected vehicle, together with the
		// annotations and its open window.
		root.startActivityForResult(new Intent(root, EXSheZhiActivity.class), 10000); // as 更多 › 设置 does
		Activity settings = launch();
		for (View v : settings.getWindow().getDecorView().getTouchables()) {
			if (v instanceof CompoundButton && "显示其他设备".equals(((TextView) v).getText().toString())) {
				v.performClick();
			}
		}
		settings.findViewById(R.id.btn_back).performClick();
		result(settings);
		assertNotNull(marker("s1001"));
		assertNull(marker("s1002"));
		assertNotNull(marker("m1"));
		assertEquals("s1001", shown());
		// The own-position marker only comes back with the next fix, which the 30 s idle reaches.
		TestEnv.idle(30000); // the next own-position fix
		assertNotNull(marker(null));
	}

	@Test
	public void demoAndVehicleAccountsLoadTheirOwnVehicles() throws Exception {
		// The demo login (index 0, null credentials) calls experience and counts every vehicle
		// online.
		open(TestEnv.login(0, null, null));
		assertTrue(TestEnv.waitFor(() -> marker("s2001") != null && marker("s2002") != null, 5000));
		assertTrue(calls("experience") > 0);
		assertEquals(EXData.shebeiId_list, EXData.onlinevhccount);
		// Ends the first session and resets the statics by hand, as between two tests, before the
		// second login.
		stopTimer();
		fresh();
		// A vehicle login (index 1) loads only its own vehicle and shows the plate as the title.
		open(TestEnv.login(1, "粤B20004", "123456"));
		assertTrue(TestEnv.waitFor(() -> marker("s1004") != null, 5000));
		assertEquals("粤B20004", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(calls("loadVehiclesInVehicle") > 0);
		assertNull(marker("s1001"));
	}
}
