/*
 * Account actions routed through other managers. Google sign-in hands its id token to MainMgr, and
 * WeChat login posts its code to the server and then refreshes the user info. Logout and deletion
 * clear the local login only after the server succeeds. Each listener gets one success or one
 * failure, and a WeChat cancel is also reported as a failure.
 */
package com.priratra.globallibs.business;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.entity.UserInfoEntity;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.listener.IPayLoginListener;
import com.priratra.globallibs.service.AppClient;

import org.json.JSONObject;

/**
 * Formal accounts: Google and WeChat login, logout and account deletion on the server.
 */
public class AccountMgr {
    /**
     * Made on the first getInstance call and kept for the life of the process.
     */
    private static AccountMgr _instance;

    public static AccountMgr getInstance() {
        if (_instance == null) {
            _instance = new AccountMgr();
        }
        return _instance;
    }

    /** a formal (non-guest) account is logged in */
    public boolean isRegistered() {
        UserInfoEntity u = MainMgr.getInstance().getUserinfo();
        // Missing user info counts as not registered.
        return u != null && u.registered;
    }

    /** Google sign-in, then the server login with its id token; onSuccess(true) once logged in */
    public void googleLogin(Activity activity, IGetDataListener<Boolean> listener) {
        GoogleMgr.getInstance().Login(activity, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject account) {
                // optString does not throw, so an account without an idToken still goes on to the
                // server login.
                MainMgr.getInstance().googleLogin(account.optString("idToken"), listener);
            }

            @Override
            public void onFailure(Object data) {
                // The sign-in failure object is passed on unchanged, for example GoogleLogin's
                // result code or "no login" from GoogleMgr.
                listener.onFailure(data);
            }
        });
    }

    /** WeChat login whose code the server binds to the current account */
    public void WXLoginV2(AppCompatActivity activity, IGetDataListener<Boolean> listener) {
        // With no CNSDK set, this fails at once without starting WeChat.
        if (AppUtil.CNSDK == null) {
            listener.onFailure("no WeChat");
            return;
        }
        AppUtil.CNSDK.wxlogin(new IPayLoginListener() {
            @Override
            public void onSuccess(Object code) {
                // The code is sent as text under "code". The response body is not used; the
                // outcome comes from the user info refresh that follows.
                AppClient.post("login_wx", AppClient.json("code", String.valueOf(code)), new IGetDataListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // The listener's result comes from requestUserInfo, not from the bind call
                        // itself.
                        MainMgr.getInstance().requestUserInfo(listener);
                    }

                    @Override
                    public void onFailure(Object data) {
                        listener.onFailure(data);
                    }
                });
            }

            @Override
            public void onCancel(Object data) {
                // A cancel is mapped to onFailure with the same data, so callers handle only two
                // outcomes.
                listener.onFailure(data);
            }

            @Override
            public void onFailure(Object data) {
                listener.onFailure(data);
            }
        });
    }

    public void logout(IGetDataListener<Boolean> listener) {
        end("logout", listener);
    }

    /** deletes the account with its folders, documents and orders */
    public void deleteAccount(IGetDataListener<Boolean> listener) {
        end("delete_account", listener);
    }

    /**
     * Both endpoints get an empty JSON body. The local login is cleared only after the server
     * confirms, so a failed request leaves the user logged in locally.
     */
    private void end(String api, IGetDataListener<Boolean> listener) {
        AppClient.post(api, new JSONObject(), new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                MainMgr.getInstance().clearLogin();
                listener.onSuccess(true);
            }

            @Override
            public void onFailure(Object data) {
                listener.onFailure(data);
            }
        });
    }
}
