/*
 * Wraps a PlayBilling client. init puts every product id into one price query and checks which
 * subscriptions are already owned. Purchase updates arrive in onPurchasesUpdated and are published
 * through LiveData streams that callers observe. Per-product LiveData is made on first request, so
 * it can be observed before prices arrive. buySku sets the in-process flag, and the next purchase
 * update clears it. All updates use setValue, so the billing callbacks must run on the main
 * thread.
 */
package com.priratra.enlibs;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.priratra.globallibs.base.IGooglePay;
import com.priratra.globallibs.entity.GoogleOrderInfoEntity;
import com.priratra.globallibs.entity.GoogleSkuInfoEntity;
import com.priratra.globallibs.listener.IGetDataListener;
import com.velritec.standin.PlayBilling;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Play billing: prices of the products, purchases (acknowledged, then handed on as new orders),
 * and the VIP subscription held.
 */
public class GooglePay implements IGooglePay {
    /**
     * Null until init; buySku returns early and query reports failure while it is null.
     */
    private PlayBilling billing;
    private final Map<String, MutableLiveData<GoogleSkuInfoEntity>> skuInfos = new HashMap<>();
    private final Map<String, MutableLiveData<String>> prices = new HashMap<>();
    private final MutableLiveData<Boolean> inProcess = new MutableLiveData<>(false);
    private final MutableLiveData<List<String>> newPurchases = new MutableLiveData<>();
    private final MutableLiveData<GoogleOrderInfoEntity> newOrders = new MutableLiveData<>();
    private final MutableLiveData<String> vip = new MutableLiveData<>("");
    /**
     * Subscription ids that count as VIP; empty before init, so nothing matches until then.
     */
    private List<String> subIds = new ArrayList<>();

    @Override
    public void init(Application application, String[] inappids, String[] vipIds, String[] subids) {
        billing = new PlayBilling(application, this::onPurchasesUpdated);
        List<String> ids = new ArrayList<>();
        // Null arrays are skipped. For example, inapp {"a"}, vip null and subs {"s"} give one
        // query for [a, s].
        for (String[] a : new String[][]{inappids, vipIds, subids}) if (a != null) ids.addAll(Arrays.asList(a));
        if (subids != null) subIds = Arrays.asList(subids);
        billing.queryProducts(ids, list -> {
            for (PlayBilling.Product p : list) {
                GoogleSkuInfoEntity info = new GoogleSkuInfoEntity();
                info.productId = p.productId;
                info.type = p.type;
                info.price = p.formattedPrice;
                info.freeTrialDays = p.freeTrialDays;
                skuInfo(p.productId).setValue(info);
                price(p.productId).setValue(p.formattedPrice);
            }
        });
        // For each owned subscription listed in subIds, vip is set to its id, so the last match
        // found wins.
        billing.queryPurchases("subs", list -> {
            for (PlayBilling.Purchase p : list) if (subIds.contains(p.productId)) vip.setValue(p.productId);
        });
    }

    /**
     * Makes and stores the holder on first lookup, so a caller observing getSkuInfo early gets the
     * value later through the same object.
     */
    private MutableLiveData<GoogleSkuInfoEntity> skuInfo(String id) {
        MutableLiveData<GoogleSkuInfoEntity> d = skuInfos.get(id);
        if (d == null) skuInfos.put(id, d = new MutableLiveData<>());
        return d;
    }

    private MutableLiveData<String> price(String id) {
        MutableLiveData<String> d = prices.get(id);
        if (d == null) prices.put(id, d = new MutableLiveData<>());
        return d;
    }

    /**
     * Every update clears the in-process flag, a failed or cancelled one included.
     */
    private void onPurchasesUpdated(int code, List<PlayBilling.Purchase> purchases) {
        inProcess.setValue(false);
        // A non-OK code or a null list stops here, and nothing is published.
        if (code != PlayBilling.OK || purchases == null) return;
        List<String> ids = new ArrayList<>();
        for (PlayBilling.Purchase p : purchases) {
            // Only unacknowledged purchases are acknowledged, but every purchase's id goes into
            // the list.
            if (!p.acknowledged) billing.acknowledge(p.purchaseToken);
            ids.add(p.productId);
        }
        // All ids are published as one value before the per-purchase orders.
        newPurchases.setValue(ids);
        for (PlayBilling.Purchase p : purchases) {
            if (subIds.contains(p.productId)) vip.setValue(p.productId);
            // One setValue per purchase. An observeForever observer sees each order in turn, while
            // an inactive lifecycle observer gets only the last one when it becomes active.
            newOrders.setValue(order(p));
        }
    }

    private static GoogleOrderInfoEntity order(PlayBilling.Purchase p) {
        GoogleOrderInfoEntity o = new GoogleOrderInfoEntity();
        o.productId = p.productId;
        o.purchaseToken = p.purchaseToken;
        o.orderId = p.orderId;
        o.packageName = p.packageName;
        o.purchaseTime = p.purchaseTime;
        o.type = p.type;
        return o;
    }

    @Override
    public LiveData<GoogleSkuInfoEntity> getSkuInfo(String productId) {
        return skuInfo(productId);
    }

    @Override
    public LiveData<String> getSkuPrice(String productId) {
        return price(productId);
    }

    @Override
    public LiveData<Boolean> getBillingFlowInProcess() {
        return inProcess;
    }

    @Override
    public void buySku(Activity activity, String productid, String type) {
        // Before init this does nothing and inProcess stays false; the type argument is not passed
        // to launchBillingFlow.
        if (billing == null) return;
        inProcess.setValue(true);
        billing.launchBillingFlow(activity, productid);
    }

    @Override
    public LiveData<List<String>> newPurchases() {
        return newPurchases;
    }

    @Override
    public LiveData<GoogleOrderInfoEntity> newOrders() {
        return newOrders;
    }

    @Override
    public void getInApps(IGetDataListener<List<GoogleOrderInfoEntity>> listener) {
        query("inapp", listener);
    }

    @Override
    public void getSubs(IGetDataListener<List<GoogleOrderInfoEntity>> listener) {
        query("subs", listener);
    }

    private void query(String type, IGetDataListener<List<GoogleOrderInfoEntity>> listener) {
        if (billing == null) {
            listener.onFailure("billing not ready");
            return;
        }
        // Each purchase becomes an order entity; an empty list gives onSuccess with an empty list.
        billing.queryPurchases(type, list -> {
            List<GoogleOrderInfoEntity> l = new ArrayList<>();
            for (PlayBilling.Purchase p : list) l.add(order(p));
            listener.onSuccess(l);
        });
    }

    @Override
    public LiveData<String> getVIP() {
        return vip;
    }
}
