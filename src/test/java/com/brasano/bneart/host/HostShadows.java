/*
 * Each nested class names a framework type in @Implements but defines no @Implementation method,
 * so calls reach the framework's own code. RealTabActivity extends RealActivityGroup because
 * TabActivity is itself a subclass of ActivityGroup.
 */
package com.brasano.bneart.host;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host configuration for Robolectric: empty shadows that let the framework's own TabHost,
 * TabSpec, ActivityGroup and TabActivity code run instead of Robolectric's fakes.
 */
public class HostShadows {
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/**
	 * TabSpec is not a view or activity, so its shadow extends no other shadow.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}
}
