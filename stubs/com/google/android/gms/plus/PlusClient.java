// Stand-in for Google Play services' PlusClient (not served by any registry): only the type is used (GlobalValue field).
package com.google.android.gms.plus;

/**
 * The class is empty, so none of the real client's methods exist here.
 */
public class PlusClient {
}
