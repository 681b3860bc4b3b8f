package cn.lantaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.guangdong015.monitor.R;
import cn.lantaria.data.EXData;
import cn.lantaria.util.UtilData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import gpsserver.GpsServer;

/** Test helper: waits for the main looper while background work (the app's HTTP) runs. */
public final class TestEnv {

	private static GpsServer server;
	private static final List<ActivityController<?>> launched = new ArrayList<>();

	private TestEnv() {
	}

	/** Starts the GPS server stand-in once and sends the app's HTTP to it. */
	public static GpsServer server() throws Exception {
		if (server == null) {
			server = GpsServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
			System.setProperty("http.nonProxyHosts", "");
		}
		return server;
	}

	/**
	 * Logs in through LoginActivity against the server stand-in (server 1 chosen as
	 * ServiceAcitvity keeps it) and returns the EXRootActivity that the login opens.
	 * userType 0 business, 1 personal (vehicle); a null name tries the demo account.
	 */
	public static Activity login(int userType, String name, String pwd) throws Exception {
		server();
		closeAll();
		String type = userType == 0 ? "business" : "personal";
		RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit()
				.putString("name_" + type, "广东001").putString("address_" + type, "127.0.0.1")
				.putInt("serverId_" + type, 1).commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(userType == 0 ? R.id.core_login_business : R.id.core_login_personal).performClick();
		if (name == null) {
			login.findViewById(R.id.core_login_demo).performClick();
		} else {
			((EditText) login.findViewById(R.id.core_login_name)).setText(name);
			((EditText) login.findViewById(R.id.core_login_pass)).setText(pwd);
			login.findViewById(R.id.core_login_btn).performClick();
		}
		Intent next = waitForStarted(login, 20000);
		if (next == null) {
			return null;
		}
		Activity root = launch(next);
		waitFor(() -> false, 1500);
		idle(1000);
		return root;
	}

	/** Lets the main looper's clock run for ms milliseconds, running what falls due. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until cond holds or timeoutMs of real time pass. */
	public static boolean waitFor(BooleanSupplier cond, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return cond.getAsBoolean();
	}

	/** Waits until the activity starts another one, and returns its intent. */
	public static Intent waitForStarted(Activity from, long timeoutMs) {
		Intent[] seen = new Intent[1];
		waitFor(() -> (seen[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
		return seen[0];
	}

	/** Builds and shows the activity that an intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		launched.add(controller);
		return controller.setup().get();
	}

	/** Lays the activity's screen out at width x height pixels (AppStart uses 720x1280). */
	public static void layOut(Activity a, int width, int height) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
	}

	/** The text that a TextView of the activity shows. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Ends what a test left running, as each test class does after each test: destroys the
	 * activities it launched (their timers stop) and clears the session as a log out does.
	 */
	public static void closeAll() {
		for (ActivityController<?> controller : launched) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished or never resumed
			}
		}
		launched.clear();
		EXData.timeLoop = false;
		EXData.clearData();
		UtilData.clearData();
	}
}
