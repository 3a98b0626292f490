// Stand-in for Google Play services' Plus (not served by any registry): the Google+ Api token, its options builder and login scope.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Plus {
    public static final Api<PlusOptions> API = new Api<>("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    private Plus() {
    }

    public static final class PlusOptions {
        private PlusOptions() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            public Builder addActivityTypes(String... types) {
                // The given activity types are ignored and never reach the built PlusOptions.
                return this;
            }

            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }
}
