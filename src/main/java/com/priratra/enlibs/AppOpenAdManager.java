package com.priratra.enlibs;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;

/**
 * Loads and shows the app-open ad of one ad unit.
 */
public class AppOpenAdManager {
    /**
     * An app-open ad is shown within 4 hours of its load, after that it is loaded again.
     */
    private static final long AD_EXPIRE_TIME = 4 * 3600 * 1000L;
    private final String adUnitId;
    private AppOpenAd appOpenAd;
    private boolean isLoadingAd;
    private long loadTime;
    /**
     * True while the ad is on screen.
     */
    boolean isShowingAd;

    public AppOpenAdManager(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Loads an ad unless one is loading or a fresh one is held, or consent forbids ad requests.
     */
    public void loadAd() {
        if (isLoadingAd || isAdAvailable() || !GDPRManager.getInstance().canRequestAds()) {
            return;
        }

        isLoadingAd = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(AppInfo.appContext, adUnitId, request, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                AppUtil.d("AppOpenAd loaded");
                appOpenAd = ad;
                isLoadingAd = false;
                loadTime = System.currentTimeMillis();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                AppUtil.d("AppOpenAd failed to load: " + loadAdError.getMessage());
                isLoadingAd = false;
            }
        });
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && System.currentTimeMillis() - loadTime < AD_EXPIRE_TIME;
    }

    /**
     * The listener is always called: at once when an ad is already showing or none is available
     * (then the next one is loaded), else when the ad is dismissed or fails to show.
     */
    public void showAdIfAvailable(Activity activity, AdApplication.OnShowAdCompleteListener listener) {
        if (isShowingAd) {
            AppUtil.d("AppOpenAd is already showing");
            listener.onShowAdComplete();
            return;
        }

        if (!isAdAvailable()) {
            AppUtil.d("AppOpenAd is not ready yet");
            listener.onShowAdComplete();
            loadAd();
            return;
        }

        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                AppUtil.d("AppOpenAd dismissed");
                appOpenAd = null;
                isShowingAd = false;
                listener.onShowAdComplete();
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                AppUtil.d("AppOpenAd failed to show: " + adError.getMessage());
                appOpenAd = null;
                isShowingAd = false;
                listener.onShowAdComplete();
                loadAd();
            }
        });

        isShowingAd = true;
        appOpenAd.show(activity);
    }
}
