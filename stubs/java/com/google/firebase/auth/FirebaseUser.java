// Stand-in for Firebase Authentication's user, not the real library: an in-memory user of the
// FirebaseAuth stand-in. Its id token is an unsigned JWT ("alg":"none") whose payload carries
// "user_id"/"sub" (the uid), "iat", "exp" and "firebase.sign_in_provider".
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseUser {
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    private final String uid;
    private String googleId;
    private String email;
    private String displayName;
    private Uri photoUrl;
    private GetTokenResult token;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public boolean isAnonymous() {
        return googleId == null;
    }

    /** Mints a new token unless forceRefresh is false and the last one has not expired. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        long now = System.currentTimeMillis() / 1000;
        if (forceRefresh || token == null || token.expiresAt <= now) {
            try {
                JSONObject payload = new JSONObject()
                        .put("sub", uid)
                        .put("user_id", uid)
                        .put("iat", now)
                        .put("exp", now + TOKEN_LIFETIME_SECONDS)
                        .put("firebase", new JSONObject()
                                .put("sign_in_provider", isAnonymous() ? "anonymous" : "google.com"));
                if (email != null) {
                    payload.put("email", email);
                }
                token = new GetTokenResult(jwt(payload), now + TOKEN_LIFETIME_SECONDS);
            } catch (JSONException e) {
                return Tasks.forException(e);
            }
        }
        return Tasks.forResult(token);
    }

    /** Links the credential's Google account with this user, unless it belongs to another user. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        JSONObject claims;
        try {
            claims = credential.googleClaims();
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        String id = claims.optString("sub");
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser owner = auth.googleUsers.get(id);
        if (owner != null && owner != this) {
            // Real Firebase fails here with FirebaseAuthUserCollisionException, and at the next
            // check with a FirebaseAuthException; this stub uses IllegalStateException for both,
            // so handlers catching the Firebase types never run.
            return Tasks.forException(new IllegalStateException(
                    "This credential is already associated with a different user account."));
        }
        if (googleId != null && !googleId.equals(id)) {
            return Tasks.forException(new IllegalStateException(
                    "User has already been linked to the given provider."));
        }
        auth.googleUsers.put(id, this);
        setGoogleProfile(claims);
        return Tasks.forResult(new AuthResult(this));
    }

    void setGoogleProfile(JSONObject claims) {
        googleId = claims.optString("sub");
        email = claims.optString("email", null);
        displayName = claims.optString("name", null);
        String picture = claims.optString("picture", null);
        photoUrl = picture == null ? null : Uri.parse(picture);
    }

    static String jwt(JSONObject payload) {
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        // The third part, the signature, is left empty; real Firebase id tokens are RS256-signed,
        // so server code that verifies them rejects these.
        return Base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8), flags)
                + "." + Base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8), flags) + ".";
    }
}
