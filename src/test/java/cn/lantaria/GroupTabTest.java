/*
 * Exercises the groups tab of EXRootActivity after a user login. It covers device-group rows with
 * their counts, the filter buttons that set EXData.chooseset, search inside and across groups, the
 * member pane, marker groups with their delete dialog, and counts refreshed by broadcasts and the
 * poller. All view helpers go through fm, which open() sets, and most pause 100 ms after acting so
 * posted updates land before the next read. Which server methods were called is checked in the
 * test server's request log. fresh() resets shared statics before each test.
 */
package cn.lantaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.adapter.EXBiaoZhuAdapter;
import cn.lantaria.data.EXData;
import cn.lantaria.fragment.EXTabFenZuFm;
import cn.lantaria.pojo.Group;
import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.Vehicle;
import cn.guangdong015.monitor.R;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import gpsserver.GpsServer;

/** The groups tab (EXTabFenZuFm) of a user account: device groups, their vehicles, marker groups, counts. */
@RunWith(RobolectricTestRunner.class)
public class GroupTabTest {

	@After
	public void close() {
		TestEnv.closeAll();
	}

	/**
	 * Test server; its request log tells which methods the tab called.
	 */
	GpsServer server;
	EXRootActivity root;
	/**
	 * Groups fragment; null until open() runs, and every view helper reads through it.
	 */
	EXTabFenZuFm fm;

	/** The session lives in statics; each test starts as a fresh process would. */
	@Before
	public void fresh() throws Exception {
		server = TestEnv.server();
		// chooseset is the filter chosen by the count buttons; a value left by another test would
		// change every count shown.
		EXData.chooseset = 1;
		// Counts refreshes toward the online-count request; the poll test relies on it starting
		// from zero.
		EXTabFenZuFm.calccount = 0;
	}

	/** Logs in as lantaria and opens tab 2, the groups tab. */
	void open() throws Exception {
		root = (EXRootActivity) TestEnv.login(0, "lantaria", "123456");
		// tab_rb_b is the second tab, which shows groups for a user account.
		root.tab_rb_b.performClick();
		TestEnv.idle(100);
		fm = root.fenzuFm;
	}

	View find(int id) {
		// Looks up ids only in the fragment's view, so ids also used on the map tab, such as
		// rightBtn, resolve to this tab.
		return fm.getView().findViewById(id);
	}

	String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	void click(int id) {
		find(id).performClick();
		TestEnv.idle(100);
	}

	View row(int list, int i) {
		ListView lv = (ListView) find(list);
		// Builds the row from the adapter each time, so it reflects current data rather than what
		// is laid out on screen.
		return lv.getAdapter().getView(i, null, lv);
	}

	String rowText(int list, int i, int id) {
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}

	int rows(int list) {
		return ((ListView) find(list)).getAdapter().getCount();
	}

	void tap(int list, int i) {
		((ListView) find(list)).performItemClick(row(list, i), i, i);
		TestEnv.idle(100);
	}

	void longPress(int list, int i) {
		ListView lv = (ListView) find(list);
		// Calls the long-click listener directly, so the list must have one set.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(list, i), i, i);
		TestEnv.idle(100);
	}

	/** Types into the search box of the pane (centre or right) that holds the view inPane. */
	void search(int inPane, String value) {
		View pane = find(inPane);
		// Climbs until the direct child of ex_tab_fenzu, which is a pane. Each pane has its own
		// search box with the same id, so searching from the wrong pane would filter another list.
		while (pane.getParent() != fm.ex_tab_fenzu) {
			pane = (View) pane.getParent();
		}
		((EditText) pane.findViewById(R.id.editText_search)).setText(value);
		TestEnv.idle(100);
	}

	boolean requested(String method, String param) {
		// Both parts are plain substring checks on each logged request.
		return server.requests().stream().anyMatch(r -> r.contains("method=" + method) && r.contains(param));
	}

	@Test
	public void deviceGroupsShowCountsFiltersAndSearch() throws Exception {
		open();
		assertEquals("全部(4)", text(R.id.vhcallbtn));
		assertEquals("到期(1)", text(R.id.vhcoverbtn));
		assertEquals("运输一队", rowText(R.id.shebeiFenZulistview, 0, R.id.title));
		// The first number follows the active filter and the second is the group size: 2/2 under
		// the starting filter, 0/2 for the first group once the offline filter is on.
		assertEquals("2/2", rowText(R.id.shebeiFenZulistview, 0, R.id.countnumber));
		assertEquals("1/2", rowText(R.id.shebeiFenZulistview, 1, R.id.countnumber));

		click(R.id.vhcoffbtn);
		// The offline button sets filter 3.
		assertEquals(3, EXData.chooseset.intValue());
		assertEquals("0/2", rowText(R.id.shebeiFenZulistview, 0, R.id.countnumber));
		click(R.id.vhcoverbtn);
		// Under the expired filter, the one expired vehicle is counted in the first group.
		assertEquals("1/2", rowText(R.id.shebeiFenZulistview, 0, R.id.countnumber));
		assertEquals("0/2", rowText(R.id.shebeiFenZulistview, 1, R.id.countnumber));

		search(R.id.shebeiFenZulistview, "冷链");
		assertEquals(1, rows(R.id.shebeiFenZulistview));
		assertEquals("冷链车队", rowText(R.id.shebeiFenZulistview, 0, R.id.title));
	}

	@Test
	public void groupVehiclesFilterSearchAndTapShowsVehicleOnMap() throws Exception {
		open();
		tap(R.id.shebeiFenZulistview, 1);
		// Tapping a group moves ex_tab_fenzu to tab index 2, the member pane, headed by the group
		// name.
		assertEquals(2, fm.ex_tab_fenzu.getCurrentTab());
		assertEquals("冷链车队", text(R.id.tv_title));
		assertEquals("全部(2)", text(R.id.vhcrightallbtn));
		assertEquals("在线(1)", text(R.id.vhcrightonlinebtn));
		assertEquals(2, rows(R.id.shebeilistview));
		// laid out, the member pane stands over the group list and hides it
		TestEnv.layOut(root, 720, 1280);
		// Two levels above the title is the pane; its opaque background keeps the group list
		// beneath from showing through.
		View pane = (View) find(R.id.tv_title).getParent().getParent();
		assertTrue(pane.isShown() && pane.getHeight() > 0);
		assertEquals(PixelFormat.OPAQUE, pane.getBackground().getOpacity());

		// The pane's own offline filter leaves one vehicle.
		click(R.id.vhcrightoffbtn);
		assertEquals(1, rows(R.id.shebeilistview));
		assertTrue(rowText(R.id.shebeilistview, 0, R.id.tv_vhcname).startsWith("粤B20003"));

		// A search spans all groups and retitles the pane, so each row also shows its group name.
		search(R.id.shebeilistview, "861000001");
		assertEquals("搜索", text(R.id.tv_title));
		assertEquals(1, rows(R.id.shebeilistview));
		assertEquals("运输一队", rowText(R.id.shebeilistview, 0, R.id.tv_groupName));
		// A lower-case b still finds the plate, and tapping it switches to the map tab with
		// vehicle 1004 selected and its marker's window open.
		search(R.id.shebeilistview, "b20004");
		tap(R.id.shebeilistview, 0);
		assertEquals(R.id.tab_rb_a, root.rgs.getCheckedRadioButtonId());
		assertEquals(1004, root.jianKongFm.selectVehicle.getId().intValue());
		assertEquals("s1004", root.jianKongFm.mapView.getMap().infoWindowMarker.title);
	}

	@Test
	public void markerGroupsBrowseSearchShowAndDeleteEmptyGroup() throws Exception {
		open();
		// On this tab rightBtn switches to marker groups.
		click(R.id.rightBtn);
		assertEquals(View.VISIBLE, find(R.id.biaozhuFenZulistview).getVisibility());
		assertEquals("加油站", rowText(R.id.biaozhuFenZulistview, 1, R.id.title));
		assertEquals("1", rowText(R.id.biaozhuFenZulistview, 1, R.id.countnumber));
		tap(R.id.biaozhuFenZulistview, 1);
		assertEquals("加油站", text(R.id.tv_title));
		assertEquals("中石化科技园站", rowText(R.id.biaozhulistview, 0, R.id.tv_vhcname));

		// As with vehicles, a marker search spans groups and shows each row's group name.
		search(R.id.biaozhulistview, "福田");
		assertEquals(1, rows(R.id.biaozhulistview));
		assertEquals("客户网点", rowText(R.id.biaozhulistview, 0, R.id.tv_groupName));
		tap(R.id.biaozhulistview, 0);
		assertEquals(R.id.tab_rb_a, root.rgs.getCheckedRadioButtonId());
		assertEquals("m2", root.jianKongFm.mapView.getMap().infoWindowMarker.title);

		// Returns to the groups tab, and btn_back leaves the member pane for the marker group
		// list.
		root.tab_rb_b.performClick();
		TestEnv.idle(100);
		click(R.id.btn_back);
		// Row 2 is an empty group, the one whose delete reaches the server here.
		assertEquals("新建分组", rowText(R.id.biaozhuFenZulistview, 2, R.id.title));
		longPress(R.id.biaozhuFenZulistview, 2);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.client_del).performClick();
		// Cancel closes the dialog and sends nothing, as the next two checks show.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cancel).performClick();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(requested("deleteMarkerGroup", "gid=3"));
		longPress(R.id.biaozhuFenZulistview, 2);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.client_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
		// The delete runs in the background; the test waits up to 10 s for the tree data to drop
		// to two groups.
		assertTrue(TestEnv.waitFor(() -> EXData.biaozhu_tree_data.size() == 2, 10000));
		assertTrue(requested("deleteMarkerGroup", "gid=3"));
		assertEquals(2, rows(R.id.biaozhuFenZulistview));
	}

	@Test
	public void countsFollowTheMapRefreshAndThePoll() throws Exception {
		open();
		((TextView) find(R.id.vhconlinebtn)).setText("");
		// The map tab's rightBtn starts a refresh that also rewrites this tab's counts.
		root.jianKongFm.getView().findViewById(R.id.rightBtn).performClick();
		assertTrue(TestEnv.waitFor(() -> text(R.id.vhconlinebtn).equals("在线(3)"), 10000));
		assertEquals("离线(1)", text(R.id.vhcoffbtn));

		// every 10th refresh also asks the server for the online count
		for (int i = 0; i < 9; i++) {
			// Each broadcast counts as one refresh of this tab.
			root.sendBroadcast(new Intent("cn.lantaria.vhc.fenzu.refresh"));
		}
		assertTrue(TestEnv.waitFor(() -> requested("getVhcOnlineCount", "uid=101"), 10000));

		// what the 180 s poller runs
		((TextView) find(R.id.vhcallbtn)).setText("");
		// Called directly instead of waiting for the poller, with vhcallbtn cleared beforehand so
		// that the wait proves this call rewrote it.
		fm.timeData();
		assertTrue(TestEnv.waitFor(() -> text(R.id.vhcallbtn).equals("全部(4)"), 10000));
		assertEquals("在线(3)", text(R.id.vhconlinebtn));
		assertEquals("离线(1)", text(R.id.vhcoffbtn));
	}

	@Test
	public void markerGroupDeleteRefusedWhenNotEmptyOrNotAllowed() throws Exception {
		open();
		// Request count taken first so that only requests made during this test are searched.
		int before = server.requests().size();
		click(R.id.rightBtn);
		longPress(R.id.biaozhuFenZulistview, 0);
		// Group 0 is not empty, so choosing delete only shows the mgerror toast.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.client_del).performClick();
		assertEquals(root.getString(R.string.mgerror), ShadowToast.getTextOfLatestToast());
		// For group 1 the long press alone shows the wupower toast.
		longPress(R.id.biaozhuFenZulistview, 1);
		assertEquals(root.getString(R.string.wupower), ShadowToast.getTextOfLatestToast());
		// Pause so that any request sent in the background is logged before the log is searched.
		TestEnv.idle(500);
		assertFalse(server.requests().subList(before, server.requests().size()).toString().contains("deleteMarkerGroup"));
	}

	/** Headers of a cross-group search come at each change of group id, whatever the ids' size. */
	@Test
	public void searchHeadersCompareGroupIdsByValue() throws Exception {
		open();
		for (Group g : EXData.shebei_tree_data) {
			for (Vehicle v : g.getList()) {
				// Ids of 1000 and up lie outside the Integer cache of -128 to 127, so equal ids
				// are distinct objects and a reference comparison would give every row a header.
				v.setGid(Integer.valueOf(1000 + g.getId())); // a new Integer each time
			}
		}
		tap(R.id.shebeiFenZulistview, 0);
		search(R.id.shebeilistview, "粤B");
		assertEquals(4, rows(R.id.shebeilistview));
		int[] shown = new int[4];
		for (int i = 0; i < 4; i++) {
			shown[i] = row(R.id.shebeilistview, i).findViewById(R.id.ll_group).getVisibility();
		}
		// Headers show on rows 0 and 2 only: two groups of two vehicles each, in group order.
		assertEquals(Arrays.toString(new int[] { View.VISIBLE, View.GONE, View.VISIBLE, View.GONE }), Arrays.toString(shown));

		MapMarker a = new MapMarker(), b = new MapMarker();
		// 300 is also outside the Integer cache; row 1 shares row 0's group, so its header stays
		// hidden.
		a.setGid(Integer.valueOf(300));
		b.setGid(Integer.valueOf(300));
		List<MapMarker> markers = Arrays.asList(a, b);
		EXBiaoZhuAdapter adapter = new EXBiaoZhuAdapter(root, markers, 2);
		assertEquals(View.GONE, adapter.getView(1, null, null).findViewById(R.id.ll_group).getVisibility());
	}
}
