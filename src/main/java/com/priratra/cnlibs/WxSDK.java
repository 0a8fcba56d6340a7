/*
 * Static WeChat setup, registration, login and payment calls; each returns at once without
 * touching its listener, while isWXInstalled always answers true.
 */
package com.priratra.cnlibs;

import android.content.Context;

import org.json.JSONObject;

public class WxSDK {

    public static void init(String appId, Context context) {
    }

    public static void registerApp() {
    }

    public static void login(ILoginListener listener) {
    }

    public static boolean isWXInstalled() {
        return true;
    }

    /**
     * 微信支付
     */
    @SuppressWarnings("unused")
    public static void pay(JSONObject json, IPayListener listener) {
    }

}
