package com.priratra.globallibs;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.priratra.globallibs.base.IAppAnalytics;
import com.priratra.globallibs.base.IAppOAID;
import com.priratra.globallibs.base.ICNSDK;
import com.priratra.globallibs.listener.IOpenAdListener;
import com.priratra.globallibs.ui.UIUtil;

/** Logging, thread helpers and the pluggable SDKs of the framework. */
public class AppUtil {
    private static final String TAG = "priratra";
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static IAppAnalytics appAnalytics;
    public static IAppOAID appOAID;
    /** WeChat / Alipay; the cnlibs implementation answers "not available" until a real SDK is set. */
    public static ICNSDK CNSDK = new com.priratra.cnlibs.CNSDK();

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + " " + msg);
    }

    public static void e(Object err) {
        if (err instanceof Throwable) Log.e(TAG, String.valueOf(((Throwable) err).getMessage()), (Throwable) err);
        else Log.e(TAG, String.valueOf(err));
    }

    public static boolean isDebug() {
        return AppInfo.appContext != null
                && (AppInfo.appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The global (Google Play) build is the one that ships the enlibs Google billing library. */
    public static boolean isGoogle() {
        try {
            Class.forName("com.priratra.enlibs.GooglePay");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void newThread(Runnable r) {
        new Thread(r).start();
    }

    /** Runs r on the UI thread (at once when already there) unless the activity is gone. */
    public static void run(Activity a, Runnable r) {
        if (UIUtil.isDestoryed(a)) return;
        a.runOnUiThread(() -> {
            if (!UIUtil.isDestoryed(a)) r.run();
        });
    }

    /** Runs r on the UI thread while the fragment is attached. */
    public static void run(Fragment f, Runnable r) {
        Runnable guarded = () -> {
            if (!UIUtil.isDestoryed(f)) r.run();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) guarded.run();
        else main.post(guarded);
    }

    public static void runDelay(int ms, Runnable r) {
        main.postDelayed(r, ms);
    }

    public static void runDelay(Activity a, int ms, Runnable r) {
        main.postDelayed(() -> {
            if (!UIUtil.isDestoryed(a)) r.run();
        }, ms);
    }

    /** Picker results may arrive while an app-open ad shows: with an ad-aware Application, wait for it. */
    public static void execAfterOpenAdComplete(Runnable r) {
        Object app = AppInfo.appContext;
        if (app instanceof IOpenAdListener) ((IOpenAdListener) app).addAdCompleteListener(r::run);
        else r.run();
    }
}
