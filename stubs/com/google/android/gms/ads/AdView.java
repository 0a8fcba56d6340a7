// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK): a banner view. A load fills it with
// a blank view of the ad size and calls onAdLoaded + onAdImpression, or onAdFailedToLoad (StubAds).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null || adSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        StubAds.load("banner", () -> {
            if (destroyed) {
                return;
            }
            View blank = new View(getContext());
            blank.setBackgroundColor(Color.LTGRAY);
            removeAllViews();
            addView(blank, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(getContext())));
            if (adListener != null) {
                adListener.onAdLoaded();
                // The impression is reported right after the load, whether the banner is visible
                // or not; the real SDK reports it only once the banner is on screen.
                adListener.onAdImpression();
            }
        }, err -> {
            if (!destroyed && adListener != null) {
                adListener.onAdFailedToLoad(err);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
