/*
 * Stand-in for the app server's pay endpoints (part of the server stand-in, see AppServer): the
 * product list, WeChat/Alipay orders and the provider's paid callback, Google Play order sync,
 * consume counts, and recorded user actions.
 */
package com.velritec.server;

import com.velritec.standin.GoogleSign;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

public class PayApi implements AppServer.Module {
    /** the product list: id, type (1 VIP days, 2 consume times), name, price, origin price, days, times */
    static final Object[][] SKUS = {
            {1, 1, "Monthly VIP", "18.00", "30.00", 30, 0},
            {2, 1, "Yearly VIP", "68.00", "198.00", 365, 0},
            {3, 1, "Lifetime VIP", "128.00", "398.00", 36500, 0},
            {4, 2, "100 uses", "9.90", "19.90", 0, 100},
    };
    /** Play products: id, VIP days */
    static final Object[][] GOOGLE = {{"yearly_vip_freetrial", 365}, {"monthly_vip", 30}};

    @Override
    public void register(AppServer s) {
        Db db = s.db;
        s.route("sku_list", r -> {
            JSONArray want = r.params.optJSONArray("ids");
            JSONArray arr = new JSONArray();
            for (Object[] k : SKUS) {
                boolean in = want == null || want.length() == 0;
                for (int i = 0; !in && i < want.length(); i++) in = want.optInt(i) == (int) k[0];
                if (in) arr.put(sku(k));
            }
            return new JSONObject().put("list", arr);
        });
        s.route("order_wx", r -> {
            Db.User u = r.user();
            if (!r.params.optString("wx_code").isEmpty()) u.wxOpenid = "wx" + Integer.toHexString(r.params.optString("wx_code").hashCode());
            Db.Order o = order(db, u, r, "wx");
            String nonce = UUID.randomUUID().toString().replace("-", "");
            return new JSONObject().put("appid", "wx-stand-in").put("partnerid", "1900000000").put("prepayid", "wx" + o.orderId)
                    .put("package", "Sign=WXPay").put("noncestr", nonce).put("timestamp", String.valueOf(o.ctime))
                    .put("sign", Integer.toHexString((o.orderId + nonce).hashCode())).put("order_id", o.orderId);
        });
        s.route("order_ali", r -> {
            Db.Order o = order(db, r.user(), r, "ali_" + r.params.optString("kind", "app"));
            String biz = new JSONObject().put("out_trade_no", o.orderId).put("total_amount", o.price).put("subject", o.name).toString();
            return new JSONObject().put("data", "app_id=ali-stand-in&method=alipay.trade.app.pay&biz_content=" + biz
                    + "&sign=" + Integer.toHexString(biz.hashCode())).put("order_id", o.orderId);
        });
        s.route("pay_notify", r -> {
            String id = r.params.optString("order_id");
            for (Db.Order o : db.orders) {
                if (!o.orderId.equals(id)) continue;
                if (!"paid".equals(o.status)) {
                    o.status = "paid";
                    grant(db.users.get(o.uid), o.skuId);
                }
                return o.toJSON();
            }
            throw new AppServer.ApiError(404, "no order " + id);
        });
        s.route("order_list", r -> {
            Db.User u = r.user();
            JSONArray arr = new JSONArray();
            for (Db.Order o : db.orders) if (o.uid == u.id) arr.put(o.toJSON());
            return new JSONObject().put("list", arr);
        });
        s.route("google_order_sync", r -> {
            Db.User u = r.user();
            JSONArray orders = r.params.optJSONArray("orders");
            if (orders == null || orders.length() == 0) throw new AppServer.ApiError(400, "no orders");
            for (int i = 0; i < orders.length(); i++) {
                JSONObject in = orders.getJSONObject(i);
                String token = in.optString("purchase_token");
                JSONObject p = GoogleSign.verify(token);
                Integer days = null;
                for (Object[] g : GOOGLE) if (p != null && g[0].equals(p.optString("product_id"))) days = (Integer) g[1];
                if (days == null) throw new AppServer.ApiError(403, "purchase not verified");
                boolean known = false;
                for (Db.Order o : db.orders) known |= token.equals(o.requestId);
                if (known) continue;
                Db.Order o = new Db.Order();
                o.orderId = p.optString("order_id");
                o.requestId = token;
                o.uid = u.id;
                o.name = p.optString("product_id");
                o.price = "";
                o.channel = "google";
                o.status = "paid";
                o.ctime = Db.now();
                db.orders.add(o);
                u.vipExpire = Math.max(u.vipExpire, Db.now()) + days * 86400L;
            }
            return new JSONObject().put("vip", u.vip()).put("vip_expire", u.vipExpire);
        });
        s.route("consume_stat", r -> {
            Db.User u = r.user();
            return new JSONObject().put("remain", u.consumeRemain).put("used", u.consumeUsed);
        });
        s.route("consume", r -> {
            Db.User u = r.user();
            spend(u, Math.max(1, r.params.optInt("times", 1)));
            return new JSONObject().put("remain", u.consumeRemain);
        });
        s.route("consume_sku", r -> {
            Db.User u = r.user();
            spend(u, 1);
            Db.Order o = new Db.Order();
            o.orderId = "C" + db.newId();
            o.requestId = UUID.randomUUID().toString();
            o.uid = u.id;
            o.skuId = r.params.optInt("sku_id");
            o.name = "consume";
            o.price = "";
            o.channel = "consume";
            o.status = "consumed";
            o.times = 1;
            o.ctime = Db.now();
            db.orders.add(o);
            return new JSONObject().put("order_id", o.orderId).put("request_id", o.requestId).put("remain", u.consumeRemain);
        });
        s.route("consume_refund", r -> {
            Db.User u = r.user();
            for (Db.Order o : db.orders) {
                if (o.uid != u.id || !o.orderId.equals(r.params.optString("order_id"))
                        || !o.requestId.equals(r.params.optString("request_id"))) continue;
                if (!"consumed".equals(o.status)) throw new AppServer.ApiError(400, "already refunded");
                o.status = "refunded";
                u.consumeRemain += o.times;
                u.consumeUsed -= o.times;
                return new JSONObject().put("remain", u.consumeRemain);
            }
            throw new AppServer.ApiError(404, "no consume order");
        });
        s.route("user_action", r -> {
            Db.User u = r.userOrNull();
            db.actions.add(new JSONObject().put("uid", u == null ? 0 : u.id).put("action", r.params.optInt("action"))
                    .put("sub", r.params.optInt("sub")).put("bean_id", r.params.optInt("bean_id")).put("ctime", Db.now()));
            return new JSONObject().put("count", db.actions.size());
        });
    }

    private static JSONObject sku(Object[] k) throws Exception {
        int days = (int) k[5];
        String day = days > 0 ? String.format(java.util.Locale.US, "%.2f", Double.parseDouble((String) k[3]) / days) : "";
        return new JSONObject().put("id", k[0]).put("type", k[1]).put("name", k[2]).put("price", k[3]).put("origin_price", k[4])
                .put("day_price", day).put("days", days).put("times", k[6]).put("desc", k[2]);
    }

    private static Object[] findSku(int id) {
        for (Object[] k : SKUS) if ((int) k[0] == id) return k;
        return null;
    }

    /** a new unpaid order; the price must be the product's */
    private static Db.Order order(Db db, Db.User u, AppServer.Req r, String channel) {
        Object[] k = findSku(r.params.optInt("sku_id"));
        if (k == null) throw new AppServer.ApiError(404, "no product " + r.params.optString("sku_id"));
        if (Math.abs(r.params.optDouble("price", -1) - Double.parseDouble((String) k[3])) > 0.001)
            throw new AppServer.ApiError(400, "price does not match");
        Db.Order o = new Db.Order();
        o.orderId = "P" + db.newId();
        o.uid = u.id;
        o.skuId = (int) k[0];
        o.name = (String) k[2];
        o.price = (String) k[3];
        o.channel = channel;
        o.status = "created";
        o.ctime = Db.now();
        db.orders.add(o);
        return o;
    }

    private static void grant(Db.User u, int skuId) {
        Object[] k = findSku(skuId);
        if (u == null || k == null) return;
        if ((int) k[1] == 1) u.vipExpire = Math.max(u.vipExpire, Db.now()) + (int) k[5] * 86400L;
        else u.consumeRemain += (int) k[6];
    }

    private static void spend(Db.User u, int times) {
        if (u.consumeRemain < times) throw new AppServer.ApiError(402, "nothing left to consume");
        u.consumeRemain -= times;
        u.consumeUsed += times;
    }
}
