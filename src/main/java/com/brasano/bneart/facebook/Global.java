/*
 * Holds one static Facebook instance that screens and tests read and replace.
 */
package com.brasano.bneart.facebook;

/**
 * The app's one Facebook session, shared by every screen.
 */
public class Global {
	public static Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
}
