/*
 * Root tab screen: a TabActivity holding five tabs, each hosting a group activity that exposes
 * itself through a static getInstance. onCreate configures the shared image loader, publishes
 * itself through instance, builds the tabs with setTabs, and stores the TabHost in
 * GlobalValue.tabHost. setCurrentTab, hideTabBar and showTabBar all go through
 * GlobalValue.tabHost, so they work only after onCreate has run. Each tab's click listener selects
 * its tab and swaps the tab bar background to that tab's image. For four of the five tabs, it also
 * resets the group's child activities.
 */
package com.brasano.bneart.tabbar;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.brasano.bneart.R;
import com.brasano.bneart.config.GlobalValue;

@SuppressWarnings("deprecation")
public class HomeTabActivity extends TabActivity {

	private final String TAG = "HomeActivity";
	public TextView lblNumberCart;
	/**
	 * Static handle returned by getInstance. It is set in onCreate before the content view and the
	 * tabs are created.
	 */
	public static HomeTabActivity instance;
	public View view;
	private ImageView imageView;

	int currenttab = 0;
	int selecttab = 0;

	public HomeTabActivity() {

	}

	private final String voteId = "";
	private final String askId = "";
	private final String type = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ImageLoader.getInstance() != null) {
			// Image loader setup: worker threads run below normal priority, and one size per image
			// is kept in memory. Disk cache files are named by MD5 and capped at 50 MB, and LIFO
			// order loads the newest requests first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.diskCacheSize(50 * 1024 * 1024) // 50 Mb
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.writeDebugLogs()
					.build();
			ImageLoader.getInstance().init(config);
		}
		instance = this;
		// The content view comes first so that getTabHost and getTabWidget find the TabHost in
		// page_home_tab rather than a default one.
		setContentView(R.layout.page_home_tab);
		setTabs();

		GlobalValue.tabHost = getTabHost();
		GlobalValue.tabHost.setCurrentTab(0);

		view = GlobalValue.tabHost.getChildAt(0);
		imageView = (ImageView) view.findViewById(R.id.icon);

		GlobalValue.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Only records the new index. The background change and child resets happen in the
				// per-tab click listeners below.
				selecttab = GlobalValue.tabHost.getCurrentTab();

			}
		});
		
		System.gc();

		setNumberBadge(0);
		getTabWidget().setBackgroundResource(R.drawable.tabbar_home);
		// A click listener set on a tab indicator replaces the TabWidget's own switching, so each
		// listener must call setCurrentTab itself.
		getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setCurrentTab(0);
				getTabWidget().setBackgroundResource(R.drawable.tabbar_home);
				GlobalValue.stopPause = 1;
				// check if activity instance exist
				if (TabHomeActivity.getInstance() != null) {
					// Reached only after that group's onCreate has stored its static instance.
					TabHomeActivity.getInstance().resetChildActivities();
				}
			}
		});

		getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setCurrentTab(1);
				getTabWidget().setBackgroundResource(R.drawable.tabbar_featured);
				GlobalValue.stopPause = 1;
				// check if activity instance exist
				if (TabFeaturedActivity.getInstance() != null) {
					TabFeaturedActivity.getInstance().resetChildActivities();
				}
			}
		});

		getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setCurrentTab(2);
				GlobalValue.stopPause = 1;
				getTabWidget().setBackgroundResource(R.drawable.tabbar_calendar);
				if (TabCalendarActivity.getInstance() != null) {
					TabCalendarActivity.getInstance().resetChildActivities();
				}
			}

		});

		getTabWidget().getChildAt(3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setCurrentTab(3);
				getTabWidget().setBackgroundResource(R.drawable.tabbar_map);
				if (TabMapActivity.getInstance() != null) {

				}
			}

		});

		getTabWidget().getChildAt(4).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setCurrentTab(4);
				getTabWidget().setBackgroundResource(R.drawable.tabbar_settings);
				// check if activity instance exist
				if (TabSettingActivity.getInstance() != null) {
					TabSettingActivity.getInstance().resetChildActivities();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "Here XXX");
		super.onResume();
	}

	public static HomeTabActivity getInstance() {
		return instance;
	}

	private void setTabs() {
		// The add order sets the tab indices 0 to 4 that the click listeners in onCreate depend
		// on: home, featured, calendar, map, settings.
		addTab(getString(R.string.text_home), R.drawable.event, TabHomeActivity.class, false);
		addTab(getString(R.string.text_ask), R.drawable.calendar,
				TabFeaturedActivity.class, false);
		addTab(getString(R.string.text_vote), R.drawable.notifications,
				TabCalendarActivity.class, false);
		addTab(getString(R.string.text_result), R.drawable.rewards, TabMapActivity.class, false);
		addTab(getString(R.string.text_me), R.drawable.setting,
				TabSettingActivity.class, false);

	}

	/**
	 * Inflates one tab_indicator view per tab with attachToRoot false, because the TabHost
	 * attaches it as the indicator. The tab tag is "tab" plus the label text, and the content is
	 * an Intent that starts class c.
	 */
	private void addTab(String labelId, int drawableId, Class<?> c, boolean isShowBadge) {
		TabHost tabHost = getTabHost();
		Intent intent = new Intent(this, c);
		TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);
		View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator,
				getTabWidget(), false);
		if (isShowBadge == true) {
			lblNumberCart.setVisibility(View.VISIBLE);
		}
		ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		icon.setImageResource(drawableId);
		spec.setIndicator(tabIndicator);
		spec.setContent(intent);
		tabHost.addTab(spec);
	}

	public void setNumberBadge(int number) {

	}

	public void hideTabBar() {
		// GONE rather than INVISIBLE, so the hidden bar gives its space to the tab content.
		GlobalValue.tabHost.getTabWidget().setVisibility(View.GONE);
	}

	public void showTabBar() {
		GlobalValue.tabHost.getTabWidget().setVisibility(View.VISIBLE);
	}

	public void setCurrentTab(int number) {
		GlobalValue.tabHost.setCurrentTab(number);
	}

}
