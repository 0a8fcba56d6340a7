/*
 * Stand-in for the app server's database (part of the server stand-in, see AppServer): users,
 * sessions, folders (tags), documents (jobs) with pages (tasks), files, orders, recorded actions.
 * In memory; used by one handler at a time.
 */
package com.velritec.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Db {
    public static class User {
        public int id;
        public String uuid, googleSub, email, name, wxOpenid;
        public boolean registered, disabled;
        public long vipExpire, ctime;
        public int consumeRemain, consumeUsed;

        public boolean vip() {
            return vipExpire > now();
        }

        public JSONObject toJSON() throws Exception {
            return new JSONObject().put("id", id).put("name", name).put("email", email == null ? "" : email)
                    .put("avatar", "").put("registered", registered).put("vip", vip()).put("vip_expire", vipExpire)
                    .put("wx_openid", wxOpenid == null ? "" : wxOpenid).put("consume_remain", consumeRemain);
        }
    }

    public static class Tag {
        public int id, uid;
        public String title;
        public long ctime;
    }

    public static class Job {
        public int id, uid, tagId;
        public String title;
        public long ctime;
        public final List<Task> tasks = new ArrayList<>();

        public JSONObject toJSON() throws Exception {
            JSONArray arr = new JSONArray();
            for (Task t : tasks) arr.put(t.toJSON());
            return new JSONObject().put("id", id).put("title", title).put("tag_id", tagId).put("ctime", ctime).put("tasks", arr);
        }
    }

    public static class Task {
        public int id, jobId;
        public JSONObject queryData = new JSONObject();

        public JSONObject toJSON() throws Exception {
            return new JSONObject().put("id", id).put("job_id", jobId).put("query_data", queryData);
        }
    }

    public static class Order {
        public String orderId, channel, status, name, price, requestId;
        public int uid, skuId, times;
        public long ctime;

        public JSONObject toJSON() throws Exception {
            return new JSONObject().put("order_id", orderId).put("sku_id", skuId).put("name", name).put("price", price)
                    .put("channel", channel).put("status", status).put("ctime", ctime);
        }
    }

    public static class StoredFile {
        public final byte[] data;
        public final String mime;

        public StoredFile(byte[] data, String mime) {
            this.data = data;
            this.mime = mime;
        }
    }

    public final Map<Integer, User> users = new HashMap<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    public final Map<Integer, Tag> tags = new HashMap<>();
    public final Map<Integer, Job> jobs = new HashMap<>();
    public final Map<Integer, Task> tasks = new HashMap<>();
    public final Map<String, StoredFile> files = new HashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<JSONObject> actions = new ArrayList<>();
    private int nextId = 1;

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public synchronized int newId() {
        return nextId++;
    }

    public User newUser() {
        User u = new User();
        u.id = newId();
        u.name = "Guest" + u.id;
        u.ctime = now();
        users.put(u.id, u);
        return u;
    }

    public String newSession(User u) {
        String t = UUID.randomUUID().toString();
        sessions.put(t, u.id);
        return t;
    }

    public User session(String token) {
        Integer id = sessions.get(token);
        User u = id == null ? null : users.get(id);
        return u == null || u.disabled ? null : u;
    }

    /** a user and everything the user owns */
    public void deleteUser(User u) {
        users.remove(u.id);
        sessions.values().removeIf(id -> id == u.id);
        tags.values().removeIf(t -> t.uid == u.id);
        for (Job j : new ArrayList<>(jobs.values())) if (j.uid == u.id) deleteJob(j);
        orders.removeIf(o -> o.uid == u.id);
    }

    public void deleteJob(Job j) {
        jobs.remove(j.id);
        for (Task t : j.tasks) tasks.remove(t.id);
    }
}
