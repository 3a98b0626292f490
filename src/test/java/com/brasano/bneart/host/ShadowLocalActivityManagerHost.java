/*
 * Keeps each tab's child as a Robolectric ActivityController, keyed by id, alongside a set of ids
 * currently resumed and the id started last. startActivity either resumes the kept child or
 * destroys it and builds a new one through create, start, postCreate and resume. pause and resume
 * act only when the resumed set shows the state must change, so repeating either call does
 * nothing. destroyActivity and removeAllActivities stop and destroy children and remove them from
 * both records.
 */
package com.brasano.bneart.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashSet;
import java.util.LinkedHashMap;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host configuration for Robolectric: a tab group's children, built with Robolectric and parented
 * to the group, whose window the group shows in its own view. As on Android, a known id started
 * again with the same intent and without FLAG_ACTIVITY_CLEAR_TOP comes back as it was; in single
 * mode the child left behind is paused, and the group's pause and resume reach its current child.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManagerHost {
	@RealObject
	private LocalActivityManager real;
	/**
	 * Insertion order lets removeAllActivities destroy children in the order they were last
	 * created, since a recreated id is removed and put again at the end.
	 */
	private final LinkedHashMap<String, ActivityController<? extends Activity>> children =
			new LinkedHashMap<String, ActivityController<? extends Activity>>();
	/**
	 * Ids whose child was resumed and not paused since; this set stops a child from being paused
	 * or resumed twice in a row.
	 */
	private final HashSet<String> resumed = new HashSet<String>();
	private String currentId;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		// mSingleMode and mParent are private fields of the real LocalActivityManager, read by
		// reflection. On the first start currentId is null, so pause finds nothing in resumed and
		// does nothing.
		if (ReflectionHelpers.<Boolean>getField(real, "mSingleMode") && !id.equals(currentId)) {
			pause(currentId);
		}
		currentId = id;
		ActivityController<? extends Activity> known = children.get(id);
		// filterEquals compares action, data, type, class, package and categories, but not extras.
		// A restart that changes only extras therefore reuses the old child unless
		// FLAG_ACTIVITY_CLEAR_TOP is set.
		if (known != null && known.get().getIntent().filterEquals(intent)
				&& (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
			resume(id);
			return known.get().getWindow();
		}
		// Destroys any older child under this id before building a new one. For an id never
		// started, this returns null and changes nothing.
		destroyActivity(id, true);
		// An intent without a component gives a NullPointerException here. A class name that
		// cannot be loaded gives the declared ClassNotFoundException.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		// Makes the child's getParent() return the tab group's activity, as for a real child of a
		// group.
		shadowOf(controller.get()).setParent(ReflectionHelpers.<Activity>getField(real, "mParent"));
		// The controller is stored before its lifecycle runs, so getActivity(id) already finds the
		// child while its onCreate is running.
		children.put(id, controller);
		controller.create().start().postCreate(null).resume();
		resumed.add(id);
		return controller.get().getWindow();
	}

	private void pause(String id) {
		// remove returns false for an id that is not resumed, or for null, so a second pause never
		// reaches the controller.
		if (resumed.remove(id)) {
			children.get(id).pause();
		}
	}

	private void resume(String id) {
		// Also skips ids that were destroyed, so dispatchResume after removeAllActivities does
		// nothing.
		if (children.containsKey(id) && !resumed.contains(id)) {
			children.get(id).resume();
			resumed.add(id);
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		pause(currentId);
	}

	@Implementation
	protected void dispatchResume() {
		resume(currentId);
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> controller = children.get(id);
		// Unknown ids, including a null currentId before any start, give null.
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
		// Pausing first makes a resumed child go through pause, stop and destroy in lifecycle
		// order.
		pause(id);
		ActivityController<? extends Activity> controller = children.remove(id);
		if (controller == null) {
			return null;
		}
		controller.stop().destroy();
		return controller.get().getWindow();
	}

	@Implementation
	protected void removeAllActivities() {
		// The keys are copied first because destroyActivity removes entries from the map;
		// iterating the live key set would throw ConcurrentModificationException.
		for (String id : children.keySet().toArray(new String[0])) {
			destroyActivity(id, true);
		}
	}
}
