package com.priratra.globallibs.listener;

/** Outcome of a payment or a third-party login. */
public interface IPayLoginListener {
    void onSuccess(Object data);

    void onCancel(Object data);

    void onFailure(Object err);
}
