/*
 * Home tab's group activity: stores itself in the static instance read by HomeTabActivity's tab
 * listener, then pushes HomeActivity as the first screen under the id "NotificationActivity".
 */
package com.brasano.bneart.tabbar;

import android.content.Intent;
import android.os.Bundle;

import com.brasano.bneart.home.HomeActivity;

public class TabHomeActivity extends TabGroupActivity {

	private final String TAG = "TabGroupNotificationActivity";
	public static TabHomeActivity instance;

	public TabHomeActivity() {

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		push("NotificationActivity", new Intent(this, HomeActivity.class));
	}

	public static TabHomeActivity getInstance() {
		return instance;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
