package cn.lantaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.activity.EXGuiJiActivity;
import cn.lantaria.activity.EXJieJingActivity;
import cn.lantaria.activity.EXMarkerAddActivity;
import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.data.OrderViewActivty;
import cn.lantaria.db.SheFangDB;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.fragment.EXTabJianKongBaiduFm;
import cn.lantaria.layout.VhcOBDActivity;
import cn.lantaria.layout.VhcPhotosActivity;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.Msgs;
import cn.lantaria.pojo.SheFangBean;
import cn.guangdong015.monitor.R;

import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.DbUtils;

import java.util.List;

import gpsserver.GpsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

/** The Baidu map tab (user setting mapProvider 1) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapTabTest {
	/**
	 * Set by open(); a second open() replaces it with the newly logged-in activity.
	 */
	private EXRootActivity root;
	private EXTabJianKongBaiduFm tab;
	private BaiduMap map;

	@After
	public void stop() {
		// Only some tests set an own position, so the property is cleared to keep it from leaking
		// into the next test.
		System.clearProperty("baidu.location");
		TestEnv.closeAll();
	}

	/** Chooses the Baidu map (all info-window buttons, refresh every interval s), logs in, waits for vehicles and markers. */
	private void open(int interval) throws Exception {
		// The setting is written before login, so the tab built at login already uses it.
		UserSettingDB db = UserSettingDB.getInstance(RuntimeEnvironment.getApplication());
		UserSetting us = db.findUserSettingByUVId(101, 0);
		us.setMapProvider(1);
		us.setShowInfoBtns(1023);
		us.setInterval(interval);
		// Each changed column is written by name, one call per column.
		for (String column : new String[] { "mapProvider", "showInfoBtns", "interval" }) {
			db.updateUserSetting(us, column);
		}
		root = (EXRootActivity) TestEnv.login(0, "lantaria", "123456");
		tab = root.jianKongBaiduFm;
		map = tab.mapView.getMap();
		// The annotation marker m1 showing up marks the end of loading.
		assertTrue(TestEnv.waitFor(() -> marker("m1&") != null, 10000));
		// Drains the activities started during login, so started() later sees only the ones a test
		// causes.
		while (shadowOf(root).getNextStartedActivity() != null) {
		}
	}

	private View window() {
		// This is the window shown at the moment; the tests call it only after one has opened.
		return map.getInfoWindow().getView();
	}

	private String windowText() {
		return ((TextView) window().findViewById(R.id.marker_message)).getText().toString();
	}

	private void click(int id) {
		window().findViewById(id).performClick();
	}

	/**
	 * Returns the first marker whose title starts with prefix, or null; the "&" after an id keeps
	 * "s1001&" from matching a longer id.
	 */
	private Marker marker(String prefix) {
		for (Overlay o : map.getOverlays()) {
			if (o instanceof Marker && ((Marker) o).getTitle().startsWith(prefix)) {
				return (Marker) o;
			}
		}
		return null;
	}

	private int count(Class<?> type) {
		int n = 0;
		for (Overlay o : map.getOverlays()) {
			n += type.isInstance(o) ? 1 : 0;
		}
		return n;
	}

	private Intent started(Class<?> cls) {
		// Waits up to 5 s for the next started intent, checks its target class, and returns it so
		// its extras can be read.
		Intent next = TestEnv.waitForStarted(root, 5000);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void vehiclesRefreshOwnPositionCirclesAndExpiry() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Stores an arming record for vehicle 1001 with a circle of 800, which should give exactly
		// one Circle on the map.
		SheFangBean armed = new SheFangBean();
		armed.setId(101);
		armed.setVid(1001);
		armed.setCircle(800);
		SheFangDB.getInstance(app).save(armed);
		System.setProperty("baidu.location", "22.55,114.05");
		// An interval of 1 s makes the refresh timer fire well within the 5 s wait below.
		open(1);
		for (int id = 1001; id <= 1004; id++) {
			assertNotNull(marker("s" + id + "&"));
		}
		assertEquals(1, count(Circle.class));
		// the timer asks the server for the positions again
		GpsServer server = TestEnv.server();
		// The request count is noted first, so only requests sent after this point are searched.
		int before = server.requests().size();
		assertTrue(TestEnv.waitFor(() -> server.requests().subList(before, server.requests().size()).stream()
				.anyMatch(r -> r.contains("method=loadVehiclesByRangeInUser")), 5000));
		assertTrue(TestEnv.waitFor(() -> map.getInfoWindow() != null, 5000));
		assertEquals("粤B10001", windowText());
		// bt_dangqian centres the map on the own position taken from the property set above.
		root.findViewById(R.id.bt_dangqian).performClick();
		assertEquals(22.55, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(114.05, map.getMapStatus().target.longitude, 1e-9);
		// 粤B10002 runs out in 5 days: one notice, kept as a message
		assertEquals(1, shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().size());
		List<Msgs> msgs = DbUtils.create(app, "msg.db").findAll(Msgs.class);
		assertEquals("您有1辆车即将过期,0辆车已经过期", msgs.get(0).getContent());
	}

	@Test
	public void searchSelectPrevNextAndShake() throws Exception {
		// The accelerometer is added before open(), so the ShakeListener built with the tab finds
		// it in start().
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(acc);
		open(600);
		// No own position was set, so centring on it gives the dingweipower toast instead.
		root.findViewById(R.id.bt_dangqian).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dingweipower), ShadowToast.getTextOfLatestToast());
		AutoCompleteTextView search = (AutoCompleteTextView) root.findViewById(R.id.sousuoTxt);
		// the user's tap focuses the field (Robolectric's activity reports focus only when told)
		search.requestFocus();
		shadowOf(root).setCurrentFocus(search);
		search.setText("20004");
		// The idle time lets the field's filtering run, so that one match is in the adapter.
		TestEnv.idle(500);
		assertEquals(1, search.getAdapter().getCount());
		// The item listener is called directly, as though the single suggestion were tapped.
		search.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertEquals("粤B20004", windowText());
		map.getOnMarkerClickListener().onMarkerClick(marker("s1003&"));
		assertEquals("粤B20003", windowText());
		root.findViewById(R.id.shebeibt_next).performClick();
		assertEquals("粤B20004", windowText());
		// Prev and next walk one list of vehicles, so prev from 粤B20003 reaches 粤B10002.
		root.findViewById(R.id.shebeibt_prev).performClick();
		assertEquals("粤B20003", windowText());
		root.findViewById(R.id.shebeibt_prev).performClick();
		assertEquals("粤B10002", windowText());
		// a shake opens the next vehicle and vibrates
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] { 0, 0, 0 }).build());
		// The 100 ms sleep gets the second event past the listener's 70 ms gate; the first event
		// only sets the baseline.
		Thread.sleep(100);
		// A jump of 1000 on each axis is far above the shake threshold, so the tab opens the
		// vehicle after 粤B10002.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] { 1000, 1000, 1000 }).build());
		assertEquals("粤B20003", windowText());
		assertNotNull(shadowOf((android.os.Vibrator) root.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
	}

	@Test
	public void infoWindowButtons() throws Exception {
		open(600);
		root.findViewById(R.id.bt_shebei).performClick();
		click(R.id.button_guiji);
		assertEquals(1001, started(EXGuiJiActivity.class).getSerializableExtra("id"));
		// the command screen reads the vehicle's position as double
		click(R.id.button_mingling);
		// The expected latitude is the server's 22.54 with the 0.0027 display offset subtracted,
		// checked to within 1e-4.
		assertEquals(22.54 - 0.0027, started(OrderViewActivty.class).getDoubleExtra("vhc_lat", -1), 1e-4);
		click(R.id.button_gengduo);
		assertTrue(((TextView) root.findViewById(R.id.ex_gongneng)).getText().toString().contains("粤B10001"));
		ListView functions = (ListView) root.findViewById(R.id.ex_gongnengListView);
		// The item at position 1 of the function list also opens the command screen, here checked
		// by longitude.
		functions.performItemClick(null, 1, 1);
		assertEquals(113.934492 + 0.0049, started(OrderViewActivty.class).getDoubleExtra("vhc_lng", -1), 1e-4);
		root.findViewById(R.id.backBtn).performClick();
		click(R.id.button_jiejing);
		assertEquals(22.54 - 0.0027, started(EXJieJingActivity.class).getDoubleExtra("lat", -1), 1e-4);
		click(R.id.button_obd);
		assertTrue(started(VhcOBDActivity.class).getStringExtra("OBDJsonObj").contains("rpm"));
		// a photo picked in the gallery is shown on the map
		click(R.id.button_tuku);
		Intent gallery = started(VhcPhotosActivity.class);
		Activity photos = TestEnv.launch(gallery);
		ListView list = (ListView) photos.findViewById(R.id.lv_list);
		assertTrue(TestEnv.waitFor(() -> list.getCount() > 0, 10000));
		list.performItemClick(null, 0, 0);
		int markers = count(Marker.class);
		// The gallery's result is passed to root by hand, and it should add exactly one marker for
		// the photo.
		shadowOf(root).receiveResult(gallery, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
		assertEquals(markers + 1, count(Marker.class));
		// no route without a position of one's own
		click(R.id.button_daohang);
		// No own position is set in this test, so the route button only shows this toast.
		assertEquals("正在获取位置信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void navigationAndTracking() throws Exception {
		System.setProperty("baidu.location", "22.55,114.05");
		open(600);
		root.findViewById(R.id.bt_shebei).performClick();
		click(R.id.button_daohang);
		// The route handed to the navigation page starts at the own position and ends at the
		// vehicle's shown position.
		AmapNaviParams route = AmapNaviPage.getInstance().params;
		assertEquals(22.55, route.start.coordinate.latitude, 1e-9);
		assertEquals(22.54 - 0.0027, route.end.coordinate.latitude, 1e-4);
		// tracking: each refresh adds a point and lines, another vehicle ends it
		click(R.id.button_zhuizong);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.zhuizongkaiqi), ShadowToast.getTextOfLatestToast());
		TestEnv.idle(100);
		assertEquals(View.VISIBLE, root.findViewById(R.id.julibtnlinear).getVisibility());
		// After rightBtn is clicked the test waits for the tracking lines, a z marker titled with
		// the plate, and a distance above 1.
		root.findViewById(R.id.rightBtn).performClick();
		assertTrue(TestEnv.waitFor(() -> count(Polyline.class) == 2, 5000));
		assertTrue(marker("z").getTitle().startsWith("z粤B10001"));
		assertTrue(Double.parseDouble(((TextView) root.findViewById(R.id.juli)).getText().toString()) > 1);
		// Moving to another vehicle has to remove the z marker and all lines, and hide the
		// distance bar.
		root.findViewById(R.id.shebeibt_next).performClick();
		assertNull(marker("z"));
		assertEquals(0, count(Polyline.class));
		assertEquals(View.GONE, root.findViewById(R.id.julibtnlinear).getVisibility());
	}

	@Test
	public void vehiclesShowAgainAfterLoggingOutAndIn() throws Exception {
		open(600);
		root.findViewById(R.id.tab_rb_e).performClick();
		TestEnv.idle(100);
		ListView more = (ListView) root.findViewById(R.id.ex_gengduoListView);
		// The last entry of the more list opens the user manager, where logging out is confirmed
		// in its dialog.
		int last = more.getAdapter().getCount() - 1;
		more.performItemClick(null, last, last);
		Activity manager = TestEnv.launch(TestEnv.waitForStarted(root, 2000));
		manager.findViewById(R.id.ex_usermanager_zhuxiaoBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals(LoginActivity.class.getName(), TestEnv.waitForStarted(manager, 2000).getComponent().getClassName());
		// Logging out has to finish root, and the second open() must then show all four vehicle
		// markers again.
		assertTrue(root.isFinishing());
		open(600);
		for (int id = 1001; id <= 1004; id++) {
			assertNotNull(marker("s" + id + "&"));
		}
	}

	@Test
	public void annotationsAddEditDelete() throws Exception {
		open(600);
		root.findViewById(R.id.bt_shebei).performClick();
		// A long press on the map opens a window with the pressed coordinates; confirming it opens
		// the add form with the same text.
		map.getOnMapLongClickListener().onMapLongClick(new LatLng(22.6, 114.0));
		assertEquals("22.6,114.0", ((TextView) window().findViewById(R.id.marker_lanlat)).getText().toString());
		click(R.id.button_queren);
		Intent add = started(EXMarkerAddActivity.class);
		assertEquals("22.6,114.0", add.getStringExtra("str_latlng"));
		Activity form = TestEnv.launch(add);
		((EditText) form.findViewById(R.id.et_name)).setText("Costa咖啡");
		form.findViewById(R.id.btn_finish).performClick();
		assertTrue(TestEnv.waitFor(form::isFinishing, 5000));
		// The new annotation's id comes from the form's result, and is used to find its m<id>&
		// marker after the result reaches root.
		int mid = shadowOf(form).getResultIntent().getIntExtra("mid", 0);
		shadowOf(root).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertTrue(TestEnv.waitFor(() -> marker("m" + mid + "&") != null, 5000));
		// a name with an "s" in it still opens the annotation's window; edit opens the form with the marker, delete removes it on the server and the map
		map.getOnMarkerClickListener().onMarkerClick(marker("m" + mid + "&"));
		assertTrue(windowText().contains("Costa咖啡"));
		// tixing opens a dialog whose update entry opens the form in edit mode (type 1) for this
		// id, and whose delete entry asks for confirmation.
		click(R.id.tixing);
		ShadowDialog.getLatestDialog().findViewById(R.id.client_update).performClick();
		Intent edit = started(EXMarkerAddActivity.class);
		assertEquals(1, edit.getIntExtra("type", 0));
		assertEquals(mid, edit.getIntExtra("mid", 0));
		click(R.id.tixing);
		ShadowDialog.getLatestDialog().findViewById(R.id.client_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// the marker leaves the map only when the server has deleted it
		assertTrue(TestEnv.waitFor(() -> marker("m" + mid + "&") == null, 5000));
	}
}
