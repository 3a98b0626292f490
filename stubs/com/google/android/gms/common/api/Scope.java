// Stand-in for Google Play services' Scope (not served by any registry): an OAuth scope string.
package com.google.android.gms.common.api;

/**
 * Unlike the real Scope, this one has no getScopeUri().
 */
public final class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
