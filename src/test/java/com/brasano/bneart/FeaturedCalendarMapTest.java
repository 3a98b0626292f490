/*
 * Drives the featured, calendar and map tabs of the launched app under Robolectric and checks what
 * their lists, day grid and map markers show. Each test calls launch() from AppTest, switches tabs
 * by index with tab(), and takes the front screen with front(). Loads run on AsyncTask threads and
 * land on the UI thread later, so results are polled with waitFor or settle rather than read at
 * once. Calendar tests write rows with DB.insertDate before launch, so the calendar screen already
 * holds them when it is built. The static helpers settle, detail and offlineNoticeShown are also
 * used by OtherScreensTest.
 */
package com.brasano.bneart;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasano.bneart.adapter.CalendarAdapter;
import com.brasano.bneart.adapter.DetailAdapter;
import com.brasano.bneart.calendar.CalendarActivity;
import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.database.DB;
import com.brasano.bneart.featured.FeaturedActivity;
import com.brasano.bneart.home.CategoryDetailActivity;
import com.brasano.bneart.maps.MaptabActivity;
import com.brasano.bneart.objects.CategoryInfos;
import com.brasano.bneart.objects.CategoryInfos.CategoryInforType;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class FeaturedCalendarMapTest extends AppTest {

	/** Waits until the condition holds and no load runs (its progress dialog is gone). */
	static void settle(BooleanSupplier condition) throws InterruptedException {
		// Both parts are checked in the same poll, so a list that reaches its count while a later
		// load's progress dialog is still up does not pass. settle(() -> true) therefore waits
		// only for the dialog to close.
		waitFor(() -> condition.getAsBoolean() && !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Waits until the front CategoryDetailActivity shows the given title, because the detail fills
	 * tvTitle only after its own load.
	 */
	static void detail(String title) throws InterruptedException {
		CategoryDetailActivity detail = front(CategoryDetailActivity.class);
		waitFor(() -> title.equals(((TextView) view(detail, R.id.tvTitle)).getText().toString()));
	}

	/** Whether the no-connection notice was shown (a progress dialog may be shown after it). */
	static boolean offlineNoticeShown() {
		// Scans every dialog shown so far, not just the latest. The message is joined to "" so a
		// null message becomes the text "null" and does not match.
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
				&& "Internet Connecttion Error!".equals("" + shadowOf((AlertDialog) d).getMessage()));
	}

	@Test
	public void featuredShowsPageOneByTypeAppendsPageTwoAndOpensARow() throws Exception {
		launch();
		tab(1);
		ListView list = view(front(FeaturedActivity.class), R.id.lvFeature);
		// Page one of the featured list holds five rows of mixed types.
		settle(() -> list.getCount() == 5);
		assertEquals(asList("What's On", "What's On", "Opportunities", "Art Spaces", "Art Spaces"), texts(list, R.id.tvType));
		assertEquals("Harbour Light Prints", text(list, 0, R.id.tvTitle));
		// Binding row 2 and then reusing its view for row 3 checks that rebinding clears tvTime,
		// so an opportunity's deadline is not left showing on an art space row.
		View row = list.getAdapter().getView(2, null, list); // an opportunity, with its deadline
		list.getAdapter().getView(3, row, list); // the row recycled for an art space
		assertEquals("", ((TextView) row.findViewById(R.id.tvTime)).getText().toString());
		// Bringing the last row into view makes the list fetch page two, which takes the count
		// from 5 to 7 and keeps page one on top.
		list.setSelection(4);
		settle(() -> list.getCount() == 7);
		assertEquals(asList("Artists", "Writing"), texts(list, R.id.tvType).subList(5, 7));
		// Row 5 is the first row of page two, an artist, and clicking it opens that listing's
		// detail.
		list.getAdapter().getView(5, null, list).performClick();
		detail("Mira Okonkwo-Hale");
	}

	@Test
	public void featuredSortListsOnlyTheChosenKindAndAllListsEveryFeatured() throws Exception {
		launch();
		tab(1);
		FeaturedActivity featured = front(FeaturedActivity.class);
		ListView list = view(featured, R.id.lvFeature);
		ListView kinds = view(featured, R.id.lvSort);
		settle(() -> list.getCount() == 5);
		// The pool's completed-task count is read before the click. The loop then spins until one
		// more task has finished, so the assertion below runs after the background work ends but
		// before its result reaches the UI thread.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long done = pool.getCompletedTaskCount();
		kinds.performItemClick(null, 1, 1);
		while (pool.getCompletedTaskCount() == done) {
			Thread.sleep(20);
		}
		assertEquals(5, list.getAdapter().getCount()); // the list changes on the UI thread alone
		// shown and counts are paired by index: sort row i (1 to 5) should list counts[i-1] rows,
		// all of type shown[i-1]. For example, row 1 gives two "What's On" rows.
		String[] shown = { "What's On", "Artists", "Art Spaces", "Opportunities", "Writing" };
		int[] counts = { 2, 1, 2, 1, 1 };
		for (int i = 1; i <= 5; i++) {
			// The panel is opened again on every pass, because picking a row hides it.
			view(featured, R.id.btnSort).performClick();
			assertEquals(View.VISIBLE, view(featured, R.id.layout).getVisibility());
			clickRow(kinds, i);
			List<String> only = Collections.nCopies(counts[i - 1], shown[i - 1]);
			settle(() -> texts(list, R.id.tvType).equals(only));
		}
		// Calling onResume by reflection checks that resuming keeps the last chosen kind: the list
		// still shows only the Writing row.
		ReflectionHelpers.callInstanceMethod(featured, "onResume");
		settle(() -> true);
		assertEquals(asList("Writing"), texts(list, R.id.tvType));
		// With no connection, choosing kind 2 still ends with the single Artists row, and the
		// no-connection notice is also shown.
		offline();
		clickRow(kinds, 2);
		settle(() -> texts(list, R.id.tvType).equals(asList("Artists")));
		assertTrue(offlineNoticeShown());
		// Row 0 lists every featured item again: five rows, with What's On first.
		clickRow(kinds, 0);
		settle(() -> list.getCount() == 5);
		assertEquals("What's On", texts(list, R.id.tvType).get(0));
	}

	@Test
	public void calendarMarksSavedDaysListsTodayChangesMonthAndOpensAnEvent() throws Exception {
		Calendar now = Calendar.getInstance();
		// The yyyy-MM-dd form matches the keys that CalendarAdapter.dayString holds, so indexOf
		// finds today's grid cell.
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now.getTime());
		GlobalValue.typeOfView = CategoryInforType.whatson;
		// The event is stored for today before launch, so the calendar builds its dots and today's
		// list with it.
		new DB(RuntimeEnvironment.getApplication()).insertDate("1", "Harbour Light Prints", today + " 12:00:00",
				today + " 13:00:00", "14 Ferry Lane", "", "", "", "1", "false", "", "");
		launch();
		tab(2);
		CalendarActivity calendar = front(CalendarActivity.class);
		GridView grid = view(calendar, R.id.gridview);
		ListView events = view(calendar, R.id.lvCalendar);
		int at = CalendarAdapter.dayString.indexOf(today);
		// Another day of the same month: the 15th, or the 16th when today is the 15th. For
		// example, today 2026-03-15 gives "2026-03-" + "16".
		int other = CalendarAdapter.dayString.indexOf(today.substring(0, 8) + (today.endsWith("15") ? "16" : "15"));
		// The date_icon dot is visible only on a day that has a stored event.
		assertEquals(View.VISIBLE, grid.getAdapter().getView(at, null, grid).findViewById(R.id.date_icon).getVisibility());
		assertEquals(View.INVISIBLE, grid.getAdapter().getView(other, null, grid).findViewById(R.id.date_icon).getVisibility());
		assertEquals("Harbour Light Prints", text(events, 0, R.id.tvTitle));
		// Clicking a day reloads the event list for that day: the other day gives none, and today
		// gives the one stored event.
		grid.performItemClick(grid.getAdapter().getView(other, null, grid), other, other);
		assertEquals(0, events.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
		assertEquals(1, events.getAdapter().getCount());
		TextView title = view(calendar, R.id.title);
		String month = title.getText().toString();
		// Only month and year are compared below, so the expected title is built from the 1st of
		// next month.
		now.set(Calendar.DAY_OF_MONTH, 1);
		now.add(Calendar.MONTH, 1);
		view(calendar, R.id.next).performClick();
		assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(now.getTime()), title.getText().toString());
		view(calendar, R.id.previous).performClick();
		assertEquals(month, title.getText().toString());
		// Starting on the 31st checks that next lands in February 2027 rather than skipping a
		// month, and that previous comes back to January.
		CalendarActivity.month.set(2027, Calendar.JANUARY, 31); // a month's last day
		view(calendar, R.id.next).performClick();
		assertEquals("February 2027", title.getText().toString());
		view(calendar, R.id.previous).performClick();
		assertEquals("January 2027", title.getText().toString());
		// Clicking today's event row opens its detail.
		clickRow(events, 0);
		detail("Harbour Light Prints");
	}

	@Test
	public void calendarDotsOnlyDaysThatListEvents() throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Calendar later = Calendar.getInstance();
		later.add(Calendar.DAY_OF_MONTH, 7);
		String today = day.format(new Date());
		DB db = new DB(RuntimeEnvironment.getApplication());
		GlobalValue.typeOfView = CategoryInforType.whatson;
		// One event is far ahead in April 2090 and one is seven days from now, so neither falls on
		// today and today must have no dot.
		db.insertDate("1", "Harbour Light Prints", "2090-04-01 00:00:00", "2090-04-01 23:59:59", "", "", "",
				"", "1", "true", "", "");
		db.insertDate("4", "Tidewater", day.format(later.getTime()) + " 00:00:00",
				day.format(later.getTime()) + " 23:59:59", "", "", "", "", "4", "true", "", "");
		launch();
		tab(2);
		CalendarActivity calendar = front(CalendarActivity.class);
		GridView grid = view(calendar, R.id.gridview);
		int at = CalendarAdapter.dayString.indexOf(today);
		assertEquals(View.INVISIBLE, grid.getAdapter().getView(at, null, grid).findViewById(R.id.date_icon).getVisibility());
		// From mid-March 2090, next moves to April. idle() runs the pending UI work before
		// dayString is read, because the adapter rebuilds it for the new month.
		CalendarActivity.month.set(2090, Calendar.MARCH, 15); // mid-month, then on to the next
		view(calendar, R.id.next).performClick();
		idle();
		at = CalendarAdapter.dayString.indexOf("2090-04-01");
		assertEquals(View.VISIBLE, grid.getAdapter().getView(at, null, grid).findViewById(R.id.date_icon).getVisibility());
	}

	@Test
	public void aMixedListScrollsRowsOfEachTypeIntoItsOwnLayout() throws Exception {
		launch();
		ArrayList<CategoryInfos> rows = new ArrayList<CategoryInfos>();
		// One space row followed by two opportunity rows. All three share an address and a when,
		// so each row's layout decides which of the two is shown.
		for (CategoryInforType type : asList(CategoryInforType.space, CategoryInforType.opportunity,
				CategoryInforType.opportunity)) {
			CategoryInfos infos = new CategoryInfos();
			infos.setTypeOfCategory(type);
			infos.setAddress("14 Ferry Lane, Kangaroo Point");
			infos.setWhen("31 Jan");
			rows.add(infos);
		}
		ListView list = new ListView(home);
		list.setAdapter(new DetailAdapter(home, rows));
		// A list 40 pixels high shows about one row at a time, so scrolling forces views to be
		// recycled across the two types.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 40);
		while (list.getLastVisiblePosition() < 2) {
			list.scrollListBy(30); // the space row leaves, then a recycled row shows the last one
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		// The last opportunity row shows "Deadline: " followed by its when in tvPlace, even though
		// it is drawn in a recycled view.
		assertEquals("Deadline: 31 Jan", ((TextView) last.findViewById(R.id.tvPlace)).getText().toString());
	}

	@Test
	public void mapTabFirstOpenedWithAListingPendingStillLoadsItsMarkers() throws Exception {
		launch();
		// A pending listing id and map_index 2 are set before the map tab first opens. The map
		// must still load all five space markers.
		GlobalValue.whatonInfos.setId("12");
		GlobalValue.map_index = 2;
		tab(3);
		MaptabActivity maptab = front(MaptabActivity.class);
		GoogleMap map = ((MapFragment) maptab.getFragmentManager().findFragmentById(R.id.maps)).getMap();
		waitFor(() -> map.getMarkers().size() == 5);
	}

	@Test
	public void mapTabMarksEveryArtSpaceAndItsInfoWindowOpensTheDetail() throws Exception {
		launch();
		tab(3);
		MaptabActivity maptab = front(MaptabActivity.class);
		MapFragment fragment = (MapFragment) maptab.getFragmentManager().findFragmentById(R.id.maps);
		GoogleMap map = fragment.getMap();
		waitFor(() -> map.getMarkers().size() == 5);
		List<String> titles = new ArrayList<String>();
		for (Marker marker : map.getMarkers()) {
			titles.add(marker.getTitle());
		}
		// Each title is a space's name followed by three spaces and ">", in this order.
		assertEquals(asList("Cliffside Gallery   >", "Kiln Rooms   >", "Lantern Hall   >",
				"Powerhouse Annex   >", "Quarry Lightbox   >"), titles);
		// The second marker sits at the second space's stored coordinates.
		assertEquals(-27.4821, map.getMarkers().get(1).getPosition().latitude, 1e-6);
		assertEquals(153.0093, map.getMarkers().get(1).getPosition().longitude, 1e-6);
		((ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0)).getChildAt(1).performClick();
		// After the click, leaving to tab 0 and coming back to tab 3 shows the detail of the
		// second marked space.
		tab(0);
		tab(3);
		detail("Kiln Rooms");
	}
}
