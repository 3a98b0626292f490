/*
 * Gathers the string keys for stored user, login, location, notification and social-account
 * values, so that readers and writers agree on one spelling. Every key constant holds its own name
 * as its value, except TOKEN. An instance only keeps the context passed to its constructor and
 * reads or writes nothing itself.
 */
package com.brasano.bneart.config;

import android.content.Context;

public class MyPlaceSharedPref {

	// the tag for class log
	private final String TAG = getClass().getSimpleName();

	// the application shared preference key
	public static final String USER = "USER";

	// the context
	private final Context context;

	// the login account info
	public static final String USER_ID = "USER_ID";

	/**
	 * Unlike the other keys, its value is not its own name. It equals the access_token key that
	 * FacebookActivity reads and writes in its data preferences file.
	 */
	public static final String TOKEN = "access_token";

	public static final String POINT = "POINT";

	/**
	 * The PREF_SETTING_USER_* keys form one group for the signed-in user's id, name, password and
	 * access token, kept apart from USER_ID and TOKEN above.
	 */
	public final static String PREF_SETTING_USER_ID = "PREF_SETTING_USER_ID";

	public final static String PREF_SETTING_USER_NAME = "PREF_SETTING_USER_NAME";

	public final static String PREF_SETTING_USER_PASSWORD = "PREF_SETTING_USER_PASSWORD";

	public final static String PREF_SETTING_USER_ACCESS_TOKEN = "PREF_SETTING_USER_ACCESS_TOKEN";

	public static final String IS_AUTO_SCROLL_CAROUSEL = "IS_AUTO_SCROLL_CAROUSEL";

	public static final String PREF_DEFAULT_LANGUAGE = "PREF_DEFAULT_LANGUAGE";

	/**
	 * Latitude and longitude of the last location sit under two separate keys, so a reader must
	 * fetch both to rebuild one point.
	 */
	public final static String PREF_LAST_LOCATION_LAT = "PREF_LAST_LOCATION_LAT";

	public final static String PREF_LAST_LOCATION_LONG = "PREF_LAST_LOCATION_LONG";
	
	public static final String APPLICATION_INSTALL_FIRST_TIME = "APPLICATION_INSTALL_FIRST_TIME";
	
	public static final String NOTIFICATION_KEY = "NOTIFICATION_KEY";
	
	public static final String COOKIE = "COOKIE";
	
	public static final String FOURSQUARE_LOGIN = "FOURSQUARE_LOGIN";
	
	public static final String FOURSQUARE_TOKEN = "FOURSQUARE_TOKEN";
	
	public static final String PREF_USER_IS_KICK_OUT = "PREF_USER_IS_KICK_OUT";

	//Facebook
	public static final String FACEBOOK_NAME = "FACEBOOK_NAME";
	/**
	 * Each Facebook profile field has its own key, so any one of them can be read or overwritten
	 * without touching the others.
	 */
	public static final String FACEBOOK_ID = "FACEBOOK_ID";
	
	public static final String FACEBOOK_EMAIL = "FACEBOOK_EMAIL";
	
	public static final String FACEBOOK_TOKEN = "FACEBOOK_TOKEN";
	
	public static final String FACEBOOK_FIRST_NAME = "FACEBOOK_FIRST_NAME";
	
	public static final String FACEBOOK_LAST_NAME = "FACEBOOK_LAST_NAME";
	
	public static final String FACEBOOK_BIRTHDAY = "FACEBOOK_BIRTHDAY";
	
	public static final String REGIS_PUSH = "REGIS_PUSH";
	
	public static final String REGISTER_ID = "REGISTER_ID";
	
	public static final String USERNAME_STORE = "USERNAME_STORE";
	
	public static final String GENDER_STORE = "GENDER_STORE";
	
	/**
	 * FACEBOOK_LOGIN_STEP2 and TWITTER_LOGIN_STEP2 are separate keys, so progress for one service
	 * never overwrites the other's.
	 */
	public static final String FACEBOOK_LOGIN_STEP2 = "FACEBOOK_LOGIN_STEP2";
	
	public static final String USE_ACTIVE_MAP = "USE_ACTIVE_MAP";
	
	public static final String AVATAR_URL = "AVATAR_URL";
	
	//twitter
	
		public static final String TWITTER_ID = "TWITTER_ID";
		
		public static final String TWITTER_NAME = "TWITTER_NAME";
		
		public static final String TWITTER_TOKEN = "TWITTER_TOKEN";
		
		/**
		 * The token secret has its own key beside TWITTER_TOKEN, and a reader needs both values
		 * together.
		 */
		public static final String TWITTER_TOKEN_SECRET = "TWITTER_TOKEN_SECRET";
		
		public static final String TWITTER_LOGIN_STEP2 = "TWITTER_LOGIN_STEP2";
		
		public static final String PUBLIC_ASK = "PUBLIC_ASK";
		
	/**
	 * Default Constructor
	 * 
	 * @param context
	 */
	public MyPlaceSharedPref(final Context context) {
		this.context = context;
	}

}
