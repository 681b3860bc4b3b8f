/*
 * Start-up tests of FirstActivity: with or without the local server, the guide layout must appear
 * and the skip button must start LoginActivity. The online run also checks the version stored in
 * the newVer preferences.
 */
package cn.lantaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import cn.guangdong015.monitor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** First run: the guide pages show (bundled images when downloads fail) and skip opens the login. */
	private static void guideThenLogin() {
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		View guide = first.findViewById(R.id.ll);
		// Each poll advances the looper clock by 500 ms, so delayed guide timers fire. The result
		// is ignored, and the assertion below catches a timeout.
		TestEnv.waitFor(() -> {
			TestEnv.idle(500);
			return guide.getVisibility() == View.VISIBLE;
		}, 20000);
		assertEquals(View.VISIBLE, guide.getVisibility());
		first.findViewById(R.id.tiaoguo).performClick();
		Intent next = TestEnv.waitForStarted(first, 15000);
		assertNotNull(next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void offlineStartShowsGuideThenLogin() {
		guideThenLogin();
	}

	@Test
	public void onlineStartChecksVersionShowsGuideThenLogin() throws Exception {
		// Starts the server and sets the proxy properties, so the version check at start-up
		// reaches it.
		TestEnv.server();
		guideThenLogin();
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("newVer", 0).getInt("benDiNewVer", 0));
	}
}
