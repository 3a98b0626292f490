package com.brasano.bneart.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.LinkedHashMap;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host configuration for Robolectric: a tab group's children, built with Robolectric and parented
 * to the group, whose window the group shows in its own view.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManagerHost {
	@RealObject
	private LocalActivityManager real;
	private final LinkedHashMap<String, ActivityController<? extends Activity>> children =
			new LinkedHashMap<String, ActivityController<? extends Activity>>();
	private String currentId;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		destroyActivity(id, true);
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		shadowOf(controller.get()).setParent(ReflectionHelpers.<Activity>getField(real, "mParent"));
		children.put(id, controller);
		currentId = id;
		controller.create().start().postCreate(null).resume();
		return controller.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> controller = children.get(id);
		return controller == null ? null : controller.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return getActivity(currentId);
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}

	@Implementation
	protected Window destroyActivity(String id, boolean finish) {
		ActivityController<? extends Activity> controller = children.remove(id);
		if (controller == null) {
			return null;
		}
		controller.pause().stop().destroy();
		return controller.get().getWindow();
	}

	@Implementation
	protected void removeAllActivities() {
		for (String id : children.keySet().toArray(new String[0])) {
			destroyActivity(id, true);
		}
	}
}
