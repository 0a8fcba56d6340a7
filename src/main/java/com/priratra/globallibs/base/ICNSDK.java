package com.priratra.globallibs.base;

import android.app.Activity;

import com.priratra.globallibs.listener.IPayLoginListener;

import org.json.JSONObject;

/** WeChat / Alipay payment and WeChat login, provided by cnlibs. */
public interface ICNSDK {
    void init();

    void wxpay(JSONObject json, IPayLoginListener listener);

    boolean hasWx();

    void wxlogin(IPayLoginListener listener);

    void alipay(Activity activity, String payInfo, IPayLoginListener listener);
}
