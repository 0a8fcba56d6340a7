/*
 * Static helpers around the Google Mobile Ads SDK, with consent handled through GDPRManager and
 * all state kept in class fields. Consent comes first: checkGDPR may show a form, then
 * execGDPRRequested initializes the SDK once and answers whether ads may be requested. Rewarded
 * ads use one cached slot that expires after about 58 minutes; showReward polls once a second
 * until it is filled, clears it after each show, and dismissal preloads the next one.
 * Interstitials use a second single slot filled by loadInterstitial and emptied when shown, and
 * the banner and native helpers build AdView or template views on request.
 */
package com.priratra.enlibs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.ads.nativetemplates.BigTemplateView;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.listener.IADListener;
import com.priratra.globallibs.listener.IExecListener;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdMob {
    /**
     * 广告缓存时间限制，如果时间超过，会重新加载
     */
    private final static int REWARD_EXPIRE_TIME = 3500000;
    /**
     * Set by the first init that passes the consent check; getAndSet makes any later caller
     * return, so MobileAds.initialize runs at most once per process.
     */
    private static final AtomicBoolean isInitializeCalled = new AtomicBoolean(false);
    /**
     * Per ad unit id, whether fillCollapsibleBanner's first layout has already loaded; every
     * container using the same unit id shares the entry.
     */
    static HashMap<String, Boolean> adContainerInitStat = new HashMap<>();
    /**
     * Set by the earned-reward callback of the ad being shown and read on dismissal; reset at the
     * start of each show.
     */
    private static boolean isRewardEarned;
    /**
     * The single cached rewarded ad, shared by every unit id; null means none is ready, which
     * rewardExpired treats as expired.
     */
    private static RewardedAd mRewardedAd;
    private static InterstitialAd mInterstitialAd;
    /**
     * True while a RewardedAd.load is in flight, so preloadReward does not start a second one.
     */
    private static boolean mRewardedAd_inloading;
    /**
     * Load time in milliseconds; set to 0 on a failed load and after a show.
     */
    private static long mRewardedAd_loadedtime;
    /**
     * Error from the latest failed rewarded load; showReward clears it, so only a failure seen
     * during its own wait ends that wait.
     */
    private static LoadAdError mRewardedAd_loadError;

    /**
     * Returns while consent forbids ad requests before touching the flag, so a blocked call does
     * not use up the single initialization.
     */
    private static void init(Context context) {
        GDPRManager manager = GDPRManager.getInstance();
        if (!manager.canRequestAds()) {
            return;
        }

        // Initialize the Google Mobile Ads SDK only once.
        if (isInitializeCalled.getAndSet(true)) {
            return;
        }

        // In debug builds, marks the listed device ids as test devices for every later request.
        if (AppUtil.isDebug()) {
            List<String> testDeviceIds = List.of("BACB377C800014C676043CF12FD85BEA"
                    , "843815958DF9C998008F7F8F8C71678B");
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
        }

        MobileAds.initialize(context);
    }

    /**
     * Shows the consent form only when consent is needed and ads are not yet allowed; either way
     * execGDPRRequested answers, so the listener gets true only if ads may be requested at that
     * moment.
     */
    public static void checkGDPR(Activity activity, IExecListener<Boolean> listener) {
        GDPRManager manager = GDPRManager.getInstance();
        if (manager.needConsent() && !manager.canRequestAds()) {
            manager.gatherConsent(activity, new ConsentForm.OnConsentFormDismissedListener() {
                @Override
                public void onConsentFormDismissed(@Nullable FormError err) {
                    // A form error is only logged; the flow goes on and canRequestAds decides the
                    // result.
                    if (err != null) {
                        AppUtil.e(String.format("gatherConsent err : %s: %s", err.getErrorCode(), err.getMessage()));
                    }

                    execGDPRRequested(listener);
                }
            });
        } else {
            AppUtil.d("checkGDPR 直接执行listener");
            execGDPRRequested(listener);
        }
    }

    public static boolean isPrivacyOptionsRequired() {
        return GDPRManager.getInstance().isPrivacyOptionsRequired();
    }

    /**
     * Opens the privacy options form; the outcome is only logged and the caller gets no callback.
     */
    public static void showPrivacyOptions(Activity activity) {
        GDPRManager.getInstance().showPrivacyOptionsForm(activity, new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(@Nullable FormError err) {
                if (err != null) {
                    AppUtil.e(String.format("gatherConsent err : %s: %s", err.getErrorCode(), err.getMessage()));
                }
            }
        });
    }

    /**
     * Initializes the SDK with the application context from AppInfo before reporting true.
     */
    private static void execGDPRRequested(IExecListener<Boolean> listener) {
        if (!GDPRManager.getInstance().canRequestAds()) {
            AppUtil.d("execGDPRRequested 不可请求广告，直接返回");
            listener.onSuccess(false);
            return;
        }

        AppUtil.d("execGDPRRequested 可请求广告");
        init(AppInfo.appContext);
        listener.onSuccess(true);
    }

    /**
     * Starts one rewarded load unless consent forbids it, a fresh ad is cached or a load is in
     * flight. The cache has one slot whatever adUnitId is, so a fresh ad from one unit also skips
     * a load for another.
     */
    public static void preloadReward(String adUnitId) {
        if (!GDPRManager.getInstance().canRequestAds()) {
            return;
        }

        if (!rewardExpired()) {
            AppUtil.d("广告" + adUnitId + " 未过期");
            return;
        }

        if (mRewardedAd_inloading) {
            AppUtil.d("广告" + adUnitId + " 正在加载");
            return;
        }

        // Drops the stale ad before loading, so rewardExpired stays true until the new one
        // arrives.
        mRewardedAd = null;
        AdRequest adRequest = new AdRequest.Builder().build();
        mRewardedAd_inloading = true;
        RewardedAd.load(AppInfo.appContext, adUnitId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                AppUtil.d("preloadReward:" + loadAdError.getMessage());
                mRewardedAd_inloading = false;
                mRewardedAd = null;
                mRewardedAd_loadedtime = 0;
                mRewardedAd_loadError = loadAdError;
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                AppUtil.d("Reward Ad was loaded.");
                mRewardedAd_inloading = false;
                mRewardedAd = rewardedAd;
                // Stamps the load time that the expiry check measures from.
                mRewardedAd_loadedtime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Example: an ad loaded at time T counts as fresh until T+3,500,000 ms, about 58 minutes, and
     * as expired from T+3,500,001; a null slot is always expired.
     */
    public static boolean rewardExpired() {
        if (mRewardedAd == null) {
            return true;
        }

        // 检查广告是否过期
        return System.currentTimeMillis() - mRewardedAd_loadedtime > REWARD_EXPIRE_TIME;
    }

    /**
     * Refused consent reports onErr(-1, "gdpr error") without loading; otherwise the old load
     * error is cleared so an earlier failure does not end this wait at once.
     */
    public static void showReward(Activity activity, String adUnitId, IADListener listener) {
        AdMob.checkGDPR(activity, new IExecListener<>() {
            @Override
            public void onSuccess(Boolean result) {
                if (!result) {
                    listener.onErr(-1, "gdpr error");
                } else {
                    mRewardedAd_loadError = null;
                    showRewardInternal(activity, adUnitId, listener);
                }
            }
        });
    }

    /**
     * Re-checks every second while the ad loads, requesting a load on each pass; the in-flight flag
     * skips duplicates. A failed load ends the wait with onErr.
     */
    private static void showRewardInternal(Activity activity, String adUnitId, IADListener listener) {
        // Polling has no attempt limit; it stops only when an ad is fresh or a load error is
        // recorded.
        if (rewardExpired()) {
            if (mRewardedAd_loadError != null) {
                listener.onErr(mRewardedAd_loadError.getCode(), mRewardedAd_loadError.getMessage());
                return;
            }
            preloadReward(adUnitId);
            AppUtil.runDelay(activity, 1000, () -> {
                showRewardInternal(activity, adUnitId, listener);
            });
        } else {
            __showRewardInternal(activity, adUnitId, listener);
        }
    }

    /**
     * Precondition: mRewardedAd is non-null, which the rewardExpired check before the call
     * ensures.
     */
    private static void __showRewardInternal(Activity activity, String adUnitId, IADListener listener) {
        // Reset before showing so a reward from an earlier ad does not carry into this result.
        isRewardEarned = false;
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                AppUtil.d("Ad was shown.");
                listener.onShow();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                AppUtil.d("Ad failed to show.");
                listener.onErr(adError.getCode(), adError.getMessage());
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AppUtil.d("Ad was dismissed.");
                // Dismissal preloads the next ad and reports 1 if the reward callback fired during
                // this show, otherwise 0.
                preloadReward(adUnitId);
                listener.onFinish(isRewardEarned ? 1 : 0, null);
            }
        });

        OnUserEarnedRewardListener onUserEarnedRewardListener = new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                AppUtil.d("The user earned the reward.");
                isRewardEarned = true;
            }
        };

        mRewardedAd.show(activity, onUserEarnedRewardListener);
        // Clears the slot right after show, so the same ad is not shown twice and the next preload
        // is not skipped as fresh; the callbacks keep their own references.
        mRewardedAd_loadedtime = 0;
        mRewardedAd = null;
    }

    /**
     * 加载并展示插页广告
     */
    public static void loadShowInterstitial(Activity activity, String adUnitId, IExecListener listener) {
        // Chains load then show; only two outcomes are mapped: finish becomes onSuccess(null), and
        // a show error or load failure becomes onFailure(null).
        loadInterstitial(activity, adUnitId, new IExecListener() {
            @Override
            public void onSuccess(Object result) {
                showInterstitial(activity, new IADListener() {
                    @Override
                    public void onFinish(int reward, String msg) {
                        listener.onSuccess(null);
                    }

                    @Override
                    public void onErr(int code, String msg) {
                        listener.onFailure(null);
                    }
                });
            }

            @Override
            public void onFailure(Object result) {
                listener.onFailure(null);
            }
        });
    }

    /**
     * Loads into the single interstitial slot, replacing any ad already there, with no consent
     * check of its own; the listener learns only success or failure.
     */
    public static void loadInterstitial(Activity activity, String adUnitId, IExecListener listener) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        AppUtil.d("Interstitial AdLoaded");
                        listener.onSuccess(null);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        AppUtil.d(loadAdError.toString());
                        mInterstitialAd = null;
                        listener.onFailure(null);
                    }
                });
    }

    /**
     * 展示插页广告
     */
    public static void showInterstitial(Activity activity, IADListener listener) {
        // Code -2 means nothing is loaded, apart from -1 for a failed show.
        if (mInterstitialAd == null) {
            listener.onErr(-2, null);
            return;
        }

        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                AppUtil.d("Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                AppUtil.d("Ad dismissed fullscreen content.");
                mInterstitialAd = null;
                listener.onFinish(0, null);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                AppUtil.d("Ad failed to show fullscreen content.");
                // Cleared on a failed show too, so the failed ad is not shown again.
                mInterstitialAd = null;
                listener.onErr(-1, adError.toString());
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                AppUtil.d("Ad recorded an impression.");
                // The impression, not the dismissal, is what reports onReward.
                listener.onReward();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                AppUtil.d("Ad showed fullscreen content.");
            }
        });

        mInterstitialAd.show(activity);

    }

    /**
     * Returns null when consent forbids ads, so callers must check; otherwise the AdView comes
     * back before its load completes, sized to the full screen width.
     */
    public static ViewGroup getBanner(Activity activity, String adUnitId) {
        if (!GDPRManager.getInstance().canRequestAds()) {
            return null;
        }

        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(getAdSize(activity));
        adView.loadAd(adRequest);

        return adView;
    }

    /**
     * Shorthand for addBanner with the collapsible flag set.
     */
    public static void addCollapsibleBanner(Activity activity, final String adUnitId, final ViewGroup adContainer) {
        addBanner(activity, adUnitId, true, adContainer);
    }

    /**
     * Adds nothing to adContainer until the ad loads; on load the container's children are
     * replaced by this AdView.
     */
    public static void addBanner(Activity activity, final String adUnitId, boolean collapsible, final ViewGroup adContainer) {
        if (!GDPRManager.getInstance().canRequestAds()) {
            return;
        }

        Bundle extras = new Bundle();
        if (collapsible) {
            // Collapsible request extras: anchored at the bottom, with a fresh random request id
            // on each call.
            extras.putString("collapsible", "bottom");
            extras.putString("collapsible_request_id", UUID.randomUUID().toString());
        }
        final AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        adView.setAdSize(getAdSize(activity));
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });
    }

    /**
     * Adds the AdView to the container at once but sets its unit id and size and loads only on the
     * container's first global layout.
     */
    public static void fillCollapsibleBanner(Activity activity, FrameLayout container, final String adUnitId) {
        if (!GDPRManager.getInstance().canRequestAds()) {
            return;
        }

        Bundle extras = new Bundle();
        extras.putString("collapsible", "bottom");
        extras.putString("collapsible_request_id", UUID.randomUUID().toString());
        // Calling again with the same unit id re-arms the load for the next layout.
        adContainerInitStat.put(adUnitId, false);
        AdView adView = new AdView(activity);
        container.addView(adView);
        // The listener is never removed, so it runs on every layout and returns early after the
        // first.
        container.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // 只在第一次布局时加载广告
            if (adContainerInitStat.get(adUnitId)) {
                return;
            }
            adContainerInitStat.put(adUnitId, true);

            adView.setAdUnitId(adUnitId);
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

            adView.setAdSize(getAdSize(activity));
            adView.loadAd(adRequest);
        });
    }

    /**
     * Null is ignored; any other container must be an AdView, such as the one getBanner returns,
     * or the cast throws ClassCastException.
     */
    public static void clearBanner(ViewGroup container) {
        if (container == null) {
            return;
        }
        AdView adView = (AdView) container;
        adView.destroy();
    }

    /**
     * Anchored adaptive banner size for the current orientation, using the full screen width with
     * no padding.
     */
    public static AdSize getAdSize(final Activity activity) {
        int adWidth = getFullAdWidth(activity, 0);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Converts screen width minus padding, both in pixels, to dp and truncates. Example: 1080 px
     * at density 2.625 with padding 0 gives 411.43, returned as 411.
     */
    public static int getFullAdWidth(Activity activity, double padding) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        return (int) ((widthPixels - padding) / density);
    }

    /**
     * Makes the template visible once a native ad arrives and gives it a white background; neither
     * native loader checks consent or registers a failure callback, so a failed load leaves the
     * template as it was.
     */
    public static void loadNativeAD(final Activity activity, TemplateView template, final String adUnitId) {
        // Template 样式:
        ColorDrawable mainBackground = new ColorDrawable(Color.WHITE);
        AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitId);
        builder.forNativeAd(nativeAd -> {
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(mainBackground).build();
            template.setVisibility(View.VISIBLE);
            template.setStyles(styles);
            template.setNativeAd(nativeAd);
        });

        AdLoader adLoader = builder.build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Requests portrait media with unmuted video; unlike the TemplateView variant it leaves the
     * template's visibility unchanged.
     */
    public static void loadNativeAD(final Activity activity, BigTemplateView template, final String adUnitId) {
        // Template 样式:
        ColorDrawable mainBackground = new ColorDrawable(Color.WHITE);
        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(false).build();

        NativeAdOptions adOptions =
                new NativeAdOptions.Builder().setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT)
                        .setVideoOptions(videoOptions).build();

        AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitId).withNativeAdOptions(adOptions);

        builder.forNativeAd(nativeAd -> {
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(mainBackground).build();

            template.setStyles(styles);
            template.setNativeAd(nativeAd);
        });

        AdLoader adLoader = builder.build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }
}
