/*
 * Drives the 管理 screens under Robolectric against the GpsServer that TestEnv provides. Each test
 * logs in, opens the More tab's 管理 list and taps one entry. It then fills forms, runs pickers, and
 * checks toasts, dialogs and the server's request log. Robolectric only records started intents,
 * so the helpers take each recorded intent, build the screen with TestEnv.launch, and hand a
 * finished screen's result code and intent back with receiveResult. guanLi is shared between
 * openGuanLi and open, so openGuanLi must run first in every test.
 */
package cn.lantaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.guangdong015.monitor.R;
import cn.lantaria.activity.EXGuanLiActivity;
import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.data.EXData;
import cn.lantaria.manage.other.DeviceActivity;
import cn.lantaria.tool.listview.ListViews;
import cn.lantaria.util.UtilData;

import gpsserver.GpsServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 管理 (More tab): password, vehicles, clients, groups, users. */
@RunWith(RobolectricTestRunner.class)
public class ManageTest {

	/**
	 * Calls TestEnv.closeAll after every test, whatever the test's outcome, so a session is not
	 * carried into the next test.
	 */
	@After
	public void close() {
		TestEnv.closeAll();
	}

	/**
	 * Set by openGuanLi and read by open; it is null until openGuanLi has run in the current test.
	 */
	private EXGuanLiActivity guanLi;

	// Logs in, opens the More tab and its 管理 entry.
	private void openGuanLi() throws Exception {
		// Login index 0 with the lantaria account; the cast holds because TestEnv.login returns
		// the root activity for this login.
		EXRootActivity root = (EXRootActivity) TestEnv.login(0, "lantaria", "123456");
		// tab_rb_e selects the More tab; the idle gives the tab's list time to fill before its
		// adapter is read.
		root.findViewById(R.id.tab_rb_e).performClick();
		TestEnv.idle(100);
		ListView more = (ListView) root.findViewById(R.id.ex_gengduoListView);
		// Clicks each row whose HashMap item has a title equal to the 管理 string; there is no
		// break, and with no match getNextStartedActivity below returns null.
		for (int i = 0; i < more.getAdapter().getCount(); i++)
			if (root.getString(R.string.guanli).equals(((HashMap<?, ?>) more.getAdapter().getItem(i)).get("title")))
				more.performItemClick(null, i, i);
		// Robolectric only records the started intent, so TestEnv.launch builds the 管理 activity
		// from it.
		guanLi = TestEnv.launch(shadowOf(root).getNextStartedActivity());
	}

	// Taps the 管理 row with this title and builds the screen it starts.
	private <T extends Activity> T open(int title) throws Exception {
		ListView list = (ListView) guanLi.findViewById(R.id.lv_list);
		// Same title lookup as openGuanLi, here on the 管理 list; the generic return lets callers
		// assign the screen to an Activity subtype without a cast.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (guanLi.getString(title).equals(((HashMap<?, ?>) list.getAdapter().getItem(i)).get("title")))
				list.performItemClick(null, i, i);
		return TestEnv.launch(shadowOf(guanLi).getNextStartedActivity());
	}

	private static void tapRow(ListView list, int position) {
		// Builds a row view from the adapter so the item-click listener receives a real row, as a
		// user's tap would give it.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
	}

	private static String rowText(ListView list, int position, int id) {
		// Reads the TextView from a freshly built row view, not the one on screen; position must
		// be below the adapter's count.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String toastAfter(Runnable r) {
		// Clears the last toast first so a toast from an earlier step can't pass as this action's
		// result.
		ShadowToast.reset();
		r.run();
		// Waits up to 10 s for any toast; if none comes, the return value is null and the caller's
		// assertEquals fails.
		TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void passwordChangeChecksInputAndKeepsTheNewPassword() throws Exception {
		openGuanLi();
		Activity pwd = open(R.string.act_guanli_mima);
		final View ok = pwd.findViewById(R.id.btn_finish);
		assertEquals(pwd.getString(R.string.oldPwdEmpty), toastAfter(ok::performClick));
		type(pwd, R.id.etOldPwd, "123456");
		type(pwd, R.id.etNewPwd_1, "abc");
		assertEquals(pwd.getString(R.string.PWDTooShort), toastAfter(ok::performClick));
		type(pwd, R.id.etNewPwd_1, "abcdef");
		type(pwd, R.id.etNewPwd_2, "abcdeg");
		assertEquals(pwd.getString(R.string.twicePWDNotSame), toastAfter(ok::performClick));
		type(pwd, R.id.etNewPwd_2, "abcdef");
		assertEquals(pwd.getString(R.string.mdfPwdSuc), toastAfter(ok::performClick));
		// Success finishes the screen; the failing cases leave it open, so the same pwd instance
		// could be reused until here.
		assertTrue(pwd.isFinishing());
		// The server kept the new password: changing it back needs it as the old one.
		pwd = open(R.string.act_guanli_mima);
		type(pwd, R.id.etOldPwd, "abcdef");
		type(pwd, R.id.etNewPwd_1, "123456");
		type(pwd, R.id.etNewPwd_2, "123456");
		assertEquals(pwd.getString(R.string.mdfPwdSuc), toastAfter(pwd.findViewById(R.id.btn_finish)::performClick));
	}

	@Test
	public void wrongOldPasswordShowsTheServersMessage() throws Exception {
		openGuanLi();
		Activity pwd = open(R.string.act_guanli_mima);
		// 654321 is not the login password, so the server's own error text is expected verbatim as
		// the toast.
		type(pwd, R.id.etOldPwd, "654321");
		type(pwd, R.id.etNewPwd_1, "abcdef");
		type(pwd, R.id.etNewPwd_2, "abcdef");
		assertEquals("原密码错误", toastAfter(pwd.findViewById(R.id.btn_finish)::performClick));
		assertFalse(pwd.isFinishing());
	}

	// Taps the button that starts a picker, lets the picker do its part and returns its result.
	private static void pick(Activity form, int button, java.util.function.Consumer<Activity> choose) throws Exception {
		form.findViewById(button).performClick();
		// Consumes the form's recorded startActivityForResult intent, so a later
		// getNextStartedActivityForResult returns the next one.
		IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		Activity picker = TestEnv.launch(started.intent);
		choose.accept(picker);
		// The picker must have finished itself after the choice, or its result code and intent
		// would not be final.
		assertTrue(picker.isFinishing());
		// Feeds the picker's result to the form's onActivityResult, using the started intent as
		// the request.
		shadowOf(form).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static void firstRow(Activity picker) {
		// Taps row 0 of the picker's lv_list; single-choice pickers close on a row tap, which pick
		// then asserts.
		tapRow((ListView) picker.findViewById(R.id.lv_list), 0);
	}

	@Test
	public void vehiclesLoadAddSearchAndDelete() throws Exception {
		GpsServer server = TestEnv.server();
		openGuanLi();
		Activity vm = open(R.string.vhcManage);
		ListView list = (ListView) vm.findViewById(R.id.listView_manage_cilent);
		TextView title = (TextView) vm.findViewById(R.id.manage_title);
		// The server supplies four vehicles at start, and the title shows the count in brackets,
		// e.g. vhcManage + "(4)".
		assertTrue(TestEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 10000));
		assertEquals(vm.getString(R.string.vhcManage) + "(4)", title.getText().toString());
		// a scroll that stops at the last row loads the list again
		int loads = server.requests().size();
		((ListViews) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Only requests after the loads mark are searched, so the load at start can't satisfy the
		// wait.
		assertTrue(TestEnv.waitFor(() -> server.requests().subList(loads, server.requests().size()).stream()
				.anyMatch(r -> r.contains("method=loadVehicles")), 10000));
		// After the reload the count must still be 4, so reloading replaces the rows rather than
		// appending to them.
		assertTrue(TestEnv.waitFor(() -> list.getAdapter().getCount() == 4, 10000));

		// The add screen is launched by hand, and its started intent is kept in addStarted until
		// the result is handed back.
		vm.findViewById(R.id.client_add).performClick();
		IntentForResult addStarted = shadowOf(vm).getNextStartedActivityForResult();
		Activity add = TestEnv.launch(addStarted.intent);
		type(add, R.id.etVhcNumber, "粤B30001");
		type(add, R.id.etSimNumber, "13900030001");
		type(add, R.id.etFacilityID, "861000030001");
		type(add, R.id.etChezhu, "张三");
		type(add, R.id.etPhone, "13800000000");
		// With the text fields filled and no picker used yet, the save is refused with the
		// deviceUseEmpty toast.
		assertEquals(add.getString(R.string.deviceUseEmpty), toastAfter(add.findViewById(R.id.btn_finish)::performClick));
		pick(add, R.id.btnVhcType, ManageTest::firstRow);
		pick(add, R.id.btnDeviceType, ManageTest::firstRow);
		// The group picker allows several checks: row 0 must be checked and its own finish button
		// pressed, unlike the pickers closed by a row tap.
		pick(add, R.id.btnVhcGroup, p -> {
			((ListView) p.findViewById(R.id.lv_list)).setItemChecked(0, true);
			p.findViewById(R.id.btn_finish).performClick();
		});
		pick(add, R.id.btnOverTime, ManageTest::firstRow);
		// Marks the request log so that only the requests sent by this save are examined.
		int before = server.requests().size();
		add.findViewById(R.id.btn_finish).performClick();
		// A successful save shows a dialog with a cancel button; cancelling it ends adding.
		assertTrue(TestEnv.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel) != null, 10000));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		// A condition that is never true makes waitFor a plain 500 ms pause for the save's
		// remaining requests.
		TestEnv.waitFor(() -> false, 500);
		// Exactly one request sent by the save names tableName=driver.
		long owner = server.requests().subList(before, server.requests().size()).stream()
				.filter(r -> r.contains("tableName=driver")).count();
		assertEquals(1, owner);
		// Returns the add screen's result to the list, after which the list holds a fifth vehicle.
		shadowOf(vm).receiveResult(addStarted.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertEquals(5, list.getAdapter().getCount());

		// a search without hits asks the server; the next search's row still edits its vehicle
		type(vm, R.id.editText_search, "粤Z9");
		// "粤Z9" matches no listed plate; the one-second pause lets the search it triggers finish
		// before the box changes again.
		TestEnv.waitFor(() -> false, 1000);
		type(vm, R.id.editText_search, "30001");
		// Filtering on "30001" leaves only the vehicle just added, so row 0 is that vehicle.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("粤B30001", rowText(list, 0, R.id.tv_client_name));
		tapRow(list, 0);
		// A row tap opens a dialog; its client_update button starts the edit screen with the plate
		// and id as extras.
		ShadowDialog.getLatestDialog().findViewById(R.id.client_update).performClick();
		Intent edit = shadowOf(vm).getNextStartedActivityForResult().intent;
		assertEquals("粤B30001", edit.getStringExtra("vehicle_name"));
		assertNotNull(edit.getSerializableExtra("vehicle_Id"));
		// an empty box shows every vehicle again
		type(vm, R.id.editText_search, "");
		assertEquals(5, list.getAdapter().getCount());
		type(vm, R.id.editText_search, "30001");
		tapRow(list, 0);
		// client_del asks for confirmation, and btn_ok confirms, which sends deleteVehicle.
		ShadowDialog.getLatestDialog().findViewById(R.id.client_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(TestEnv.waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("method=deleteVehicle")), 10000));
		// Idles so the toast from the delete's reply is shown before it is read.
		TestEnv.idle(1000);
		assertEquals(vm.getString(R.string.deleteVhcSucc), ShadowToast.getTextOfLatestToast());
	}

	// Opens the edit screen of the vehicle with this plate from the vehicle list, once its peripherals show.
	private static Activity editVehicle(Activity vm, ListView list, String plate) throws Exception {
		// Taps each row whose plate matches; the latest dialog belongs to the last match, so
		// plates are expected to be unique.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (plate.equals(rowText(list, i, R.id.tv_client_name)))
				tapRow(list, i);
		ShadowDialog.getLatestDialog().findViewById(R.id.client_update).performClick();
		Activity edit = TestEnv.launch(shadowOf(vm).getNextStartedActivityForResult().intent);
		TextView waishe = (TextView) edit.findViewById(R.id.tv_showWaishe);
		// The edit screen fills tv_showWaishe once its data arrives; a non-empty text marks the
		// screen as ready.
		assertTrue(TestEnv.waitFor(() -> waishe.getText().length() > 0, 10000));
		return edit;
	}

	@Test
	public void vehicleEditChangesItsPeripherals() throws Exception {
		openGuanLi();
		Activity vm = open(R.string.vhcManage);
		ListView list = (ListView) vm.findViewById(R.id.listView_manage_cilent);
		assertTrue(TestEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 10000));
		Activity edit = editVehicle(vm, list, "粤B10001");
		TextView waishe = (TextView) edit.findViewById(R.id.tv_showWaishe);
		assertEquals("Oil传感器,Camera,紧急按钮", waishe.getText().toString()); // en-US names
		// Unchecks row 2 and checks row 4, so one peripheral is swapped for another while the
		// remaining two are kept.
		pick(edit, R.id.btnWaishe, p -> {
			ListView devices = (ListView) p.findViewById(R.id.lv_list);
			assertTrue(devices.isItemChecked(2)); // 摄像头
			devices.setItemChecked(2, false);
			devices.setItemChecked(4, true); // 门磁
			p.findViewById(R.id.btn_finish).performClick();
		});
		// The picker writes its own names, so the first entry reads 油量传感器 where the text loaded at
		// open showed Oil传感器.
		assertEquals("油量传感器,紧急按钮,门磁", waishe.getText().toString());
		// Saving the edit must succeed before the edit screen is opened again from the list.
		assertEquals(edit.getString(R.string.updateVhcSucc), toastAfter(edit.findViewById(R.id.btn_finish)::performClick));
		// the server kept them: the edit screen shows them again
		assertEquals("Oil传感器,紧急按钮,门磁", ((TextView) editVehicle(vm, list, "粤B10001")
				.findViewById(R.id.tv_showWaishe)).getText().toString());
	}

	// Waits until the list shows this many rows.
	private static ListView rows(Activity a, int count) {
		// Each list screen reached here shows its rows in lv_list; the wait lasts up to 10 s for
		// exactly count rows.
		ListView list = (ListView) a.findViewById(R.id.lv_list);
		assertTrue(TestEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count, 10000));
		return list;
	}

	// Passes the result of a finished screen back to the list that started it.
	private static void back(Activity list, Activity from) {
		// The screen must have finished itself, or its result would not be final.
		assertTrue(from.isFinishing());
		// Consumes the list's pending start; tests that launched with peekNext… left it pending
		// for this call.
		IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		shadowOf(list).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void clientsListAddAndEditWithTheServersDuplicateMessage() throws Exception {
		openGuanLi();
		Activity clients = open(R.string.act_guanli_kehu);
		rows(clients, 2);
		clients.findViewById(R.id.btn_finish).performClick();
		// peek, not get, leaves the intent pending so that back can find it later.
		Activity add = TestEnv.launch(shadowOf(clients).peekNextStartedActivityForResult().intent);
		type(add, R.id.etCompanyName, "深圳蓝塔物流有限公司");
		type(add, R.id.etPhone, "13800000009");
		type(add, R.id.etAddress, "东莞市");
		assertEquals(add.getString(R.string.msg1), toastAfter(add.findViewById(R.id.btn_finish)::performClick));
		type(add, R.id.etCompanyName, "东莞测试客户");
		add.findViewById(R.id.btn_finish).performClick();
		assertTrue(TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel) != null, 10000));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		back(clients, add);
		ListView list = rows(clients, 3);
		// The new client is appended as row 2, and this adapter's items are the client names as
		// plain strings.
		assertEquals("东莞测试客户", list.getAdapter().getItem(2));

		tapRow(list, 2);
		Activity edit = TestEnv.launch(shadowOf(clients).peekNextStartedActivityForResult().intent);
		assertEquals("13800000009", ((EditText) edit.findViewById(R.id.etPhone)).getText().toString());
		type(edit, R.id.etCompanyName, "深圳蓝塔物流有限公司");
		// Renaming to an existing client shows the server's duplicate message verbatim.
		assertEquals("客户名称已存在!", toastAfter(edit.findViewById(R.id.btn_finish)::performClick));
		type(edit, R.id.etCompanyName, "东莞测试客户二");
		assertEquals(edit.getString(R.string.updateClientSucc), toastAfter(edit.findViewById(R.id.btn_finish)::performClick));
		// The edit screen stays open after a successful update here, so the test finishes it
		// before back asserts isFinishing.
		edit.finish();
		back(clients, edit);
		rows(clients, 3);
		// The list reloads after the result, so the test waits for the renamed row instead of
		// reading it at once.
		assertTrue(TestEnv.waitFor(() -> "东莞测试客户二".equals(list.getAdapter().getItem(2)), 10000));
	}

	@Test
	public void groupEditKeepsItsClientAndTakesAnEmptyCountAndAnAddClosedEarlyIsSaved() throws Exception {
		openGuanLi();
		Activity groups = open(R.string.act_guanli_fenzu);
		ListView list = rows(groups, 2);
		// The list starts with two groups, and row 1 is 冷链车队.
		assertEquals("冷链车队", list.getAdapter().getItem(1));
		tapRow(list, 1);
		Activity edit = TestEnv.launch(shadowOf(groups).peekNextStartedActivityForResult().intent);
		TextView client = (TextView) edit.findViewById(R.id.tv_showOwnClient);
		assertEquals("深圳冷链运输有限公司", client.getText().toString());
		// The client count field is emptied, and the save must still succeed.
		type(edit, R.id.etClientCount, "");
		assertEquals(edit.getString(R.string.updateGroupSucc), toastAfter(edit.findViewById(R.id.btn_finish)::performClick));
		// Keeps the current adapter so the reload after the result shows up as a different adapter
		// instance.
		ListAdapter before = list.getAdapter();
		back(groups, edit);
		assertTrue(TestEnv.waitFor(() -> list.getAdapter() != before, 10000));
		tapRow(list, 1);
		// get rather than peek, because no later back call consumes this start.
		edit = TestEnv.launch(shadowOf(groups).getNextStartedActivityForResult().intent);
		assertEquals("深圳冷链运输有限公司", ((TextView) edit.findViewById(R.id.tv_showOwnClient)).getText().toString());
		// The emptied count is shown as "0" when the group is opened again, and its owning client
		// is unchanged.
		assertEquals("0", ((EditText) edit.findViewById(R.id.etClientCount)).getText().toString());
		// an add closed before the server answers is saved, and its continue dialog stays shut
		groups.findViewById(R.id.btn_finish).performClick();
		Activity add = TestEnv.launch(shadowOf(groups).peekNextStartedActivityForResult().intent);
		type(add, R.id.etGroupName, "城配车队");
		pick(add, R.id.btnOwnClient, ManageTest::firstRow);
		// Saving shows a loading dialog, which is kept so it can be compared once the add screen
		// is closed.
		add.findViewById(R.id.btn_finish).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		// Finishes the add screen before the server answers; the new group must still reach
		// UtilData.GroupInUsers.
		add.finish();
		assertTrue(TestEnv.waitFor(() -> UtilData.GroupInUsers.values().stream()
				.anyMatch(g -> "城配车队".equals(g.getName())), 10000));
		TestEnv.idle(200);
		// No newer dialog appeared after the early close, so the continue dialog stayed shut.
		assertEquals(loading, ShadowDialog.getLatestDialog());
	}

	/** Fills the user form with a valid user of the second type and the first client, no group. */
	private static void fillUser(Activity add, String name) throws Exception {
		// The user type is row 1 of its picker and the client is row 0; the vehicle count 5 is
		// what the edit screen later shows.
		type(add, R.id.etUserName, name);
		type(add, R.id.etUserPwd, "123456");
		type(add, R.id.etTwiceUserPwd, "123456");
		type(add, R.id.etUserCount, "1");
		type(add, R.id.etGroupCount, "1");
		type(add, R.id.etVhcCount, "5");
		pick(add, R.id.btnUserType, p -> tapRow((ListView) p.findViewById(R.id.lv_list), 1));
		pick(add, R.id.btnOwnClient, ManageTest::firstRow);
	}

	@Test
	public void usersListAddWithThePasswordRulesAndEdit() throws Exception {
		openGuanLi();
		Activity users = open(R.string.act_guanli_yonghu);
		// The list starts with one user, diaodu.
		ListView list = rows(users, 1);
		assertEquals("diaodu", list.getAdapter().getItem(0));
		users.findViewById(R.id.btn_finish).performClick();
		Activity add = TestEnv.launch(shadowOf(users).peekNextStartedActivityForResult().intent);
		View ok = add.findViewById(R.id.btn_finish);
		type(add, R.id.etUserName, "ceshi01");
		type(add, R.id.etUserPwd, "12345");
		type(add, R.id.etTwiceUserPwd, "12345");
		// The rules are checked in order: "12345" is too short, then a "123456" whose confirmation
		// still holds "12345" differs.
		assertEquals(add.getString(R.string.PWDTooShort), toastAfter(ok::performClick));
		type(add, R.id.etUserPwd, "123456");
		assertEquals(add.getString(R.string.twicePWDNotSame), toastAfter(ok::performClick));
		fillUser(add, "ceshi01");
		assertEquals("深圳蓝塔物流有限公司", ((TextView) add.findViewById(R.id.tv_showOwnnClient)).getText().toString());
		pick(add, R.id.btnUserGroup, p -> {
			((ListView) p.findViewById(R.id.lv_list)).setItemChecked(0, true);
			p.findViewById(R.id.btn_finish).performClick();
		});
		assertEquals(add.getString(R.string.addUserSucc), toastAfter(ok::performClick));
		// continue adding: a second user with no group picked is sent with none
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		fillUser(add, "ceshi03");
		GpsServer server = TestEnv.server();
		int before = server.requests().size();
		assertEquals(add.getString(R.string.addUserSucc), toastAfter(ok::performClick));
		// ceshi03's request carries no gid parameter at all, since no group was picked for this
		// user.
		assertTrue(server.requests().subList(before, server.requests().size()).stream()
				.anyMatch(r -> r.contains("name=ceshi03") && !r.contains("gid=")));
		// Cancel ends adding; the list then holds diaodu and the two added users.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		back(users, add);
		rows(users, 3);

		// the edit names the user's groups even when 分组管理 was not opened, and sends them
		tapRow(list, 1);
		Activity edit = TestEnv.launch(shadowOf(users).peekNextStartedActivityForResult().intent);
		// Row 1 is ceshi01, the user added with a group, so its vehicle count, client and group
		// are read back.
		assertEquals("5", ((EditText) edit.findViewById(R.id.etVhcCount)).getText().toString());
		assertEquals("深圳蓝塔物流有限公司", ((TextView) edit.findViewById(R.id.tv_showOwnnClient)).getText().toString());
		TextView groups = (TextView) edit.findViewById(R.id.tv_showOwnnGroup);
		assertTrue(TestEnv.waitFor(() -> "运输一队".equals(groups.getText().toString()), 10000));
		type(edit, R.id.etUserName, "diaodu");
		// Renaming to the existing diaodu fails; the toast is updateUserFail followed by the
		// server's reason.
		assertEquals(edit.getString(R.string.updateUserFail) + "用户名已存在", toastAfter(edit.findViewById(R.id.btn_finish)::performClick));
		type(edit, R.id.etUserName, "ceshi02");
		before = server.requests().size();
		assertEquals(edit.getString(R.string.updateUserSucc), toastAfter(edit.findViewById(R.id.btn_finish)::performClick));
		// The update sends the new name together with the group kept from the add, as gid=11.
		assertTrue(server.requests().subList(before, server.requests().size()).stream()
				.anyMatch(r -> r.contains("name=ceshi02") && r.contains("gid=11")));
		edit.finish();
		back(users, edit);
		assertTrue(TestEnv.waitFor(() -> list.getAdapter().getCount() == 3 && "ceshi02".equals(list.getAdapter().getItem(1)), 10000));
	}

	// Edits the plate alone: 修改 opens the field, 提交 sends it.
	private static void editPlate(Activity dan, String plate) {
		// The same VhcNumber button is clicked twice: first to open the field for editing, then,
		// after typing, to submit it.
		dan.findViewById(R.id.VhcNumber).performClick();
		type(dan, R.id.etVhcNumber, plate);
		assertEquals(dan.getString(R.string.updateVhcSucc), toastAfter(dan.findViewById(R.id.VhcNumber)::performClick));
	}

	@Test
	public void singleVehiclePanelFromTheMapEditsThePlate() throws Exception {
		// as in a new process, where the vehicle list has loaded no types and peripherals yet
		UtilData.vehicle_type.clear();
		UtilData.mobileType.clear();
		DeviceActivity.devices.clear();
		EXRootActivity root = (EXRootActivity) TestEnv.login(0, "lantaria", "123456");
		// Selects vehicle 1003 on the map tab; the jianKongFm item click then opens that vehicle's
		// single panel.
		root.showSheBei(1003);
		TestEnv.idle(500);
		root.jianKongFm.itemClick(null, R.string.vhcManage);
		// Waits up to 5 s for the root to start an activity and builds the panel from its intent.
		Activity dan = TestEnv.launch(TestEnv.waitForStarted(root, 5000));
		EditText plate = (EditText) dan.findViewById(R.id.etVhcNumber);
		assertTrue(TestEnv.waitFor(() -> "粤B20003".equals(plate.getText().toString()), 10000));
		assertEquals("刘强", ((EditText) dan.findViewById(R.id.etChezhu)).getText().toString());
		// in a session where the vehicle list was never opened, the panel loads what its pickers list
		TextView waishe = (TextView) dan.findViewById(R.id.tv_showWaishe);
		assertTrue(TestEnv.waitFor(() -> waishe.getText().length() > 0, 10000));
		// Both pickers must list rows even though their caches were cleared above, so the panel
		// has loaded them itself.
		for (int picker : new int[] { R.id.btnVhcType, R.id.btnDeviceType }) {
			pick(dan, picker, p -> {
				assertTrue(((ListView) p.findViewById(R.id.lv_list)).getCount() > 0);
				firstRow(p);
			});
		}
		editPlate(dan, "粤B20009");
		// The new plate is also written to the shared EXData.shebei_map entry, and
		// EXData.updateChePai is raised.
		assertEquals("粤B20009", EXData.shebei_map.get("1003").getName());
		assertTrue(EXData.updateChePai);
		// Changing the plate back goes through the same two-click path and must also succeed.
		editPlate(dan, "粤B20003");
	}
}
