// Stand-in for Firebase Authentication's Google provider, not the real library.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    /** The access token is not used: the id token names the account. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
