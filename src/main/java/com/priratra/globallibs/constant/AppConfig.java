package com.priratra.globallibs.constant;

/** Switches an app sets at start-up. */
public class AppConfig {
    /** log in silently (guest account) at start-up */
    public static boolean needAutoLogin = false;
    /** the privacy agreement must be accepted before use */
    public static boolean needAgreePrivacy = true;
    /** drop an account stored by an older version */
    public static boolean resetOldAccount = false;
    /** show an app-open ad when the app comes back from the background */
    public static boolean enableAdsOnBackgroundSwitch = true;
}
