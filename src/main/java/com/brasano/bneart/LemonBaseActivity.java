/*
 * Gives every screen shared helpers: navigation either inside the caller's tab group or as a new
 * activity, a short toast, a connectivity check and a no-connection alert. onCreate and onResume
 * both record the instance in self, so the alert and any code reading self act on whichever screen
 * came to front last.
 */
package com.brasano.bneart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.brasano.bneart.tabbar.TabGroupActivity;

/**
 * Base of every screen. self is the screen in front; screens inside a tab move with
 * gotoActivityInGroup, which pushes the next screen into the caller's tab group.
 */
public class LemonBaseActivity extends Activity {
	public static Activity self;
	protected final String TAG = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on resume because going back to an earlier screen does not recreate it;
		// without this, self would still point at the screen that was closed.
		self = this;
	}

	/**
	 * Uses the class's simple name as the group id, so pushing the same class twice reuses its
	 * slot; fromActivity must be hosted by a TabGroupActivity for the cast to hold.
	 */
	public void gotoActivityInGroup(Activity fromActivity, Class<?> cls) {
		Intent intent = new Intent(fromActivity, cls);
		((TabGroupActivity) fromActivity.getParent()).push(cls.getSimpleName(), intent);
	}

	public void gotoActivity(Activity fromActivity, Class<?> cls) {
		fromActivity.startActivity(new Intent(fromActivity, cls));
	}

	public void showToastMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public boolean checkInternet() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network means no connection at all; isConnected separates a network that
		// exists from one ready to carry data.
		return info != null && info.isConnected();
	}

	/**
	 * The no-connection notice, shown on the tab group since this screen runs inside one.
	 */
	public void dialog() {
		new AlertDialog.Builder(self.getParent()).setMessage("Internet Connecttion Error!")
				.setPositiveButton("OK", null).show();
	}
}
