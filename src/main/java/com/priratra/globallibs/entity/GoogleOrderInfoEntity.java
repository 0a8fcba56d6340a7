package com.priratra.globallibs.entity;

import org.json.JSONObject;

/**
 * A Play purchase as the server needs it to verify and grant it (googleOrderSync).
 */
public class GoogleOrderInfoEntity {
    public String productId;
    public String purchaseToken;
    public String orderId;
    public String packageName;
    public long purchaseTime;
    /** "subs" or "inapp" */
    public String type;

    public JSONObject toJSON() {
        JSONObject o = new JSONObject();
        try {
            o.put("product_id", productId).put("purchase_token", purchaseToken).put("order_id", orderId)
                    .put("package_name", packageName).put("purchase_time", purchaseTime).put("type", type);
        } catch (Exception ignored) {
        }
        return o;
    }
}
