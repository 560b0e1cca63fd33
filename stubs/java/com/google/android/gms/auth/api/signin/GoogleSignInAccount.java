// Stand-in for Google Sign-In's account, not the real library. The served play-services-base also
// holds a class of this name, but nothing public there can carry an id token; this one (on the class
// path first, in target/classes) is what the GoogleSignIn stand-in returns.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
