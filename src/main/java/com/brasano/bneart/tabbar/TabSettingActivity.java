/*
 * Starts the settings tab by pushing SettingActivity under the id "SettingActivity", matching the
 * simple-name ids that gotoActivityInGroup uses, and publishes the newest group through the static
 * instance.
 */
package com.brasano.bneart.tabbar;

import android.content.Intent;
import android.os.Bundle;

import com.brasano.bneart.setting.SettingActivity;

/**
 * Group for the settings tab, rooted at SettingActivity.
 */
public class TabSettingActivity extends TabGroupActivity {

	public static TabSettingActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		push("SettingActivity", new Intent(this, SettingActivity.class));
	}

	public static TabSettingActivity getInstance() {
		return instance;
	}
}
