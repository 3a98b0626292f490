/*
 * Calendar tab's group activity: on creation it stores itself in the static instance that
 * HomeTabActivity's tab listener checks. It then pushes CalendarActivity as the group's first
 * screen under the id "NotificationActivity".
 */
package com.brasano.bneart.tabbar;

import android.content.Intent;
import android.os.Bundle;

import com.brasano.bneart.calendar.CalendarActivity;

public class TabCalendarActivity extends TabGroupActivity {

	private final String TAG = "TabGroupNotificationActivity";
	public static TabCalendarActivity instance;
	
	public TabCalendarActivity() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		
		push("NotificationActivity", new Intent(this, CalendarActivity.class));
	}
	
	public static TabCalendarActivity getInstance() {
		return instance;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
