/*
 * Checks the settings tab: the stored connection statuses, the About page, signing in and out of
 * Facebook, Twitter and Google+, and posting a tweet. Before each test Global.facebook is replaced
 * by a new Facebook, so no session carries over. Twitter tokens come from StandInServer's OAuth
 * paths, read as plain URL bodies, and are stored under the TW preferences name that the Twitter
 * screens read. Login screens started by a tap are taken from the intent Robolectric records and
 * built by hand.
 */
package com.brasano.bneart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.facebook.Facebook;
import com.brasano.bneart.facebook.FacebookActivity;
import com.brasano.bneart.facebook.Global;
import com.brasano.bneart.host.StandInServer;
import com.brasano.bneart.setting.AboutActivity;
import com.brasano.bneart.setting.GoogleActivity;
import com.brasano.bneart.setting.GoogleLoginActivity;
import com.brasano.bneart.setting.SettingActivity;
import com.brasano.bneart.twitter.Twitter;
import com.brasano.bneart.twitter.TwitterActivity;
import com.brasano.bneart.twitter.TwitterLoginActivity;
import com.brasano.bneart.twitter.TwitterShareActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {
	/**
	 * The preferences name under which the Twitter screens keep access_token and
	 * access_token_secret.
	 */
	private static final String TW = "com.example.android-twitter-oauth-demo";

	@Before
	public void signedOutOfFacebook() {
		Global.facebook = new Facebook("test");
	}

	private static int bg(Activity activity, int id) {
		// Gives the resource id the view's background was created from, so it can be compared with
		// R.drawable values.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** Opens the settings row's screen from the settings tab. */
	private <T extends Activity> T openRow(int row, Class<T> cls) throws Exception {
		// Tab 4 is settings. Its rows are 0 Facebook, 1 Twitter and 2 Google+.
		tab(4);
		clickRow(view(front(SettingActivity.class), R.id.lvSetting), row);
		return front(cls);
	}

	/** Opens About and waits until its page is loaded and its dialog closed; returns the page. */
	private static String aboutPage(SettingActivity settings) throws Exception {
		// The About screen opens from the btnSort button on the settings screen.
		settings.findViewById(R.id.btnSort).performClick();
		WebView web = view(front(AboutActivity.class), R.id.wv);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
				&& !ShadowDialog.getLatestDialog().isShowing());
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** Taps the Google+ button and runs the login screen it starts. */
	private static void signInToGoogle(Activity google) {
		google.findViewById(R.id.btnGoogle).performClick();
		// The login screen is not started automatically, so the recorded intent is built here and
		// setup() runs its lifecycle. The screen stores "connect" under "google" and finishes.
		Activity login = Robolectric.buildActivity(GoogleLoginActivity.class,
				shadowOf(google).getNextStartedActivity()).setup().get();
		assertTrue(login.isFinishing());
		assertEquals("connect", prefs("data").getString("google", ""));
	}

	private static String get(String url) throws Exception {
		// The \A delimiter makes next() return the whole body at once, and try-with-resources
		// closes the scanner along with its stream.
		try (Scanner s = new Scanner(new URL(url).openStream()).useDelimiter("\\A")) {
			return s.next();
		}
	}

	/** Stores an access token that the stand-in server issued, reached as TwitterActivity does. */
	private static void storeTwitterTokens() throws Exception {
		String oauth = StandInServer.start() + "/oauth/";
		// The request token is the value after the first "=". For example, "oauth_token=abc&x=y"
		// splits into [oauth_token, abc, x, y], giving "abc".
		String request = get(oauth + "request_token").split("[=&]")[1];
		// The greedy patterns cut everything up to the last <b> and from the first </b>, which
		// leaves the PIN shown in bold.
		String pin = get(oauth + "authorize?oauth_token=" + request).replaceAll(".*<b>|</b>.*", "");
		// The access reply splits into name, token, name and secret, so the token is element 1 and
		// the secret is element 3.
		String[] access = get(oauth + "access_token?oauth_token=" + request + "&oauth_verifier=" + pin)
				.split("[=&]");
		prefs(TW).edit().putString("access_token", access[1]).putString("access_token_secret", access[3]).commit();
	}

	@Test
	public void settingsShowStoredConnectionsAndOpenEachScreen() throws Exception {
		storeTwitterTokens();
		prefs("data").edit().putString("google", "connect").commit();
		launch();
		tab(4);
		SettingActivity settings = front(SettingActivity.class);
		ListView list = view(settings, R.id.lvSetting);
		// Facebook reads as not connected because of the @Before reset, while the other two come
		// from the values stored above.
		String[] expected = { "Facebook Not connected", "Twitter Connected", "Google+ Connected" };
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(expected[i], ((TextView) row.findViewById(R.id.tvName)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tvStatus)).getText());
		}
		aboutPage(settings);
		openRow(0, FacebookActivity.class);
		openRow(1, Twitter.class);
		openRow(2, GoogleActivity.class);
	}

	@Test
	public void aboutShowsTheServersStaticPage() throws Exception {
		launch();
		tab(4);
		assertTrue(aboutPage(front(SettingActivity.class)).contains("<h2>About Gallery Guide</h2>"));
	}

	@Test
	public void facebookSignsInAndOut() throws Exception {
		launch();
		FacebookActivity fb = openRow(0, FacebookActivity.class);
		assertEquals(R.drawable.btn_signin_fb, bg(fb, R.id.btnLogin));
		// Signing in stores the token and its expiry in the "data" preferences and switches the
		// button to sign-out.
		fb.findViewById(R.id.btnLogin).performClick();
		assertTrue(Global.facebook.isSessionValid());
		assertEquals(Global.facebook.getAccessToken(), prefs("data").getString("access_token", null));
		assertEquals(Global.facebook.getAccessExpires(), prefs("data").getLong("access_expires", 0));
		assertEquals(R.drawable.btn_signout_fb, bg(fb, R.id.btnLogin));
		// Signing out clears the stored token and restores the sign-in button.
		fb.findViewById(R.id.btnLogin).performClick();
		assertFalse(Global.facebook.isSessionValid());
		assertNull(prefs("data").getString("access_token", null));
		assertEquals(R.drawable.btn_signin_fb, bg(fb, R.id.btnLogin));
	}

	@Test
	public void twitterSignsInThroughOAuthAndOut() throws Exception {
		launch();
		Twitter twitter = openRow(1, Twitter.class);
		twitter.findViewById(R.id.btnTwitter).performClick();
		Intent start = shadowOf(twitter).getNextStartedActivity();
		TwitterActivity flow = Robolectric.buildActivity(TwitterActivity.class, start).setup().get();
		// TwitterActivity starts the login screen only after it has fetched an authorization URL
		// off the UI thread, hence the wait.
		waitFor(() -> shadowOf(flow).peekNextStartedActivity() != null);
		Intent login = shadowOf(flow).getNextStartedActivity();
		// Reading the authorization URL without following redirects gives, in the Location header,
		// the callback the server would send the browser to.
		HttpURLConnection c = (HttpURLConnection) new URL(login.getStringExtra("auth_url")).openConnection();
		c.setInstanceFollowRedirects(false);
		String callback = c.getHeaderField("Location");
		assertTrue(callback, callback.startsWith(TwitterLoginActivity.CALLBACK));
		Activity page = Robolectric.buildActivity(TwitterLoginActivity.class, login).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		// The login web view's client takes over the callback URL, finishes the screen and returns
		// RESULT_OK.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback));
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		// The result is handed back to the flow by hand. The flow then swaps it for an access
		// token and finishes.
		shadowOf(flow).receiveResult(login, Activity.RESULT_OK, shadowOf(page).getResultIntent());
		waitFor(flow::isFinishing);
		assertTrue(prefs(TW).getString("access_token", "").startsWith("1-"));
		assertNotNull(prefs(TW).getString("access_token_secret", null));
		// A second tap signs out, removing both stored values and restoring the sign-in button.
		twitter.findViewById(R.id.btnTwitter).performClick();
		assertNull(prefs(TW).getString("access_token", null));
		assertNull(prefs(TW).getString("access_token_secret", null));
		assertEquals(R.drawable.btn_signin_twitter, bg(twitter, R.id.btnTwitter));
	}

	@Test
	public void tweetIsPrefilledCountedAndPosted() throws Exception {
		storeTwitterTokens();
		detail(0, 0).findViewById(R.id.btnTwitter).performClick();
		TwitterShareActivity share = front(TwitterShareActivity.class);
		EditText text = view(share, R.id.edtTweet);
		TextView num = view(share, R.id.tvNum);
		// The tweet box starts with the share text and the listing's page URL, and the counter
		// shows 140 minus its length.
		String prefilled = "Share from Brisbane Art: " + GlobalValue.URL_PAGE + "1";
		assertEquals(prefilled, text.getText().toString());
		assertEquals("" + (140 - prefilled.length()), num.getText().toString());
		// 141 characters drive the counter to -1, which makes the button unclickable and draws it
		// as tweet1.
		text.setText(new String(new char[141]).replace('\0', 'x'));
		assertEquals("-1", num.getText().toString());
		assertFalse(share.findViewById(R.id.btnTweet).isClickable());
		assertEquals(R.drawable.tweet1, bg(share, R.id.btnTweet));
		// System.nanoTime makes the text unique, so the server's status list can show that this
		// run posted it.
		String tweet = "Tweet " + System.nanoTime();
		text.setText(tweet);
		assertEquals(R.drawable.tweet, bg(share, R.id.btnTweet));
		share.findViewById(R.id.btnTweet).performClick();
		loadedDetail(); // back on the detail, reloaded
		waitFor(() -> "tweeted".equals(ShadowToast.getTextOfLatestToast()));
		// The server's statuses path now lists the posted text.
		assertTrue(get(StandInServer.start() + "/statuses").contains("\"text\": \"" + tweet + "\""));
		// With a token that the server does not accept, posting ends in the "tweet failed" toast.
		prefs(TW).edit().putString("access_token", "1-revoked").commit();
		loadedDetail().findViewById(R.id.btnTwitter).performClick();
		front(TwitterShareActivity.class).findViewById(R.id.btnTweet).performClick();
		waitFor(() -> "tweet failed".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void googleSignsInAndOut() throws Exception {
		launch();
		GoogleActivity google = openRow(2, GoogleActivity.class);
		assertEquals(R.drawable.btn_signin_g, bg(google, R.id.btnGoogle));
		signInToGoogle(google);
		// The Google row is opened again after signing in, and the new screen shows the sign-out
		// button.
		google = openRow(2, GoogleActivity.class);
		assertEquals(R.drawable.btn_signout_g, bg(google, R.id.btnGoogle));
		google.findViewById(R.id.btnGoogle).performClick();
		assertEquals("", prefs("data").getString("google", ""));
		assertEquals(R.drawable.btn_signin_g, bg(google, R.id.btnGoogle));
	}

	@Test
	public void googleSignOutClearsItWhenOpenedFromADetail() throws Exception {
		// Here the Google screen is reached from a listing detail rather than from settings. After
		// ok(), GoogleActivity is in front.
		detail(0, 0).findViewById(R.id.btnGoogle).performClick();
		ok();
		GoogleActivity google = front(GoogleActivity.class);
		signInToGoogle(google);
		// Signing out from that screen clears the stored "google" value as well.
		google.findViewById(R.id.btnGoogle).performClick();
		assertEquals("", prefs("data").getString("google", ""));
	}
}
