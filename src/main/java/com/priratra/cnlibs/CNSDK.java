/*
 * Implements ICNSDK for WeChat and Alipay payment and login, where each method that takes a
 * listener returns without calling it. hasWx always answers false, so callers see WeChat as
 * unavailable.
 */
package com.priratra.cnlibs;

import android.app.Activity;

import com.priratra.globallibs.base.ICNSDK;
import com.priratra.globallibs.listener.IPayLoginListener;

import org.json.JSONObject;

/**
 * @noinspection unused
 */
public class CNSDK implements ICNSDK {

    @Override
    public void init() {
    }

    @Override
    public void wxpay(JSONObject json, IPayLoginListener listener) {
    }

    @Override
    public boolean hasWx() {
        return false;
    }

    @Override
    public void wxlogin(IPayLoginListener listener) {
    }

    @Override
    public void alipay(Activity activity, String payInfo, IPayLoginListener listener) {
    }
}
