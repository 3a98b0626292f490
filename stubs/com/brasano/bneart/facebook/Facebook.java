// Stand-in for the Facebook Android SDK's Facebook session (not served by any registry): local sign-in with a UUID token, no network.
package com.brasano.bneart.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.UUID;

public class Facebook {
    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    /** Lifetime of a token issued by authorize: 60 days. */
    static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private final String appId;
    private volatile String accessToken;
    private volatile long accessExpires;

    public Facebook(String appId) {
        this.appId = appId;
    }

    /** Valid while a token is held whose expiry is 0 (never) or still in the future. */
    public boolean isSessionValid() {
        long expires = accessExpires;
        return accessToken != null && (expires == 0 || expires > System.currentTimeMillis());
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public void setAccessExpires(long time) {
        accessExpires = time;
    }

    /** Issues a fresh local token and reports it through onComplete. The activity may be null. */
    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        // Permissions are ignored and no login screen is shown here, unlike the SDK, which asks
        // the user and completes later.
        accessToken = UUID.randomUUID().toString();
        accessExpires = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        values.putString("expires_in", String.valueOf(TOKEN_LIFETIME_MS / 1000));
        listener.onComplete(values);
    }

    /** Completes with a post_id when the session is valid, else reports onFacebookError. */
    public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
        if (!isSessionValid()) {
            listener.onFacebookError(new FacebookError("No valid session for the " + action + " dialog"));
            return;
        }
        // No web dialog opens and the parameters are ignored, unlike the SDK, which shows a dialog
        // for the action.
        Bundle values = new Bundle();
        values.putString("post_id", appId + "_" + UUID.randomUUID());
        listener.onComplete(values);
    }

    /** Clears the token and expiry; returns "true". */
    public String logout(Context context) throws MalformedURLException, IOException {
        // Unlike the SDK's logout, this neither calls the server to expire the session nor clears
        // cookies.
        accessToken = null;
        accessExpires = 0;
        return "true";
    }
}
