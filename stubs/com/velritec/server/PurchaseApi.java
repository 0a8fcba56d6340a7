/*
 * Stand-in for the app server's customer-service and phone-binding endpoints (part of the server
 * stand-in, see AppServer):
 *   feedback {content, contact} -> {count} (kept with the recorded user actions)
 *   bind_phone {phone} -> user (a guest becomes a formal account; 400 for a malformed number,
 *   409 for a number another account holds)
 */
package com.velritec.server;

import org.json.JSONObject;

public class PurchaseApi implements AppServer.Module {
    @Override
    public void register(AppServer s) {
        Db db = s.db;
        s.route("feedback", r -> {
            Db.User u = r.userOrNull();
            if (r.params.optString("contact").isEmpty()) throw new AppServer.ApiError(400, "no contact");
            db.actions.add(new JSONObject().put("uid", u == null ? 0 : u.id).put("feedback", r.params.optString("content"))
                    .put("contact", r.params.optString("contact")).put("ctime", Db.now()));
            return new JSONObject().put("count", db.actions.size());
        });
        s.route("bind_phone", r -> {
            Db.User u = r.user();
            String phone = r.params.optString("phone");
            if (!phone.matches("\\+?[0-9]{6,15}")) throw new AppServer.ApiError(400, "bad phone number");
            for (Db.User o : db.users.values()) {
                if (o != u && phone.equals(o.name) && o.registered) throw new AppServer.ApiError(409, "number in use");
            }
            u.name = phone;
            u.registered = true;
            return u.toJSON();
        });
    }
}
