// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK): initialize checks, as the
// SDK does, that the manifest holds the com.google.android.gms.ads.APPLICATION_ID meta-data.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    public static void initialize(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.getString("com.google.android.gms.ads.APPLICATION_ID") == null) {
                throw new IllegalStateException("Missing application ID. AdMob publishers should follow the instructions "
                        + "to add the com.google.android.gms.ads.APPLICATION_ID meta-data to AndroidManifest.xml.");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ignores the configuration, unlike the SDK, which applies it to every later ad request.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
