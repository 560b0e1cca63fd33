// Stand-in for Google Sign-In (play-services-auth cannot carry the phone's answer through its
// public API), not the real library. Signing in is the phone's own account chooser
// (AccountManager.newChooseAccountIntent for "com.google" accounts); its result intent names the
// chosen account (AccountManager.KEY_ACCOUNT_NAME / KEY_ACCOUNT_TYPE), and the account comes back
// with an id token: an unsigned JWT ("alg":"none") with "sub" (the account id), "email", "iat", "exp".
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GoogleSignIn {
    static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** The chosen account, or a failed task with ApiException when the chooser gave none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        if (!GOOGLE_ACCOUNT_TYPE.equals(data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE))) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.INVALID_ACCOUNT)));
        }
        // The same account always gets the same id.
        String id = Long.toUnsignedString(
                UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits());
        long now = System.currentTimeMillis() / 1000;
        try {
            JSONObject payload = new JSONObject()
                    .put("iss", "https://accounts.google.com")
                    .put("sub", id)
                    .put("email", email)
                    .put("email_verified", true)
                    .put("iat", now)
                    .put("exp", now + 3600);
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            String idToken = Base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8), flags)
                    + "." + Base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8), flags) + ".";
            return Tasks.forResult(new GoogleSignInAccount(id, idToken));
        } catch (JSONException e) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR, e.getMessage())));
        }
    }
}
