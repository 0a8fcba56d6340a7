package com.priratra.enlibs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.priratra.globallibs.AppInfo;

import java.time.Duration;

/** An app on the ads library, as a user of it writes one (Google's sample ad unit ids). */
public class AdTestApp extends AdApplication {
    static final String BANNER = "ca-app-pub-3940256099942544/9214589741";
    static final String INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
    static final String REWARDED = "ca-app-pub-3940256099942544/5224354917";
    static final String NATIVE = "ca-app-pub-3940256099942544/2247696110";
    static final String APP_OPEN = "ca-app-pub-3940256099942544/9257395921";
    /** Off: the library's default (disableOpenAd() true); on: an app that shows app-open ads. */
    static boolean openAdOn;

    @Override
    public void onCreate() {
        super.onCreate();
        AppInfo.init(this);
        initAd(APP_OPEN);
    }

    @Override
    protected boolean disableOpenAd() {
        return !openAdOn && super.disableOpenAd();
    }

    /** Runs the main looper for ms of (virtual) time. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
