/*
 * Shows a paged, searchable and sortable list of listings of one type, chosen by
 * GlobalValue.typeOfView, inside an activity group. InitData picks the list and search URLs and
 * the sort rows for that type, and InitUI wires the list, search box, sort overlay and map button.
 * Every fetch runs in one of two AsyncTasks. Each calls loadCategories on a worker thread, which
 * leaves the response in the shared json field, then parses it on the UI thread into lsNews,
 * clearing lsNews first when curretnPage is 1 and appending otherwise. The listeners change url,
 * curretnPage, isSearching and isSort before they start a task.
 */
package com.brasano.bneart.home;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.costum.android.widget.LoadMoreListView;
import com.brasano.bneart.LemonBaseActivity;
import com.brasano.bneart.R;
import com.brasano.bneart.adapter.DetailAdapter;
import com.brasano.bneart.adapter.SortAdapter;
import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.MapsActivity;
import com.brasano.bneart.objects.CategoryInfos;
import com.brasano.bneart.objects.SortInfos;
import com.brasano.bneart.parser.JsonParser;
import com.brasano.bneart.parser.ParserJson;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class CategoryActivity extends LemonBaseActivity implements
		Animation.AnimationListener {

	private Button btnBack, btnSort, btnMap;
	private TextView tvCategory;
	private EditText edtSearch;
	private ListView lvDetail, lvSort;
	private RelativeLayout layout;
	private Animation animSlideUp, animSideDown;
	private final ArrayList<SortInfos> lsSort = new ArrayList<SortInfos>();
	private DetailAdapter detailAdapter;
	private SortAdapter sortAdapter;
	/**
	 * Holds only the most recently parsed page; its rows are appended into lsNews.
	 */
	private ArrayList<CategoryInfos> lsDetail = new ArrayList<CategoryInfos>();
	/**
	 * Everything shown in lvDetail across all loaded pages; the adapter, the map button and item
	 * clicks all use this same list object, so it is cleared and filled in place rather than
	 * replaced.
	 */
	private ArrayList<CategoryInfos> lsNews = new ArrayList<CategoryInfos>();

	private final JsonParser jsonParser = new JsonParser();
	/**
	 * Last response, written by loadCategories on a worker thread and read in onPostExecute on the
	 * UI thread.
	 */
	private JSONObject json = new JSONObject();
	/**
	 * Base URL of the current list, always ending in "page=" so the page number can be appended;
	 * set by InitData and replaced when a sort row is chosen.
	 */
	private String url = null;
	private String urlSearch = null;
	/**
	 * 1 while the sort overlay is open, 0 while it is closed.
	 */
	private int check = 0;
	/**
	 * 1-based page of the next fetch; a new search or sort resets it to 1, and load-more raises
	 * it.
	 */
	private int curretnPage = 1;
	/**
	 * True after Enter is pressed with non-empty text; while true, every fetch uses urlSearch,
	 * even after a sort is chosen.
	 */
	private boolean isSearching = false;
	/**
	 * Picks which task load-more starts; both tasks fetch the same url field and differ only in
	 * that loadCategory checks the connection first.
	 */
	private Boolean isSort = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_category);
		// A pending map request skips building the list and goes straight to the detail screen;
		// the flag is cleared first, so onCreate redirects only once for it.
		if (GlobalValue.map_index == 1) {
			GlobalValue.map_index = 0;
			gotoActivityInGroup(self, CategoryDetailActivity.class);
		} else {
			// InitUI must run before InitData, because InitData writes the title into tvCategory.
			InitUI();
			InitData();
			// First page of the unsorted list, since curretnPage starts at 1.
			new loadCategory().execute();
		}
	}

	/**
	 * The passed url must end in "page=". For example page 2 with "art &" in the search box gives
	 * urlSearch + "2&search=art%20%26".
	 */
	public void loadCategories(String url) {
		// The plain URL is always built first and is then discarded if a search is active.
		url += String.valueOf(curretnPage);
		if (isSearching)
			url = urlSearch
					+ String.valueOf(curretnPage)
					+ "&search="
					+ Uri.encode(edtSearch.getText().toString());
		// Runs on the AsyncTask worker thread; the result is read back only in onPostExecute.
		this.json = jsonParser.getJSONFromUrl(url);
	}

	public void InitData() {
		// Only these five types are handled; any other type leaves url and urlSearch null.
		if (GlobalValue.typeOfView == CategoryInfos.CategoryInforType.whatson) {
			url = GlobalValue.BASE_API_REAL
					+ "get_typed_listings.php?listing_type=whatson&page=";
			urlSearch = GlobalValue.BASE_API_REAL
					+ "get_searched_listings.php?listing_type=whatson&page=";
			tvCategory.setText("What's On");
			// The order of these rows must match the positions that the sort click handler maps to
			// sort_by values; for example, row 3 is sent as sort_by=today.
			lsSort.add(new SortInfos("1", "Closest to me", false));
			lsSort.add(new SortInfos("2", "Date", false));
			lsSort.add(new SortInfos("3", "Newest", false));
			lsSort.add(new SortInfos("2", "What's On Today", false));
			lsSort.add(new SortInfos("5", "Most Liked", false));
			lsSort.add(new SortInfos("6", "Alphabetical", false));
		} else if (GlobalValue.typeOfView == CategoryInfos.CategoryInforType.opportunity) {
			url = GlobalValue.BASE_API_REAL
					+ "get_typed_listings.php?listing_type=opportunity&page=";
			urlSearch = GlobalValue.BASE_API_REAL
					+ "get_searched_listings.php?listing_type=opportunity&page=";
			tvCategory.setText("Opportunities");
			// Row 2, "Most Liked", maps to sort_by=most_liked in the click handler.
			lsSort.add(new SortInfos("1", "Newest", false));
			lsSort.add(new SortInfos("3", "Date", false));
			lsSort.add(new SortInfos("4", "Most Liked", false));
			lsSort.add(new SortInfos("5", "Alphabetical", false));
		} else if (GlobalValue.typeOfView == CategoryInfos.CategoryInforType.space) {
			url = GlobalValue.BASE_API_REAL
					+ "get_typed_listings.php?listing_type=space&page=";
			urlSearch = GlobalValue.BASE_API_REAL
					+ "get_searched_listings.php?listing_type=space&page=";
			tvCategory.setText("Art Spaces");
			lsSort.add(new SortInfos("1", "Closest to me", false));
			lsSort.add(new SortInfos("3", "Most Liked", false));
			lsSort.add(new SortInfos("4", "Alphabetical", false));
		} else if (GlobalValue.typeOfView == CategoryInfos.CategoryInforType.artist) {
			url = GlobalValue.BASE_API_REAL
					+ "get_typed_listings.php?listing_type=artist&page=";
			urlSearch = GlobalValue.BASE_API_REAL
					+ "get_searched_listings.php?listing_type=artist&page=";
			tvCategory.setText("Artists");
			lsSort.add(new SortInfos("1", "Newest", false));
			lsSort.add(new SortInfos("3", "Most Liked", false));
			lsSort.add(new SortInfos("4", "Alphabetical", false));
		} else if (GlobalValue.typeOfView == CategoryInfos.CategoryInforType.writing) {
			url = GlobalValue.BASE_API_REAL
					+ "get_typed_listings.php?listing_type=writing&page=";
			urlSearch = GlobalValue.BASE_API_REAL
					+ "get_searched_listings.php?listing_type=writing&page=";
			tvCategory.setText("Writing");
			lsSort.add(new SortInfos("1", "Newest", false));
			lsSort.add(new SortInfos("3", "Most Liked", false));
			lsSort.add(new SortInfos("4", "Alphabetical", false));
		}
		Log.d("Url_item", url);
	}

	@SuppressLint("DefaultLocale")
	public void InitUI() {

		// lvDetail is cast to LoadMoreListView here and in both tasks, so the layout must declare
		// that widget.
		lvDetail = (ListView) findViewById(R.id.lvDetail);
		((LoadMoreListView) lvDetail)
				.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

					@Override
					public void onLoadMore() {
						// Next page; the task's onPostExecute sees curretnPage above 1 and appends
						// instead of clearing.
						curretnPage += 1;
						if (isSort == false)
							new loadCategory().execute();
						else
							new loadCategorySort().execute();
					}
				});

		tvCategory = (TextView) findViewById(R.id.tvCategory);

		btnMap = (Button) findViewById(R.id.button1);
		btnMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// These globals carry the return target and the current rows to MapsActivity;
				// lsNews is handed over as the same list object.
				GlobalValue.back = "1";
				GlobalValue.back_map = "3";
				GlobalValue.type = "List Category";
				GlobalValue.lsDetail = lsNews;
				gotoActivityInGroup(self, MapsActivity.class);
			}
		});

		animSideDown = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_down);
		animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_up);
		// Both slide animations report to this activity, whose listener methods do nothing.
		animSideDown.setAnimationListener(this);
		animSlideUp.setAnimationListener(this);

		btnBack = (Button) findViewById(R.id.btnBack);
		btnSort = (Button) findViewById(R.id.btnSort);
		lvDetail.setDivider(null);
		lvDetail.setDividerHeight(0);

		lvSort = (ListView) findViewById(R.id.lvSort);
		layout = (RelativeLayout) findViewById(R.id.layout);
		// The overlay starts hidden, matching check = 0.
		layout.setVisibility(View.INVISIBLE);
		sortAdapter = new SortAdapter(self, lsSort);
		lvSort.setAdapter(sortAdapter);

		edtSearch = (EditText) findViewById(R.id.edtSearch);
		Typeface type = Typeface
				.createFromAsset(getAssets(), "fonts/futural.ttf");
		edtSearch.setTypeface(type);
		edtSearch.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean activated = false;
				// Only the key-down of Enter or D-pad center triggers a search, so the key-up of
				// the same press is not consumed and does not start a second load.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER))) {
					// Resetting the page makes onPostExecute clear the old rows; an empty box
					// turns searching off and reloads whatever url currently holds.
					curretnPage = 1;
					if (edtSearch.getText().toString().length() > 0)
						isSearching = true;
					else
						isSearching = false;
					// loadCategory is used even when a sort is active; it reads the current url
					// field, so a chosen sort order still applies when searching is off.
					new loadCategory().execute();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
					// Returning true consumes the key, so the EditText does not also handle Enter.
					activated = true;
				}
				return activated;
			}
		});

		lvDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// arg2 indexes lsNews directly, and the chosen item reaches the detail screen
				// through GlobalValue.
				GlobalValue.whatonInfos = lsNews.get(arg2);
				GlobalValue.type = "Category";
				GlobalValue.back = "1";
				gotoActivityInGroup(self, CategoryDetailActivity.class);
			}
		});
		detailAdapter = new DetailAdapter(self, lsNews);
		lvDetail.setAdapter(detailAdapter);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				gotoActivityInGroup(self, HomeActivity.class);
			}
		});

		btnSort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the overlay; the map button is hidden while the overlay is open, and
				// only opening is animated.
				if (check == 0) {
					btnMap.setVisibility(View.INVISIBLE);
					lvSort.setEnabled(true);
					lvSort.setVisibility(View.VISIBLE);
					layout.setVisibility(View.VISIBLE);
					layout.startAnimation(animSideDown);
					check = 1;
				} else {
					btnMap.setVisibility(View.VISIBLE);
					layout.setVisibility(View.INVISIBLE);
					lvSort.setVisibility(View.INVISIBLE);
					lvSort.setEnabled(false);
					check = 0;
				}
			}
		});

		lvSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Choosing a row closes the overlay, then marks only that row as selected.
				btnMap.setVisibility(View.VISIBLE);
				layout.setVisibility(View.INVISIBLE);
				lvSort.setVisibility(View.INVISIBLE);
				lvSort.setEnabled(false);

				for (SortInfos temp : lsSort) {
					temp.setClick(false);
				}

				GlobalValue.index_sortHome = arg2;

				lsSort.get(arg2).setClick(true);
				sortAdapter.notifyDataSetChanged();

				// From now on, load-more uses loadCategorySort; page 1 makes its onPostExecute
				// replace the current rows.
				isSort = true;
				curretnPage = 1;

				// Positions map to sort_by values in the row order set by InitData, and each
				// type's branch covers every row it added, so url is always replaced. For example,
				// What's On row 3, "What's On Today", gives ...sort_by=today&page=, and
				// loadCategories appends 1.
				if (GlobalValue.typeOfView == CategoryInfos.CategoryInforType.whatson) {
					if (arg2 == 0) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_listings.php?listing_type=whatson&"
								+ "sort_by=closest_to_me&page=";

					}
					if (arg2 == 1) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_listings.php?listing_type=whatson&"
								+ "sort_by=date" + "&page=";
					}
					if (arg2 == 2) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_listings.php?listing_type=whatson&"
								+ "sort_by=newest" + "&page=";
					}
					if (arg2 == 3) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_listings.php?listing_type=whatson&"
								+ "sort_by=today" + "&page=";
					}

					if (arg2 == 4) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_listings.php?listing_type=whatson&"
								+ "sort_by=most_liked" + "&page=";
					}
					if (arg2 == 5) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_listings.php?listing_type=whatson&"
								+ "sort_by=alphabetically" + "&page=";
					}
					// The type checks are exclusive, so only one task starts per click.
					new loadCategorySort().execute();
				}

				if (GlobalValue.typeOfView == CategoryInfos.CategoryInforType.opportunity) {
					if (arg2 == 0) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_listings.php?listing_type=opportunity&"
								+ "sort_by=newest" + "&page=";
					}
					if (arg2 == 1) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_listings.php?listing_type=opportunity&"
								+ "sort_by=date" + "&page=";
					}
					if (arg2 == 2) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_listings.php?listing_type=opportunity&"
								+ "sort_by=most_liked" + "&page=";
					}
					if (arg2 == 3) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_listings.php?listing_type=opportunity&"
								+ "sort_by=alphabetically" + "&page=";
					}
					new loadCategorySort().execute();
				}

				if (GlobalValue.typeOfView == CategoryInfos.CategoryInforType.space) {
					if (arg2 == 0) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_listings.php?listing_type=space&"
								+ "sort_by=closest_to_me" + "&page=";
					}
					if (arg2 == 1) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_listings.php?listing_type=space&"
								+ "sort_by=most_liked" + "&page=";
					}
					if (arg2 == 2) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_listings.php?listing_type=space&"
								+ "sort_by=alphabetically" + "&page=";
					}
					new loadCategorySort().execute();
				}
				if (GlobalValue.typeOfView == CategoryInfos.CategoryInforType.artist) {
					if (arg2 == 0) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_listings.php?listing_type=artist&"
								+ "sort_by=newest" + "&page=";
					}

					if (arg2 == 1) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_listings.php?listing_type=artist&"
								+ "sort_by=most_liked" + "&page=";
					}

					if (arg2 == 2) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_listings.php?listing_type=artist&"
								+ "sort_by=alphabetically" + "&page=";
					}
					new loadCategorySort().execute();
				}
				if (GlobalValue.typeOfView == CategoryInfos.CategoryInforType.writing) {

					if (arg2 == 0) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_listings.php?listing_type=writing&"
								+ "sort_by=newest" + "&page=";
					}
					if (arg2 == 1) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_listings.php?listing_type=writing&"
								+ "sort_by=most_liked" + "&page=";
					}

					if (arg2 == 2) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_listings.php?listing_type=writing&"
								+ "sort_by=alphabetically" + "&page=";
					}
					new loadCategorySort().execute();
				}
			}
		});
	}

	/**
	 * No action is taken at any animation stage.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

	/**
	 * Fetches the current page, or the search results, and merges it into lsNews; used for the
	 * first load, for searches and for load-more before any sort is chosen.
	 */
	private class loadCategory extends AsyncTask<String, String, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// When offline, dialog() is shown, but the progress dialog and the fetch still go
			// ahead.
			if (!checkInternet()) {
				dialog();
			}
			// Built on the parent activity, the group that hosts this screen.
			dialog = new ProgressDialog(self.getParent());
			dialog.setMessage("Loading....");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				// A fixed one-second pause before every fetch.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			loadCategories(url);
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			super.onPostExecute(result);
			// Page 1 means a fresh list (first load, new search or new sort), so the old rows are
			// dropped, while later pages append. If json is null, the list stays as it was, or
			// empty on page 1.
			if (curretnPage == 1)
				lsNews.clear();
			if (json != null) {
				lsDetail = ParserJson.parserCategory(json);
				if (lsDetail.size() > 0)
					lsNews.addAll(lsDetail);
			}
			// Redraws from lsNews and tells the list the load is done, so it can request the next
			// page.
			detailAdapter.notifyDataSetChanged();
			((LoadMoreListView) lvDetail).onLoadMoreComplete();
		}
	}

	/**
	 * Same fetch and merge as loadCategory, without the connection check; started by a sort choice
	 * and by load-more once isSort is true.
	 */
	private class loadCategorySort extends AsyncTask<String, String, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(self.getParent());
			dialog.setMessage("Loading....");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			loadCategories(url);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			super.onPostExecute(result);
			// Same page-1 rule as loadCategory: a new sort replaces the rows, and later pages
			// append.
			if (curretnPage == 1)
				lsNews.clear();
			if (json != null) {
				lsDetail = ParserJson.parserCategory(json);
				if (lsDetail.size() > 0)
					lsNews.addAll(lsDetail);
			}
			detailAdapter.notifyDataSetChanged();
			((LoadMoreListView) lvDetail).onLoadMoreComplete();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redirects on every resume while the flag is 1; unlike onCreate, this method does not
		// clear the flag.
		if (GlobalValue.map_index == 1) {
			gotoActivityInGroup(self, CategoryDetailActivity.class);
		}
	}
}
