/*
 * Contract for a Google Play billing component: init takes three product-id arrays, SKU info,
 * price, purchase-flow state, new purchases, new orders and VIP state are observed as LiveData,
 * buySku starts a purchase, and getInApps and getSubs return order lists through callbacks.
 */
package com.priratra.globallibs.base;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LiveData;

import com.priratra.globallibs.entity.GoogleOrderInfoEntity;
import com.priratra.globallibs.entity.GoogleSkuInfoEntity;
import com.priratra.globallibs.listener.IGetDataListener;

import java.util.List;

public interface IGooglePay {
    /**
     * Implementations receive in-app ids, VIP ids and subscription ids as separate arrays.
     */
    void init(Application application, String[] inappids, String[] vipIds, String[] subids);

    LiveData<GoogleSkuInfoEntity> getSkuInfo(String productId);

    LiveData<String> getSkuPrice(String productId);

    LiveData<Boolean> getBillingFlowInProcess();

    /**
     * The type argument selects the product kind for the purchase; the outcome is reported through
     * newPurchases and newOrders rather than a return value.
     */
    void buySku(Activity activity, String productid, String type);

    LiveData<List<String>> newPurchases();

    LiveData<GoogleOrderInfoEntity> newOrders();

    void getInApps(IGetDataListener<List<GoogleOrderInfoEntity>> listener);

    void getSubs(IGetDataListener<List<GoogleOrderInfoEntity>> listener);

    LiveData<String> getVIP();
}
