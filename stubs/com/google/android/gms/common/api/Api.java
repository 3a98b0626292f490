// Stand-in for Google Play services' Api (not served by any registry): a token for an API that GoogleApiClient.Builder can add, with options of type O.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
