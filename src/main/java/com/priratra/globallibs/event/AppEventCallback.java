package com.priratra.globallibs.event;

/** Receives an AppEvent; arg is what the sender attached (may be null). */
public interface AppEventCallback {
    void onEvent(Object arg);
}
