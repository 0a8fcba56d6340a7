package com.priratra.globallibs.ui;

import android.app.Activity;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import com.priratra.globallibs.AppInfo;

/** UI state checks and small UI helpers. */
public class UIUtil {
    private static long lastClick3;

    /** True for a null, finishing or destroyed activity. */
    public static boolean isDestoryed(Activity a) {
        return a == null || a.isFinishing() || a.isDestroyed();
    }

    /** True for a null fragment or one no longer attached to a live activity. */
    public static boolean isDestoryed(Fragment f) {
        return f == null || !f.isAdded() || f.isRemoving() || isDestoryed(f.getActivity());
    }

    public static String getString(int resId) {
        return AppInfo.appContext.getString(resId);
    }

    /** True when called again within 300 ms of the last accepted call: the tap is to be swallowed. */
    public static boolean isFastClick_3() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick3 != 0 && now - lastClick3 < 300) return true;
        lastClick3 = now;
        return false;
    }

    /** URL of the third (small) thumbnail size of an image URL. */
    public static String makeThumb3(String url) {
        if (url == null || url.isEmpty()) return url;
        return url + (url.contains("?") ? "&" : "?") + "thumb=3";
    }
}
