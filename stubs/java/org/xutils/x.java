// Stand-in for xUtils 3 entry point x (not served by any registry): keeps the application from Ext.init
// and hands out the task, http, image, view and database helpers.
package org.xutils;

import android.app.Application;

import org.xutils.common.TaskController;

public final class x {
	private static final TaskController TASK = new TaskController();
	private static final HttpManager HTTP = new HttpManager();
	private static final ImageManager IMAGE = new ImageManager();
	private static final ViewInjector VIEW = new ViewInjector();
	private static Application app;

	private x() {
	}

	public static class Ext {
		public static void init(Application application) {
			app = application;
		}
	}

	public static Application app() {
		return app;
	}

	public static TaskController task() {
		return TASK;
	}

	public static HttpManager http() {
		return HTTP;
	}

	public static ImageManager image() {
		return IMAGE;
	}

	public static ViewInjector view() {
		return VIEW;
	}

	public static DbManager getDb(DbManager.DaoConfig daoConfig) {
		return new DbManager(app, daoConfig);
	}
}
