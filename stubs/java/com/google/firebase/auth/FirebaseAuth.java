// Stand-in for Firebase Authentication, not the real library: no real accounts. Users live in
// memory for this run of the app (one Application): anonymous users, and users signed in with the
// id token of a Google account from the sign-in stand-in (GoogleAuthProvider.getCredential).
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Application app;
    private FirebaseUser currentUser;
    /** Google account id (the id token's "sub") to the user it is linked with. */
    final Map<String, FirebaseUser> googleUsers = new HashMap<>();

    private FirebaseAuth(Application app) {
        this.app = app;
    }

    /** One instance per run of the app; a new Application starts with nobody signed in. */
    public static synchronized FirebaseAuth getInstance() {
        Application current = ActivityThread.currentApplication();
        if (instance == null || instance.app != current) {
            instance = new FirebaseAuth(current);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Keeps a current anonymous user; otherwise makes a new one. */
    public Task<AuthResult> signInAnonymously() {
        if (currentUser == null || !currentUser.isAnonymous()) {
            currentUser = new FirebaseUser(newUid());
        }
        return Tasks.forResult(new AuthResult(currentUser));
    }

    /** Signs in the user linked with the credential's Google account, making one if none is. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        JSONObject claims;
        try {
            claims = credential.googleClaims();
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        String googleId = claims.optString("sub");
        FirebaseUser user = googleUsers.get(googleId);
        if (user == null) {
            user = new FirebaseUser(newUid());
            googleUsers.put(googleId, user);
        }
        user.setGoogleProfile(claims);
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public void signOut() {
        currentUser = null;
    }

    private static String newUid() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(chars.charAt(random.nextInt(chars.length())));
        }
        return uid.toString();
    }
}
