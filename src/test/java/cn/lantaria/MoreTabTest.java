/*
 * Robolectric tests that log in through TestEnv, open the more tab of EXRootActivity and drive its
 * rows: the message list fed by UdpService, notices, settings (with the alarm filter and log-out
 * inside it), offline map, about and feedback. Every test but the feedback one calls openMore
 * first, because openItem, badge and startUdpService read the root and list it sets. Started
 * activities are taken from the root's shadow and launched with TestEnv.launch. Results travel
 * back through returnResult, which copies a finished activity's result code and intent into its
 * starter. The @After hook destroys any service the test built and then closes TestEnv.
 */
package cn.lantaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.guangdong015.monitor.R;
import cn.lantaria.activity.EXFanKuiActivity;
import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.activity.EXSheZhiActivity;
import cn.lantaria.data.EXData;
import cn.lantaria.data.OrderViewActivty;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.Msgs;
import cn.lantaria.service.BadgeView;
import cn.lantaria.service.UdpService;
import cn.lantaria.util.UtilData;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.lidroid.xutils.DbUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The more tab (tab_rb_e): messages, notices, settings, offline map, feedback, about. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

	/**
	 * Set by openMore and read by every other helper, so none of them may run before it.
	 */
	private EXRootActivity root;
	private ListView more;
	private ServiceController<UdpService> service;
	/**
	 * Kept by openSettings so a test can later pass the settings result to root together with the
	 * very intent that started it.
	 */
	private IntentForResult settingsStarted;

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
		TestEnv.closeAll();
	}

	// Logs in and opens the more tab.
	private void openMore(String name) throws Exception {
		// Uses account index 0 and a fixed password; the name may be null, which
		// aboutShowsNameAndVersion relies on.
		root = (EXRootActivity) TestEnv.login(0, name, "123456");
		root.findViewById(R.id.tab_rb_e).performClick();
		// Gives the tab switch time to run before the list is looked up.
		TestEnv.idle(100);
		more = (ListView) root.findViewById(R.id.ex_gengduoListView);
		// Laid out as on a screen, every row of the menu stands as a child view of the list.
		TestEnv.layOut(root, 720, 1280);
		// openItem clicks getChildAt(i), which would return null for any row that was not laid
		// out.
		assertEquals(more.getAdapter().getCount(), more.getChildCount());
	}

	// Taps the more tab's row with this title.
	private void openItem(int title) {
		// Matches rows by the "title" value of each HashMap item against the string resource, so a
		// row is found by its text wherever it sits; for example, R.string.shezhi finds the
		// settings row at any position.
		for (int i = 0; i < more.getAdapter().getCount(); i++) {
			if (root.getString(title).equals(((HashMap<?, ?>) more.getAdapter().getItem(i)).get("title"))) {
				// A row with zero height exists but could not be tapped by a user.
				assertTrue(more.getChildAt(i).getHeight() > 0);
				more.performItemClick(more.getChildAt(i), i, i);
				return;
			}
		}
		// Reached only when the logged-in account's menu lacks this title.
		throw new AssertionError("no item " + root.getString(title));
	}

	// Runs the UdpService that EXRootActivity started.
	private void startUdpService() {
		// The first service root started must be UdpService; any other class fails here.
		Intent started = shadowOf(root).getNextStartedService();
		assertEquals(UdpService.class.getName(), started.getComponent().getClassName());
		// Builds the service from that same intent, then runs create and onStartCommand with flags
		// 0 and start id 1.
		service = Robolectric.buildService(UdpService.class, started).create().startCommand(0, 1);
	}

	private String badge() {
		// The badge is the second child of the list's parent; while it is hidden an empty string
		// is returned, so waitFor can compare with "2" or "3" without null checks.
		BadgeView badge = (BadgeView) ((ViewGroup) more.getParent()).getChildAt(1);
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	private static void tapRow(ListView list, int position) {
		// Passes a null view, so the list's click listener must work from the position alone.
		list.performItemClick(null, position, position);
	}

	private EXSheZhiActivity openSettings() throws Exception {
		openMore("lantaria");
		openItem(R.string.shezhi);
		// Settings is started for a result with request code 10000; the record is kept for
		// returnResult.
		settingsStarted = shadowOf(root).getNextStartedActivityForResult();
		assertEquals(10000, settingsStarted.requestCode);
		return TestEnv.launch(settingsStarted.intent);
	}

	// Passes the result that an activity finished with to the activity that started it.
	private static void returnResult(Activity from, Activity to, Intent started) {
		// A result is final only once the activity has finished, so this guards that the screen
		// closed itself.
		assertTrue(from.isFinishing());
		// Delivers the original intent with the finished activity's code and data, which runs the
		// starter's onActivityResult.
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void messagesArriveByUdpAndOpenTheVehicleOrTheAlarm() throws Exception {
		openMore("lantaria");
		startUdpService();
		// The stand-in answers the first position datagram with the latest alarm of each vehicle.
		assertTrue(TestEnv.waitFor(() -> "2".equals(badge()), 10000));
		// A command's acknowledgement is a plain message.
		UtilData.sendUDPToServerForOrder("861000001", 7000, 0, Arrays.asList("60"));
		// The acknowledgement adds one unread message, taking the badge from 2 to 3.
		assertTrue(TestEnv.waitFor(() -> "3".equals(badge()), 10000));

		openItem(R.string.xiaoxi);
		IntentForResult started = shadowOf(root).getNextStartedActivityForResult();
		// Request code 10010 lets a tapped message hand a vehicle back to root.
		assertEquals(10010, started.requestCode);
		Activity messages = TestEnv.launch(started.intent);
		ListView list = (ListView) messages.findViewById(R.id.lv_list);
		// The acknowledgement was sent last and is at index 0; an alarm sits at index 2.
		assertEquals(3, list.getAdapter().getCount());
		Msgs ack = (Msgs) list.getAdapter().getItem(0);
		assertEquals("终端已收到指令", ack.getContent());
		Msgs alarm = (Msgs) list.getAdapter().getItem(2);
		assertTrue(alarm.getContent().startsWith("超速报警"));

		// Tapping an alarm opens OrderViewActivty with the alarm flag, the alarm's time and
		// vehicle id 1001.
		tapRow(list, 2);
		Intent follow = shadowOf(messages).getNextStartedActivity();
		assertEquals(OrderViewActivty.class.getName(), follow.getComponent().getClassName());
		assertNotNull(follow.getStringExtra("doAlarm"));
		assertEquals(alarm.getTime(), follow.getStringExtra("alarmTime"));
		assertEquals(1001, follow.getIntExtra("vhcId", -1));

		tapRow(list, 0);
		// Tapping a plain message sets a result that carries vehicle id 1001 instead.
		assertEquals(1001, shadowOf(messages).getResultIntent().getIntExtra("vhcId", -1));
		returnResult(messages, root, started.intent);
		// After that result, root is back on tab 0 with vehicle 1001 selected on jianKongFm.
		assertEquals(0, root.tabAdapter.getCurrentTab());
		assertEquals(1001, root.jianKongFm.selectVehicle.getId().intValue());
	}

	@Test
	public void noticesListTheExpiryNotice() throws Exception {
		openMore("lantaria");
		openItem(R.string.gonggao);
		// Notices are started without a request code, so the plain next started activity is taken.
		Activity notices = TestEnv.launch(shadowOf(root).getNextStartedActivity());
		ListView list = (ListView) notices.findViewById(R.id.lv_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("您有1辆车即将过期,0辆车已经过期", ((Msgs) list.getAdapter().getItem(0)).getContent());
	}

	@Test
	public void settingsAreSavedAndTheProviderWaitsForTheNextRoot() throws Exception {
		EXSheZhiActivity settings = openSettings();
		// Selection is by child index: index 2 of rg_interval is stored as an interval of 30
		// below.
		check(settings, R.id.rg_provider, 1);
		check(settings, R.id.rg_maptype, 1);
		check(settings, R.id.rg_interval, 2);
		check(settings, R.id.rg_msgmode, 2);
		((EditText) settings.findViewById(R.id.et_stopalarm)).setText("45");
		((EditText) settings.findViewById(R.id.et_youjia)).setText("7.5");
		((CheckBox) ((LinearLayout) settings.findViewById(R.id.ll_switches)).getChildAt(2)).setChecked(false);
		// Back saves the choices and finishes settings.
		settings.findViewById(R.id.btn_back).performClick();
		returnResult(settings, root, settingsStarted.intent);

		// 101 is the user id of the lantaria account; the feedback test sees the same id as
		// form.userId.
		UserSetting saved = UserSettingDB.getInstance(root).findUserSettingByUVId(101, 0);
		assertEquals(1, saved.getMapProvider().intValue());
		assertEquals(30, saved.getInterval().intValue());
		assertEquals(2, saved.getMsgMode().intValue());
		assertEquals(45, saved.getStopAlarmTime().intValue());
		assertEquals(7.5, saved.getYoujia(), 0);
		// Unticking the third switch of ll_switches is stored as showBiaoZhu false.
		assertFalse(saved.getShowBiaoZhu());
		// The in-memory EXData.userSetting is updated as well as the database row.
		assertEquals(30, EXData.userSetting.getInterval().intValue());
		// The AMap tab stays until the root is built again, with the new map type.
		assertEquals(AMap.MAP_TYPE_SATELLITE, ((MapView) root.findViewById(R.id.mapView_map)).getMap().mapType);
		// Selecting a vehicle still goes to the AMap tab.
		root.showSheBei(1002);
		assertEquals(1002, root.jianKongFm.selectVehicle.getId().intValue());
		// A root built after the provider change creates jianKongBaiduFm in place of jianKongFm.
		EXRootActivity next = TestEnv.launch(new Intent(RuntimeEnvironment.getApplication(), EXRootActivity.class));
		assertNull(next.jianKongFm);
		assertNotNull(next.jianKongBaiduFm);
	}

	/**
	 * Checking the button makes the RadioGroup report the new choice to its listener.
	 */
	private static void check(Activity a, int group, int index) {
		((RadioButton) ((RadioGroup) a.findViewById(group)).getChildAt(index)).setChecked(true);
	}

	@Test
	public void hiddenAlarmTypeReachesRootAsSettingAndIsNotKept() throws Exception {
		EXSheZhiActivity settings = openSettings();
		// The alarm filter opens for a result; hiddenALARM_SOSBtn turns that alarm type off.
		settings.findViewById(R.id.btn_baojing).performClick();
		IntentForResult alarms = shadowOf(settings).getNextStartedActivityForResult();
		Activity filter = TestEnv.launch(alarms.intent);
		filter.findViewById(R.id.hiddenALARM_SOSBtn).performClick();
		filter.findViewById(R.id.btn_back).performClick();
		// Results go back in two hops: first from the filter to settings, then from settings to
		// root.
		returnResult(filter, settings, alarms.intent);
		settings.findViewById(R.id.btn_back).performClick();
		returnResult(settings, root, settingsStarted.intent);
		// The bit worth 4 in showAlarmBtns is cleared in the setting root now holds.
		assertEquals(0, EXData.userSetting.getShowAlarmBtns() & 4);

		startUdpService();
		// Only one alarm counts, where the messages test counted two, because the hidden type is
		// dropped.
		assertTrue(TestEnv.waitFor(() -> EXData.msgcount == 1, 10000));
		List<Msgs> kept = DbUtils.create(root, "msg.db").findAll(Msgs.class);
		// Broadcast rows are removed, so only alarm rows remain to count; the one kept has the
		// same prefix as the alarm in the messages test.
		kept.removeIf(m -> "BROADCAST".equals(m.getMsgtype()));
		assertEquals(1, kept.size());
		assertTrue(kept.get(0).getContent().startsWith("超速报警"));
	}

	@Test
	public void logOutFromSettingsReturnsToLogin() throws Exception {
		EXSheZhiActivity settings = openSettings();
		// Log-out finishes settings with a result that makes root start LoginActivity with islogin
		// true, finish itself and stop UdpService.
		settings.findViewById(R.id.btn_zhuxiao).performClick();
		returnResult(settings, root, settingsStarted.intent);
		Intent login = shadowOf(root).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("islogin", false));
		assertTrue(root.isFinishing());
		assertEquals(UdpService.class.getName(), shadowOf(root).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void offlineMapListsCitiesAndAsksForTheDownload() throws Exception {
		openMore("lantaria");
		openItem(R.string.lixianditu);
		Activity offline = TestEnv.launch(shadowOf(root).getNextStartedActivity());
		ListView list = (ListView) offline.findViewById(R.id.lv_list);
		assertEquals(5, list.getAdapter().getCount());
		// Tapping row 3 changes that same row's text so that it ends with the downloading suffix.
		tapRow(list, 3);
		assertTrue(((String) list.getAdapter().getItem(3)).endsWith("下载中"));
	}

	@Test
	public void aboutShowsNameAndVersion() throws Exception {
		// A null name checks that the about row is listed for that account too.
		openMore(null);
		openItem(R.string.guanyu);
		Activity about = TestEnv.launch(shadowOf(root).getNextStartedActivity());
		String text = ((TextView) about.findViewById(R.id.tv_content)).getText().toString();
		assertTrue(text.contains(about.getString(R.string.app_name)) && text.contains("1.0"));
	}

	@Test
	public void feedbackRefusesEmptyFieldsAndSendsTheForm() throws Exception {
		// The more tab lists feedback only for one fixed company account on a fixed address, which
		// the stand-in does not serve: the screen is opened after a user login.
		TestEnv.login(0, "lantaria", "123456");
		// setup runs create, start and resume, just as launching the screen normally would.
		Activity fankui = Robolectric.buildActivity(EXFanKuiActivity.class).setup().get();
		((EditText) fankui.findViewById(R.id.etSugtitle)).setText("地图");
		fankui.findViewById(R.id.btnSubmit).performClick();
		// With only a title filled in, submit shows the inputContact toast.
		assertEquals(fankui.getString(R.string.inputContact), ShadowToast.getTextOfLatestToast());
		((EditText) fankui.findViewById(R.id.etSugtel)).setText("13900000000");
		((EditText) fankui.findViewById(R.id.etqq)).setText("10001");
		((EditText) fankui.findViewById(R.id.etSugcontent)).setText("希望加快刷新");
		fankui.findViewById(R.id.btnSubmit).performClick();
		// Once all fields are filled, the form is sent and the screen finishes.
		assertTrue(TestEnv.waitFor(fankui::isFinishing, 10000));
		// Checks the server's request log for the save path and the title and userId form fields.
		assertTrue(TestEnv.server().requests().stream().anyMatch(r -> r.startsWith("/manager/suggestionAction_saveSuggestion")
				&& r.contains("form.title=地图") && r.contains("form.userId=101")));
	}
}
