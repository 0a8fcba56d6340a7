package com.priratra.globallibs.listener;

/** Events of a full-screen ad. */
public interface IADListener {
    default void onShow() {
    }

    void onErr(int code, String msg);

    void onFinish(int reward, String msg);

    default void onReward() {
    }
}
