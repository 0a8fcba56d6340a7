// Stand-in: the Google Mobile Ads ad server and full-screen ad activity, shared by the SDK stand-ins in
// stubs/com/google/android/gms/ads/** (no ad network on these machines). Loads answer a blank ad on the
// main thread; system property ads.stub.loadError = "all" or a comma list of formats (banner,
// interstitial, rewarded, native, appopen) makes those loads fail with "No fill". A full-screen ad is a
// blank full-screen Dialog that closes itself after ads.stub.showMillis (default 1000) ms, or earlier
// when the user closes it (then no reward).
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

public final class StubAds {
    private StubAds() {
    }

    public static void post(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    /** Answers a load of the given format: onOk with a blank ad, or onErr with a no-fill error. */
    public static void load(String format, Runnable onOk, java.util.function.Consumer<LoadAdError> onErr) {
        String asked = System.getProperty("ads.stub.loadError", "");
        boolean fail = asked.equals("all") || Arrays.asList(asked.split(",")).contains(format);
        post(() -> {
            if (fail) {
                onErr.accept(new LoadAdError(3, "No fill.", MobileAds.ERROR_DOMAIN));
            } else {
                onOk.run();
            }
        }, 0);
    }

    /**
     * Shows a full-screen ad once: showed + impression, then after showMillis onEnd (the reward) and
     * dismissed. A second show, or a gone activity, fails to show.
     */
    public static void show(Activity activity, boolean[] shown, java.util.function.Supplier<FullScreenContentCallback> cb,
                            Runnable onEnd) {
        if (shown[0] || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            String msg = shown[0] ? "The ad has already been shown." : "The activity is not available.";
            post(() -> { if (cb.get() != null) cb.get().onAdFailedToShowFullScreenContent(new AdError(shown[0] ? 1 : 0, msg, MobileAds.ERROR_DOMAIN)); }, 0);
            return;
        }
        shown[0] = true;
        Dialog screen = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        screen.setOnDismissListener(d -> { if (cb.get() != null) cb.get().onAdDismissedFullScreenContent(); });
        screen.show();
        post(() -> {
            if (cb.get() != null) {
                cb.get().onAdShowedFullScreenContent();
                cb.get().onAdImpression();
            }
        }, 0);
        post(() -> {
            if (screen.isShowing()) {
                if (onEnd != null) onEnd.run();
                screen.dismiss();
            }
        }, Long.getLong("ads.stub.showMillis", 1000));
    }
}
