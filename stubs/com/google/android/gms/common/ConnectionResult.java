// Stand-in for Google Play services' ConnectionResult (not served by any registry): the type passed to OnConnectionFailedListener (the stand-in never fails).
package com.google.android.gms.common;

/**
 * Empty here; the real ConnectionResult carries an error code and a possible resolution.
 */
public final class ConnectionResult {
}
