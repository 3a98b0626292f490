// Stand-in for the Facebook Android SDK's AsyncFacebookRunner (not served by any registry): answers "me" from the local session, no network.
package com.brasano.bneart.facebook;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {
    public interface RequestListener {
        void onComplete(String response, Object state);

        void onIOException(IOException e, Object state);

        void onFileNotFoundException(FileNotFoundException e, Object state);

        void onMalformedURLException(MalformedURLException e, Object state);

        void onFacebookError(FacebookError e, Object state);
    }

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }

    /** Answers on the calling thread: "me" gives {"id","name","email"} built from the session. */
    public void request(String graphPath, RequestListener listener) {
        if (facebook == null || !facebook.isSessionValid()) {
            listener.onFacebookError(new FacebookError("No valid session"), null);
        } else if (!"me".equals(graphPath)) {
            listener.onFileNotFoundException(new FileNotFoundException(graphPath), null);
        } else {
            // The SDK gets the id from the Graph API. Here it is the token's hash code read as an
            // unsigned 32-bit number, so one token always gives one id.
            String id = Long.toString(facebook.getAccessToken().hashCode() & 0xffffffffL);
            listener.onComplete("{\"id\":\"" + id + "\",\"name\":\"Facebook User " + id
                    + "\",\"email\":\"user" + id + "@example.com\"}", null);
        }
    }
}
