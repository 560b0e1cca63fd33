// Stand-in for Firebase Authentication's credential, not the real library: holds a Google id token
// (a JWT such as the sign-in stand-in gives) and reads the account's claims from it.
package com.google.firebase.auth;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class AuthCredential {
    private final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }

    /** The id token's payload; it must name the Google account ("sub"). */
    JSONObject googleClaims() throws JSONException {
        String[] parts = idToken == null ? new String[0] : idToken.split("\\.");
        if (parts.length < 2) {
            throw new IllegalArgumentException("The supplied auth credential is malformed.");
        }
        JSONObject claims = new JSONObject(new String(
                Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                StandardCharsets.UTF_8));
        if (claims.optString("sub").isEmpty()) {
            throw new IllegalArgumentException("The supplied auth credential names no account.");
        }
        return claims;
    }
}
