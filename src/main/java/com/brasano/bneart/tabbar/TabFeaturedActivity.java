/*
 * Featured tab's group activity: onCreate pushes FeaturedActivity as the group's first screen, and
 * only then stores the static instance that HomeTabActivity's tab listener reads. onActivityResult
 * passes every result to the superclass and logs only when the result code is RESULT_OK.
 */
package com.brasano.bneart.tabbar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brasano.bneart.featured.FeaturedActivity;

public class TabFeaturedActivity extends TabGroupActivity {

	private final String TAG = "TabGroupCalendarActivity";
	public static TabFeaturedActivity instance;
	
	public TabFeaturedActivity() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		push("FeaturedActivity", new Intent(this, FeaturedActivity.class));
		instance = this;
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {

			Log.d(TAG, "On Activity Result");
		}
	}
	
	public static TabFeaturedActivity getInstance() {
		return instance;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
