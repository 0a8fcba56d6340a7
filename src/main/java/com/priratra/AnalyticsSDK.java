package com.priratra;

import android.util.Log;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.base.IAppAnalytics;

/** Analytics kept local: each event goes to the log with the device id; nothing is sent anywhere. */
public class AnalyticsSDK implements IAppAnalytics {
    @Override
    public void onEvent(String name, String detail) {
        String device = AppUtil.appOAID == null ? "-" : AppUtil.appOAID.getOAID();
        Log.i("AnalyticsSDK", device + " " + name + " " + detail);
    }
}
