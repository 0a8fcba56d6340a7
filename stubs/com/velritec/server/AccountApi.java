/*
 * Stand-in for the app server's account endpoints (part of the server stand-in, see AppServer):
 * guest login by device id, Google login by id token, WeChat binding, user info, logout, deletion.
 */
package com.velritec.server;

import com.velritec.standin.GoogleSign;

import org.json.JSONObject;

public class AccountApi implements AppServer.Module {
    @Override
    public void register(AppServer s) {
        Db db = s.db;
        s.route("login_uuid", r -> {
            String uuid = r.params.optString("uuid");
            if (uuid.isEmpty()) throw new AppServer.ApiError(400, "no uuid");
            Db.User u = null;
            for (Db.User x : db.users.values()) if (uuid.equals(x.uuid) && !x.registered) u = x;
            if (u == null) {
                u = db.newUser();
                u.uuid = uuid;
            }
            return login(db, u);
        });
        s.route("login_google", r -> {
            JSONObject claims = GoogleSign.verify(r.params.optString("id_token"));
            if (claims == null || claims.optLong("exp") < Db.now()) throw new AppServer.ApiError(403, "invalid Google token");
            String sub = claims.optString("sub");
            Db.User u = null;
            for (Db.User x : db.users.values()) if (sub.equals(x.googleSub)) u = x;
            if (u == null) {
                Db.User guest = r.userOrNull();
                u = guest != null && !guest.registered ? guest : db.newUser();
                u.googleSub = sub;
                u.registered = true;
                u.email = claims.optString("email");
                u.name = claims.optString("name");
            }
            if (u.disabled) throw new AppServer.ApiError(403, "account disabled");
            return login(db, u);
        });
        s.route("login_wx", r -> {
            Db.User u = r.user();
            String code = r.params.optString("code");
            if (code.isEmpty()) throw new AppServer.ApiError(400, "no code");
            u.wxOpenid = "wx" + Integer.toHexString(code.hashCode());
            u.registered = true;
            return new JSONObject().put("user", u.toJSON());
        });
        s.route("user_info", r -> r.user().toJSON());
        s.route("logout", r -> {
            r.user();
            db.sessions.remove(r.token);
            return null;
        });
        s.route("delete_account", r -> {
            db.deleteUser(r.user());
            return null;
        });
    }

    private static JSONObject login(Db db, Db.User u) throws Exception {
        return new JSONObject().put("token", db.newSession(u)).put("user", u.toJSON());
    }
}
