// Stand-in for xUtils 2 ViewUtils (not served by any registry): by reflection, fills the activity's
// @ViewInject fields with findViewById and makes each @OnClick method (taking a View) the click listener of its view.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {
	public static void inject(Activity activity) {
		View root = activity.getWindow().getDecorView();
		for (Class<?> c = activity.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			try {
				for (Field f : c.getDeclaredFields()) {
					ViewInject inject = f.getAnnotation(ViewInject.class);
					if (inject == null) continue;
					f.setAccessible(true);
					f.set(activity, root.findViewById(inject.value()));
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			for (Method m : c.getDeclaredMethods()) {
				OnClick click = m.getAnnotation(OnClick.class);
				View view = click == null ? null : root.findViewById(click.value());
				if (view == null) continue;
				m.setAccessible(true);
				view.setOnClickListener(v -> {
					try {
						m.invoke(activity, v);
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
				});
			}
		}
	}
}
