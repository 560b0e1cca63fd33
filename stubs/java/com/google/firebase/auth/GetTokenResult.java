// Stand-in for Firebase Authentication's id token result, not the real library.
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;
    final long expiresAt;

    GetTokenResult(String token, long expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public String getToken() {
        return token;
    }
}
