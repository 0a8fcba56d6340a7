/*
 * Application that tracks the last started activity and, whenever the process returns to the
 * foreground, tries to show an app-open ad through AppOpenAdManager, then fires a one-shot
 * completion listener set by addAdCompleteListener. The ad is skipped, and the listener fired at
 * once, when AppConfig turns background-switch ads off, the tracked activity is destroyed, or the
 * suspension window is still open. The wait2 methods settle consent through AdMob.checkGDPR, then
 * poll every 100 ms until an ad loads or ticks run out. disableOpenAd returns true here, so
 * showAd, isAdLoaded and the wait2 methods finish at once unless a subclass overrides it.
 */
package com.priratra.enlibs;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.constant.AppConfig;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.listener.IOpenAdCompleteListener;
import com.priratra.globallibs.listener.IOpenAdListener;
import com.priratra.globallibs.misc.HelperFunc;
import com.priratra.globallibs.ui.UIUtil;

public class AdApplication extends Application implements Application.ActivityLifecycleCallbacks,
        IOpenAdListener {

    /**
     * Polling period in milliseconds for the wait2 loops; a tick count of 30 allows about 30 × 100
     * ms = 3 s of waiting.
     */
    static final int AD_LOAD_CHECK_INTERVAL = 100;
    protected AppOpenAdManager openAdMgr;
    /**
     * Assigned only in onActivityStarted and never cleared, so it can still point at a finished
     * activity; the foreground observer checks UIUtil.isDestoryed before using it.
     */
    private Activity currentActivity;
    /**
     * One-shot listener: execOpenADListener calls it and then nulls it, and addAdCompleteListener
     * replaces any pending one without calling it.
     */
    private IOpenAdCompleteListener openADListener;
    /**
     * Deadline before which the foreground observer will not auto-show; it is set from
     * System.currentTimeMillis() but compared against HelperFunc.Now(), so both must count
     * milliseconds on the same clock.
     */
    private long openAdSuspendedUntil = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtil.d("AdApplication inited");

        registerActivityLifecycleCallbacks(this);
        // Process-wide observer: onResume fires when the app as a whole comes to the foreground,
        // so moving between activities inside the app does not trigger it.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                // Every early exit still runs execOpenADListener, so a waiting caller is released
                // even when no ad is attempted.
                if (!AppConfig.enableAdsOnBackgroundSwitch) {
                    AppUtil.d("enableAdsOnBackgroundSwitch = false");
                    execOpenADListener();
                    return;
                }
                if (UIUtil.isDestoryed(currentActivity)) {
                    AppUtil.d("currentActivity is isDestoryed");
                    execOpenADListener();
                    return;
                }

                // Example: onCreate at time T sets the deadline to T+5000, so a foreground resume
                // at T+3000 skips the ad while one at T+6000 goes on.
                if (HelperFunc.Now() < openAdSuspendedUntil) {
                    AppUtil.d("当前时间不允许自动播放开屏");
                    execOpenADListener();
                    return;
                }

                AppUtil.d("AdApplication onMoveToForeground. " + currentActivity);

                // Completion reaches execOpenADListener whether showAd takes the disabled shortcut
                // or hands the callback to the manager.
                showAd(currentActivity, () -> {
                    AppUtil.d("ad show complete,  exce IOpenAdCompleteListener");
                    execOpenADListener();
                });
            }
        });

        // Opens a five-second no-auto-show window from process start, so a foreground resume soon
        // after launch skips the ad.
        suspendAdsTemporarily();
    }

    /**
     * Needs initAd to have run; it calls the manager directly, without the disableOpenAd check.
     */
    public void preloadAD() {
        openAdMgr.loadAd();
    }

    // 暂停广告
    public void suspendAdsTemporarily() {
        // 从现在开始，到接下来的 XXXX 时间内，不允许开屏广告弹出
        openAdSuspendedUntil = System.currentTimeMillis() + 5000;
    }

    /**
     * Creates the manager that preloadAD, isShowingAd and the enabled ad paths use, so a subclass
     * calls it before any of those.
     */
    protected void initAd(String adUnitId) {
        openAdMgr = new AppOpenAdManager(adUnitId);
    }

    public boolean isAdLoaded() {
        if (disableOpenAd()) {
            return false;
        }

        return openAdMgr.isAdAvailable();
    }

    /**
     * Reads the manager's flag directly, so it needs initAd even while disableOpenAd is true.
     */
    public boolean isShowingAd() {
        return openAdMgr.isShowingAd;
    }

    /**
     * Consent check, then a load request, then polling through wait2ShowAdInternal; when consent
     * is refused the listener gets success with null and nothing is loaded.
     */
    public void wait2ShowAd(Activity activity, int tick, IExecListener<Object> listener) {
        if (disableOpenAd()) {
            listener.onSuccess(null);
            return;
        }

        AdMob.checkGDPR(activity, new IExecListener<>() {
            @Override
            public void onSuccess(Boolean result) {
                if (!result) {
                    listener.onSuccess(null);
                } else {
                    openAdMgr.loadAd();
                    wait2ShowAdInternal(activity, tick, listener);
                }
            }
        });
    }

    /**
     * Same flow as wait2ShowAd but only waits for loading; the listener gets success on every
     * branch, so callers check isAdLoaded to learn whether an ad is ready.
     */
    public void wait2AdLoaded(Activity activity, int tick, IExecListener<Object> listener) {
        if (disableOpenAd()) {
            listener.onSuccess(null);
            return;
        }

        AdMob.checkGDPR(activity, new IExecListener<>() {
            @Override
            public void onSuccess(Boolean result) {
                if (!result) {
                    listener.onSuccess(null);
                } else {
                    openAdMgr.loadAd();
                    wait2AdLoadedInternal(tick, listener);
                }
            }
        });
    }

    // 等待广告加载完毕后展示广告
    private void wait2ShowAdInternal(Activity activity, int tick, IExecListener<Object> listener) {
        AppUtil.d("wait2ShowAdInternal retryTimes=" + tick);
        // At zero ticks showAd is still called. Example: tick 3 with no ad gives checks at 3, 2, 1
        // and 0, three delays or about 300 ms, then showAd.
        if (isAdLoaded() || tick <= 0) {
            showAd(activity, () -> {
                listener.onSuccess(null);
            });
        } else {
            AppUtil.runDelay(AD_LOAD_CHECK_INTERVAL, () -> {
                wait2ShowAdInternal(activity, tick - 1, listener);
            });
        }
    }

    // 等待广告加载完毕
    private void wait2AdLoadedInternal(int tick, IExecListener<Object> listener) {
        AppUtil.d("wait2AdLoadedInternal retryTimes=" + tick);
        // A tick of zero or less reports success at once without waiting.
        if (isAdLoaded() || tick <= 0) {
            listener.onSuccess(null);
        } else {
            AppUtil.runDelay(AD_LOAD_CHECK_INTERVAL, () -> {
                wait2AdLoadedInternal(tick - 1, listener);
            });
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        AppUtil.d("AdApplication Created " + currentActivity);
    }

    /**
     * Started, not resumed, updates the tracked activity, so it follows the activity that most
     * recently became visible.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
        AppUtil.d("AdApplication Started " + currentActivity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        AppUtil.d("AdApplication Resumed " + activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        AppUtil.d("AdApplication Paused " + activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        AppUtil.d("AdApplication Stopped " + activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        AppUtil.d("AdApplication Destroyed " + activity);
    }

    /**
     * Short-circuits to the listener when disabled; otherwise hands activity and listener to the
     * manager, which needs initAd.
     */
    public void showAd(Activity activity, OnShowAdCompleteListener listener) {
        if (disableOpenAd()) {
            AppUtil.d("open ad disabled");
            listener.onShowAdComplete();
            return;
        }

        AppUtil.d("showAdIfAvailable " + activity);
        openAdMgr.showAdIfAvailable(activity, listener);
    }

    /**
     * Stores the listener, then after 100 ms fires it directly if ads are disabled or none is on
     * screen; otherwise it stays pending until execOpenADListener runs from a completed ad.
     */
    @Override
    public void addAdCompleteListener(IOpenAdCompleteListener listener) {
        AppUtil.d("addAdCompleteListener");

        openADListener = listener;

        AppUtil.runDelay(100, () -> {
            AppUtil.d(" addAdCompleteListener exec");
            if (disableOpenAd()) {
                AppUtil.d("disableOpenAd, direct exce IOpenAdCompleteListener");
                execOpenADListener();
            } else if (!openAdMgr.isShowingAd) {
                AppUtil.d("no ad show, direct exce IOpenAdCompleteListener");
                execOpenADListener();
            }
        });
    }

    /**
     * Does nothing when no listener is pending, and nulls it after calling, so each registered
     * listener fires at most once.
     */
    void execOpenADListener() {
        AppUtil.d("execOpenADListener start");
        if (openADListener == null) {
            return;
        }

        AppUtil.d("execOpenADListener run");
        openADListener.onAdComplete();
        openADListener = null;
    }

    /**
     * Master switch read first by showAd, isAdLoaded, the wait2 methods and the delayed check in
     * addAdCompleteListener; a subclass must override it for any app-open ad to show.
     */
    protected boolean disableOpenAd() {
        return true;
    }

    /**
     * Completion hook for showAd, called directly when disabled or handed to the manager
     * otherwise.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
}
