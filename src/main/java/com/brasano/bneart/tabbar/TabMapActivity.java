/*
 * Map tab's group activity: onCreate pushes MaptabActivity under the id "RewardsActivity", then
 * stores the static instance returned by getInstance. onActivityResult hands every result to the
 * superclass and logs only a RESULT_OK code.
 */
package com.brasano.bneart.tabbar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brasano.bneart.maps.MaptabActivity;

public class TabMapActivity extends TabGroupActivity {

	private final String TAG = "TabGroupRewardsActivity";
	public static TabMapActivity instance;

	public TabMapActivity() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		push("RewardsActivity", new Intent(this, MaptabActivity.class));

		instance = this;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {

			Log.d(TAG, "On Activity Result");
		}
	}
	
	public static TabMapActivity getInstance() {
		return instance;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
