// Stand-in for the Facebook Android SDK's FacebookError (not served by any registry): an error reported by the sign-in stand-in.
package com.brasano.bneart.facebook;

/**
 * This class holds only a message; the SDK's FacebookError can also carry an error type and code.
 */
public class FacebookError extends RuntimeException {
    public FacebookError(String message) {
        super(message);
    }
}
