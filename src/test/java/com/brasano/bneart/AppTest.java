/*
 * Base class for app flow tests: before each test it starts StandInServer and resets the static
 * GlobalValue state; after each test it waits for AsyncTask's pool to empty. Helpers drive the UI
 * as a user would and read results back. front finds the screen in front through
 * LemonBaseActivity.self, and waitFor alternates main-looper idling with sleeps so background
 * loads can post their results. Subclasses call launch or detail first, because tab and the other
 * home-based helpers use the field they set.
 */
package com.brasano.bneart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.featured.FeaturedActivity;
import com.brasano.bneart.home.CategoryActivity;
import com.brasano.bneart.home.CategoryDetailActivity;
import com.brasano.bneart.home.HomeActivity;
import com.brasano.bneart.host.StandInServer;
import com.brasano.bneart.objects.CategoryInfos;
import com.brasano.bneart.tabbar.HomeTabActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app from HomeTabActivity against the stand-in server, as a person would: tab taps,
 * row clicks and buttons, then reads what the screen in front shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Set by launch and null until then; detail uses that to choose between launching the app and
	 * switching to the first tab.
	 */
	protected HomeTabActivity home;

	@Before
	public void resetApp() throws Exception {
		// Statics outlive a test in the same process, so every value the screens share is reset
		// here to keep each test independent of the one before.
		StandInServer.start();
		GlobalValue.map_index = 0;
		GlobalValue.pause = 0;
		GlobalValue.back = null;
		GlobalValue.typeOfView = null;
		GlobalValue.index_category = 0;
		GlobalValue.lsDetail = new ArrayList<CategoryInfos>();
		GlobalValue.whatonInfos = new CategoryInfos();
	}

	/** Lets loads a test started finish here, not inside the next test. */
	@After
	public void drainBackgroundWork() throws InterruptedException {
		// AsyncTask's shared pool is a ThreadPoolExecutor, and the cast exposes its active count
		// and queue.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
	}

	protected HomeTabActivity launch() {
		home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		idle();
		return home;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets background loads finish, running the main looper, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 20 seconds of wall-clock time, checked after each round, sleeping 50 ms
		// between rounds so worker threads can progress.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling first runs the callbacks that finished background work has posted, then the
			// condition is checked.
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	protected void tab(int index) {
		// Tab indexes follow the order of the home tab widget's children.
		home.getTabWidget().getChildAt(index).performClick();
		idle();
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T front(Class<T> cls) throws InterruptedException {
		// self changes whenever a screen is created or resumed, so this waits until a screen of
		// the wanted class is in front.
		waitFor(() -> cls.isInstance(LemonBaseActivity.self));
		return (T) LemonBaseActivity.self;
	}

	@SuppressWarnings("unchecked")
	protected static <T extends View> T view(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	protected static void clickRow(ListView list, int position) {
		// The row view is built fresh from the adapter, so the list need not have laid it out;
		// position is also passed as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Waits for a list to hold at least that many rows. */
	protected static void rows(ListView list, int count) throws InterruptedException {
		// Also waits for the adapter itself, since a list may have none until its screen sets one.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
	}

	/** The text of view id in list row row, drawn afresh. */
	protected static String text(ListView list, int row, int id) {
		// Building the row afresh avoids depending on which rows the ListView has laid out.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	/** The text of view id in every row of a list, drawn afresh. */
	protected static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(text(list, i, id));
		}
		return texts;
	}

	/** Featured tab, then its first row, to the loaded detail. */
	protected CategoryDetailActivity featuredDetail() throws Exception {
		tab(1);
		ListView featured = view(front(FeaturedActivity.class), R.id.lvFeature);
		rows(featured, 1);
		// Clicks the row view itself, so the row's own click listener handles it rather than the
		// list's item listener.
		featured.getAdapter().getView(0, null, featured).performClick();
		return loadedDetail();
	}

	/** Home menu row, then a listing row of CategoryActivity, to the loaded detail. */
	protected CategoryDetailActivity detail(int menuRow, int listRow) throws Exception {
		// After the first call the running app is reused, and tab 0 brings the home menu back to
		// front.
		if (home == null) {
			launch();
		} else {
			tab(0);
		}
		clickRow(view(front(HomeActivity.class), R.id.lvHome), menuRow);
		ListView list = view(front(CategoryActivity.class), R.id.lvDetail);
		// listRow + 1 rows must be loaded for position listRow to exist.
		rows(list, listRow + 1);
		clickRow(list, listRow);
		return loadedDetail();
	}

	/** The detail in front, once its listing has loaded. */
	protected static CategoryDetailActivity loadedDetail() throws Exception {
		CategoryDetailActivity d = front(CategoryDetailActivity.class);
		// An empty title means the listing has not arrived yet.
		waitFor(() -> ((TextView) d.findViewById(R.id.tvTitle)).getText().length() > 0);
		return d;
	}

	protected static SharedPreferences prefs(String name) {
		// Mode 0 is MODE_PRIVATE; these are the same preference files the app reads.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	protected static void offline() {
		// With a null active network, checkInternet returns false for every screen.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Taps OK on the latest alert dialog. */
	protected static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	protected static String dialogMessage() {
		// Reads the message of the most recent alert, whichever screen showed it.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	protected static void dismissDialogs() {
		// Only the latest dialog is dismissed; earlier ones stay open.
		if (ShadowDialog.getLatestDialog() != null) {
			ShadowDialog.getLatestDialog().dismiss();
		}
	}
}
