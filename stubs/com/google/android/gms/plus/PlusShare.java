// Stand-in for Google Play services' PlusShare (not served by any registry): builds a plain ACTION_SEND intent with the text and URL.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {
    private PlusShare() {
    }

    public static class Builder {
        private String type = "text/plain";
        private CharSequence text;
        private Uri contentUrl;

        public Builder(Context context) {
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setContentUrl(Uri url) {
            this.contentUrl = url;
            return this;
        }

        public Intent getIntent() {
            String body = text == null ? "" : text.toString();
            if (contentUrl != null && !body.contains(contentUrl.toString())) {
                body = body.isEmpty() ? contentUrl.toString() : body + "\n" + contentUrl;
            }
            // The intent is a plain ACTION_SEND with no target app and the URL folded into the
            // text, while the real builder aims its intent at the Google+ app.
            return new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_TEXT, body);
        }
    }
}
