/*
 * Holds shared constants for push registration and message handling: a sender ID placeholder,
 * broadcast action names, and the field keys used in message payloads. The only mutable state is
 * the static registration ID, which any class can set and read through isRegistrationNull.
 */
package com.brasano.bneart;

public final class CommonUtilities {

	public static final String SENDER_ID = "YOUR_SENDER_ID";

	/**
	 * Starts out null and stays so until some code assigns it; being static, one value is shared
	 * by every caller in the process.
	 */
	public static String REGISTRATION_ID;

	public static final String ACTION_ON_REGISTERED = "com.lemon.asknshare.ON_REGISTERED";

	public static final String ACTION_ON_NEW_REQUEST_FRIENDS = "com.lemon.asknshare.ON_NEW_REQUEST_FRIENDS";

	public static final String ACTION_ON_NEW_COMMENT = "com.lemon.asknshare.ON_NEW_COMMENT";

	public static final String ACTION_ON_NEW_VOTE = "com.lemon.asknshare.ON_NEW_VOTE";

	public static final String ACTION_ON_NEW_QUESTION = "com.lemon.asknshare.ON_NEW_QUESTION";

	public static final String FIELD_TOKEN = "token";
	public static final String FIELD_REGISTER_ID = "register_id";
	public static final String FIELD_MESSAGE = "message";

	public static final String FIELD_COLLECTION_ID = "collectionid";

	public static final String FIELD_TYPE = "type";
	
	public static final String FIELD_LIST_PIC_ID = "list_picid";
	
	public static final String FIELD_ASK_ID = "askid";
	
	public static final String FIELD_VOTE_ID = "voteid";

	// to check register or not
	public static boolean isRegistrationNull(){
		// Null and the empty string both count as not registered, so a cleared ID behaves the same
		// as one that was never set.
		if (REGISTRATION_ID == null || REGISTRATION_ID.equalsIgnoreCase("")) {
			return true;
		}
		return false;
	}
}
