// Stand-in for Google Mobile Ads' load error, not the real library. The placeholder ads of the
// AdView stand-in always load, so none is ever made.
package com.google.android.gms.ads;

public class LoadAdError {
    private LoadAdError() {
    }
}
