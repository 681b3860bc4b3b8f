// Stand-in for xUtils 3 ViewInjector (not served by any registry): by reflection, fills the target's
// @ViewInject fields with findViewById on the activity's window or on the view itself.
package org.xutils;

import android.app.Activity;
import android.view.View;

import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewInjector {
	public void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public void inject(View view) {
		inject(view, view);
	}

	private static void inject(Object target, View root) {
		for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject inject = f.getAnnotation(ViewInject.class);
				if (inject == null) continue;
				f.setAccessible(true);
				try {
					f.set(target, root.findViewById(inject.value()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
