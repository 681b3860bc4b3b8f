/*
 * Covers logging in and out through LoginActivity against the test server. User, vehicle and demo
 * logins must reach EXRootActivity with the right second tab and set the session statics in EXData
 * and UtilData. Bad input must keep the login screen and save nothing. Other tests pick a server
 * in ServiceAcitvity or a saved account in AccountManageActivity, and hand each result back to the
 * login screen by hand with receiveResult. Saved accounts are read and written directly through
 * UserDAO, and loginScreen can preset the business server in the "data" preferences so that a
 * login can run without visiting the server list.
 */
package cn.lantaria;

import static cn.lantaria.TestEnv.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.guangdong015.monitor.R;
import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.activity.UserManagerActivity;
import cn.lantaria.data.EXData;
import cn.lantaria.data.ServiceAcitvity;
import cn.lantaria.db.LantariaDB;
import cn.lantaria.db.UserDAO;
import cn.lantaria.layout.AccountManageActivity;
import cn.lantaria.pojo.User;
import cn.lantaria.util.UtilData;

import com.igexin.sdk.PushManager;

import java.util.List;
import java.util.Map;

import gpsserver.GpsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@After
	public void close() {
		TestEnv.closeAll();
	}

	@Test
	public void userLoginOpensRootWithGroups() throws Exception {
		Activity root = TestEnv.login(0, "lantaria", "123456");
		assertTabs(root, R.string.ex_fenzu);
		// Kind 0 is the user account; its id 101 lands in both EXData and UtilData, along with the
		// chosen server's address and id.
		assertEquals(0, EXData.kind);
		assertEquals(101, EXData.uid.intValue());
		assertEquals(101, UtilData.id);
		assertEquals("127.0.0.1", UtilData.address);
		assertEquals(1, UtilData.serverId);
		// A real login saves the account together with its server's name.
		User saved = saved().get(0);
		assertEquals("lantaria", saved.getUserName());
		assertEquals("广东001", saved.getServerName());
		// next start: no guide, and the login is remembered
		assertEquals(1, root.getSharedPreferences("count", 0).getInt("count", 0));
		assertTrue(root.getSharedPreferences("data", 0).getBoolean("islogin", false));
	}

	@Test
	public void vehicleLoginOpensRootWithTrack() throws Exception {
		// Kind 1 logs in a vehicle by plate; its vehicle id 1004 lands in EXData and UtilData, and
		// the saved account keeps user type 1.
		Activity root = TestEnv.login(1, "粤B20004", "123456");
		assertTabs(root, R.string.ex_guiji);
		assertEquals(1, EXData.kind);
		assertEquals(1004, EXData.vid.intValue());
		assertEquals(1004, UtilData.vid);
		assertTrue(UtilData.isPersonalLogined);
		assertEquals(1, saved().get(0).getUserType());
	}

	@Test
	public void demoLoginOpensRootAndSavesNothing() throws Exception {
		// A null name and password give the demo session, with kind -1 and no account saved.
		Activity root = TestEnv.login(0, null, null);
		assertTabs(root, R.string.ex_fenzu);
		assertEquals(-1, EXData.kind);
		assertEquals("experience", EXData.key);
		assertTrue(saved().isEmpty());
	}

	@Test
	public void wrongPasswordShowsErrorAndStaysOnLogin() throws Exception {
		// A preset server makes sure that the failure comes from the password rather than a
		// missing server.
		LoginActivity login = loginScreen(true);
		type(login, "lantaria", "654321");
		login.findViewById(R.id.core_login_btn).performClick();
		// Waits for any toast first and then checks its text, so a wrong message fails with a
		// clear comparison.
		assertTrue(TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// No started activity means EXRootActivity was never opened.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(saved().isEmpty());
	}

	@Test
	public void emptyNameIsRefusedBeforeAnyRequest() throws Exception {
		// Comparing request counts before and after shows that the empty name is refused before
		// anything reaches the server.
		int before = TestEnv.server().requests().size();
		LoginActivity login = loginScreen(true);
		type(login, "", "123456");
		login.findViewById(R.id.core_login_btn).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		// Pause so that a request sent in the background would have been logged before the counts
		// are compared.
		TestEnv.idle(500);
		assertEquals(before, TestEnv.server().requests().size());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void serverPickedInServiceActivity() throws Exception {
		LoginActivity login = loginScreen(false);
		// Switching to personal leaves the server field empty, since only a business server could
		// be preset.
		login.findViewById(R.id.core_login_personal).performClick();
		assertEquals("", text(login, R.id.core_login_server));
		login.findViewById(R.id.core_login_server).performClick();
		Intent started = shadowOf(login).getNextStartedActivity();
		// The params extra tells the server list which kind is being chosen.
		assertEquals("personal", started.getStringExtra("params"));
		ServiceAcitvity service = TestEnv.launch(started);
		// with no saved list, it is fetched off the main thread behind the loading dialog
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// the VIP list shown first holds 广东001 from the server list
		ListView servers = (ListView) service.findViewById(R.id.lvSubServer);
		assertTrue(TestEnv.waitFor(() -> servers.getAdapter() != null && servers.getAdapter().getCount() > 0, 10000));
		assertEquals("广东001", ((Map<?, ?>) servers.getAdapter().getItem(0)).get("tvServerName"));
		// Picking item 0 sets the result at once; it is passed back to the login screen by hand.
		servers.performItemClick(null, 0, 0);
		Intent result = shadowOf(service).getResultIntent();
		assertEquals(1, result.getIntExtra("serverID", 0));
		assertEquals("127.0.0.1", result.getStringExtra("serverIP"));
		shadowOf(login).receiveResult(started, shadowOf(service).getResultCode(), result);
		assertEquals("广东001", text(login, R.id.core_login_server));
		// a business pick, from the saved list, is the server's address
		login.findViewById(R.id.core_login_business).performClick();
		// A business pick writes the server address straight into UtilData.address.
		login.findViewById(R.id.core_login_server).performClick();
		service = TestEnv.launch(shadowOf(login).getNextStartedActivity());
		((ListView) service.findViewById(R.id.lvSubServer)).performItemClick(null, 0, 0);
		assertEquals("127.0.0.1", UtilData.address);
		// and so is one from the search suggestions
		UtilData.address = "";
		login.findViewById(R.id.core_login_server).performClick();
		service = TestEnv.launch(shadowOf(login).getNextStartedActivity());
		AutoCompleteTextView search = (AutoCompleteTextView) service.findViewById(R.id.tv_server_search);
		search.setText("广东");
		assertTrue(TestEnv.waitFor(() -> search.getAdapter().getCount() > 0, 10000));
		// Calls the activity's item listener directly for suggestion 0, with the search box in the
		// view argument.
		service.onItemClick(null, search, 0, 0);
		assertEquals("127.0.0.1", UtilData.address);
	}

	@Test
	public void savedAccountPickedLogsIn() throws Exception {
		// Saved in this order, so the vehicle account is newest and sits at row 0.
		save("lantaria", 0);
		save("粤B20004", 1);
		LoginActivity login = loginScreen(false);
		AccountManageActivity accounts = openAccounts(login);
		// newest first
		((ListView) accounts.findViewById(R.id.lvAllUsers)).performItemClick(null, 0, 0);
		// Code 1 means an account was picked; receiveResult gets a new intent for
		// AccountManageActivity together with that code and the pick.
		assertEquals(1, shadowOf(accounts).getResultCode());
		shadowOf(login).receiveResult(new Intent(login, AccountManageActivity.class), 1,
				shadowOf(accounts).getResultIntent());
		assertEquals("粤B20004", ((EditText) login.findViewById(R.id.core_login_name)).getText().toString());
		// The picked account's type selects the personal button and fills its saved server.
		assertTrue(login.findViewById(R.id.core_login_personal).isSelected());
		assertEquals("广东001", text(login, R.id.core_login_server));
		login.findViewById(R.id.core_login_btn).performClick();
		// Logging in with the picked account starts EXRootActivity within 10 s.
		Intent next = TestEnv.waitForStarted(login, 10000);
		assertEquals(EXRootActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1004, EXData.vid.intValue());
	}

	@Test
	public void savedAccountDeletedInAccountManager() throws Exception {
		save("lantaria", 0);
		save("diaodu", 0);
		LoginActivity login = loginScreen(false);
		AccountManageActivity accounts = openAccounts(login);
		ListView list = (ListView) accounts.findViewById(R.id.lvAllUsers);
		// Deletes the newest saved account, row 0, which leaves the older one.
		list.getAdapter().getView(0, null, list).findViewById(R.id.core_account_del).performClick();
		accounts.findViewById(R.id.btnBack).performClick();
		// Leaving by back after a delete gives code 2, which is then delivered to the login
		// screen.
		assertEquals(2, shadowOf(accounts).getResultCode());
		shadowOf(login).receiveResult(new Intent(login, AccountManageActivity.class), 2,
				shadowOf(accounts).getResultIntent());
		List<User> left = saved();
		assertEquals(1, left.size());
		assertEquals("lantaria", left.get(0).getUserName());
	}

	@Test
	public void logoutReturnsToLoginAndLoginWorksAgain() throws Exception {
		Activity root = TestEnv.login(0, "lantaria", "123456");
		// A second saved account, so logout must sign that one out as well.
		save("diaodu", 0);
		root.findViewById(R.id.tab_rb_e).performClick();
		TestEnv.idle(100);
		ListView more = (ListView) root.findViewById(R.id.ex_gengduoListView);
		// The logout entry is the last row of the more tab's list.
		int last = more.getAdapter().getCount() - 1;
		assertEquals("注销登录", ((Map<?, ?>) more.getAdapter().getItem(last)).get("title"));
		more.performItemClick(null, last, 0);
		UserManagerActivity manager = TestEnv.launch(TestEnv.waitForStarted(root, 2000));
		assertEquals("lantaria", text(manager, R.id.loginname));
		assertEquals("一级管理员", text(manager, R.id.usertype));
		assertEquals("广东001", text(manager, R.id.servername));

		GpsServer server = TestEnv.server();
		int before = server.requests().size();
		manager.findViewById(R.id.ex_usermanager_zhuxiaoBtn).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Confirming logout starts the login screen with zhuxiaologin set, finishes root and turns
		// push off.
		dialog.getWindow().findViewById(R.id.btn_ok).performClick();
		Intent back = TestEnv.waitForStarted(manager, 2000);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(back.getBooleanExtra("zhuxiaologin", false));
		assertTrue(root.isFinishing());
		assertFalse(PushManager.getInstance().isPushTurnedOn(root));
		assertEquals(2, UtilData.serverVersion);
		// LoginOut for this account and for each saved one (after its check login)
		assertTrue(TestEnv.waitFor(() -> loginOuts(server, before).contains("uid=102"), 10000));
		assertTrue(loginOuts(server, before).contains("uid=101"));

		LoginActivity again = TestEnv.launch(back);
		// Opened with zhuxiaologin, the login screen starts nothing by itself even though a login
		// was remembered.
		assertNull(shadowOf(again).getNextStartedActivity());
		Activity root2 = TestEnv.login(1, "粤B20004", "123456");
		assertTabs(root2, R.string.ex_guiji);
	}

	private static String loginOuts(GpsServer server, int from) {
		List<String> r = server.requests();
		// Joins only the LoginOut requests made after from, so the contains checks cannot match
		// requests from before the logout.
		StringBuilder sb = new StringBuilder();
		for (String s : r.subList(from, r.size()))
			if (s.contains("method=LoginOut"))
				sb.append(s).append('\n');
		return sb.toString();
	}

	/** The five tabs, the second one groups (user, demo) or track playback (vehicle). */
	private static void assertTabs(Activity root, int secondTab) {
		assertTrue(root instanceof EXRootActivity);
		assertEquals(5, ((RadioGroup) root.findViewById(R.id.tabs_rg)).getChildCount());
		// The second tab's label tells a user or demo login from a vehicle login.
		assertEquals(root.getString(secondTab), text(root, R.id.tab_rb_b));
		// the map tab's fragment is shown
		assertTrue(((ViewGroup) root.findViewById(R.id.tab_content)).getChildCount() > 0);
	}

	/** The login screen, with server 广东001 already chosen for both kinds when withServer. */
	private static LoginActivity loginScreen(boolean withServer) throws Exception {
		// Starts the test server before the activity is built.
		TestEnv.server();
		if (withServer) {
			// Writes the business server under the keys the login screen reads; commit is
			// synchronous, so setup already sees them.
			RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit()
					.putString("name_business", "广东001").putString("address_business", "127.0.0.1")
					.putInt("serverId_business", 1).commit();
		}
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static AccountManageActivity openAccounts(LoginActivity login) throws Exception {
		login.findViewById(R.id.core_login_accounts).performClick();
		return TestEnv.launch(shadowOf(login).getNextStartedActivity());
	}

	private static void type(Activity login, String name, String pwd) {
		((EditText) login.findViewById(R.id.core_login_name)).setText(name);
		((EditText) login.findViewById(R.id.core_login_pass)).setText(pwd);
	}

	private static void save(String name, int type) {
		// Writes straight to the store that the login and account screens list; the server id is
		// stored as a string.
		User u = new User();
		u.setUserName(name);
		u.setUserPass("123456");
		u.setUserType(type);
		u.setServerName("广东001");
		u.setServerId("1");
		u.setServerIp("127.0.0.1");
		new UserDAO(new LantariaDB(RuntimeEnvironment.getApplication())).save(u);
	}

	private static List<User> saved() {
		return new UserDAO(new LantariaDB(RuntimeEnvironment.getApplication())).selectAll();
	}
}
