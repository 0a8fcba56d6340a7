package com.priratra.globallibs.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.constant.AppConfig;
import com.priratra.globallibs.entity.UserInfoEntity;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.service.AppClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Account state: the session token (kept in preferences) and the user the server reports.
 * Listeners are called on the main thread.
 */
public class MainMgr {
    private static MainMgr _instance;

    public static MainMgr getInstance() {
        if (_instance == null) {
            _instance = new MainMgr();
        }
        return _instance;
    }

    private UserInfoEntity userinfo;
    /** checkLogin callers waiting for the start-up login */
    private List<IExecListener<Boolean>> waiting;

    private SharedPreferences prefs() {
        return AppInfo.appContext.getSharedPreferences("app_account", Context.MODE_PRIVATE);
    }

    /**
     * Start-up: connects billing, then logs in silently when AppConfig.needAutoLogin: the saved
     * session if the server still knows it, else a guest login with this device's id.
     */
    public void appInit() {
        userinfo = null;
        AppClient.token = null;
        GoogleMgr.getInstance().initPay(AppInfo.appContext);
        if (!AppConfig.needAutoLogin) return;
        waiting = new ArrayList<>();
        String saved = prefs().getString("token", null);
        IGetDataListener<Boolean> done = new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                endAutoLogin();
            }

            @Override
            public void onFailure(Object data) {
                endAutoLogin();
            }
        };
        if (saved == null) {
            uuidLogin(done);
            return;
        }
        AppClient.token = saved;
        requestUserInfo(new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                endAutoLogin();
            }

            @Override
            public void onFailure(Object data) {
                clearLogin();
                uuidLogin(done);
            }
        });
    }

    private void endAutoLogin() {
        List<IExecListener<Boolean>> l = waiting;
        waiting = null;
        if (l != null) for (IExecListener<Boolean> cb : l) cb.onSuccess(isLogin());
    }

    public boolean isLogin() {
        return userinfo != null;
    }

    public boolean isVIP() {
        return userinfo != null && userinfo.vip;
    }

    public UserInfoEntity getUserinfo() {
        return userinfo;
    }

    /**
     * Reports whether a login exists, after the start-up login if it is still running; with none,
     * logs in as a guest first.
     */
    public void checkLogin(IExecListener<Boolean> cb) {
        if (waiting != null) {
            waiting.add(cb);
            return;
        }
        if (isLogin()) {
            cb.onSuccess(true);
            return;
        }
        uuidLogin(new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                cb.onSuccess(true);
            }

            @Override
            public void onFailure(Object data) {
                cb.onSuccess(false);
            }
        });
    }

    /** guest login with this install's device id */
    public void uuidLogin(IGetDataListener<Boolean> listener) {
        login("login_uuid", AppClient.json("uuid", deviceId()), listener);
    }

    /** login with a Google id token; a guest session is sent along and becomes that account */
    public void googleLogin(String idToken, IGetDataListener<Boolean> listener) {
        login("login_google", AppClient.json("id_token", idToken), listener);
    }

    private void login(String api, JSONObject params, IGetDataListener<Boolean> listener) {
        AppClient.post(api, params, new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                AppClient.token = data.optString("token");
                prefs().edit().putString("token", AppClient.token).apply();
                userinfo = new UserInfoEntity(data.optJSONObject("user"));
                listener.onSuccess(true);
            }

            @Override
            public void onFailure(Object data) {
                listener.onFailure(data);
            }
        });
    }

    /** refreshes the cached user (VIP state) from the server */
    public void requestUserInfo(IGetDataListener<Boolean> listener) {
        if (AppClient.token == null) {
            listener.onFailure("not logged in");
            return;
        }
        AppClient.post("user_info", new JSONObject(), new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                userinfo = new UserInfoEntity(data);
                listener.onSuccess(true);
            }

            @Override
            public void onFailure(Object data) {
                listener.onFailure(data);
            }
        });
    }

    /** forgets the session (after logout or account deletion) */
    public void clearLogin() {
        userinfo = null;
        AppClient.token = null;
        prefs().edit().remove("token").apply();
    }

    private String deviceId() {
        String id = prefs().getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString("uuid", id).apply();
        }
        return id;
    }
}
