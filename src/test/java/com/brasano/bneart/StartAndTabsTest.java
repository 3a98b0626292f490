/*
 * Robolectric tests of the app's start screen and its five tabs. After launch() they check the tab
 * count, the starting tab and the home menu. They then switch tabs and follow screens inside the
 * home, settings and featured tabs, checking that tapping a tab again shows that tab's first
 * screen. Every test begins with launch() and reads the tab host through the inherited home field,
 * using the tab, front, view and clickRow helpers inherited from AppTest.
 */
package com.brasano.bneart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import com.brasano.bneart.calendar.CalendarActivity;
import com.brasano.bneart.facebook.FacebookActivity;
import com.brasano.bneart.featured.FeaturedActivity;
import com.brasano.bneart.home.CategoryActivity;
import com.brasano.bneart.home.HomeActivity;
import com.brasano.bneart.maps.MaptabActivity;
import com.brasano.bneart.setting.AboutActivity;
import com.brasano.bneart.setting.SettingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

public class StartAndTabsTest extends AppTest {

	@Test
	public void startShowsFiveTabsWithTheHomeMenuOpen() throws Exception {
		launch();
		assertEquals(5, home.getTabWidget().getTabCount());
		// The fifth tab (index 4) must show an icon that has a drawable set, not an empty
		// ImageView.
		assertNotNull(((ImageView) home.getTabWidget().getChildAt(4).findViewById(R.id.icon)).getDrawable());
		assertEquals(0, home.getTabHost().getCurrentTab());
		HomeActivity menu = front(HomeActivity.class);
		assertEquals(6, ((ListView) view(menu, R.id.lvHome)).getAdapter().getCount());
		// Launching must also have initialised the ImageLoader singleton.
		assertTrue(ImageLoader.getInstance().isInited());
	}

	@Test
	public void eachTabShowsItsScreenAndSwapsTheBar() throws Exception {
		launch();
		int[] bars = { R.drawable.tabbar_featured, R.drawable.tabbar_calendar,
				R.drawable.tabbar_map, R.drawable.tabbar_settings };
		Class<?>[] screens = { FeaturedActivity.class, CalendarActivity.class,
				MaptabActivity.class, SettingActivity.class };
		// Tab numbers 1 to 4 index the two arrays from 0, so tab 3 expects MaptabActivity and
		// tabbar_map. Tab 0 is home and has no entry in either array, so the loop skips it.
		for (int i = 1; i <= 4; i++) {
			tab(i);
			// asSubclass narrows the Class<?> to the type front accepts, and throws
			// ClassCastException if a listed screen is not a LemonBaseActivity.
			front(screens[i - 1].asSubclass(LemonBaseActivity.class));
			assertEquals(i, home.getTabHost().getCurrentTab());
			// The tab widget's background must have been built from this tab's bar drawable, read
			// back through Robolectric's shadow of that drawable.
			assertEquals(bars[i - 1], shadowOf(home.getTabWidget().getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void tappingTheHomeTabResetsItsStack() throws Exception {
		launch();
		clickRow(view(front(HomeActivity.class), R.id.lvHome), 0);
		front(CategoryActivity.class);
		tab(0);
		// assertSame on the class requires HomeActivity itself, not a subclass such as a category
		// screen, after the home tab is tapped again.
		assertSame(HomeActivity.class, front(HomeActivity.class).getClass());
	}

	@Test
	public void tappingTheSettingsTabResetsItsStack() throws Exception {
		launch();
		tab(4);
		front(SettingActivity.class).findViewById(R.id.btnSort).performClick();
		front(AboutActivity.class);
		// Tapping the settings tab while About is in front must bring Settings back.
		tab(4);
		clickRow(view(front(SettingActivity.class), R.id.lvSetting), 0);
		// Going back from the Facebook screen returns to Settings, and tapping the tab once more
		// must keep Settings in front.
		front(FacebookActivity.class).findViewById(R.id.btnBack).performClick();
		front(SettingActivity.class);
		tab(4);
		front(SettingActivity.class);
	}

	@Test
	public void tappingTheFeaturedTabAfterTheDetailsBackShowsFeatured() throws Exception {
		launch();
		// Leaving the featured details screen through its back button, then tapping the featured
		// tab, must both leave FeaturedActivity in front.
		featuredDetail().findViewById(R.id.btnBack).performClick();
		front(FeaturedActivity.class);
		tab(1);
		front(FeaturedActivity.class);
	}
}
