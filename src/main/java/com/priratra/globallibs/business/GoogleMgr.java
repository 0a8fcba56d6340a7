package com.priratra.globallibs.business;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.base.IGoogleLogin;
import com.priratra.globallibs.base.IGooglePay;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.listener.IGetDataListener;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Google sign-in and Play billing of the global build. The adapters given to init are kept
 * static, so an instance made with new (the purchase dialog's) works like getInstance().
 */
public class GoogleMgr {
    private static GoogleMgr _instance;
    private static IGoogleLogin login;
    private static IGooglePay pay;
    private static boolean flag;
    private static String[] inappIds;
    private static String[] subsIds;
    private static boolean payReady;

    protected GoogleMgr() {
    }

    public static GoogleMgr getInstance() {
        if (_instance == null) {
            _instance = new GoogleMgr();
        }
        return _instance;
    }

    /**
     * Stores the adapters; billing is connected later (initPay), when the app context exists.
     */
    public void init(IGoogleLogin login, IGooglePay pay, boolean flag, String[] inappIds, String[] subsIds) {
        GoogleMgr.login = login;
        GoogleMgr.pay = pay;
        GoogleMgr.flag = flag;
        GoogleMgr.inappIds = inappIds != null ? inappIds : new String[0];
        GoogleMgr.subsIds = subsIds != null ? subsIds : new String[0];
        payReady = false;
    }

    /**
     * Connects billing once (main thread). Each new purchase is synced to the server; when the
     * server grants it, event 20001 tells the purchase dialog.
     */
    public void initPay(Context ctx) {
        if (pay == null || payReady || ctx == null) return;
        payReady = true;
        pay.init((Application) ctx.getApplicationContext(), inappIds, new String[0], subsIds);
        pay.newOrders().observeForever(order -> {
            if (order == null) return;
            PayMgr.getInstance().syncGoogleOrder(order, new IGetDataListener<Boolean>() {
                @Override
                public void onSuccess(Boolean ok) {
                    if (Boolean.TRUE.equals(ok)) AppEvent.getInstance().send(20001);
                }

                @Override
                public void onFailure(Object data) {
                }
            });
        });
    }

    public IGooglePay getPay() {
        initPay(AppInfo.appContext);
        return pay;
    }

    public boolean getFlag() {
        return flag;
    }

    public void Login(Activity activity, IGetDataListener<JSONObject> listener) {
        if (login == null) {
            listener.onFailure("no login");
            return;
        }
        login.Login(activity, listener);
    }

    public void handleLoginResult(int requestCode, int resultCode, Intent data) {
        if (login != null) login.handleLoginResult(requestCode, resultCode, data);
    }

    public LiveData<String> getSkuPrice(String productId) {
        IGooglePay p = getPay();
        return p != null ? p.getSkuPrice(productId) : new MutableLiveData<>();
    }

    /** buys a subscription when productId is one of the subs ids, else an in-app product */
    public void buySku(Activity activity, String productId) {
        IGooglePay p = getPay();
        if (p == null) return;
        boolean subs = subsIds != null && Arrays.asList(subsIds).contains(productId);
        p.buySku(activity, productId, subs ? "subs" : "inapp");
    }
}
