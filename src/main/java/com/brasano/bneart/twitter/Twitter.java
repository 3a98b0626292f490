/*
 * Shows one Twitter button whose image reflects whether an access token and secret are stored in
 * the shared preferences, and toggles that state on click. A stored pair means signed in, so a
 * click removes both keys. Otherwise a click opens TwitterActivity, which runs the login and
 * writes the same two keys. onResume re-reads the preferences when this screen comes back, so the
 * button is redrawn from what was actually saved. The back button goes to the settings screen.
 */
package com.brasano.bneart.twitter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brasano.bneart.LemonBaseActivity;
import com.brasano.bneart.R;
import com.brasano.bneart.setting.SettingActivity;

import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter sign-in / sign-out settings screen.
 */
public class Twitter extends LemonBaseActivity {
	private Button btnTwitter;
	private Button btnBack;
	private int check = 0;
	private twitter4j.Twitter mTwitter;

	/**
	 * The preference file and key names are the same ones TwitterActivity writes and
	 * TwitterShareActivity reads, so renaming any of them breaks the link between login, sign-out
	 * and posting.
	 */
	private SharedPreferences pref;
	private String accessToken = null;
	private String accessTokenSecret = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_twitters);

		Configuration conf = new ConfigurationBuilder()
				.setOAuthConsumerKey("YOUR_CONSUMER_KEY")
				.setOAuthConsumerSecret(
						"YOUR_CONSUMER_SECRET").build();
		mTwitter = new TwitterFactory(conf).getInstance();

		pref = getSharedPreferences("com.example.android-twitter-oauth-demo",
				MODE_PRIVATE);
		accessToken = pref.getString("access_token", null);
		accessTokenSecret = pref.getString("access_token_secret", null);

		btnTwitter = (Button) findViewById(R.id.btnTwitter);

		btnBack = (Button) findViewById(R.id.btnBack);

		// Both values must be present to count as signed in; if either key is missing, the sign-in
		// image is shown.
		if (accessToken != null && accessTokenSecret != null) {
			btnTwitter.setBackgroundResource(R.drawable.btn_signout_twitter);
		} else {
			btnTwitter.setBackgroundResource(R.drawable.btn_signin_twitter);
		}

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				gotoActivityInGroup(self, SettingActivity.class);

			}
		});

		btnTwitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-read at click time, so the decision uses what is stored now rather than what
				// was loaded in onCreate or onResume.
				accessToken = pref.getString("access_token", null);
				accessTokenSecret = pref.getString("access_token_secret", null);

				// Signed in: clear the stored tokens; otherwise start the login flow
				if (accessToken != null && accessTokenSecret != null) {
					SharedPreferences pref = getSharedPreferences(
							"com.example.android-twitter-oauth-demo",
							MODE_PRIVATE);

					SharedPreferences.Editor editor = pref.edit();

					editor.remove("access_token");
					editor.remove("access_token_secret");
					// commit writes synchronously, so both keys are gone before another screen
					// reads the file.
					editor.commit();
					btnTwitter
							.setBackgroundResource(R.drawable.btn_signin_twitter);
				} else {
					gotoActivity(self, TwitterActivity.class);
					// This image is set before the login has finished; onResume sets it back to
					// sign-in if no tokens were saved.
					btnTwitter
							.setBackgroundResource(R.drawable.btn_signout_twitter);
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences pref = getSharedPreferences(
				"com.example.android-twitter-oauth-demo", MODE_PRIVATE);
		accessToken = pref.getString("access_token", null);
		accessTokenSecret = pref.getString("access_token_secret", null);

		if (accessToken != null && accessTokenSecret != null) {
			btnTwitter.setBackgroundResource(R.drawable.btn_signout_twitter);
		} else {
			btnTwitter.setBackgroundResource(R.drawable.btn_signin_twitter);
		}
	}
}
