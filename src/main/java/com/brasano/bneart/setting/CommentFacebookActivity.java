/*
 * Opens the Facebook feed dialog through Global.facebook as soon as the screen is created, sharing
 * the website of GlobalValue.whatonInfos as the link. It expects whatonInfos to be set before it
 * starts. The screen closes itself on every outcome of the dialog.
 */
package com.brasano.bneart.setting;

import android.os.Bundle;

import com.brasano.bneart.LemonBaseActivity;
import com.brasano.bneart.R;
import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.facebook.DialogError;
import com.brasano.bneart.facebook.Facebook;
import com.brasano.bneart.facebook.FacebookError;
import com.brasano.bneart.facebook.Global;

public class CommentFacebookActivity extends LemonBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		postToWall();
	}

	public void postToWall() {
		Bundle parameters = new Bundle();
		parameters
				.putString("link", GlobalValue.whatonInfos.getWebsite());
		// Every callback calls finish, so the screen never stays behind the dialog after it
		// closes, whether it succeeded, was cancelled or failed.
		Global.facebook.dialog(self, "feed", parameters,
				new Facebook.DialogListener() {
					@Override
					public void onFacebookError(FacebookError e) {
						finish();
					}

					@Override
					public void onError(DialogError e) {
						finish();
					}

					@Override
					public void onComplete(Bundle values) {

						finish();

					}

					@Override
					public void onCancel() {
						finish();
					}
				});

	}
}
