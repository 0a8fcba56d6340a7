package com.priratra.globallibs.entity;

import org.json.JSONObject;

/**
 * A product of the app's server (sku_list). type 1 = VIP for days, 2 = a pack of consume times.
 * Prices are yuan strings ("68.00").
 */
public class SkuInfoEntity {
    public int id;
    public int type;
    public String name;
    public String price;
    public String origin_price;
    public String day_price;
    public int days;
    public int times;
    public String desc;

    public SkuInfoEntity(JSONObject obj) {
        id = obj.optInt("id");
        type = obj.optInt("type");
        name = obj.optString("name");
        price = obj.optString("price");
        origin_price = obj.optString("origin_price");
        day_price = obj.optString("day_price");
        days = obj.optInt("days");
        times = obj.optInt("times");
        desc = obj.optString("desc");
    }
}
