/*
 * Shows a paged list of featured listings fetched from the remote API, with a slide-down panel for
 * picking a sort filter. Page 1 loads on the first resume. Reaching the end of the load-more list
 * bumps curretnPage and runs loadFeatured or loadSort, depending on isSort. Each task fetches JSON
 * in the background into the shared json and lsFeature fields, then on the UI thread appends that
 * page to lsNew, which backs the adapter. Tapping a row puts the item in GlobalValue and opens
 * CategoryDetailActivity.
 */
package com.brasano.bneart.featured;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.costum.android.widget.LoadMoreListView;
import com.brasano.bneart.LemonBaseActivity;
import com.brasano.bneart.R;
import com.brasano.bneart.adapter.FeaturedAdapter;
import com.brasano.bneart.adapter.SortAdapter;
import com.brasano.bneart.config.GlobalValue;
import com.brasano.bneart.home.CategoryDetailActivity;
import com.brasano.bneart.objects.CategoryInfos;
import com.brasano.bneart.objects.SortInfos;
import com.brasano.bneart.parser.JsonParser;
import com.brasano.bneart.parser.ParserJson;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint({ "ShowToast", "InflateParams" })
public class FeaturedActivity extends LemonBaseActivity implements
		Animation.AnimationListener {

	private ListView lvFeature, lvSort;
	// Reassigned by each parse to hold only the page just fetched; it is never bound to a view.
	private ArrayList<CategoryInfos> lsFeature = new ArrayList<CategoryInfos>();
	// Final because the adapter holds this exact list; it is only cleared and appended to, never
	// reassigned.
	private final ArrayList<CategoryInfos> lsNew = new ArrayList<CategoryInfos>();
	public FeaturedListener featuredListener;
	private final ArrayList<SortInfos> lsSort = new ArrayList<SortInfos>();
	private SortAdapter sortAdapter;
	private Animation animSlideUp, animSideDown;
	private RelativeLayout layout;
	private Button btnSort;
	private FeaturedAdapter featuredAdapter;
	// Written on the background thread by both load methods and read in onPostExecute to decide
	// whether to merge; null means the fetch returned nothing.
	private JSONObject json;
	private String str_category = "All", str_sort;
	private final JsonParser jsonParser = new JsonParser();
	// One-based page number sent to both endpoints; each filter choice resets it to 1, which also
	// makes onPostExecute clear lsNew.
	int curretnPage = 1;
	// Picks which task load-more runs; it is true after choosing any row but All.
	boolean isSort = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_featured);
		// initialize view
		InitUI();

	}

	@Override
	protected void onResume() {
		try {
			// The first resume after onCreate loads page 1; later resumes keep the list shown.
			if (lsNew.isEmpty())
				new loadFeatured().execute();
		} catch (Exception e) {
		}

		super.onResume();
	}

	@SuppressWarnings("deprecation")
	public void loadJsonfeatured() {
		String url = GlobalValue.BASE_API_REAL + "get_featured_listings.php?page="+curretnPage;
		json = jsonParser.getJSONFromUrl(url);
		if (json != null) {
			lsFeature = ParserJson.parserCategory(json);
		}
	}

	@SuppressWarnings("deprecation")
	public void loadSort() {
		String url = GlobalValue.BASE_API_REAL
				+ "get_sorted_featured_listings.php?sort_by=" + str_sort+"&page=" +curretnPage;
		json = jsonParser.getJSONFromUrl(url);

		if (json != null) {
			lsFeature = ParserJson.parserCategory(json);
		}
	}

	@SuppressLint("InflateParams")
	public void InitUI() {
		lvSort = (ListView) findViewById(R.id.lvSort);
		// The layout view must be a LoadMoreListView, because it is cast to one here and again
		// after every load.
		lvFeature = (ListView) findViewById(R.id.lvFeature);
		((LoadMoreListView) lvFeature)
				.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						// Incremented before the task starts, so doInBackground builds the URL for
						// the next page.
						curretnPage++;
						if (!isSort) {
							new loadFeatured().execute();
						} else {
							new loadSort().execute();
						}
					}
				});
		// These are the panel rows, with the first marked as chosen at start; their order matches
		// arr in the row click handler by position.
		lsSort.add(new SortInfos("1", "All", true));
		lsSort.add(new SortInfos("2", "What's On", false));
		lsSort.add(new SortInfos("3", "Artist", false));
		lsSort.add(new SortInfos("4", "Space", false));
		lsSort.add(new SortInfos("5", "Opportunity", false));
		lsSort.add(new SortInfos("6", "Writting", false));

		// Set adapter for ListView
		sortAdapter = new SortAdapter(self, lsSort);
		lvSort.setAdapter(sortAdapter);
		animSideDown = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_down);
		animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_up);
		animSideDown.setAnimationListener(this);
		animSlideUp.setAnimationListener(this);
		layout = (RelativeLayout) findViewById(R.id.layout);
		// The panel stays hidden until btnSort shows it with the slide-down animation.
		layout.setVisibility(View.INVISIBLE);
		btnSort = (Button) findViewById(R.id.btnSort);

		lvFeature.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (str_category == "All") {
					lvFeature.getFirstVisiblePosition();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// Event button sort
		btnSort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each row click disables the sort list, so it is enabled again here before the
				// panel reappears.
				lvSort.setEnabled(true);
				layout.setVisibility(View.VISIBLE);
				layout.startAnimation(animSideDown);

			}
		});

		// Event on item for listview slide
		lvSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				layout.startAnimation(animSlideUp);
				lvSort.setEnabled(false);
				// Position indexes both tables: arr holds all six labels, while arr_sort leaves
				// out All, so position p maps to arr_sort[p - 1]. For example, position 3 gives
				// "Art Space" and the key "space". Position 0 takes the else branch, so index -1
				// is never used.
				String[] arr = { "All", "What's On", "Artist", "Art Space",
						"Opportunity", "Writting" };
				String[] arr_sort = { "whatson", "artist", "space",
						"opportunity", "writing" };
				str_category = arr[position];
				if (arr[position] != "All") {

					layout.setVisibility(View.INVISIBLE);

					for (SortInfos sortInfos : lsSort) {
						sortInfos.setClick(false);
					}
					// Only this branch hides the panel and moves the highlight; the chosen
					// position is also kept in GlobalValue.
					GlobalValue.index_sortFeatured = position;
					lsSort.get(position).setClick(true);
					sortAdapter.notifyDataSetChanged();

					str_sort = arr_sort[position - 1];
					curretnPage = 1;
					isSort = true;
					new loadSort().execute();
				} else {
					curretnPage = 1;
					isSort = false;
					new loadFeatured().execute();

				}
			}
		});
		// load listview
		featuredAdapter = new FeaturedAdapter(self, lsNew,
				new FeaturedListener() {

					@Override
					public void onchange(CategoryInfos infos) {
						// The detail screen gets the item, its type and the back marker through
						// GlobalValue, not through the launch call.
						GlobalValue.back = "2";
						GlobalValue.whatonInfos = infos;
						GlobalValue.typeOfView = infos.getTypeOfArticle();
						gotoActivityInGroup(self, CategoryDetailActivity.class);
					}
				});

		lvFeature.setAdapter(featuredAdapter);
	}

	@Override
	public void onAnimationEnd(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	// Loads one page of unfiltered listings; an AsyncTask runs only once, so every load creates a
	// new instance.
	private class loadFeatured extends AsyncTask<String, String, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog uses the parent activity as its context, since this screen is opened
			// inside a group through gotoActivityInGroup.
			dialog = new ProgressDialog(self.getParent());
			dialog.setMessage("Loading....");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			loadJsonfeatured();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			super.onPostExecute(result);
			// lsFeature holds only the page just fetched, while lsNew backs the adapter and
			// collects every page, so page 2 is appended after page 1; page 1 starts it anew.
			// lsNew is changed here, on the UI thread that the adapter reads it on, and the
			// adapter is told even when page 1 came back empty. The load-more footer is reset
			// either way, so further pages can still be requested.
			if (json != null) {
				if (curretnPage == 1)
					lsNew.clear();
				lsNew.addAll(lsFeature);
				featuredAdapter.notifyDataSetChanged();
			}
			((LoadMoreListView) lvFeature).onLoadMoreComplete();
		}

	}

	// Loads one page for the chosen sort key through loadSort(), then merges it into lsNew the
	// same way loadFeatured does.
	private class loadSort extends AsyncTask<String, String, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// checkInternet and dialog are inherited from LemonBaseActivity; the progress dialog
			// below is shown whatever the check returns.
			if (!checkInternet())
				dialog();
			dialog = new ProgressDialog(self.getParent());
			dialog.setMessage("Loading....");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			loadSort();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			super.onPostExecute(result);
			if (json != null) {
				if (curretnPage == 1)
					lsNew.clear();
				lsNew.addAll(lsFeature);
				featuredAdapter.notifyDataSetChanged();
			}
			((LoadMoreListView) lvFeature).onLoadMoreComplete();
		}

	}

	// The adapter calls this with the tapped item; the activity's implementation passes it on to
	// the detail screen.
	public interface FeaturedListener {
		public void onchange(CategoryInfos infos);
	}
}
