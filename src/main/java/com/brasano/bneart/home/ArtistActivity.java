/*
 * Shows artist listings fetched as JSON from the remote API, with a title search box and a
 * slide-down sort menu. onCreate either forwards straight to the detail screen when
 * GlobalValue.map_index is 1, or builds the views, fills the sort options and URL, and starts
 * loadCategory. Both background tasks fetch into the shared json field through loadCategories on a
 * worker thread, then parse it on the UI thread into lsDetail and lsNews, which back the list.
 * Selections and results are passed to other screens through static fields in GlobalValue.
 */
package com.brasano.bneart.home;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasano.bneart.LemonBaseActivity;
import com.brasano.bneart.R;
import com.brasano.bneart.adapter.DetailAdapter;
import com.brasano.bneart.adapter.OpportunityAdapter;
import com.brasano.bneart.adapter.SortAdapter;
import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.objects.CategoryInfos;
import com.brasano.bneart.objects.SortInfos;
import com.brasano.bneart.parser.JsonParser;
import com.brasano.bneart.parser.ParserJson;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class ArtistActivity extends LemonBaseActivity implements
		Animation.AnimationListener {
	/**
	 * Holds four sort options, filled by InitData only when index_category is 3. Their positions 0
	 * to 3 map to the sort_by values chosen in the sort list's click handler.
	 */
	private final ArrayList<SortInfos> lsSort = new ArrayList<SortInfos>();
	/**
	 * Full result of the initial load, and the list the search box filters.
	 */
	private ArrayList<CategoryInfos> lsDetail = new ArrayList<CategoryInfos>();
	/**
	 * Rows currently shown in lvDetail; item clicks index into this list.
	 */
	private ArrayList<CategoryInfos> lsNews = new ArrayList<CategoryInfos>();

	private Button btnBack, btn, btnSort, btnMap;
	private ListView lvDetail, lvSort;
	private EditText edtSearch;
	private DetailAdapter detailAdapter;
	private SortAdapter sortAdapter;
	private OpportunityAdapter opportunityAdapter;
	private TextView tvCategory;
	private RelativeLayout layout;

	private Animation animSideDown, animSlideUp;

	private final JsonParser jsonParser = new JsonParser();
	/**
	 * Written by loadCategories on a background thread and read in the onPostExecute of whichever
	 * task ran it; when it is null, the list is left unchanged.
	 */
	private JSONObject json = new JSONObject();

	/**
	 * Stays null unless InitData or a sort click sets it.
	 */
	private String url = null;

	@SuppressLint("DefaultLocale")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_artist);

		if (GlobalValue.map_index == 1) {
			// Cleared here so later onCreate runs build the screen normally; onResume checks the
			// same flag without clearing it.
			GlobalValue.map_index = 0;
			gotoActivityInGroup(self, CategoryDetailActivity.class);
		} else {
			// InitUI must run before InitData because InitData writes to tvCategory, and both must
			// finish before loadCategory reads url.
			InitUI();
			InitData();
			new loadCategory().execute();
		}
	}

	/**
	 * Blocking network call, invoked only from the tasks' doInBackground.
	 */
	public void loadCategories(String url) {
		json = jsonParser.getJSONFromUrl(url);
	}

	public void InitData() {
		// Only category 3 gets a URL, title and sort options; any other value leaves url null and
		// lsSort empty.
		if (GlobalValue.index_category == 3) {
			url = GlobalValue.BASE_API_REAL + "get_typed_listings.php?"
					+ "listing_type=artist";
			tvCategory.setText("Artists");

			lsSort.add(new SortInfos("1", "Newest", false));
			lsSort.add(new SortInfos("2", "What's On Today", false));
			lsSort.add(new SortInfos("3", "Most Liked", false));
			lsSort.add(new SortInfos("4", "Alphabetical", false));

		}
	}

	@SuppressLint("DefaultLocale")
	public void InitUI() {
		tvCategory = (TextView) findViewById(R.id.tvCategory);

		animSideDown = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_down);
		animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_up);
		animSideDown.setAnimationListener(this);
		animSlideUp.setAnimationListener(this);

		btnBack = (Button) findViewById(R.id.btnBack);
		btnSort = (Button) findViewById(R.id.btnSort);

		lvDetail = (ListView) findViewById(R.id.lvDetail);
		lvDetail.setDivider(null);
		lvDetail.setDividerHeight(0);

		lvSort = (ListView) findViewById(R.id.lvSort);

		layout = (RelativeLayout) findViewById(R.id.layout);
		// The sort panel stays hidden until btnSort is pressed.
		layout.setVisibility(View.INVISIBLE);

		sortAdapter = new SortAdapter(self, lsSort);
		lvSort.setAdapter(sortAdapter);

		edtSearch = (EditText) findViewById(R.id.edtSearch);

		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/futural.ttf");
		edtSearch.setTypeface(type);

		// Filter the loaded listings by title as the search text changes
		edtSearch.addTextChangedListener(new TextWatcher() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Matching is a case-insensitive substring test on the title, so "ART" becomes
				// "art" and matches "Street Art". An empty string matches every title, so clearing
				// the box shows the whole initial load again.
				String str = edtSearch.getText().toString().toLowerCase();
				// A fresh list is built on each change, so lsDetail itself is never altered and
				// filtering always starts from the initial load, not from sorted results.
				lsNews = new ArrayList<CategoryInfos>();

				for (int i = 0; i < lsDetail.size(); i++) {
					if (lsDetail.get(i).getTitle().toLowerCase().contains(str)) {
						lsNews.add(lsDetail.get(i));
					}
				}
				GlobalValue.lsDetail = lsNews;

				// index_category 1 uses OpportunityAdapter and every other value uses
				// DetailAdapter; both tasks repeat the same choice.
				if (GlobalValue.index_category == 1) {
					opportunityAdapter = new OpportunityAdapter(self, lsNews);
					lvDetail.setAdapter(opportunityAdapter);
				} else {
					detailAdapter = new DetailAdapter(self, lsNews);
					lvDetail.setAdapter(detailAdapter);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		lvDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row's position. It lines up with lsNews because the shown
				// adapter was built from lsNews, or from lsDetail when lsNews references that same
				// list.
				GlobalValue.whatonInfos = lsNews.get(arg2);
				GlobalValue.index_gallery = lsNews.get(arg2).getId();
				GlobalValue.type = "Category";
				GlobalValue.back = "1";
				gotoActivityInGroup(ArtistActivity.self,
						CategoryDetailActivity.class);
			}

		});

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				gotoActivityInGroup(ArtistActivity.self, HomeActivity.class);
			}
		});

		btnSort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lvSort.setVisibility(View.VISIBLE);
				layout.setVisibility(View.VISIBLE);
				layout.startAnimation(animSideDown);
			}
		});

		lvSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				layout.startAnimation(animSlideUp);

				// Clearing every option before marking the tapped one leaves exactly one
				// highlighted.
				for (SortInfos sortInfos : lsSort) {
					sortInfos.setClick(false);
				}

				lsSort.get(arg2).setClick(true);
				GlobalValue.index_sortHome = arg2;
				sortAdapter.notifyDataSetChanged();

				if (GlobalValue.index_category == 3) {
					// For example, tapping the third row (arg2 2) builds a URL ending in
					// "sort_by=most_liked".
					if (arg2 == 0) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_artists.php?"
								+ "sort_by=newest";
					}


					if (arg2 == 1) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_artists.php?"
								+ "sort_by=today";
					}

					if (arg2 == 2) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_artists.php?"
								+ "sort_by=most_liked";
					}

					if (arg2 == 3) {
						url = GlobalValue.BASE_API_REAL
								+ "get_sorted_artists.php?"
								+ "sort_by=alphabetically";
					}

					new loadCategorySort().execute();
				}

			}

		});
	}

	/**
	 * Initial load: shows a progress dialog, waits one second, fetches url, then fills both lists.
	 */
	private class loadCategory extends AsyncTask<String, String, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// When checkInternet reports no connection, dialog() is called, and the progress
			// dialog is still shown and the fetch still attempted.
			if (checkInternet() == false) {
				dialog();
			}

			// The progress dialog takes the parent activity returned by self.getParent() as its
			// context.
			dialog = new ProgressDialog(self.getParent());
			dialog.setMessage("Loading....");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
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
			// The dialog is dismissed before parsing, so it closes whatever the result.
			dialog.dismiss();
			super.onPostExecute(result);

			if (json != null) {
				lsDetail = ParserJson.parserCategory(json);

				// When parsing yields no items, lsDetail becomes that empty list and the ListView
				// keeps its previous adapter.
				if (lsDetail.size() > 0) {
					GlobalValue.lsDetail = lsDetail;
					// lsNews references the same list object as lsDetail, so item clicks resolve
					// against the rows just shown.
					lsNews = lsDetail;

					if (GlobalValue.index_category == 1) {
						opportunityAdapter = new OpportunityAdapter(self,
								lsDetail);
						lvDetail.setAdapter(opportunityAdapter);
					} else {
						detailAdapter = new DetailAdapter(self, lsDetail);
						lvDetail.setAdapter(detailAdapter);
					}
				}
			}
		}
	}

	/**
	 * Sort reload, with the same flow as loadCategory but no connectivity check. Results replace
	 * only lsNews, so lsDetail, the search source, keeps the initial load.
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
		protected String doInBackground(String... params) {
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

			if (json != null) {
				lsNews = ParserJson.parserCategory(json);

				// An empty result leaves the ListView's adapter unchanged.
				if (lsNews.size() > 0) {
					GlobalValue.lsDetail = lsNews;
					if (GlobalValue.index_category == 1) {
						opportunityAdapter = new OpportunityAdapter(self, lsNews);
						lvDetail.setAdapter(opportunityAdapter);
					} else {
						detailAdapter = new DetailAdapter(self, lsNews);
						lvDetail.setAdapter(detailAdapter);
					}
				}
			}
		}
	}

	/**
	 * The animation callbacks do nothing, so the sort panel's visibility is not changed when its
	 * slide animations end.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A map_index still at 1 on return forwards to the detail screen again, because this check
		// does not reset the flag.
		if (GlobalValue.map_index == 1) {
			gotoActivityInGroup(self, CategoryDetailActivity.class);
		}
	}

}
