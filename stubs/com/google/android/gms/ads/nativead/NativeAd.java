// Stand-in for com.google.android.gms.ads.nativead.NativeAd (Google Mobile Ads SDK): a blank native ad with
// a headline and a body only.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private final String headline;
    private final String body;

    public NativeAd(String headline, String body) {
        this.headline = headline;
        this.body = body;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
