package com.priratra.globallibs.listener;

/** Implemented by an Application that shows app-open ads: work waits until the ad is gone. */
public interface IOpenAdListener {
    void addAdCompleteListener(IOpenAdCompleteListener listener);
}
