/*
 * Robolectric tests that log in through TestEnv, drive screens with clicks and shadows, and check
 * the local GPS server's log of requests. The square tab test loads the web portal, checks its
 * progress dialog, calls the page's JavaScript bridge object directly and uses the back button.
 * Another test reports a load error and retries. Violation queries saved from the map menu must
 * come back through the same bridge, and the plate category picker must fetch its list once and
 * fetch again only on refresh. EXData is cleared before each test and TestEnv.closeAll runs after
 * it.
 */
package cn.lantaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.activity.WeiZhangActivity;
import cn.lantaria.data.EXData;
import cn.lantaria.interfaces.GuangChangInterface;
import cn.lantaria.pojo.ChePaiLeiBie;
import cn.guangdong015.monitor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import gpsserver.GpsServer;

/** The square tab (web portal and its `guangchang` bridge), the violation query and the plate category picker. */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {

	/**
	 * Runs after every test so the activities launched through TestEnv are destroyed and the
	 * session is cleared before the next test.
	 */
	@After
	public void close() {
		TestEnv.closeAll();
	}

	/**
	 * TestEnv.server() starts the server only once, so this is the same instance in every test and
	 * its request log keeps growing. Counts are therefore compared with a value taken at the start
	 * of a test.
	 */
	GpsServer server;

	@Before
	public void fresh() throws Exception {
		// This must run before any activity sends HTTP, because it is what points the app's
		// connections at the local server.
		server = TestEnv.server();
		EXData.clearData();
		// Clears the device id list as well, so vehicle ids from an earlier login cannot shift the
		// positions that later lookups use.
		EXData.shebeiId_list.clear();
	}

	/**
	 * Counts logged requests whose text contains path. For example, if one category fetch happened
	 * earlier and the picker makes one more, the count is 2.
	 */
	int requests(String path) {
		return (int) server.requests().stream().filter(r -> r.contains(path)).count();
	}

	/** The view showing this text in a shown dialog, or null. */
	static View inDialog(String text) {
		// Checks every dialog that ShadowDialog has seen shown, but skips those no longer showing,
		// so a dismissed progress dialog yields null.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			View v = d.isShowing() ? withText(d.getWindow().getDecorView(), text) : null;
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Depth-first search that returns v itself if it is a TextView with exactly this text. Buttons
	 * are TextViews, so they match too. Otherwise it searches the children in order and returns
	 * the first hit, or null.
	 */
	static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// The instanceof test in the loop condition lets a view that is not a ViewGroup skip the
		// loop and fall through to null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Logs in with the business account, opens tab_rb_d and waits up to 10 s of real time until
	 * the web view's last loaded URL is EXData.path. The assertion fails the test if the portal
	 * never loads.
	 */
	WebView openSquare() throws Exception {
		EXRootActivity root = (EXRootActivity) TestEnv.login(0, "lantaria", "123456");
		root.tab_rb_d.performClick();
		// Lets the work posted by the tab click run on the main looper before the view is looked
		// up.
		TestEnv.idle(100);
		WebView web = (WebView) root.findViewById(R.id.guangchangwebview);
		assertTrue(TestEnv.waitFor(() -> EXData.path.equals(shadowOf(web).getLastLoadedUrl()), 10000));
		return web;
	}

	@Test
	public void squareLoadsThePortalWithTheBridge() throws Exception {
		WebView web = openSquare();
		// The portal request must name square.jsp and carry serverid=1, the server id that
		// TestEnv.login stores in preferences.
		assertTrue(server.requests().stream().anyMatch(r -> r.contains("square.jsp") && r.contains("serverid=1")));
		assertTrue(inDialog(web.getContext().getString(R.string.dataSumbit)) != null);
		// The shadow WebView renders nothing, so reaching 100 % progress is simulated by calling
		// the chrome client directly. That call should close the loading dialog.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		TestEnv.idle(100);
		assertNull(inDialog(web.getContext().getString(R.string.dataSumbit)));

		// what the page's script calls
		GuangChangInterface page = (GuangChangInterface) shadowOf(web).getJavascriptInterface("guangchang");
		// The expected JSON for this login, as the page script would receive it.
		assertEquals("{\"uid\":101,\"serverid\":1}", page.getUserInfo());
		// The plate is written in lower case here, so a match to vehicle 1003 shows that the
		// lookup ignores letter case.
		assertEquals(1003, page.getVhcInfo("粤b20003"));
		// Nothing has been saved yet, so the list comes back as an empty string rather than as
		// empty JSON.
		assertEquals("", page.getWeiZhangListInfo());
		page.updateWeiZhangInfo("{\"vid\":1003,\"uid\":101,\"city\":\"深圳\",\"param\":\"hpzl=小型汽车\",\"vhcname\":\"粤B20003\"}");
		// A second save for the same vid replaces the first, so only 广州 remains.
		page.updateWeiZhangInfo("{\"vid\":1003,\"uid\":101,\"city\":\"广州\",\"param\":\"hpzl=小型汽车\",\"vhcname\":\"粤B20003\"}");
		// The literal string "null" must be taken without throwing and without wiping what is
		// saved.
		page.updateWeiZhangInfo("null");
		String saved = page.getWeiZhangListInfo();
		// Saved entries gain a createdate field that the page did not send.
		assertTrue(saved, saved.contains("\"city\":\"广州\"") && saved.contains("createdate"));
		assertFalse(saved.contains("深圳"));

		// Two history entries make going back possible, so the back button should step back in the
		// web view once instead of leaving.
		shadowOf(web).pushEntryToHistory(EXData.path); // the page went on to a second one
		shadowOf(web).pushEntryToHistory(EXData.path + "/weizhang");
		web.getRootView().findViewById(R.id.backpagebtn).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void loadErrorOffersRetry() throws Exception {
		// Loads a sub page, then reports error -2 through the web client as a failed DNS lookup
		// would. The retry button must close the error dialog and reload the portal root, not the
		// failed URL.
		WebView web = openSquare();
		web.loadUrl(EXData.path + "/news");
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", EXData.path + "/news");
		TestEnv.idle(100);
		assertTrue(inDialog("网络异常，加载失败") != null);
		inDialog("重新加载").performClick();
		TestEnv.idle(100);
		assertNull(inDialog("网络异常，加载失败"));
		assertEquals(EXData.path, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void violationQueryFromTheMapMenuIsKeptForTheSquare() throws Exception {
		EXRootActivity root = (EXRootActivity) TestEnv.login(0, "lantaria", "123456");
		AMap map = root.jianKongFm.mapView.getMap();
		// Taps marker s1001 through the map's listener. If the listener returns false, the tap was
		// not consumed, so the test shows the info window itself, as a default map tap would.
		for (Marker m : map.markers) {
			if ("s1001".equals(m.title) && !map.markerClickListener.onMarkerClick(m)) {
				m.showInfoWindow(); // the tapped vehicle's window
			}
		}
		map.infoWindow.findViewById(R.id.button_gengduo).performClick();
		ListView menu = (ListView) root.findViewById(R.id.ex_gongnengListView);
		// Row 2 of the function list is the one that opens the violation query.
		menu.performItemClick(null, 2, 2);
		Intent open = TestEnv.waitForStarted(root, 3000);
		assertEquals(WeiZhangActivity.class.getName(), open.getComponent().getClassName());
		WeiZhangActivity wz = TestEnv.launch(open);
		// The title carries the plate of the tapped vehicle, 1001.
		assertEquals("违章查询(粤B10001)", ((TextView) wz.findViewById(R.id.tv_title)).getText().toString());

		((EditText) wz.findViewById(R.id.et_city)).setText("深圳");
		Activity picker = pickFrom(wz);
		ListView list = (ListView) picker.findViewById(R.id.listview_chepaileibie);
		assertTrue(TestEnv.waitFor(() -> list.getAdapter() != null, 10000));
		list.performItemClick(null, 1, 1);
		// Robolectric does not pass an activity's result back to its caller between separately
		// built activities, so the picker's result code and intent are delivered by hand.
		shadowOf(wz).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("小型汽车", ((TextView) wz.findViewById(R.id.tv_chepai)).getText().toString());
		((EditText) wz.findViewById(R.id.et_param)).setText("A12345");
		wz.findViewById(R.id.btn_save).performClick();

		ListView saved = (ListView) wz.findViewById(R.id.lv_list);
		assertEquals(1, saved.getAdapter().getCount());
		// Row format: plate, two spaces, city, a line break, then the hpzl value from the picked
		// category joined by & to the typed param.
		assertEquals("粤B10001  深圳\nhpzl=小型汽车&param=A12345", saved.getAdapter().getItem(0));
		// A fresh bridge on the root activity still sees the saved query, so the data outlives
		// WeiZhangActivity.
		String forPage = new GuangChangInterface(root).getWeiZhangListInfo();
		assertTrue(forPage, forPage.contains("\"vid\":1001") && forPage.contains("\"city\":\"深圳\"")
				&& forPage.contains("createdate"));
	}

	@Test
	public void plateCategoriesLoadOnceAndRefreshOnDemand() throws Exception {
		int before = requests("weiZhangAction_jvhctype");
		// The activity is built directly, without a login, since only the category picker is under
		// test.
		ListView list = (ListView) pickFrom(Robolectric.buildActivity(WeiZhangActivity.class).setup().get())
				.findViewById(R.id.listview_chepaileibie);
		assertTrue(TestEnv.waitFor(() -> list.getAdapter() != null, 10000));
		// The first picker waits for its adapter and triggers exactly one request for the
		// categories.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(before + 1, requests("weiZhangAction_jvhctype"));

		Activity again = pickFrom(Robolectric.buildActivity(WeiZhangActivity.class).setup().get());
		ListView cached = (ListView) again.findViewById(R.id.listview_chepaileibie);
		// The second picker has its three rows with no wait, so they come from memory.
		assertEquals(3, cached.getAdapter().getCount());
		// The condition is always false, so this only runs the looper for 300 ms of real time,
		// giving a stray request time to reach the log.
		TestEnv.waitFor(() -> false, 300);
		assertEquals(before + 1, requests("weiZhangAction_jvhctype"));

		again.findViewById(R.id.button_refresh).performClick();
		// Refresh must send exactly one more request.
		assertTrue(TestEnv.waitFor(() -> requests("weiZhangAction_jvhctype") == before + 2, 10000));
		cached.performItemClick(null, 2, 2);
		// Picking row 2 finishes with result code 2 and a ChePaiLeiBie extra under "chepai".
		assertEquals(2, shadowOf(again).getResultCode());
		assertEquals("挂车", ((ChePaiLeiBie) shadowOf(again).getResultIntent().getSerializableExtra("chepai")).getName());
	}

	/** Taps the plate category of a violation query screen and returns the picker it opens. */
	static Activity pickFrom(WeiZhangActivity wz) throws Exception {
		// The tap starts the picker for a result. The picker is then built from that intent
		// through TestEnv.launch, so closeAll destroys it.
		wz.findViewById(R.id.tv_chepai).performClick();
		return TestEnv.launch(shadowOf(wz).getNextStartedActivityForResult().intent);
	}
}
