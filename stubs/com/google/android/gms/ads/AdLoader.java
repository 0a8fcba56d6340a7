// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads SDK): loads one blank native ad.
// A failed load reaches no one here (no AdListener is set by the callers).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener listener;
    private final String adUnitId;

    private AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        StubAds.load("native", () -> {
            if (listener != null) {
                // The blank ad's headline is fixed and its body is the ad unit id, where a real
                // load gives the served ad's own texts.
                listener.onNativeAdLoaded(new NativeAd("Test ad", adUnitId));
            }
        }, err -> {
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, listener);
        }
    }
}
