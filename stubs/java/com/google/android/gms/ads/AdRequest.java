// Stand-in for Google Mobile Ads' ad request, not the real library: the placeholder ad needs no
// targeting, so a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
