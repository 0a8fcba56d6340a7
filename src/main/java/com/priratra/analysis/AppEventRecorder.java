package com.priratra.analysis;

import com.priratra.globallibs.AppUtil;

/** App errors and UI events: logged locally and passed to AppUtil.appAnalytics when one is set. */
public class AppEventRecorder {
    public static void appErr(String tag, String msg) {
        record("app_err", tag + ": " + msg);
    }

    public static void uiEvent(String name) {
        record("ui_event", name);
    }

    static void record(String name, String detail) {
        AppUtil.d("[event] " + name, detail);
        if (AppUtil.appAnalytics != null) AppUtil.appAnalytics.onEvent(name, detail);
    }
}
