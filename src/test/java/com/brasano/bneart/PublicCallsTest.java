/*
 * Calls the app's parsers, database, calendar writer, geocoder, calendar adapter and validators
 * directly, without driving screens, and checks the rules the screens rest on. Network calls go
 * through GlobalValue.BASE_API_REAL, while other inputs are built in line. CalendarProvider is
 * registered under the calendar authority, so the inserts made by addToCalendarPhone are collected
 * in its static list.
 */
package com.brasano.bneart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.brasano.bneart.adapter.CalendarAdapter;
import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.database.DB;
import com.brasano.bneart.home.AddCalendarActivity;
import com.brasano.bneart.network.ParserJson;
import com.brasano.bneart.objects.CategoryInfos;
import com.brasano.bneart.objects.CategoryInfos.CategoryInforType;
import com.brasano.bneart.objects.GalleryInfos;
import com.brasano.bneart.setting.RssActivity;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The public calls (jobs 30 to 33) and the rules the screens rest on.
 */
public class PublicCallsTest extends AppTest {

	@Test
	public void networkParserFetchesAndMapsTypes() throws Exception {
		JSONObject json = new ParserJson()
				.getJson(GlobalValue.BASE_API_REAL + "get_typed_listings.php?listing_type=space&page=1");
		// Page 1 of the space type yields five listings, and the type maps to the label "Art
		// Space".
		ArrayList<CategoryInfos> spaces = ParserJson.parserCategory(json);
		assertEquals(5, spaces.size());
		assertEquals("Art Space", spaces.get(0).getType());
		// Image names come back as absolute paths under the space listings' upload folder.
		assertTrue(spaces.get(0).getImg().startsWith("http://cms.gallery-guide.example/uploads/listings/space/"));
		json.getJSONObject("data").getJSONArray("listings").getJSONObject(0).remove("practice");
		assertEquals(5, ParserJson.parserCategory(json).size()); // a listing that lacks a field stays
		// parserGallery uses GlobalValue.index_gallery to build each image path, which is why "18"
		// appears in the result.
		GlobalValue.index_gallery = "18";
		ArrayList<GalleryInfos> images = ParserJson.parserGallery(new JSONObject(
				"{\"data\":{\"images\":[{\"id\":\"1\",\"artist_id\":\"18\",\"filename\":\"a.png\"}]}}"));
		assertEquals("http://cms.gallery-guide.example/uploads/galleries/18/a.png", images.get(0).getFilename());
		// JSON with no data object gives an empty list rather than an error.
		assertTrue(ParserJson.parserCategory(new JSONObject()).isEmpty());
	}

	@Test
	public void listingParserDefaultsEmptyContactsAndRejectsAMissingDetail() throws Exception {
		// A detail with empty website, phone and contact fields, and a start hour of 10.
		JSONObject listing = new JSONObject().put("listing_id", "7").put("name", "N").put("image", "")
				.put("type", "whatson").put("image_thumb", "").put("start_date", "2026-01-02 10:00:00")
				.put("more_info", "").put("description", "").put("end_date", "")
				.put("website", "").put("phone", "").put("email", "x@y.example");
		// This is the ParserJson in the parser package, a different class from the network one
		// imported above.
		CategoryInfos detail = com.brasano.bneart.parser.ParserJson
				.parserCategoryDetail(new JSONObject().put("detail", listing));
		// An empty website is shown as "-", while a given email is kept as is.
		assertEquals("-", detail.getWebsite());
		assertEquals("x@y.example", detail.getMail());
		assertEquals(10, detail.getStartDateObj().getHourOfDay());
		// A payload with no "detail" object gives null.
		assertNull(com.brasano.bneart.parser.ParserJson.parserCategoryDetail(new JSONObject()));
	}

	@Test
	public void datesNeverStayNullAndTypesMapIgnoringCase() {
		CategoryInfos infos = new CategoryInfos();
		// An all-zero date and a null date are both turned into today at midnight by
		// convertDateTime.
		infos.setStartdate("0000-00-00 00:00:00");
		infos.setEnddate(null);
		infos.convertDateTime();
		DateTime today = DateTime.now().withTimeAtStartOfDay();
		assertEquals(today, infos.getStartDateObj());
		assertEquals(today, infos.getEndDateObj());
		// "Artist" maps to the artist type regardless of case, and an unknown name such as
		// "gallery" maps to null.
		infos.setType("Artist");
		assertEquals(CategoryInforType.artist, infos.getTypeOfArticle());
		infos.setType("gallery");
		assertNull(infos.getTypeOfArticle());
	}

	@Test
	public void dbListsByTitleFindsAndDeletesById() {
		DB db = new DB(RuntimeEnvironment.getApplication());
		// typeOfView is set before the inserts, and the rows read back carry that type.
		GlobalValue.typeOfView = CategoryInforType.whatson;
		// Bench Marks is inserted first, yet it is listed second, so the list is ordered by title.
		// The "true" and "false" strings become isAllDay.
		db.insertDate("2", "Bench Marks", "0000-00-00 00:00:00", "2026-12-20 10:00:00", "a", "", "",
				"", "when", "true", "g", "whatson");
		db.insertDate("1", "Afterimage", "2026-12-01 09:00:00", "2026-12-02 09:00:00", "b", "", "",
				"", "when", "false", "g", "whatson");
		ArrayList<CategoryInfos> all = db.getAllCalendar();
		assertEquals("Afterimage", all.get(0).getTitle());
		assertFalse(all.get(0).isAllDay());
		assertTrue(all.get(1).isAllDay());
		assertEquals(CategoryInforType.whatson, all.get(1).getTypeOfCategory());
		assertEquals(DateTime.now().withTimeAtStartOfDay(), all.get(1).getStartDateObj());
		assertEquals("Bench Marks", db.getCalendarById("2").getTitle());
		db.deleteCategory("2");
		assertNull(db.getCalendarById("2"));
		// A null id finds nothing, just like an id that was deleted.
		assertNull(db.getCalendarById(null));
		assertEquals(1, db.getAllCalendar().size());
	}

	/** Stands in for the phone's calendar provider, keeping what it is given. */
	public static class CalendarProvider extends ContentProvider {
		/**
		 * Static, so the test can read the rows without reaching the provider instance. It is
		 * cleared at the start of each test that uses it.
		 */
		static final ArrayList<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			// Returns the given URI with the new row count as its id: the first event gets id 1,
			// and the reminder that follows refers to it.
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public boolean onCreate() { return true; }
		@Override
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override
		public String getType(Uri uri) { return null; }
		@Override
		public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void addToCalendarPhoneWritesTheEventAndItsReminder() {
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		CalendarProvider.rows.clear();
		CategoryInfos event = new CategoryInfos();
		event.setTitle("Paper Tides");
		event.setStartdate("2026-12-15 10:00:00");
		// Start and end are equal, yet the written event spans 3600000 ms, which is 60 × 60 ×
		// 1000, one hour.
		event.setEnddate("2026-12-15 10:00:00");
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		long id = new AddCalendarActivity().addToCalendarPhone(activity, event, true);
		ContentValues values = CalendarProvider.rows.get(0);
		assertEquals("Paper Tides", values.get(CalendarContract.Events.TITLE));
		assertEquals(3600000L, values.getAsLong(CalendarContract.Events.DTEND)
				- values.getAsLong(CalendarContract.Events.DTSTART));
		// The second row written is the reminder, tied to the returned event id and set to 5
		// minutes.
		assertEquals(id, (long) CalendarProvider.rows.get(1).getAsLong(CalendarContract.Reminders.EVENT_ID));
		assertEquals(5, (int) CalendarProvider.rows.get(1).getAsInteger(CalendarContract.Reminders.MINUTES));
	}

	@Test
	public void getLocationAnswersLatLonAndRegistrationNeedsAnId() {
		// getLocation runs with LemonBaseActivity.self set to a plain activity.
		LemonBaseActivity.self = Robolectric.buildActivity(Activity.class).get();
		// A known address comes back as a "lat,lon" string, and an unknown one gives null.
		assertEquals("-27.4821,153.0093", new MapsActivity().getLocation("88 Kiln Street, West End, QLD"));
		assertNull(new MapsActivity().getLocation("1 Nowhere Lane"));
		// An empty registration id counts as null.
		CommonUtilities.REGISTRATION_ID = "";
		assertTrue(CommonUtilities.isRegistrationNull());
		CommonUtilities.REGISTRATION_ID = "abc";
		assertFalse(CommonUtilities.isRegistrationNull());
	}

	@Test
	public void calendarGridRunsInWholeWeeksAroundTheMonth() {
		// Month 11 is December 2026. The 1st is a Tuesday and the 31st a Thursday, so the grid
		// adds Sunday 29 and Monday 30 November before it and 1 and 2 January after it: 2 + 31 + 2
		// = 35 cells, five whole weeks.
		new CalendarAdapter(RuntimeEnvironment.getApplication(), new GregorianCalendar(2026, 11, 15));
		ArrayList<String> days = CalendarAdapter.dayString;
		assertEquals(35, days.size());
		assertEquals("2026-11-29", days.get(0));
		assertEquals("2026-12-01", days.get(2));
		assertEquals("2027-01-02", days.get(34));
	}

	@Test
	public void emailCheckTakesOnlyWholeAddresses() {
		RssActivity rss = new RssActivity();
		// An address must have a dot part after the @ and no spaces to pass.
		assertTrue(rss.emailValidator("anna.lee@gallery.example"));
		assertFalse(rss.emailValidator("anna@gallery"));
		assertFalse(rss.emailValidator("anna lee@gallery.example"));
	}
}
