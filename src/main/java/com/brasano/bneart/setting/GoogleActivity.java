/*
 * Settings screen for signing in to or out of Google+. The "google" key in the "data" preferences
 * holds the state: "" means signed out and "connect" is treated as signed in. The button image
 * follows that value. A tap while signed out opens GoogleLoginActivity. A tap while "connect"
 * clears the default account, restarts the client and empties the key. The GoogleApiClient
 * connects in onStart and disconnects in onStop. onActivityResult reconnects after a resolution
 * succeeds. The connection callbacks do nothing.
 */
package com.brasano.bneart.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.brasano.bneart.LemonBaseActivity;
import com.brasano.bneart.R;
import com.brasano.bneart.config.GlobalValue;

public class GoogleActivity extends LemonBaseActivity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private static final int REQUEST_CODE_SIGN_IN = 1;
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
	private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;

	private GoogleApiClient mGoogleApiClient;
	private boolean mIntentInProgress;
	SharedPreferences.Editor editor;
	private Button btnGoogle;
	private String google = null;

	private boolean mSignInClicked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_google);
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoActivityInGroup(self, SettingActivity.class);

			}
		});
		// Replaces the shared GlobalValue.mPrefs, so other code using it reads this "data" file
		// from now on.
		GlobalValue.mPrefs = getSharedPreferences("data", MODE_PRIVATE);
		editor = GlobalValue.mPrefs.edit();
		google = GlobalValue.mPrefs.getString("google", "");
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(
						Plus.API,
						Plus.PlusOptions.builder()
								.addActivityTypes(MomentUtil.ACTIONS).build())
				.addScope(Plus.SCOPE_PLUS_LOGIN).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
		btnGoogle = (Button) findViewById(R.id.btnGoogle);
		// Any non-empty stored value, not only "connect", shows the sign-out image when the screen
		// opens.
		if (google.equalsIgnoreCase("")) {
			btnGoogle.setBackgroundResource(R.drawable.btn_signin_g);
		} else {
			btnGoogle.setBackgroundResource(R.drawable.btn_signout_g);
		}
		btnGoogle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read again on each tap, because GoogleLoginActivity may have changed the value
				// while this screen was in the background. A value other than "" or "connect"
				// makes the tap do nothing.
				google = GlobalValue.mPrefs.getString("google", "");
				if (google.equalsIgnoreCase("")) {
					gotoActivity(self, GoogleLoginActivity.class);
					// The image switches to sign-out as soon as the login screen starts, before
					// its outcome is known.
					btnGoogle.setBackgroundResource(R.drawable.btn_signout_g);
				} else if (google.equalsIgnoreCase("connect")) {
					btnGoogle.setBackgroundResource(R.drawable.btn_signin_g);
					// Clearing the account needs a connected client.
					if (mGoogleApiClient.isConnected())
						mGoogleApiClient.clearDefaultAccountAndReconnect();
					// Disconnect and connect run even when the client was not connected, so the
					// client restarts either way.
					mGoogleApiClient.disconnect();
					mGoogleApiClient.connect();
					editor.putString("google", "");
					editor.commit();
				}

			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		mGoogleApiClient.connect();
	}

	@Override
	public void onStop() {
		mGoogleApiClient.disconnect();
		super.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// Only these two request codes are handled. Clearing mIntentInProgress allows another
		// resolution to start.
		if (requestCode == REQUEST_CODE_SIGN_IN
				|| requestCode == REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES) {

			mIntentInProgress = false;

			if (responseCode == RESULT_OK) {
				// Resolution succeeded: reconnect unless already connecting
				if (!mGoogleApiClient.isConnected()
						&& !mGoogleApiClient.isConnecting()) {
					mGoogleApiClient.connect();
				}
			} else {
				mSignInClicked = false;

				// RESULT_CANCELED means the user backed out, so only other failure codes are
				// logged.
				if (responseCode != RESULT_CANCELED) {
					Log.w(TAG, "Error during resolving recoverable error.");
				}
			}
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

}
