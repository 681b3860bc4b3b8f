package cn.lantaria;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.lantaria.activity.EXRootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void userLoginOpensRoot() throws Exception {
		Activity root = TestEnv.login(0, "lantaria", "123456");
		assertTrue(root instanceof EXRootActivity);
	}
}
