/*
 * Stand-in for the Google Mobile Ads SDK, a service that is not rebuilt here: no ad ever loads.
 */
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
