// Stand-in for the Facebook SDK's AccessToken: issued locally by the LoginManager stand-in for the
// test account, whose /me JSON it carries in place of the Graph server's record of that user.
package com.facebook;

public final class AccessToken {

    final String me;

    public AccessToken(String me) {
        this.me = me;
    }
}
