package com.priratra.globallibs.entity;

import org.json.JSONObject;

/**
 * The logged-in user as the server reports it (user_info). registered = a formal (Google or WeChat)
 * account, else a guest; vip_expire in seconds.
 */
public class UserInfoEntity {
    public int id;
    public String name;
    public String email;
    public String avatar;
    public boolean registered;
    public boolean vip;
    public long vip_expire;
    public String wx_openid;
    public int consume_remain;

    public UserInfoEntity(JSONObject obj) {
        id = obj.optInt("id");
        name = obj.optString("name");
        email = obj.optString("email");
        avatar = obj.optString("avatar");
        registered = obj.optBoolean("registered");
        vip = obj.optBoolean("vip");
        vip_expire = obj.optLong("vip_expire");
        wx_openid = obj.optString("wx_openid");
        consume_remain = obj.optInt("consume_remain");
    }

    public boolean hasBindWx() {
        return wx_openid != null && !wx_openid.isEmpty();
    }
}
