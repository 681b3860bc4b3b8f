/*
 * Drives the vehicle detail screens through the app's own activities under Robolectric. Each test
 * logs in, selects vehicle 1001, 1002 or 1003 on the map and opens a map-menu item, then polls
 * text views, toasts or the next started intent within a timeout. The static PayTask.paid flag is
 * shared by all tests, so the @After method puts it back before the next test.
 */
package cn.lantaria;

import static cn.lantaria.TestEnv.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.guangdong015.monitor.R;
import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.activity.VhcDetailActivity;
import cn.lantaria.layout.VhcDriverActivity;
import cn.lantaria.pay.SimRenewActivity;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Vehicle detail from the map tab's menu, its pages, the SIM page and the SIM renewal. */
@RunWith(RobolectricTestRunner.class)
public class VhcDetailTest {

	@After
	public void unpaid() {
		// Without this reset, a test that set paid would make the payments of later tests answer
		// paid.
		PayTask.paid = false;
		TestEnv.closeAll();
	}

	/** Logs in, selects the vehicle on the map and taps the map menu's item. */
	private static Activity fromMapMenu(int vhcId, int item) throws Exception {
		EXRootActivity root = (EXRootActivity) TestEnv.login(0, "lantaria", "123456");
		// Selects the vehicle and idles 500 ms before the click, so the work queued by the
		// selection runs before the menu item acts.
		root.showSheBei(vhcId);
		TestEnv.idle(500);
		root.jianKongFm.itemClick(null, item);
		// The menu item only starts an intent. This waits up to 5000 ms for it, and launch then
		// builds the activity the intent names.
		Intent next = TestEnv.waitForStarted(root, 5000);
		return TestEnv.launch(next);
	}

	@Test
	public void detailShowsVehicleRemarksSmsAndDriverPage() throws Exception {
		Activity detail = fromMapMenu(1001, R.string.vhcdetail);
		assertTrue(detail instanceof VhcDetailActivity);
		// Both the SMS line and the first remark are awaited, so the exact checks below never run
		// against text that has not arrived yet.
		assertTrue(TestEnv.waitFor(() -> text(detail, R.id.smsNumAndMoney).contains("条")
				&& text(detail, R.id.vhcremark1).length() > 0, 20000));
		assertEquals("粤B10001", text(detail, R.id.vhcName));
		assertEquals("司机:王建国", text(detail, R.id.vhcremark1));
		// Only the start of the SMS line is fixed: it begins with the count 50条 and may go on with
		// more text.
		assertTrue(text(detail, R.id.smsNumAndMoney).startsWith("50条"));

		detail.findViewById(R.id.driverinfolinear).performClick();
		// Robolectric records the started intent instead of running it, so launch turns it into
		// the driver activity.
		Activity driver = TestEnv.launch(shadowOf(detail).getNextStartedActivity());
		assertTrue(driver instanceof VhcDriverActivity);
		assertTrue(TestEnv.waitFor(() -> text(driver, R.id.tv_content).contains("车主"), 20000));
	}

	@Test
	public void smsQueryErrorShowsCodeMessage() throws Exception {
		Activity detail = fromMapMenu(1003, R.string.vhcdetail);
		// For vehicle 1003 the test expects the SMS query's error message 非平台卡 as the latest
		// toast.
		assertTrue(TestEnv.waitFor(() -> "非平台卡".equals(ShadowToast.getTextOfLatestToast()), 20000));
	}

	@Test
	public void simPageLoadsForTheVehicleNumber() throws Exception {
		Activity sim = fromMapMenu(1001, R.string.simselect);
		TestEnv.idle(500);
		WebView web = (WebView) sim.findViewById(R.id.sim_webview);
		// After 500 ms of idle time, the web view's last loaded URL must end with the SIM number
		// as the num query.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("wlwcinfo.action?num=14500000001"));
	}

	/** Renewal: the query shows the amount and expiry; the unpaid answer leaves the expiry as it was. */
	@Test
	public void simRenewalUnpaidKeepsExpiryPaidMovesIt() throws Exception {
		Activity detail = fromMapMenu(1002, R.string.vhcdetail);
		// Vehicle 1002 is used because the test needs both renewal buttons shown, which it waits
		// up to 5000 ms for.
		assertTrue(TestEnv.waitFor(() -> detail.findViewById(R.id.paysimmoney).isShown()
				&& detail.findViewById(R.id.paysmsmoney).isShown(), 5000));
		detail.findViewById(R.id.paysimmoney).performClick();
		Activity renew = TestEnv.launch(shadowOf(detail).getNextStartedActivity());
		assertTrue(renew instanceof SimRenewActivity);
		// An enabled btnpay marks the renewal screen as ready, so the expiry read next is the
		// baseline for both payments.
		assertTrue(TestEnv.waitFor(() -> renew.findViewById(R.id.btnpay).isEnabled(), 20000));
		String expiry = text(renew, R.id.simoverdate);
		renew.findViewById(R.id.btnpay).performClick();
		// paid is still false here, so the stub answers resultStatus 6001 and the toast begins
		// with 支付失败. String.valueOf keeps a null toast from throwing.
		assertTrue(TestEnv.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"), 20000));
		assertEquals(expiry, text(renew, R.id.simoverdate));

		// With paid set, the same button gets 9000 and the toast 支付成功.
		PayTask.paid = true;
		renew.findViewById(R.id.btnpay).performClick();
		assertTrue(TestEnv.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
		// The later expiry is checked by string order, which matches time order only while both
		// texts share one fixed-width format.
		assertTrue(text(renew, R.id.simoverdate).compareTo(expiry) > 0);
	}
}
