/*
 * Lists the activity type URIs given to the Plus options when GoogleLoginActivity builds its
 * client.
 */
package com.brasano.bneart.setting;

/**
 * The Google+ activity types the app asks to write.
 */
public class MomentUtil {
	public static final String[] ACTIONS = { "http://schemas.google.com/AddActivity",
			"http://schemas.google.com/ShareActivity" };
}
