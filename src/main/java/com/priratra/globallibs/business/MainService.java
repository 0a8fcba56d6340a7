package com.priratra.globallibs.business;

import com.priratra.globallibs.entity.GoogleOrderInfoEntity;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.service.AppClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The app server's pay, consume and behaviour requests (endpoint names: see the server stand-in).
 * Replies arrive on the main thread.
 */
public class MainService {
    private static MainService _instance;

    public static MainService getInstance() {
        if (_instance == null) {
            _instance = new MainService();
        }
        return _instance;
    }

    public void uploadBehaviourPay(int action, int amount) {
        AppClient.post("user_action", AppClient.json("action", action, "sub", 0, "bean_id", amount), null);
    }

    public void userAction(int action, int sub, int beanId) {
        AppClient.post("user_action", AppClient.json("action", action, "sub", sub, "bean_id", beanId), null);
    }

    /** data: the WeChat PayReq fields (appid, partnerid, prepayid, package, noncestr, timestamp, sign) */
    public void wxPay(String price, String skuId, String wxCode, IGetDataListener<JSONObject> listener) {
        AppClient.post("order_wx", AppClient.json("price", price, "sku_id", skuId, "wx_code", wxCode), listener);
    }

    /** data: {"data": Alipay order string, "order_id"} */
    public void aliPay(String price, String skuId, IGetDataListener<JSONObject> listener) {
        aliOrder("app", price, skuId, listener);
    }

    public void aliPayZB(String price, String skuId, IGetDataListener<JSONObject> listener) {
        aliOrder("zb", price, skuId, listener);
    }

    public void aliPayZBV2(String price, String skuId, IGetDataListener<JSONObject> listener) {
        aliOrder("zbv2", price, skuId, listener);
    }

    private void aliOrder(String kind, String price, String skuId, IGetDataListener<JSONObject> listener) {
        AppClient.post("order_ali", AppClient.json("kind", kind, "price", price, "sku_id", skuId), listener);
    }

    /** data: {"list": [sku]} */
    public void getSkuList(int[] ids, IGetDataListener<JSONObject> listener) {
        JSONArray arr = new JSONArray();
        for (int id : ids != null ? ids : new int[0]) arr.put(id);
        AppClient.post("sku_list", AppClient.json("ids", arr), listener);
    }

    /** data: {"remain"} */
    public void getConsumeStat(IGetDataListener<JSONObject> listener) {
        AppClient.post("consume_stat", new JSONObject(), listener);
    }

    /** spends one use of skuid; data: {"order_id", "request_id", "remain"} */
    public void ConsumeSku(String skuid, IGetDataListener<JSONObject> listener) {
        AppClient.post("consume_sku", AppClient.json("sku_id", skuid), listener);
    }

    /** gives a ConsumeSku use back; data: {"remain"} */
    public void ConsumeRefund(String orderId, String requestId, IGetDataListener<JSONObject> listener) {
        AppClient.post("consume_refund", AppClient.json("order_id", orderId, "request_id", requestId), listener);
    }

    /** data: {"list": [order]} */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void getListOrder(IGetDataListener listener) {
        AppClient.post("order_list", new JSONObject(), listener);
    }

    /** spends times uses of type; data: {"remain"} */
    public void consume(int times, int type, IGetDataListener<JSONObject> listener) {
        AppClient.post("consume", AppClient.json("times", times, "type", type), listener);
    }

    /** the server verifies each purchase and extends VIP; data: {"vip", "vip_expire"} */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void googleOrderSync(List<GoogleOrderInfoEntity> orders, IGetDataListener listener) {
        JSONArray arr = new JSONArray();
        for (GoogleOrderInfoEntity o : orders) arr.put(o.toJSON());
        AppClient.post("google_order_sync", AppClient.json("orders", arr), listener);
    }
}
