/*
 * Runs a two-step OAuth exchange with twitter4j and saves the result where the other Twitter
 * screens look for it. onCreate calls login, which builds a client, fetches a request token in the
 * background and opens TwitterLoginActivity with its authorization URL. When that activity returns
 * RESULT_OK with an oauth_verifier extra, onActivityResult trades the request token and verifier
 * for an access token, also in the background. It then commits the token and secret to the shared
 * preferences and finishes. mRequestToken is the state the two steps share, so the second step
 * depends on the first having succeeded.
 */
package com.brasano.bneart.twitter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.brasano.bneart.R;
import com.brasano.bneart.config.GlobalValue;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Runs the Twitter OAuth login and stores the resulting access token.
 */
public class TwitterActivity extends Activity {
	public static final String TAG = TwitterActivity.class.getSimpleName();

	private Button mLoginButton;
	private Button mLogoutButton;
	private Button mTweetButton;

	private twitter4j.Twitter mTwitter;
	private RequestToken mRequestToken;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_twitter);

		login();
	}

	public void login() {
		Configuration conf = new ConfigurationBuilder()
				.setOAuthConsumerKey("YOUR_CONSUMER_KEY")
				.setOAuthConsumerSecret(
						"YOUR_CONSUMER_SECRET").build();
		mTwitter = new TwitterFactory(conf).getInstance();

		// Leaves the client holding only the consumer key and secret when it asks for the request
		// token.
		mTwitter.setOAuthAccessToken(null);
		// The request token is fetched off the UI thread; null means it could not be had.
		new AsyncTask<Void, Void, RequestToken>() {
			@Override
			protected RequestToken doInBackground(Void... params) {
				try {
					return mTwitter.getOAuthRequestToken(TwitterLoginActivity.CALLBACK);
				} catch (TwitterException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(RequestToken requestToken) {
				if (requestToken == null) {
					failed();
					return;
				}
				mRequestToken = requestToken;
				Intent intent = new Intent(TwitterActivity.this, TwitterLoginActivity.class);
				intent.putExtra("auth_url", mRequestToken.getAuthorizationURL());
				// Request code 0 is the code onActivityResult checks for.
				startActivityForResult(intent, 0);
			}
		}.execute();
	}

	/** Tells that the sign-in did not go through, and closes. */
	private void failed() {
		// Called from both onPostExecute methods, so it runs on the UI thread, where a toast may
		// be shown.
		Toast.makeText(this, "Twitter sign-in failed", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// The returned intent must carry extras with the verifier, and mRequestToken must
				// already be set by login for the exchange below.
				final String verifier = intent.getExtras().getString(
						"oauth_verifier");
				// The exchange runs off the UI thread; null means it failed.
				new AsyncTask<Void, Void, AccessToken>() {
					@Override
					protected AccessToken doInBackground(Void... params) {
						try {
							return mTwitter.getOAuthAccessToken(mRequestToken, verifier);
						} catch (TwitterException e) {
							e.printStackTrace();
							return null;
						}
					}

					@Override
					protected void onPostExecute(AccessToken accessToken) {
						if (accessToken == null) {
							failed();
							return;
						}
						SharedPreferences pref = getSharedPreferences(
								"com.example.android-twitter-oauth-demo",
								MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						editor.putString("access_token", accessToken.getToken());
						editor.putString("access_token_secret",
								accessToken.getTokenSecret());
						editor.commit();
						// The activity finishes once the tokens are saved, or with a toast when
						// the exchange fails. On cancel it stays open.
						finish();
					}
				}.execute();
			} else if (resultCode == RESULT_CANCELED) {
				Log.w(TAG, "Twitter auth canceled.");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset before finishing, so it closes this activity only once.
		if (GlobalValue.twitter == 1) {
			GlobalValue.twitter = 0;
			finish();
		}
	}
}
