/*
 * Builds a Google API client for Plus with the login scope and the MomentUtil activity types,
 * connects it each time the screen starts, and always finishes: after recording the flag on
 * connection, or without it on failure. The screen sets no layout of its own.
 */
package com.brasano.bneart.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

/**
 * Signs in to Google+ and, once connected, stores "google" = "connect" in the "data" preferences
 * that GoogleActivity and SettingActivity read.
 */
public class GoogleLoginActivity extends Activity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private GoogleApiClient mGoogleApiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(Plus.API, Plus.PlusOptions.builder().addActivityTypes(MomentUtil.ACTIONS).build())
				.addScope(Plus.SCOPE_PLUS_LOGIN).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Connecting in onStart repeats the attempt whenever the screen comes back to front, not
		// only when it is first created.
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
		editor.putString("google", "connect");
		// commit writes synchronously, so the flag is stored before the screen closes and the
		// screen below reads it.
		editor.commit();
		finish();
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// A failure only closes the screen; any stored flag is left as it was.
		finish();
	}
}
