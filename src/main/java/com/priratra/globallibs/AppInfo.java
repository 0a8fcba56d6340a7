/*
 * Static holder filled at start-up. init keeps the application context, which other classes read
 * directly. The add methods register one link per channel, and a repeat call replaces the earlier
 * URL.
 */
package com.priratra.globallibs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The application context and the per-channel agreement / privacy page links. */
public class AppInfo {
    public static Context appContext;
    private static final Map<String, String> agreementLinks = new HashMap<>();
    private static final Map<String, String> privacyLinks = new HashMap<>();

    public static void init(Context app) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held.
        appContext = app.getApplicationContext();
    }

    public static void addAgreementLink(String channel, String url) {
        agreementLinks.put(channel, url);
    }

    public static void addPrivacyLink(String channel, String url) {
        privacyLinks.put(channel, url);
    }

    /** the links of the "default" channel (settings screen) */
    public static String getAgreementLink() {
        // Null when no "default" link was added.
        return agreementLinks.get("default");
    }

    public static String getPrivacyLink() {
        return privacyLinks.get("default");
    }
}
