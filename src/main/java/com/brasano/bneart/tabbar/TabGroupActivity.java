/*
 * Keeps in mIdList the ids of a tab's child screens in the order shown, front one last, and drives
 * them through the LocalActivityManager. resetChildActivities and finishFromChild both work by
 * calling push, which trims the stack and swaps the content view.
 */
package com.brasano.bneart.tabbar;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.ArrayList;

/**
 * A tab's stack of screens. Each push shows the new screen's window in place of the last; a push
 * of a screen already in the stack first drops the screens above it. Back pops to the one before.
 */
@SuppressWarnings("deprecation")
public class TabGroupActivity extends ActivityGroup {
	private final ArrayList<String> mIdList = new ArrayList<String>();

	public void push(String id, Intent intent) {
		LocalActivityManager manager = getLocalActivityManager();
		int index = mIdList.indexOf(id);
		// Example: with [A, B, C], pushing B destroys C and leaves [A, B]; an id not in the list
		// (index -1) trims nothing.
		while (index >= 0 && mIdList.size() > index + 1) {
			manager.destroyActivity(mIdList.remove(mIdList.size() - 1), true);
		}
		Window window = manager.startActivity(id,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		if (window != null) {
			// Removing and then adding keeps each id once and moves it to the end, which is the
			// front position.
			mIdList.remove(id);
			mIdList.add(id);
			setContentView(window.getDecorView());
		}
	}

	/**
	 * Back to the group's first screen, started afresh.
	 */
	public void resetChildActivities() {
		// Needs at least one earlier push, since an empty list has no index 0.
		String firstId = mIdList.get(0);
		push(firstId, getLocalActivityManager().getActivity(firstId).getIntent());
	}

	@Override
	public void finishFromChild(Activity child) {
		// When a child finishes with one screen or none left, the whole group finishes; otherwise
		// the screen below is pushed again, which trims the finishing one off the end.
		int index = mIdList.size() - 1;
		if (index < 1) {
			finish();
			return;
		}
		String lastId = mIdList.get(index - 1);
		push(lastId, getLocalActivityManager().getActivity(lastId).getIntent());
	}

	@Override
	public void onBackPressed() {
		if (mIdList.size() > 1) {
			// Finishing a child activity calls its parent's finishFromChild, which brings back the
			// screen before it.
			getLocalActivityManager().getCurrentActivity().finish();
		} else {
			super.onBackPressed();
		}
	}
}
