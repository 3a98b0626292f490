// Stand-in for the Pinterest Pin It SDK's PinItButton (not served by any registry): an ImageView whose tap reports the pin through PinItListener.
package com.pinterest.pinit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PinItButton extends ImageView {
    private static String partnerId;
    private static boolean debugMode;

    private String imageUrl;
    private String url;
    private String description;
    private PinItListener listener;

    public PinItButton(Context context) {
        super(context);
        setClickable(true);
    }

    public PinItButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public static void setPartnerId(String id) {
        // The partner id and debug flag are only stored, and nothing in this stub reads them.
        partnerId = id;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setListener(PinItListener listener) {
        this.listener = listener;
    }

    /** A tap reports onStart, then onComplete(true) if both URLs are set, else onException. */
    @Override
    public boolean performClick() {
        super.performClick();
        PinItListener l = listener;
        if (l != null) {
            l.onStart();
            if (imageUrl != null && !imageUrl.isEmpty() && url != null && !url.isEmpty()) {
                // Success is reported at once with nothing pinned, while the real button hands off
                // to the Pinterest app or site.
                l.onComplete(true);
            } else {
                l.onException(new IllegalStateException("Pin needs an image URL and a page URL"));
            }
        }
        return true;
    }
}
