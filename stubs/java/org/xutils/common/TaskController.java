// Stand-in for xUtils 3 TaskController (not served by any registry): post runs on the main thread, run on a background thread.
package org.xutils.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskController {
	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "xutils-task");
		t.setDaemon(true);
		return t;
	});

	public void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void postDelayed(Runnable runnable, long delayMillis) {
		new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
	}

	public void run(Runnable runnable) {
		POOL.execute(runnable);
	}
}
