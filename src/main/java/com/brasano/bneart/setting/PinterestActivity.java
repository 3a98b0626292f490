/*
 * Settings screen holding a Pinterest Pin It button. It sets the button's static partner id and
 * debug mode, then checks whether the Pinterest app is installed by looking up its package. The
 * answer chooses only the button image; both cases attach the same listener. The listener logs
 * each event and, on an exception, opens the Pinterest app if it has a launch intent.
 */
package com.brasano.bneart.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.pinterest.pinit.PinItButton;
import com.pinterest.pinit.PinItListener;
import com.brasano.bneart.LemonBaseActivity;
import com.brasano.bneart.R;

public class PinterestActivity extends LemonBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_pinterest);
		// These are static settings on PinItButton, so they apply to every Pin It button and are
		// set before this one is used.
		PinItButton.setPartnerId("YOUR_PINTEREST_PARTNER_ID");
		PinItButton.setDebugMode(true);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		PinItButton pinButton = (PinItButton) findViewById(R.id.btnPinterest);

		if (isAppInstalled("com.pinterest")) {
			pinButton.setImageResource(R.drawable.btn_signout_pinterest);
			pinButton.setListener(_listener);
		} else {
			pinButton.setImageResource(R.drawable.btn_signin_pinterest);
			pinButton.setListener(_listener);
		}

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoActivityInGroup(self, SettingActivity.class);
			}
		});

	}

	/**
	 * getPackageInfo throws NameNotFoundException for an absent package, so any lookup that
	 * returns means the package is installed.
	 */
	private boolean isAppInstalled(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;

		try {

			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;

		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * A field initializer runs when the activity is constructed, so the listener already exists
	 * when onCreate attaches it.
	 */
	PinItListener _listener = new PinItListener() {

		@Override
		public void onStart() {
			super.onStart();
			Log.i(TAG, "PinItListener.onStart");
		}

		@Override
		public void onComplete(boolean completed) {
			super.onComplete(completed);
			Log.i(TAG, "PinItListener.onComplete");
		}

		@Override
		public void onException(Exception e) {
			super.onException(e);
			Log.i(TAG, "PinItListener.onException");

			// Fall back to opening the Pinterest app, if it is installed
			Intent LaunchIntent = getPackageManager()
					.getLaunchIntentForPackage("com.pinterest");
			// getLaunchIntentForPackage returns null when the package is absent or has no
			// launchable activity, and then nothing is started.
			if (LaunchIntent != null) {
				startActivity(LaunchIntent);
			}
		}
	};

}
