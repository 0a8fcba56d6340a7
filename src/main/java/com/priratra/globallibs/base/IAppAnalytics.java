package com.priratra.globallibs.base;

/** Analytics back end behind AppUtil.appAnalytics. */
public interface IAppAnalytics {
    void onEvent(String name, String detail);
}
