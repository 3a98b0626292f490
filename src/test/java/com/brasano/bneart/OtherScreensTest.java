/*
 * Opens screens that no menu reaches by asking the activity held in LemonBaseActivity.self to
 * start them in its group, then checks each screen's behaviour. start() launches the app, goes to
 * tab 4 and waits for SettingActivity before open() runs, so self holds the settings screen when
 * the new screen is pushed. Tests that change GlobalValue or Global fields set them before
 * start(), because the screens read them while being created.
 */
package com.brasano.bneart;

import static com.brasano.bneart.FeaturedCalendarMapTest.offlineNoticeShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.facebook.Facebook;
import com.brasano.bneart.facebook.Global;
import com.brasano.bneart.home.ArtistActivity;
import com.brasano.bneart.maps.MaprootActivity;
import com.brasano.bneart.setting.CommentFacebookActivity;
import com.brasano.bneart.setting.PinterestActivity;
import com.brasano.bneart.setting.RssActivity;
import com.brasano.bneart.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Screens no other screen opens, pushed into the settings tab's group. */
public class OtherScreensTest extends AppTest {

	/**
	 * Casts whatever LemonBaseActivity.self holds, asks it to start cls in its group, and then
	 * waits for that screen to be in front.
	 */
	static <T extends Activity> T open(Class<T> cls) throws InterruptedException {
		Activity from = LemonBaseActivity.self;
		((LemonBaseActivity) from).gotoActivityInGroup(from, cls);
		return front(cls);
	}

	<T extends Activity> T start(Class<T> cls) throws InterruptedException {
		launch();
		tab(4);
		front(SettingActivity.class);
		return open(cls);
	}

	@Test
	public void rssAsksForAnEmailRejectsABadOneStoresAGoodOneAndUnsubscribes() throws Exception {
		SharedPreferences prefs = prefs("data");
		// A prior value is stored first, so the test can tell whether a submit overwrote it.
		prefs.edit().putString("email", "not").commit();
		RssActivity rss = start(RssActivity.class);
		view(rss, R.id.btnRss).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText email = dialog.findViewById(R.id.edtEmail);
		email.setText("me@example");
		// An address with no dot after the @ is refused with a toast, and the stored value stays
		// as it was.
		dialog.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Incorrect format", ShadowToast.getTextOfLatestToast());
		assertEquals("not", prefs.getString("email", null));
		email.setText("me@example.com");
		// A valid address closes the dialog and replaces the stored email.
		dialog.findViewById(R.id.btnSubmit).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("me@example.com", prefs.getString("email", null));
		// A second tap on the button is the unsubscribe path, checked by the stored value it
		// leaves.
		view(rss, R.id.btnRss).performClick();
		assertEquals("not", prefs.getString("email", null));
	}

	@Test
	public void pinterestButtonShowsSignedInOnlyWithThePinterestApp() throws Exception {
		ImageView pin = view(start(PinterestActivity.class), R.id.btnPinterest);
		// Drawables are compared by the resource id they were created from.
		assertEquals(R.drawable.btn_signin_pinterest, shadowOf(pin.getDrawable()).getCreatedFromResId());
		PackageInfo app = new PackageInfo();
		app.packageName = "com.pinterest";
		// Once a package named com.pinterest is installed, a freshly opened screen shows the
		// signed-in button.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
		pin = view(open(PinterestActivity.class), R.id.btnPinterest);
		assertEquals(R.drawable.btn_signout_pinterest, shadowOf(pin.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void artistsListFiltersAsYouTypeAndSortsFromThePanel() throws Exception {
		// index_category 3 is set before launch, so the artists screen titles itself Artists.
		GlobalValue.index_category = 3;
		launch();
		tab(4);
		front(SettingActivity.class);
		// The connection is cut before the screen opens. The no-connection notice appears, yet the
		// list still fills with four rows.
		offline();
		ArtistActivity artists = open(ArtistActivity.class);
		assertTrue(offlineNoticeShown());
		ListView list = view(artists, R.id.lvDetail);
		rows(list, 4);
		assertEquals("Artists", ((TextView) view(artists, R.id.tvCategory)).getText().toString());
		((EditText) view(artists, R.id.edtSearch)).setText("VENN");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Tobias Venn", text(list, 0, R.id.tvTitle));
		view(artists, R.id.btnSort).performClick();
		// Sort row 3 reorders the four rows, and the result is polled because it loads
		// asynchronously.
		clickRow(view(artists, R.id.lvSort), 3);
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("Amara Lindqvist", text(list, 0, R.id.tvTitle));
		assertEquals("Tobias Venn", text(list, 3, R.id.tvTitle));
	}

	@Test
	public void artistsSortShowsItsListWhenTheFirstLoadFailed() throws Exception {
		GlobalValue.index_category = 3;
		String api = GlobalValue.BASE_API_REAL;
		// A base URL on port 1 of the loopback address makes the first load fail. The real value
		// is restored right after start, so the sort's load can succeed.
		GlobalValue.BASE_API_REAL = "http://127.0.0.1:1/";
		ArtistActivity artists = start(ArtistActivity.class);
		GlobalValue.BASE_API_REAL = api;
		// Waits only for the failed load's progress dialog to close.
		FeaturedCalendarMapTest.settle(() -> true);
		view(artists, R.id.btnSort).performClick();
		clickRow(view(artists, R.id.lvSort), 3);
		ListView list = view(artists, R.id.lvDetail);
		rows(list, 4);
		assertEquals("Amara Lindqvist", text(list, 0, R.id.tvTitle));
	}

	@Test
	public void facebookCommentPostsTheListingsLinkAndCloses() throws Exception {
		Facebook session = Global.facebook;
		Bundle[] posted = new Bundle[1];
		// The subclass records the parameters passed to dialog and then runs the normal call. The
		// finally block puts the previous Global.facebook back for later tests.
		Global.facebook = new Facebook("app") {
			@Override
			public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
				posted[0] = parameters;
				super.dialog(context, action, parameters, listener);
			}
		};
		try {
			Global.facebook.setAccessToken("token");
			GlobalValue.whatonInfos.setWebsite("http://cliffside.example");
			// With a token set, the screen posts the listing's website as the link and finishes by
			// itself.
			assertTrue(start(CommentFacebookActivity.class).isFinishing());
			assertEquals("http://cliffside.example", posted[0].getString("link"));
		} finally {
			Global.facebook = session;
		}
	}

	@Test
	public void mapRootShowsItsLayoutAndClearsTheMapRedirect() throws Exception {
		// map_index 2 is set before the screen opens, and the map root screen resets it to 0.
		GlobalValue.map_index = 2;
		ViewGroup layout = (ViewGroup) shadowOf(start(MaprootActivity.class)).getContentView();
		assertEquals("Map", ((TextView) layout.getChildAt(0)).getText().toString());
		assertEquals(0, GlobalValue.map_index);
	}
}
