// Stand-in for the Facebook Android SDK's DialogError (not served by any registry): an error shown by a dialog.
package com.brasano.bneart.facebook;

/**
 * Unlike the SDK's DialogError, this one carries no message, error code or failing URL.
 */
public class DialogError extends Exception {
}
