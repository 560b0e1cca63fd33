// Stand-in for Firebase Dynamic Links' link builder, not the real library: builds the long link
// (see FirebaseDynamicLinks).
package com.google.firebase.dynamiclinks;

import android.app.ActivityThread;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        private Uri longLink() {
            if (link == null || domainUriPrefix == null) {
                throw new IllegalArgumentException("A link and a domain URI prefix are required");
            }
            Uri.Builder uri = Uri.parse(domainUriPrefix.endsWith("/") ? domainUriPrefix : domainUriPrefix + "/").buildUpon()
                    .appendQueryParameter("link", link.toString());
            if (androidParameters != null) {
                uri.appendQueryParameter("apn", androidParameters.packageName);
                if (androidParameters.minimumVersion > 0) {
                    uri.appendQueryParameter("amv", String.valueOf(androidParameters.minimumVersion));
                }
            }
            return uri.build();
        }

        /** Completes with the long link: there is no service here to shorten it. */
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            // The suffix argument is ignored and no network call is made, so the task is already
            // complete when it is returned.
            try {
                return Tasks.forResult(new ShortDynamicLink(longLink()));
            } catch (IllegalArgumentException e) {
                return Tasks.forException(e);
            }
        }
    }

    public static final class AndroidParameters {
        final String packageName;
        final int minimumVersion;

        private AndroidParameters(String packageName, int minimumVersion) {
            this.packageName = packageName;
            this.minimumVersion = minimumVersion;
        }

        /** Parameters for this app's own package. */
        public static final class Builder {
            private final String packageName = ActivityThread.currentApplication().getPackageName();
            private int minimumVersion;

            public Builder setMinimumVersion(int minimumVersion) {
                this.minimumVersion = minimumVersion;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName, minimumVersion);
            }
        }
    }
}
