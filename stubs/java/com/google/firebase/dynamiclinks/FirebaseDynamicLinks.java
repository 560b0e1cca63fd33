// Stand-in for Firebase Dynamic Links, not the real library. There is no link service: a built link
// is the long form, the domain prefix with the deep link in its "link" parameter (and the app's
// package in "apn", its minimum version in "amv"); opening such a link hands the deep link back.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    /** The deep link the intent's data carries, or null when it carries none. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String link = null;
        if (data != null && data.isHierarchical()) {
            link = data.getQueryParameter("link");
        }
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(Uri.parse(link)));
    }
}
