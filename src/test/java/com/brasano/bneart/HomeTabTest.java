/*
 * Checks the home tab: its six-row menu, the error dialog when offline, the Contact row's mail
 * intent, and the category lists with paging, search, sort and map. open() clicks a menu row on
 * HomeActivity and blocks in rows() until the first page has arrived, so each check starts from a
 * loaded CategoryActivity. A search is sent by an Enter key event, and results are polled with
 * waitFor because they load asynchronously.
 */
package com.brasano.bneart;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brasano.bneart.home.CategoryActivity;
import com.brasano.bneart.home.HomeActivity;
import com.brasano.bneart.config.GlobalValue;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTabTest extends AppTest {

	/** Opens home menu row {@code row} and waits for {@code count} listings. */
	private ListView open(int row, int count) throws Exception {
		// Menu rows follow the order checked in homeMenuListsSixRows, so row 0 is What's On and
		// row 3 is Artists.
		clickRow(view(front(HomeActivity.class), R.id.lvHome), row);
		ListView list = view(front(CategoryActivity.class), R.id.lvDetail);
		rows(list, count);
		return list;
	}

	private static void enter(EditText box, String text) {
		// The text is set first and then only a key-down Enter is dispatched, which is what
		// submits the search.
		box.setText(text);
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void homeMenuListsSixRows() throws Exception {
		launch();
		assertEquals(asList("What's On", "Opportunities", "Art Spaces", "Artists",
				"Writing", "Contact"), texts(view(front(HomeActivity.class), R.id.lvHome), R.id.tvTitle));
	}

	@Test
	public void withoutConnectionTheHomeMenuShowsTheErrorDialogInstead() throws Exception {
		offline();
		launch();
		// Offline, the menu gets no adapter at all, and the error dialog is shown instead.
		assertNull(((ListView) view(front(HomeActivity.class), R.id.lvHome)).getAdapter());
		assertEquals("Internet Connecttion Error!", dialogMessage());
	}

	@Test
	public void contactOpensAMailChooserToTheGalleryOrToastsWithoutAMailApp() throws Exception {
		launch();
		HomeActivity menu = front(HomeActivity.class);
		// Row 5 is Contact, which starts a chooser wrapping a message/rfc822 mail intent.
		clickRow(view(menu, R.id.lvHome), 5);
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "info@gallery.example" },
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// checkActivities(true) makes startActivity fail when no activity resolves the intent, so
		// the second tap takes the path that shows a toast.
		shadowOf(menu.getApplication()).checkActivities(true);
		clickRow(view(menu, R.id.lvHome), 5);
		assertEquals("There are no email clients installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachCategoryRowListsPageOneOfItsTypeDrawnPerType() throws Exception {
		launch();
		// cases[i][3] is a view id, and cases[i][4] is the text it must hold in row 0. For
		// example, the Artists case expects tvOption to read the practice, and the Writing case
		// expects it to be empty.
		Object[][] cases = { // title, page-1 rows, first row's name, a view id and its text
				{ "What's On", 5, "Harbour Light Prints", R.id.tvPlace, "Cliffside Gallery" },
				{ "Opportunities", 3, "Call for Entries: River Prize", R.id.tvPlace,
						"Deadline: Entries close 31 Jan 2027" },
				{ "Art Spaces", 5, "Cliffside Gallery", R.id.tvOption,
						"14 Ferry Lane, Kangaroo Point, QLD" },
				{ "Artists", 4, "Mira Okonkwo-Hale", R.id.tvOption, "Printmaking" },
				{ "Writing", 3, "On Looking Slowly", R.id.tvOption, "" } };
		for (int i = 0; i < cases.length; i++) {
			// Goes back to the home tab before each case, because open() clicks from HomeActivity.
			tab(0);
			ListView list = open(i, (Integer) cases[i][1]);
			assertEquals(cases[i][0], ((TextView) view(front(CategoryActivity.class), R.id.tvCategory)).getText().toString());
			assertEquals(cases[i][1], list.getAdapter().getCount());
			assertEquals(cases[i][2], text(list, 0, R.id.tvTitle));
			assertEquals(cases[i][4], text(list, 0, (Integer) cases[i][3]));
		}
	}

	@Test
	public void scrollingToTheEndAppendsTheNextPage() throws Exception {
		launch();
		ListView list = open(0, 5);
		// Selecting the last row loads page two: the count goes from 5 to 7, and the first row is
		// unchanged.
		list.setSelection(4);
		rows(list, 7);
		assertEquals("Harbour Light Prints", text(list, 0, R.id.tvTitle));
		assertEquals("Bench Marks", text(list, 6, R.id.tvTitle));
	}

	@Test
	public void searchListsTheServersMatchesAndAnEmptySearchGoesBack() throws Exception {
		launch();
		ListView list = open(0, 5);
		EditText box = view(front(CategoryActivity.class), R.id.edtSearch);
		// The server matches "mar" in two titles and "night market" in one. An empty search
		// restores page one's five rows.
		enter(box, "mar");
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(asList("Night Market of Small Things", "Bench Marks"), texts(list, R.id.tvTitle));
		enter(box, "night market");
		waitFor(() -> list.getAdapter().getCount() == 1);
		enter(box, "");
		waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals("Harbour Light Prints", text(list, 0, R.id.tvTitle));
	}

	@Test
	public void sortPanelOffersTheTypesOptionsAndListsTheSortedPage() throws Exception {
		launch();
		ListView list = open(0, 5);
		CategoryActivity screen = front(CategoryActivity.class);
		screen.findViewById(R.id.btnSort).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout).getVisibility());
		ListView sort = view(screen, R.id.lvSort);
		assertEquals(asList("Closest to me", "Date", "Newest", "What's On Today",
				"Most Liked", "Alphabetical"), texts(sort, R.id.tvSort));
		// Row 5 is Alphabetical. Picking it hides the panel and draws that row in red when it is
		// bound again.
		clickRow(sort, 5);
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.layout).getVisibility());
		View picked = sort.getAdapter().getView(5, null, sort);
		assertEquals(Color.RED, ((TextView) picked.findViewById(R.id.tvSort)).getCurrentTextColor());
		waitFor(() -> "Afterimage".equals(text(list, 0, R.id.tvTitle)));
		assertEquals(asList("Afterimage", "Bench Marks", "Clay and Smoke",
				"Harbour Light Prints", "Long Table Open Studio"), texts(list, R.id.tvTitle));
		list.setSelection(4); // later pages keep the sort order
		rows(list, 7);
		assertEquals("Paper Tides", text(list, 6, R.id.tvTitle));
	}

	@Test
	public void listMapMarksEachGeocodedListingAndBackReturnsToTheList() throws Exception {
		launch();
		open(3, 4);
		// button1 opens MapsActivity for the listings in the category list.
		front(CategoryActivity.class).findViewById(R.id.button1).performClick();
		MapsActivity map = front(MapsActivity.class);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the geocoding is done
		List<String> marked = new ArrayList<String>();
		for (Marker m : GlobalValue.googleMap.getMarkers()) {
			marked.add(m.getTitle());
		}
		// Only three of the four artists get a marker, so a listing whose address does not geocode
		// is left off the map.
		assertEquals(List.of("Mira Okonkwo-Hale", "Tobias Venn", "Amara Lindqvist"), marked);
		map.findViewById(R.id.btnBack).performClick();
		// Back returns to the category list with its four rows still loaded.
		rows(view(front(CategoryActivity.class), R.id.lvDetail), 4);
	}
}
