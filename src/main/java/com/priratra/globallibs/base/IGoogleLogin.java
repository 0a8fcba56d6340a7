package com.priratra.globallibs.base;

import android.app.Activity;
import android.content.Intent;

import com.priratra.globallibs.listener.IGetDataListener;

import org.json.JSONObject;

/**
 * Login contract held by GoogleMgr (counterpart of IGooglePay). The account comes back to the
 * listener as a JSONObject: "id", "idToken", "email", "name".
 */
public interface IGoogleLogin {
    void Login(Activity activity, IGetDataListener<JSONObject> listener);

    void handleLoginResult(int requestCode, int resultCode, Intent data);
}
