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

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void offlineStartShowsGuideThenLogin() {
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		TestEnv.waitFor(() -> first.findViewById(R.id.tiaoguo) != null, 15000);
		TestEnv.idle(4000);
		assertEquals(View.VISIBLE, first.findViewById(R.id.ll).getVisibility());
		first.findViewById(R.id.tiaoguo).performClick();
		Intent next = TestEnv.waitForStarted(first, 15000);
		assertNotNull(next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
