package cn.lantaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host (README): starts the server stand-in, points the app's HTTP at
 * it, launches the launcher activity, waits as a user would, follows each activity the app
 * opens, and for each screen writes target/start-N.png and prints its visible text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		TestEnv.server();
		Activity screen = Robolectric.buildActivity(FirstActivity.class).setup().get();
		// The walk ends after five screens, or sooner once a screen starts no activity.
		for (int n = 1; screen != null && n <= 5; n++) {
			TestEnv.idle(4000);
			// The condition is constant false, so only the 2000 ms limit ends this wait.
			TestEnv.waitFor(() -> false, 2000);
			show(screen, n);
			// Pressing the visible skip button moves on without waiting for the screen's own
			// timing.
			View skip = screen.findViewById(cn.guangdong015.monitor.R.id.tiaoguo);
			if (skip != null && skip.isShown()) {
				skip.performClick();
			}
			// This takes the intent that the screen started; when there is none, screen becomes
			// null and the loop ends.
			Intent next = shadowOf(screen).getNextStartedActivity();
			screen = next == null ? null : TestEnv.launch(next);
		}
	}

	private static void show(Activity a, int n) throws Exception {
		View root = a.getWindow().getDecorView();
		// The decor view is measured and laid out at exactly the bitmap's size before drawing, so
		// the PNG holds the whole screen.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File png = new File("target/start-" + n + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder text = new StringBuilder();
		collect(root, text);
		System.out.println("== " + a.getClass().getName() + " (" + png + ")\n" + text);
	}

	private static void collect(View v, StringBuilder text) {
		// Hidden views are skipped together with all their children, so only text the user could
		// see is printed.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			text.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), text);
			}
		}
	}
}
