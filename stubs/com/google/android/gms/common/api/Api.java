// Stand-in for Google Play services' Api: an API that the GoogleApiClient stand-in can add; it
// tells whether an account is signed in for it, which decides whether the client connects.
package com.google.android.gms.common.api;

public abstract class Api {

    /**
     * The library's Api has no such method.
     */
    public abstract boolean isSignedIn();
}
