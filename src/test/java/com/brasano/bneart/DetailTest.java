/*
 * Checks the listing detail screen end to end against StandInServer data: the fields shown, the
 * links, the map, the gallery, saving to the app's calendar table, and sharing through Facebook,
 * Google+, the Pint button and Twitter. It saves the shared Facebook session when each test
 * instance is created and puts it back afterwards, since one test swaps in a subclass. Each test
 * reaches a detail through AppTest's detail or featuredDetail, which pick a home menu row and then
 * a listing row.
 */
package com.brasano.bneart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.database.DB;
import com.brasano.bneart.facebook.Facebook;
import com.brasano.bneart.facebook.Global;
import com.brasano.bneart.home.AddCalendarActivity;
import com.brasano.bneart.home.CategoryActivity;
import com.brasano.bneart.home.CategoryDetailActivity;
import com.brasano.bneart.home.GalleryActivity;
import com.brasano.bneart.objects.CategoryInfos;
import com.brasano.bneart.twitter.Twitter;
import com.brasano.bneart.twitter.TwitterShareActivity;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends AppTest {
	/**
	 * Captured when the test instance is built, before any test body runs, so restoreSession can
	 * undo any replacement of the static.
	 */
	private final Facebook session = Global.facebook;

	@After
	public void restoreSession() {
		Global.facebook = session;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void detailShowsTheServersListingAndBackReturnsToItsOrigin() throws Exception {
		// Home menu row 0 and its first listing; the category label checked next ties row 0 to
		// What's On.
		CategoryDetailActivity d = detail(0, 0);
		assertEquals("Harbour Light Prints", text(d, R.id.tvTitle));
		assertEquals("What's On", text(d, R.id.tvCategory));
		assertEquals("Cliffside Gallery", text(d, R.id.tvName));
		assertEquals("1 - 31 Dec 2026, Tue-Sun 10am-5pm", text(d, R.id.tvDate));
		assertEquals("Screen prints of the river at night.", text(d, R.id.tvDescription));
		assertEquals("http://cliffside.example", text(d, R.id.tvWeb));
		assertEquals("-", text(d, R.id.tvPhone));
		assertEquals("-", text(d, R.id.tvMail));
		ImageView image = view(d, R.id.imageView1);
		// The image loads in the background, so the test waits until a bitmap 96 pixels wide is in
		// place.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 96);
		click(d, R.id.btnBack);
		// Back lands on the list screen it came from, still labelled with the same category.
		assertEquals("What's On", text(front(CategoryActivity.class), R.id.tvCategory));
	}

	@Test
	public void detailLinksOpenThePageDialAndMail() throws Exception {
		CategoryDetailActivity d = detail(2, 0);
		assertEquals("Art Spaces", text(d, R.id.tvCategory));
		assertEquals("14 Ferry Lane, \nKangaroo Point", text(d, R.id.tvName));
		click(d, R.id.tvWeb);
		Intent web = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The page link is URL_PAGE followed by the listing id, here 11.
		assertEquals(GlobalValue.URL_PAGE + "11", web.getDataString());
		click(d, R.id.tvPhone);
		Intent dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The phone text goes into the tel: URI unchanged, spaces included.
		assertEquals("tel:07 3000 0111", dial.getData().toString());
		click(d, R.id.tvMail);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(d).getNextStartedActivity().getAction());

		// With checkActivities on, Robolectric throws for intents that no activity resolves, so
		// the second mail click takes the no-client path and shows a toast.
		shadowOf(d.getApplication()).checkActivities(true);
		click(d, R.id.tvMail);
		assertEquals("There are no email clients installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailMapShowsOneMarkerAtTheListingsAddress() throws Exception {
		CategoryDetailActivity d = detail(2, 0);
		// Reaching the detail through a category list leaves GlobalValue.type set to "Category".
		assertEquals("Category", GlobalValue.type);
		click(d, R.id.btnMap);
		front(MapsActivity.class);
		// The map screen keeps its map in GlobalValue.googleMap, so the markers are read from
		// there.
		List<Marker> markers = GlobalValue.googleMap.getMarkers();
		assertEquals(1, markers.size());
		assertEquals("Cliffside Gallery", markers.get(0).getTitle());
		// Coordinates come from the listing and are compared to within 1e-6 degrees.
		assertEquals(-27.4771, markers.get(0).getPosition().latitude, 1e-6);
		assertEquals(153.0362, markers.get(0).getPosition().longitude, 1e-6);
		// self is the map screen at this point; its back button returns to the detail, which must
		// load again.
		click(LemonBaseActivity.self, R.id.btnBack);
		loadedDetail();
	}

	@Test
	public void detailMapFromAFeaturedListingToo() throws Exception {
		// Clears any type left by an earlier detail, so the map opens from the featured path
		// alone.
		GlobalValue.type = null;
		launch();
		click(featuredDetail(), R.id.btnMap);
		front(MapsActivity.class);
		assertEquals("Harbour Light Prints", GlobalValue.googleMap.getMarkers().get(0).getTitle());
	}

	@Test
	public void artistGalleryShowsThatArtistsImages() throws Exception {
		// Cleared so that no earlier value of index_gallery carries into this test.
		GlobalValue.index_gallery = null;
		CategoryDetailActivity d = detail(3, 0);
		assertEquals("Artists", text(d, R.id.tvCategory));
		assertEquals("Printmaking", text(d, R.id.tvName));
		assertEquals(View.VISIBLE, d.findViewById(R.id.btnGallery).getVisibility());
		click(d, R.id.btnGallery);
		GalleryActivity g = front(GalleryActivity.class);
		GridView grid = view(g, R.id.gvGallery);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(3, grid.getAdapter().getCount());
		click(g, R.id.btnBack);
		// Back from the gallery brings the detail back, and its title is the artist's name.
		assertEquals("Mira Okonkwo-Hale", text(loadedDetail(), R.id.tvTitle));
	}

	@Test
	public void addToCalendarSavesTheEventOnceAndAsksToReplaceIt() throws Exception {
		click(detail(0, 0), R.id.btnAddCalendar);
		AddCalendarActivity a = front(AddCalendarActivity.class);
		assertEquals("Harbour Light Prints", text(a, R.id.edtEvent));
		assertEquals("14 Ferry Lane,Kangaroo Point,QLD", text(a, R.id.edtLocation));
		// Each entry is a view id followed by year, zero-based month and day for the picker: 5
		// January and 2 February 2027.
		int[][] picks = { { R.id.tvStart, 2027, 0, 5 }, { R.id.tvEnd, 2027, 1, 2 } };
		for (int[] p : picks) {
			click(a, p[0]);
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			picker.updateDate(p[1], p[2], p[3]);
			picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		}
		// After a date is picked, the start keeps 10:00 and the end 17:00.
		assertEquals("2027-01-05 10:00:00", text(a, R.id.tvStart));
		assertEquals("2027-02-02 17:00:00", text(a, R.id.tvEnd));
		ImageView allDay = view(a, R.id.ivAllday);
		// Two taps switch all-day off and back on, checked through the drawable resource the
		// background was created from.
		allDay.performClick();
		assertEquals(R.drawable.switch_off, shadowOf(allDay.getBackground()).getCreatedFromResId());
		allDay.performClick();
		assertEquals(R.drawable.switch_on, shadowOf(allDay.getBackground()).getCreatedFromResId());

		click(a, R.id.btnDone);
		assertEquals("Do you want to add this Event to Calendar ?", dialogMessage());
		// Confirming saves the event and returns to the detail.
		ok();
		CategoryDetailActivity d = loadedDetail();
		List<CategoryInfos> saved = new DB(app()).getAllCalendar();
		assertEquals(1, saved.size());
		assertEquals("Harbour Light Prints", saved.get(0).getTitle());
		assertEquals("2027-01-05 10:00:00", saved.get(0).getStartdate());

		// Adding the same event again: the first OK confirms adding, the second confirms
		// replacing, and the table still holds one row.
		click(d, R.id.btnAddCalendar);
		click(front(AddCalendarActivity.class), R.id.btnDone);
		ok();
		assertEquals("This event have been exist ! Do you want to replace ?", dialogMessage());
		ok();
		assertEquals(1, new DB(app()).getAllCalendar().size());
	}

	@Test
	public void sharingSignsInFirstThenPostsOrOpensTheShare() throws Exception {
		final String[] posted = new String[1];
		// The subclass records the action and link of each dialog call before the real dialog
		// runs.
		Global.facebook = new Facebook("app") {
			@Override
			public void dialog(Context c, String action, Bundle params, DialogListener l) {
				posted[0] = action + " " + params.getString("link");
				super.dialog(c, action, params, l);
			}
		};
		CategoryDetailActivity d = detail(0, 0);
		click(d, R.id.btnGoogle);
		assertEquals("Do you want to login Google+ ?", dialogMessage());
		// Google+ is not connected yet, so a login question appears; it is dismissed unanswered.
		dismissDialogs();
		// The first Facebook tap signs in and stores the access token in the "data" preferences.
		click(d, R.id.btnFace);
		assertTrue(Global.facebook.isSessionValid());
		assertEquals(Global.facebook.getAccessToken(), prefs("data")
				.getString("access_token", null));
		// Once signed in, a second tap opens a feed dialog carrying the listing's web link.
		click(d, R.id.btnFace);
		assertEquals("feed http://cliffside.example", posted[0]);
		// The log is cleared so that only the messages from the Pint click are searched.
		ShadowLog.clear();
		click(d, R.id.btnPint);
		assertTrue(ShadowLog.getLogsForTag("CategoryDetailActivity").stream()
				.anyMatch(l -> l.msg.equals("PinItListener.onComplete")));

		// With the Google flag set by hand, as GoogleLoginActivity would set it, a fresh detail
		// shares through ACTION_SEND with the listing's page link.
		prefs("data").edit().putString("google", "connect").commit();
		d = detail(0, 0);
		click(d, R.id.btnGoogle);
		Intent share = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(GlobalValue.URL_PAGE + "1"));
		click(d, R.id.btnTwitter);
		assertEquals("Do you want to login Twitter ?", dialogMessage());
		// Accepting the Twitter login question opens the Twitter screen.
		ok();
		front(Twitter.class);

		// A stored token and secret make the app treat Twitter as signed in, so the next tap goes
		// straight to the share screen.
		prefs("com.example.android-twitter-oauth-demo").edit()
				.putString("access_token", "t").putString("access_token_secret", "s").commit();
		click(detail(0, 0), R.id.btnTwitter);
		front(TwitterShareActivity.class);
	}
}
