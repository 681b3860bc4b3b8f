/*
 * Robolectric tests of track playback through two entry paths. playFromTab logs in the vehicle
 * account and, on tab 2, picks yesterday, all stops and a mode, then launches the player.
 * guiJiFromMap logs in the business account and opens EXGuiJiActivity with the extras for one
 * vehicle. loaded waits for the loading dialog to close. The tests then compare AMap markers and
 * polylines, the chart, menu screens and the server's request log with what the load put into
 * GlobalApplication and EXData. TestEnv.closeAll after each test destroys the players so their
 * timers stop.
 */
package cn.lantaria;

import static cn.lantaria.TestEnv.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.guangdong015.monitor.R;
import cn.lantaria.activity.EXGuiJiActivity;
import cn.lantaria.activity.EXTrackDateliActivity;
import cn.lantaria.activity.EXTrackParkDetailActivity;
import cn.lantaria.activity.TrackFenDuanActivity;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.layout.TrackActivity;
import cn.lantaria.layout.TrackOldActivity;
import cn.lantaria.layout.XingChengJiLuActivity;
import cn.lantaria.model.UserSetting;
import cn.lantaria.util.HelpUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Track playback: from tab 2 of a vehicle account and from the map's window of a user account. */
@RunWith(RobolectricTestRunner.class)
public class TrackTest {

	@After
	public void close() {
		TestEnv.closeAll();
	}

	/**
	 * Computed once when the class loads: the current time minus 24 hours, formatted in the
	 * default time zone.
	 */
	private static final String YESTERDAY = new SimpleDateFormat("yyyy-MM-dd")
			.format(new Date(System.currentTimeMillis() - 86400000L));

	/**
	 * Clicks in the given order, which matters, for example date, then settings, then stops, then
	 * mode, then play.
	 */
	private static void click(Activity a, int... ids) {
		for (int id : ids) {
			a.findViewById(id).performClick();
		}
	}

	private static AMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.mapView)).getMap();
	}

	/** Waits until the player's loading dialog has closed (the history is parsed and drawn). */
	private static <T extends Activity> T loaded(T player) {
		// Assumes the player's loading dialog is the latest one shown, and waits up to 20 s. The
		// short idle afterwards runs the drawing work posted once the dialog closes.
		assertTrue(TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000));
		TestEnv.idle(100);
		return player;
	}

	/** Vehicle account, tab 2 (EXTabGuiJiFm): yesterday, all stops, the given mode; the player that opens. */
	private static Activity playFromTab(int modeBtn) throws Exception {
		// login type 1 selects the personal (vehicle) account.
		Activity root = TestEnv.login(1, "粤B20004", "123456");
		click(root, R.id.tab_rb_b);
		TestEnv.idle(300);
		// date_rightBtn selects yesterday, as choosePeriodAndOptions checks through the end time
		// 23:59.
		click(root, R.id.date_rightBtn, R.id.trackmoresettingbtn, R.id.allparkbtn, modeBtn, R.id.huifangBtn);
		return loaded(TestEnv.launch(shadowOf(root).getNextStartedActivity()));
	}

	/** User account: the map's window opens EXGuiJiActivity for the selected vehicle (EXTabJianKongFm's extras). */
	private static EXGuiJiActivity guiJiFromMap(String vid) throws Exception {
		TestEnv.login(0, "lantaria", "123456");
		// Sets the current vehicle and passes "id" and "name", the same state the map's window
		// sets before it opens this screen.
		EXData.currvhc = EXData.shebei_map.get(vid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EXGuiJiActivity.class);
		intent.putExtra("id", EXData.currvhc.getId());
		intent.putExtra("name", EXData.currvhc.getName());
		return TestEnv.launch(intent);
	}

	/** Opens the player's top menu (dateilBtn) and taps one of its rows. */
	private static void menu(Activity player, int row) {
		click(player, R.id.dateilBtn);
		// The top menu is a popup window, so the row is found in the application's latest popup
		// and not in the activity.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row)
				.performClick();
		TestEnv.idle(100);
	}

	/** The vehicle id of the last loadHistory request. */
	private static String lastVid() throws Exception {
		// Takes the digits after &vid= in the last loadHistory request. For example,
		// "...&vid=1003&..." gives "1003".
		return lastRequest("method=loadHistory").replaceAll(".*&vid=(\\d+).*", "$1");
	}

	/**
	 * Later matches overwrite earlier ones, so this returns the most recent request containing
	 * part, or null if there is none.
	 */
	private static String lastRequest(String part) throws Exception {
		String last = null;
		for (String r : TestEnv.server().requests()) {
			if (r.contains(part)) {
				last = r;
			}
		}
		return last;
	}

	// 1. Period (yesterday, own date through the date-time dialog) and options saved in UserSetting.
	@Test
	public void choosePeriodAndOptions() throws Exception {
		EXGuiJiActivity gj = guiJiFromMap("1001");
		assertTrue(text(gj, R.id.tv_title).contains("粤B10001"));
		// Sets the period to yesterday, ending at 23:59.
		click(gj, R.id.date_rightBtn);
		assertEquals(YESTERDAY + " 23:59", text(gj, R.id.date_endBtn));
		click(gj, R.id.date_beginBtn);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((TimePicker) dialog.findViewById(R.id.time_picker)).setCurrentHour(8);
		((TimePicker) dialog.findViewById(R.id.time_picker)).setCurrentMinute(30);
		// Confirms a begin time of 08:30 on the same day as the period.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestEnv.idle(0);
		assertEquals(YESTERDAY + " 08:30", text(gj, R.id.date_beginBtn));
		// Each of the four options is toggled on and stored as 1 in the UserSetting row for this
		// uid and kind.
		click(gj, R.id.trackmoresettingbtn, R.id.allparkbtn, R.id.guiji_recvtime, R.id.onlbsbtn, R.id.onavbtn);
		UserSetting us = UserSettingDB.getInstance(gj).findUserSettingByUVId(EXData.uid, EXData.kind);
		assertEquals(1, us.getVhcalltrack().intValue());
		assertEquals(1, us.getGpstimetrack().intValue());
		assertEquals(1, us.getLbs().intValue());
		assertEquals(1, us.getAv().intValue());
		assertTrue(gj.findViewById(R.id.onavbtn).isSelected());
		// mode_leftBtn opens TrackOldActivity with playBackType 1. The begin time is passed with
		// seconds added, as 08:30:00.
		click(gj, R.id.mode_leftBtn, R.id.huifangBtn);
		Intent play = shadowOf(gj).getNextStartedActivity();
		assertEquals(TrackOldActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(1, play.getIntExtra("playBackType", -1));
		assertEquals(YESTERDAY + " 08:30:00", play.getStringExtra("bTime"));
		TrackOldActivity old = loaded(TestEnv.launch(play));
		String req = lastRequest("method=loadHistory");
		// The history request names vehicle 1001 and carries datatype=1 and timeorder=1 with these
		// options set.
		assertTrue(req, req.contains("vid=1001") && req.contains("datatype=1") && req.contains("timeorder=1"));
		click(old, R.id.backBtn);
	}

	// 2. Mode 2 plays with the smooth marker: line, start/end and stop markers, moving marker and its controls.
	@Test
	public void playSmoothTrack() throws Exception {
		Activity t = playFromTab(R.id.mode_rightBtn);
		assertTrue(t instanceof TrackActivity);
		AMap map = map(t);
		// The route polyline holds one point per loaded point in allPoint.
		List<LatLng> line = map.polylines.get(0).points;
		assertEquals(GlobalApplication.getInstance().allPoint.size(), line.size());
		List<LatLng> at = new ArrayList<>();
		for (Marker m : map.markers) {
			at.add(m.getPosition());
		}
		// Markers must sit at both ends of the route, the start and the end.
		assertTrue(at.contains(line.get(0)) && at.contains(line.get(line.size() - 1)));
		List<Marker> stops = stopMarkers(map);
		assertTrue(stops.size() > 0);
		// One stop marker for each stop in EXData.parks, and the same count in the parkcount
		// label.
		assertEquals(EXData.parks.size(), stops.size());
		assertEquals(t.getString(R.string.vhcstopcount) + ":" + stops.size() + "次", text(t, R.id.parkcount));
		// Tapping a stop marker puts its summary, which starts with the stop duration label, into
		// the info line.
		map.markerClickListener.onMarkerClick(stops.get(0));
		assertTrue(text(t, R.id.trackoldvhcinfo).startsWith(t.getString(R.string.vhcstoptime)));
		// Five seconds of looper time let the moving marker advance.
		TestEnv.idle(5000);
		Marker moving = null;
		// Positions captured before playback are compared by identity, so a marker that has been
		// given a new LatLng object since then is taken as the moving one. This relies on
		// map.markers keeping its order.
		for (int i = 0; i < at.size(); i++) {
			if (map.markers.get(i).getPosition() != at.get(i)) {
				moving = map.markers.get(i);
			}
		}
		assertTrue(text(t, R.id.track_speed).startsWith(t.getString(R.string.speeds) + ":"));
		click(t, R.id.iv_track_stop);
		LatLng paused = moving.getPosition();
		// After the stop button, five more seconds must not move the marker, and the play button
		// must be visible.
		TestEnv.idle(5000);
		assertEquals(paused, moving.getPosition());
		assertEquals(View.VISIBLE, t.findViewById(R.id.iv_track_play).getVisibility());
		click(t, R.id.iv_track_play);
		TestEnv.idle(5000);
		assertNotEquals(paused, moving.getPosition());
		// fastbtn doubles the speed to X2, and rewindbtn brings it back to X1.
		click(t, R.id.fastbtn);
		TestEnv.idle(0);
		assertEquals("X2", text(t, R.id.guiji_speed));
		click(t, R.id.rewindbtn);
		TestEnv.idle(0);
		assertEquals("X1", text(t, R.id.guiji_speed));
		int zoom = (int) map.zoom;
		click(t, R.id.maxzoombtn);
		assertEquals(zoom + 1, (int) map.zoom);
		// Finishing playback removes the moving marker from the map.
		click(t, R.id.iv_track_finish);
		assertFalse(map.markers.contains(moving));
	}

	/** Stop markers: their object is the stop summary, which starts with the stop duration. */
	private static List<Marker> stopMarkers(AMap map) {
		// Stop markers are recognised by their object's text starting with the stop duration
		// label, which start, end and moving markers do not have.
		String duration = RuntimeEnvironment.getApplication().getString(R.string.vhcstoptime);
		List<Marker> stops = new ArrayList<>();
		for (Marker m : map.markers) {
			if (m.getObject() != null && m.getObject().toString().startsWith(duration)) {
				stops.add(m);
			}
		}
		return stops;
	}

	// TrackActivity's panel: mode 2 reloads in place without doubling the stops; point mode opens TrackOldActivity.
	@Test
	public void panelReloadsSmoothOrOpensOldPlayer() throws Exception {
		Activity t = playFromTab(R.id.mode_rightBtn);
		int stops = EXData.parks.size();
		// With the mode left at 2, the panel reloads inside TrackActivity and starts no new
		// activity.
		click(t, R.id.iv_track_choose_btn, R.id.huifangBtn);
		assertNull(shadowOf(t).getNextStartedActivity());
		loaded(t);
		// After the reload the stop list and stop markers still match the original count, so the
		// stops are replaced rather than added again.
		assertEquals(stops, TrackActivity.pps.size());
		assertEquals(stops, stopMarkers(map(t)).size());
		// Choosing mode_centerBtn instead opens TrackOldActivity with playBackType 0.
		click(t, R.id.iv_track_choose_btn, R.id.mode_centerBtn, R.id.huifangBtn);
		Intent next = shadowOf(t).getNextStartedActivity();
		assertEquals(TrackOldActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("playBackType", -1));
		TrackOldActivity old = loaded(TestEnv.launch(next));
		SeekBar seek = (SeekBar) old.findViewById(R.id.skBar);
		// The seek bar moving past 3 shows that point playback is running.
		assertTrue(TestEnv.waitFor(() -> seek.getProgress() > 3, 10000));
		assertTrue(text(old, R.id.trackold_speed).startsWith(old.getString(R.string.speeds) + ":"));
		click(old, R.id.backBtn);
	}

	// 3. The speed and fuel chart; a tap shows the value at that point.
	@Test
	public void speedAndFuelChart() throws Exception {
		Activity t = playFromTab(R.id.mode_rightBtn);
		menu(t, R.id.fenxiquxianlinear);
		ViewGroup box = (ViewGroup) t.findViewById(R.id.layoutChartView);
		assertTrue(box.isShown());
		// the chart panel keeps its 200dp under the map, which keeps the rest
		TestEnv.layOut(t, 720, 1280);
		// 200dp converted with the screen density and rounded, the same way Android converts dp to
		// pixels.
		assertEquals(Math.round(200 * t.getResources().getDisplayMetrics().density), box.getHeight());
		assertTrue(t.findViewById(R.id.mapView).getHeight() > 0 && t.findViewById(R.id.iv_track_stop).isShown());
		GraphicalView chart = (GraphicalView) box.getChildAt(0);
		// Two series, the first titled with the veos string, and the second must have more than 10
		// points.
		assertEquals(2, chart.getDataset().getSeriesCount());
		assertEquals(t.getString(R.string.veos), chart.getDataset().getSeriesAt(0).getTitle());
		assertTrue(chart.getDataset().getSeriesAt(1).getItemCount() > 10);
		// A down event at (5,5) records the touched point. The click then shows a toast whose text
		// is the y value of that point on the first scale, formatted to two decimals.
		chart.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
		chart.performClick();
		assertEquals(String.format("%.2f", chart.toRealPoint(0)[1]), ShadowToast.getTextOfLatestToast());
	}

	/** The stand-in's reply to a form POST (the app's HTTP goes to it through the proxy setting). */
	private static String post(String path, String form) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL("http://127.0.0.1:89" + path).openConnection();
		c.setDoOutput(true);
		// Writing a body makes HttpURLConnection send a POST.
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Runs a value through the app's own rounding to 2 places, so the expected numbers are
	 * formatted the way the panel formats them.
	 */
	private static String fix2(String value) {
		return HelpUtil.convertDoubleFix(Double.parseDouble(value), 2).toString();
	}

	/** Trip statistics panel after the figures came from the server (trafficCount, or boil where it is missing). */
	private static void checkStatistics(String action, String list, String disKey, String oilKey) throws Exception {
		Activity t = playFromTab(R.id.mode_rightBtn);
		Map<String, Object> st = GlobalApplication.getInstance().xctongji;
		// The statistics have arrived once xctongji holds oildv. Up to 10 s of real time is
		// allowed.
		assertTrue(TestEnv.waitFor(() -> st.containsKey("oildv"), 10000));
		String req = lastRequest(action);
		// A log entry is the path, a space, then the form. The form's own spaces, such as the one
		// between date and time, become %20 so the replay sends the same query.
		org.json.JSONArray rows = new org.json.JSONObject(post(req.substring(0, req.indexOf(' ')),
				req.substring(req.indexOf(' ') + 1).replace(" ", "%20"))).getJSONArray(list);
		// The panel is expected to show the figures of the last row in the list.
		org.json.JSONObject row = rows.getJSONObject(rows.length() - 1);
		menu(t, R.id.xingchengtongjilinear);
		double dis = Double.parseDouble(fix2(row.getString(disKey))), oil = Double.parseDouble(fix2(row.getString(oilKey)));
		assertEquals(dis + "km", text(t, R.id.xingshilichengview));
		assertEquals(oil + "L", text(t, R.id.youhaoview));
		// Average consumption is oil/dis*100, and the reference cost is oil*5.62. For example, 4 L
		// over 50 km gives 8 L/100KM and 22.48元.
		assertEquals(HelpUtil.convertDoubleFix(oil / dis * 100, 2) + "L/100KM", text(t, R.id.pingjunyouhaoview));
		assertEquals(HelpUtil.convertDoubleFix(oil * 5.62, 2) + "元", text(t, R.id.cankaoyoufeiview));
		assertTrue(text(t, R.id.pingjunsuduview).endsWith("km/h"));
	}

	// 4. Trip statistics from selectVehicleAction_trafficCount.
	@Test
	public void tripStatistics() throws Exception {
		checkStatistics("selectVehicleAction_trafficCount", "tfList", "distance", "s_oil");
		// The vehicle account's vehicle, 1004, is sent inside parentheses as carids.
		assertTrue(lastRequest("selectVehicleAction_trafficCount").contains("carids=(1004)"));
	}

	// A server without trafficCount: the statistics come from phoneVehicleAction_boil.
	@Test
	public void tripStatisticsFallBackToBoil() throws Exception {
		// Makes the server answer as if it had no trafficCount action. The server is shared, so
		// the finally block clears this for later tests.
		TestEnv.server().missing.add("selectVehicleAction_trafficCount.action");
		try {
			checkStatistics("phoneVehicleAction_boil", "drList", "alldistance", "oil");
		} finally {
			TestEnv.server().missing.clear();
		}
	}

	// 5. Trip records list; a trip opens TrackFenDuanActivity, which draws that part of the track.
	@Test
	public void tripRecordsOpenSegment() throws Exception {
		Activity t = playFromTab(R.id.mode_rightBtn);
		List<Map<String, Object>> trips = GlobalApplication.getInstance().xcjllist;
		menu(t, R.id.xingchengjilulinear);
		XingChengJiLuActivity list = TestEnv.launch(shadowOf(t).getNextStartedActivity());
		ListView rows = (ListView) list.findViewById(R.id.lv_list);
		assertTrue(trips.size() > 0);
		// One list row per trip in xcjllist.
		assertEquals(trips.size(), rows.getCount());
		assertTrue(rows.getItemAtPosition(0).toString().startsWith(trips.get(0).get("startTime") + " ~ "));
		shadowOf(rows).performItemClick(0);
		Intent seg = shadowOf(list).getNextStartedActivity();
		// Tapping trip 0 sends that trip's point index range. The end index must equal the trip's
		// own endIndex.
		int from = seg.getIntExtra("startIndex", -1), to = seg.getIntExtra("endIndex", -1);
		assertEquals(trips.get(0).get("endIndex"), to);
		TrackFenDuanActivity part = TestEnv.launch(seg);
		TestEnv.idle(100);
		// The segment line has to - from points, so indexes 10 and 25 would give 15 points. The
		// segment map shows exactly two markers.
		assertEquals(to - from, map(part).polylines.get(0).points.size());
		assertEquals(2, map(part).markers.size());
	}

	// 6. Stop list (EXData.parks) and point list (the loaded points).
	@Test
	public void stopListAndPointList() throws Exception {
		Activity t = playFromTab(R.id.mode_rightBtn);
		menu(t, R.id.tingchejilulinear);
		Intent i = shadowOf(t).getNextStartedActivity();
		// The stop count reaches the stop list as text, the number followed by 次.
		assertEquals(EXData.parks.size() + "次", i.getStringExtra("parkcount"));
		EXTrackParkDetailActivity parks = TestEnv.launch(i);
		assertEquals("粤B20004", text(parks, R.id.tv_title));
		assertTrue(text(parks, R.id.tv_content).contains(i.getStringExtra("parktimes")));
		ListView stopRows = (ListView) parks.findViewById(R.id.lv_list);
		// One row per stop in EXData.parks, each containing the stop duration label.
		assertEquals(EXData.parks.size(), stopRows.getCount());
		assertTrue(stopRows.getItemAtPosition(0).toString().contains(parks.getString(R.string.vhcstoptime) + " "));
		menu(t, R.id.xiangxiliebiaolinear);
		EXTrackDateliActivity points = TestEnv.launch(shadowOf(t).getNextStartedActivity());
		ListView pointRows = (ListView) points.findViewById(R.id.lv_list);
		// One row per point in vhclist, each containing the speed label.
		assertEquals(GlobalApplication.getInstance().vhclist.size(), pointRows.getCount());
		assertTrue(pointRows.getItemAtPosition(0).toString().contains(points.getString(R.string.speed) + " "));
	}

	// 7. Share: a chooser with the share text; after another start day is loaded, the link plays that day.
	@Test
	public void shareTrack() throws Exception {
		Activity t = playFromTab(R.id.mode_rightBtn);
		String share = share(t);
		// The share text is the plate, a line break, the day with the fixed share wording, a line
		// break, then an http link.
		assertTrue(share, share.startsWith("粤B20004\n" + YESTERDAY + "轨迹回放分享:\nhttp://"));
		click(t, R.id.iv_track_choose_btn, R.id.date_beginBtn);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		// Two days back. DatePicker months count from 0, as Calendar's do, so the fields pass
		// through unchanged.
		day.add(Calendar.DATE, -2);
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Reloads in place with the new begin date. The second share must name that date.
		click(t, R.id.huifangBtn);
		loaded(t);
		share = share(t);
		assertTrue(share, share.contains(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + "轨迹回放分享:"));
	}

	private static String share(Activity t) {
		// The share button starts a chooser that wraps the real send intent in EXTRA_INTENT.
		click(t, R.id.guiji_fenxiang);
		Intent chooser = shadowOf(t).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	// TrackOldActivity, line mode: pause, then play goes on from that point, with one line and the distance so far.
	@Test
	public void linePlayerResumesWhereItPaused() throws Exception {
		// mode_leftBtn makes playFromTab open the line-mode TrackOldActivity.
		TrackOldActivity old = (TrackOldActivity) playFromTab(R.id.mode_leftBtn);
		SeekBar seek = (SeekBar) old.findViewById(R.id.skBar);
		// yesterday may begin with a stop of up to 139 points, so play at X10 until the vehicle has moved
		((SeekBar) old.findViewById(R.id.verticalSeekBar)).setProgress(0);
		// Waits up to 30 s until both the seek bar and the distance show movement.
		assertTrue(TestEnv.waitFor(() -> seek.getProgress() > 3 && distance(old) > 0, 30000));
		click(old, R.id.iv_track_stop);
		// The condition is always false, so this runs the looper for 1 s of real time after the
		// pause before the position is read.
		TestEnv.waitFor(() -> false, 1000);
		int at = seek.getProgress();
		double paused = distance(old);
		assertTrue(paused > 0);
		click(old, R.id.iv_track_play);
		// Play must go on past the paused point rather than restarting from 0.
		assertTrue(TestEnv.waitFor(() -> seek.getProgress() > at, 10000));
		TestEnv.idle(0);
		// Resuming extends the same single line, and the distance is not reset.
		assertEquals(1, map(old).polylines.size());
		assertTrue(distance(old) >= paused);
		click(old, R.id.backBtn);
	}

	private static double distance(TrackOldActivity old) {
		// The greedy .* takes the number between the last colon and km. For example, a label
		// ending in ":12.5km" gives 12.5.
		return Double.parseDouble(old.track_dis.getText().toString().replaceAll(".*:([0-9.]+)km", "$1"));
	}

	// 8. Switch vehicle inside the player (user account): next, previous, search.
	@Test
	public void switchVehicleInPlayer() throws Exception {
		EXGuiJiActivity gj = guiJiFromMap("1001");
		click(gj, R.id.date_rightBtn, R.id.mode_rightBtn, R.id.huifangBtn);
		TrackActivity t = loaded(TestEnv.launch(shadowOf(gj).getNextStartedActivity()));
		// The order of shebeiId_list decides which vehicle next and previous load.
		List<Integer> ids = EXData.shebeiId_list;
		int at = ids.indexOf(1001);
		click(t, R.id.shebeibt_next);
		loaded(t);
		// Expects 1001 not to be the last id in the list.
		String nextId = ids.get(at + 1) + "";
		assertEquals(nextId, lastVid());
		// After switching, the search box hint shows the new vehicle's name.
		assertEquals(EXData.shebei_map.get(nextId).getName(), ((TextView) t.findViewById(R.id.tv_vhcname_search)).getHint());
		click(t, R.id.shebeibt_prev);
		loaded(t);
		assertEquals("1001", lastVid());
		AutoCompleteTextView search = (AutoCompleteTextView) t.findViewById(R.id.tv_vhcname_search);
		search.setText("20003");
		// Typing 20003 must filter the suggestions down to a single match, and picking it loads
		// vehicle 1003.
		assertTrue(TestEnv.waitFor(() -> search.getAdapter().getCount() == 1, 5000));
		search.getOnItemClickListener().onItemClick(null, search, 0, 0);
		loaded(t);
		assertEquals("1003", lastVid());
		assertEquals("粤B20003", search.getHint());
		click(t, R.id.shebeibt_next); // goes on from the picked vehicle, not from its row in the search
		loaded(t);
		// The next vehicle is taken from 1003's position in shebeiId_list.
		assertEquals(ids.get(ids.indexOf(1003) + 1) + "", lastVid());
	}
}
