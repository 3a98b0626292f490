/*
 * Shows a screen with a back button and one button that signs the shared Facebook session in or
 * out. onCreate restores the saved token and expiry from the data preferences file into
 * Global.facebook, then picks the button image by whether that session is valid. Signing in goes
 * through loginToFacebook, whose completion listener writes the new token and expiry back. Signing
 * out ends the session and writes the values then reported, plus an empty facebook_email.
 * getProfileInformation stores the profile email under facebook_email, using the runner created on
 * the sign-in click.
 */
package com.brasano.bneart.facebook;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brasano.bneart.LemonBaseActivity;
import com.brasano.bneart.R;
import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.setting.SettingActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookActivity extends LemonBaseActivity {
	/**
	 * Read from Global.facebook when the activity is built. Only AsyncFacebookRunner receives this
	 * reference, while every other call goes to Global.facebook directly.
	 */
	private Facebook facebook= Global.facebook;
	SharedPreferences mPrefs;

	private Button btnBack;

	SharedPreferences.Editor editor;

	private AsyncFacebookRunner mAsyncRunner;

	private Button btnLogin;

	private Button btnFeed;

	private String response;

	public int indexbootListview;

	private String next = "";

	private int offset = 0;

	public int indexbootListview1;

	private int index = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_facebook);
		// Publishes this handle process-wide through GlobalValue, and the editor below writes into
		// the same file.
		GlobalValue.mPrefs = getSharedPreferences("data", MODE_PRIVATE);
		editor = GlobalValue.mPrefs.edit();
		String access_token = GlobalValue.mPrefs.getString("access_token", null);
		long expires = GlobalValue.mPrefs.getLong("access_expires", 0);
		// Restoring must happen before isSessionValid is checked below, or a saved login would
		// show the sign-in image.
		if (access_token != null) {
			Global.facebook.setAccessToken(access_token);
		}
		// An expiry of zero means none was stored, so the session's own expiry is left as it is.
		if (expires != 0) {
			Global.facebook.setAccessExpires(expires);
		}
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoActivityInGroup(self, SettingActivity.class);
			}
		});
		
		btnLogin = (Button) findViewById(R.id.btnLogin);
			// The image shows the action the button will take: sign-out when a valid session
			// exists, sign-in otherwise.
			if (Global.facebook.isSessionValid()){
				btnLogin.setBackgroundResource(R.drawable.btn_signout_fb);
			}
			else{
				btnLogin.setBackgroundResource(R.drawable.btn_signin_fb);
			}
		btnLogin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Validity is checked again at click time, because the session may have changed
				// since onCreate set the image.
				if (Global.facebook.isSessionValid()) {
					try {
						Global.facebook.logout(getApplicationContext());
						btnLogin.setBackgroundResource(R.drawable.btn_signin_fb);

						editor.putString("access_token",
								Global.facebook.getAccessToken());
						editor.putLong("access_expires",
								Global.facebook.getAccessExpires());
						// Blanks the email written by getProfileInformation so that it is not kept
						// after sign-out.
						editor.putString("facebook_email", "");
						editor.commit();
						 
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					GlobalValue.mPrefs = getSharedPreferences("data", MODE_PRIVATE);
					// mAsyncRunner is assigned only here, and getProfileInformation depends on it.
					mAsyncRunner = new AsyncFacebookRunner(facebook);

					loginToFacebook();
				}

			}
		});
	}

	public void loginToFacebook() {
		// Does nothing when the session is already valid.
		if (!Global.facebook.isSessionValid()) {
			Global.facebook.authorize(
					self.getParent(),
					new String[] {
							"user_about_me, "
									+ "user_activities, "
									+ "user_birthday, "
									+ "user_checkins, "
									+ "user_education_history,"
									+ "user_likes, "
									+ "user_location, "
									+ "user_notes, "
									+ "user_photos, "
									+ "user_status, "
									+ "user_subscriptions, "
									+ "user_work_history, "
									+ "email, "
									+ "friends_about_me, "
									+ "friends_activities,   "
									+ "friends_education_history, "
									+ "friends_events, "
									+ "friends_groups, "
									+ "friends_hometown, "
									+ "friends_interests, "
									+ "friends_likes, "
									+ "friends_location, "
									+ "friends_notes, "
									+ "friends_photos, "
									+ "friends_questions, "
									+ "friends_relationships, "
									+ "friends_relationship_details, "
									+ "friends_religion_politics, "
									+ "friends_status, "
									+ "friends_subscriptions, "
									+ "friends_videos, "
									+ "friends_website, "
									+ "friends_work_history, "
									+ "read_friendlists, "
									+ "read_insights, "
									+ "read_insights, "
									+ "read_mailbox, "
									+ "read_requests, "
									+ "read_stream, "
									+ "xmpp_login, "
									+ "ads_management, "
									+ "create_event, "
									+ "manage_friendlists, "
									+ "manage_notifications, "
									+ "user_online_presence, "
									+ "friends_online_presence, "
									+ "publish_checkins, "
									+ "publish_stream, "
									+ "rsvp_event, "
									+ "publish_actions, "
									+ "user_actions.music, "
									+ "user_actions.news, "
									+ "user_actions.video, "
									+ "user_games_activity, "
									+ "friends_actions.music, "
									+ "friends_actions.news, "
									+ "friends_actions.video, "
									+ "friends_games_activity" }, new Facebook.DialogListener() {

						// Errors and cancellation are ignored, leaving the button image and the
						// stored token unchanged.
						@Override
						public void onFacebookError(FacebookError e) {

						}

						@Override
						public void onError(DialogError e) {

						}

						@Override
						public void onComplete(Bundle values) {
							// On success, the button switches to sign-out and the new token and
							// expiry are committed so the next onCreate restores them.
							btnLogin.setBackgroundResource(R.drawable.btn_signout_fb);
							editor.putString("access_token",
									Global.facebook.getAccessToken());
							editor.putLong("access_expires",
									Global.facebook.getAccessExpires());
							editor.commit();

						}

						@Override
						public void onCancel() {

						}
					});

		}

	}

	/**
	 * Get Profile information by making request to Facebook Graph API
	 * */
	public void getProfileInformation() {
		// Requests the current user's profile through the runner, and the listener is called once
		// a response or an error arrives.
		mAsyncRunner.request("me", new AsyncFacebookRunner.RequestListener() {
			@Override
			public void onComplete(String response, Object state) {
				try {
					// Facebook Profile JSON data
					JSONObject profile = new JSONObject(response);

					// the name of the user must be present
					profile.getString("name");

					// getting email of the user
					String email = profile.getString("email");

					// Reached only when both name and email are present. getString throws
					// JSONException otherwise, which is caught here and leaves the stored email
					// unchanged.
					editor.putString("facebook_email", email);
					editor.commit();

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Transport and API errors are ignored, and nothing is stored.
			@Override
			public void onIOException(IOException e, Object state) {

			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e,
					Object state) {

			}

			@Override
			public void onMalformedURLException(MalformedURLException e,
					Object state) {

			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {

			}
		});
	}
}
