// Stand-in for Firebase Dynamic Links' built link, not the real library.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class ShortDynamicLink {
    private final Uri shortLink;

    ShortDynamicLink(Uri shortLink) {
        this.shortLink = shortLink;
    }

    public Uri getShortLink() {
        return shortLink;
    }

    /** Suffix kinds; the stand-in has no shortener, so every link keeps its long form. */
    public interface Suffix {
        int SHORT = 2;
    }
}
