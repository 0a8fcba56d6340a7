package com.priratra.cnlibs;

/** Outcome of a WeChat login; code is the authorisation code. */
public interface ILoginListener {
    void onSuccess(String code);

    void onCancel();

    void onFailure(Object err);
}
