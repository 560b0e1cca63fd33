// Stand-in for Google Sign-In's client, not the real library: its sign-in intent is the phone's
// account chooser for Google accounts (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return AccountManager.newChooseAccountIntent(null, null,
                new String[] {GoogleSignIn.GOOGLE_ACCOUNT_TYPE}, true, null, null, null, null);
    }
}
