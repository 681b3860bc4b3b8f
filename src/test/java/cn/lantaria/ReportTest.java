/*
 * Robolectric tests for the statistics tab's reports. open logs in, waits for a vehicle to be
 * selected on the map, taps a report row, checks that the selected id is passed as vhcIds and
 * launches the report. pick drives XuancheActivity and returns its result to the report, while
 * period buttons and date dialogs start new queries. await, settle and awaitToast poll for the
 * outcome and reset toasts, so each wait sees only new ones. draw and assertColumns compare
 * on-screen positions of header cells and list rows.
 */
package cn.lantaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.activity.ReportDistanceActivity;
import cn.lantaria.activity.XuancheActivity;
import cn.lantaria.pojo.Vehicle;
import cn.guangdong015.monitor.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import org.achartengine.GraphicalView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The statistics tab: each report opened from its row for the vehicle selected on the map, the
 * vehicle picker, the period buttons and an empty reply. Periods of three days or more always hold
 * whole route cycles of the stand-in's records, so what they find does not depend on the hour.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	@After
	public void close() {
		TestEnv.closeAll();
	}
	/**
	 * NO_DATA is the toast for an empty reply; PICK is the toast after a pick with no vehicles.
	 */
	static final String NO_DATA = "没有数据", PICK = "请选择设备";

	/** Logs in (null: demo account), waits for the map's vehicle, opens tab 3 and the row's report. */
	private static Activity open(String name, int row) throws Exception {
		EXRootActivity root = (EXRootActivity) TestEnv.login(0, name, "123456");
		// The report takes its vehicle from the map selection, so it must exist before the row is
		// tapped.
		await(() -> root.selectedSheBei() != null);
		root.findViewById(R.id.tab_rb_c).performClick();
		TestEnv.idle(100);
		ListView list = (ListView) root.findViewById(R.id.core_tongji_list);
		// Clicks with a freshly built row view, so the list need not be laid out yet.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent in = TestEnv.waitForStarted(root, 2000);
		assertEquals("" + root.selectedSheBei().getId(), in.getStringExtra("vhcIds"));
		Activity report = TestEnv.launch(in);
		// Reports open with a loading dialog, and settle waits for it to close.
		settle();
		return report;
	}

	/** Lays the screen out at width x height and draws it, as AppStart does, and lets what that posts run. */
	private static void draw(Activity a, int width, int height) {
		TestEnv.layOut(a, width, height);
		// Drawing into a bitmap makes the views run their draw code; waitFor on a false condition
		// only lets posted work run, and its result is ignored.
		a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
		TestEnv.waitFor(() -> false, 300);
	}

	private static void await(BooleanSupplier cond) {
		// Fails the test if the condition is not met within the given limit.
		assertTrue(TestEnv.waitFor(cond, 10000));
	}

	/** Waits until the loading dialog is gone and forgets the toasts so far. */
	private static void settle() {
		await(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Keeps waiting while no dialog exists at all, so a query that never showed one cannot
			// pass.
			return d != null && !d.isShowing();
		});
		// Drops toasts from loading so later waits cannot match an old one.
		ShadowToast.reset();
	}

	private static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Resetting makes a second wait for the same text need a new toast, as the two PICK waits
		// in mileageReportWithPicker do.
		ShadowToast.reset();
	}

	/** The report's right button opens the picker; the named vehicles are ticked and confirmed. */
	private static Intent pick(Activity report, String... names) throws Exception {
		report.findViewById(R.id.rightBtn).performClick();
		Intent in = shadowOf(report).getNextStartedActivityForResult().intent;
		XuancheActivity picker = TestEnv.launch(in);
		ListView lv = (ListView) picker.findViewById(R.id.lv_list);
		// Ticks each list item equal to a given name; with no names nothing is ticked and an empty
		// pick is returned.
		for (String n : names)
			for (int i = 0; i < lv.getCount(); i++)
				if (n.equals(lv.getItemAtPosition(i)))
					lv.setItemChecked(i, true);
		picker.findViewById(R.id.btn_finish).performClick();
		// The picker must finish itself; its result is delivered to the report, and the data is
		// returned so callers can check vhcIds.
		assertTrue(picker.isFinishing());
		Intent data = shadowOf(picker).getResultIntent();
		shadowOf(report).receiveResult(in, shadowOf(picker).getResultCode(), data);
		return data;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static ExpandableListAdapter tree(Activity a) {
		return ((ExpandableListView) a.findViewById(R.id.listView)).getExpandableListAdapter();
	}

	private static String child(ExpandableListAdapter ad, int g) {
		// Builds the first child view of group g under a throwaway parent; only child 0 is ever
		// read.
		ViewGroup parent = new ExpandableListView(RuntimeEnvironment.getApplication());
		TextView tv = (TextView) ad.getChildView(g, 0, false, null, parent).findViewById(R.id.tv_markname);
		return tv.getText().toString();
	}

	private static String group(ExpandableListAdapter ad, int g) {
		ViewGroup parent = new ExpandableListView(RuntimeEnvironment.getApplication());
		return ((TextView) ad.getGroupView(g, false, null, parent).findViewById(R.id.textView_group_mark)).getText()
				.toString();
	}

	/** Sets the date of the button's date/time dialog to days before today and confirms. */
	private static void setDate(Activity a, int button, int daysBack) {
		click(a, button);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		Calendar c = Calendar.getInstance();
		// Moves the date back daysBack days from today, so 3 means three days ago; only the date
		// picker is changed before confirming.
		c.add(Calendar.DATE, -daysBack);
		((DatePicker) d.findViewById(R.id.date_picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.titleTextView)).getText().toString();
	}

	/** The plate header stands over the plates, and each shown header cell over its figure in the first row. */
	private static void assertColumns(Activity report, int days) throws Exception {
		View plates = report.findViewById(R.id.list_view1);
		View head = report.findViewById(R.id.tv4_1);
		// The plate column must match its header cell tv4_1 in both x and width.
		assertEquals(x(head), x(plates));
		assertEquals(head.getWidth(), plates.getWidth());
		View row = ((ListView) report.findViewById(R.id.list_v2)).getChildAt(0);
		// Header cells tv4_2 to tv4_(days+2) and row cells Lv_tv2 onward are looked up by
		// reflection on R.id; for 3 days that is tv4_2 to tv4_5, the total column plus one per
		// day.
		for (int i = 2; i <= days + 2; i++) {
			View date = report.findViewById(R.id.class.getField("tv4_" + i).getInt(null));
			View figure = row.findViewById(R.id.class.getField("Lv_tv" + i).getInt(null));
			// Each checked header cell must be shown with a width and match its figure in x and
			// width.
			assertTrue(date.getWidth() > 0);
			assertEquals(x(date), x(figure));
			assertEquals(date.getWidth(), figure.getWidth());
		}
	}

	private static int x(View v) {
		int[] at = new int[2];
		// Window coordinates let cells inside different parents be compared.
		v.getLocationInWindow(at);
		return at[0];
	}

	@Test
	public void mileageReportWithPicker() throws Exception {
		Activity report = open("lantaria", 0);
		String[] four = { "粤B10001", "粤B10002", "粤B20003", "粤B20004" };
		Intent data = pick(report, four);
		// Plates map to ids 1001 to 1004; their order in vhcIds is not fixed, so sets are
		// compared.
		assertEquals(new TreeSet<>(Arrays.asList("1001", "1002", "1003", "1004")),
				new TreeSet<>(Arrays.asList(data.getStringExtra("vhcIds").split(","))));
		ListView names = (ListView) report.findViewById(R.id.list_view1);
		await(() -> names.getAdapter().getCount() == 4);
		TreeSet<String> rows = new TreeSet<>();
		for (int i = 0; i < 4; i++)
			rows.add(((TextView) names.getAdapter().getView(i, null, names)).getText().toString());
		assertEquals(new TreeSet<>(Arrays.asList(four)), rows);
		click(report, R.id.threedaysBtn);
		TextView total = (TextView) report.findViewById(R.id.tv4_2);
		// Once the three-day table is built, tv4_2 holds the total heading and tv4_3 holds today's
		// date, getPastDate(0).
		await(() -> "总计".equals(total.getText().toString()));
		assertEquals(ReportDistanceActivity.getPastDate(0), ((TextView) report.findViewById(R.id.tv4_3)).getText());
		// One daily distance per day gives 3 entries.
		assertEquals(3, ((List<?>) ((Map<?, ?>) names.getAdapter().getItem(0)).get("daydis")).size());
		// drawn, the screen settles and each vehicle's name stands level with its values
		draw(report, 720, 1280);
		ListView values = (ListView) report.findViewById(R.id.list_v2);
		assertEquals(4, values.getChildCount());
		// Comparing the tops of the last rows checks that the two lists line up over their whole
		// height.
		assertEquals(names.getChildAt(3).getTop(), values.getChildAt(3).getTop());
		assertColumns(report, 3);
		// a month turns the screen: the table grows wider than it and scrolls sideways
		click(report, R.id.onemonthBtn);
		TextView last = (TextView) report.findViewById(R.id.tv4_32);
		// Thirty days fill tv4_3 to tv4_32, and the last of these holds the date 29 days back.
		await(() -> ReportDistanceActivity.getPastDate(29).equals(last.getText().toString()));
		draw(report, 1280, 720);
		assertColumns(report, 30);
		View table = report.findViewById(R.id.Line_content1);
		// The table's grandparent is the container, which is narrower than the table.
		assertTrue(table.getWidth() > ((View) table.getParent().getParent()).getWidth());
		// and three days fit the screen again
		click(report, R.id.threedaysBtn);
		// tv4_32 is hidden again once only three days are shown.
		await(() -> last.getVisibility() == View.GONE);
		draw(report, 720, 1280);
		// At a width of 720, the table takes exactly the window's width.
		assertEquals(720, table.getWidth());
		// nothing picked: the period buttons wait for a vehicle
		pick(report);
		awaitToast(PICK);
		click(report, R.id.onemonthBtn);
		awaitToast(PICK);
	}

	@Test
	public void alarmReport() throws Exception {
		Activity report = open("lantaria", 1);
		click(report, R.id.tv_oneweek);
		ExpandableListView list = (ExpandableListView) report.findViewById(R.id.expandableListView_alarm_detail);
		// Waits for the adapter and for two vehicle groups.
		await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
		ExpandableListAdapter ad = list.getExpandableListAdapter();
		assertEquals("粤B10001", ad.getGroup(0));
		// the detail row shows each of the vehicle's alarms in the period, as the server counts them
		int alarms = ((Vehicle) ad.getChild(0, 0)).getAlarmCount();
		assertTrue(alarms > 1);
		// Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one equals
		// the number of separators; for example, 3 alarms give 4 pieces.
		assertEquals(alarms, child(ad, 0).split(",定位,", -1).length - 1);
		ViewGroup chart = (ViewGroup) report.findViewById(R.id.layoutChartView_alarm);
		// The chart layout holds an achartengine GraphicalView as its first child.
		assertTrue(chart.getChildAt(0) instanceof GraphicalView);
	}

	@Test
	public void alarmReportEmptyForDemoAccount() throws Exception {
		Activity report = open(null, 1);
		click(report, R.id.tv_oneday);
		settle();
		ExpandableListView list = (ExpandableListView) report.findViewById(R.id.expandableListView_alarm_detail);
		await(() -> list.getExpandableListAdapter() != null);
		// For the demo account, the one-day query yields an adapter with no groups.
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void refuelReport() throws Exception {
		Activity report = open("lantaria", 2);
		assertEquals("加油统计", title(report));
		pick(report, "粤B10002");
		settle();
		click(report, R.id.onemonthBtn);
		ExpandableListAdapter ad = tree(report);
		await(() -> ad.getGroupCount() == 1);
		assertTrue(group(ad, 0).startsWith("粤B10002"));
		// Only the picked vehicle appears, and its first detail row shows a 35.0 L refuel.
		assertTrue(child(ad, 0), child(ad, 0).contains("加油量：35.0L"));
		// an empty pick clears the vehicles: the next period finds nothing
		pick(report);
		awaitToast(PICK);
		click(report, R.id.onedayBtn);
		awaitToast(NO_DATA);
		// The no-data reply also empties the tree.
		assertEquals(0, ad.getGroupCount());
	}

	@Test
	public void fuelLeakReport() throws Exception {
		Activity report = open("lantaria", 3);
		assertEquals("偷漏油统计", title(report));
		click(report, R.id.threedaysBtn);
		settle();
		pick(report, "粤B10001");
		// Vehicle 10001 finds nothing for three days; 10002 then finds one group with a 15.0 L
		// leak.
		awaitToast(NO_DATA);
		pick(report, "粤B10002");
		ExpandableListAdapter ad = tree(report);
		await(() -> ad.getGroupCount() == 1);
		assertTrue(child(ad, 0), child(ad, 0).contains("漏油量：15.0L"));
	}

	@Test
	public void ignitionReport() throws Exception {
		Activity report = open("lantaria", 4);
		pick(report, "粤B20003");
		settle();
		click(report, R.id.threedaysBtn);
		ExpandableListAdapter ad = tree(report);
		// Waits for the one group and more than one detail row.
		await(() -> ad.getGroupCount() == 1 && ad.getChildrenCount(0) > 1);
		assertEquals("粤B20003", group(ad, 0));
		assertTrue(child(ad, 0), child(ad, 0).startsWith("起始时间："));
		pick(report);
		awaitToast(PICK);
		click(report, R.id.oneweekBtn);
		awaitToast(NO_DATA);
	}

	@Test
	public void temperatureReport() throws Exception {
		Activity report = open("lantaria", 5);
		pick(report, "粤B10001", "粤B20003");
		// Two vehicles are refused with the single-vehicle toast.
		awaitToast("因数据量较大,只能查询单辆车");
		pick(report, "粤B10001");
		awaitToast(NO_DATA);
		pick(report, "粤B20003");
		settle();
		setDate(report, R.id.btn_beginTime, 3);
		// A start three days back is refused for exceeding two days, while one day back is
		// accepted and queries.
		awaitToast("所选时间段超过两天,不能查询");
		setDate(report, R.id.btn_beginTime, 1);
		ExpandableListAdapter ad = tree(report);
		await(() -> ad.getGroupCount() == 1);
		assertEquals("粤B20003", group(ad, 0));
		assertTrue(child(ad, 0), child(ad, 0).contains("温度1："));
	}

	@Test
	public void fuelPer100kmReport() throws Exception {
		Activity report = open("lantaria", 6);
		ListView list = (ListView) report.findViewById(R.id.listbgl_view);
		pick(report, "粤B20004");
		await(() -> list.getAdapter().getCount() == 1 && "粤B20004".equals(((Map<?, ?>) list.getAdapter().getItem(0)).get("car")));
		setDate(report, R.id.btn_beginTime, 2);
		// Moving the start two days back gives three daily distances.
		await(() -> ((List<?>) ((Map<?, ?>) list.getAdapter().getItem(0)).get("alldistance")).size() == 3);
		pick(report);
		awaitToast(PICK);
		setDate(report, R.id.btn_endTime, 0);
		// With no vehicle picked, changing the end date still queries and gets the no-data toast.
		awaitToast(NO_DATA);
	}

	@Test
	public void parkingReport() throws Exception {
		Activity report = open("lantaria", 7);
		assertEquals("停车统计", title(report));
		pick(report, "粤B10001", "粤B20003");
		// Two vehicles are refused, because parking allows only one vehicle per query.
		awaitToast("只支持单辆车查询");
		pick(report, "粤B10001");
		settle();
		click(report, R.id.threedaysBtn);
		ExpandableListAdapter ad = tree(report);
		await(() -> ad.getGroupCount() == 1 && ad.getChildrenCount(0) > 1);
		// The group header starts with the plate followed by an opening parenthesis.
		assertTrue(group(ad, 0).startsWith("粤B10001("));
		pick(report);
		awaitToast(PICK);
		click(report, R.id.onedayBtn);
		awaitToast(NO_DATA);
	}
}
