/*
 * Stand-in for the app server's document endpoints (part of the server stand-in, see AppServer):
 * folders (tags), documents (jobs) and their pages (tasks), uploaded images served back by URL.
 */
package com.velritec.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class JobApi implements AppServer.Module {
    @Override
    public void register(AppServer s) {
        Db db = s.db;
        s.route("tag_list", r -> {
            Db.User u = r.user();
            List<Db.Tag> l = new ArrayList<>();
            for (Db.Tag t : db.tags.values()) if (t.uid == u.id) l.add(t);
            l.sort(Comparator.comparingInt((Db.Tag t) -> t.id).reversed());
            JSONArray arr = new JSONArray();
            for (Db.Tag t : l) arr.put(tag(db, t));
            return new JSONObject().put("list", arr);
        });
        s.route("tag_add", r -> {
            Db.User u = r.user();
            Db.Tag t = new Db.Tag();
            t.id = db.newId();
            t.uid = u.id;
            t.title = title(r);
            t.ctime = Db.now();
            db.tags.put(t.id, t);
            return tag(db, t);
        });
        s.route("tag_rename", r -> {
            Db.Tag t = ownTag(db, r.user(), r.params.optInt("id"));
            t.title = title(r);
            return tag(db, t);
        });
        s.route("tag_delete", r -> {
            Db.User u = r.user();
            for (int id : ids(r)) {
                Db.Tag t = ownTag(db, u, id);
                for (Db.Job j : jobs(db, u, t.id)) db.deleteJob(j);
                db.tags.remove(t.id);
            }
            return null;
        });
        s.route("job_list", r -> {
            Db.User u = r.user();
            JSONArray tagIds = r.params.optJSONArray("tag_ids");
            String kw = r.params.optString("keyword").toLowerCase();
            JSONArray arr = new JSONArray();
            for (Db.Job j : jobs(db, u, -1)) {
                boolean inTags = tagIds == null;
                for (int i = 0; tagIds != null && i < tagIds.length(); i++) inTags |= tagIds.optInt(i) == j.tagId;
                if (inTags && j.title.toLowerCase().contains(kw)) arr.put(j.toJSON());
            }
            return new JSONObject().put("list", arr);
        });
        s.route("job_create", r -> {
            Db.User u = r.user();
            int tagId = r.params.optInt("tag_id");
            if (tagId != 0) ownTag(db, u, tagId);
            Db.Job j = new Db.Job();
            j.id = db.newId();
            j.uid = u.id;
            j.tagId = tagId;
            j.title = title(r);
            j.ctime = Db.now();
            db.jobs.put(j.id, j);
            addTasks(db, j, r.params.optJSONArray("tasks"));
            return j.toJSON();
        });
        s.route("job_rename", r -> {
            Db.Job j = ownJob(db, r.user(), r.params.optInt("id"));
            j.title = title(r);
            return j.toJSON();
        });
        s.route("job_delete", r -> {
            Db.User u = r.user();
            for (int id : ids(r)) db.deleteJob(ownJob(db, u, id));
            return null;
        });
        s.route("job_move", r -> {
            Db.User u = r.user();
            int tagId = r.params.optInt("tag_id");
            if (tagId != 0) ownTag(db, u, tagId);
            for (int id : ids(r)) ownJob(db, u, id).tagId = tagId;
            return null;
        });
        s.route("task_add", r -> {
            Db.Job j = ownJob(db, r.user(), r.params.optInt("job_id"));
            JSONArray arr = new JSONArray();
            for (Db.Task t : addTasks(db, j, r.params.optJSONArray("tasks"))) arr.put(t.toJSON());
            return new JSONObject().put("list", arr);
        });
        s.route("task_update", r -> {
            Db.Task t = ownTask(db, r.user(), r.params.optInt("id"));
            JSONObject q = r.params.optJSONObject("query_data");
            if (q == null) throw new AppServer.ApiError(400, "no query_data");
            t.queryData = q;
            return t.toJSON();
        });
        s.route("task_delete", r -> {
            Db.User u = r.user();
            for (int id : ids(r)) {
                Db.Task t = ownTask(db, u, id);
                db.jobs.get(t.jobId).tasks.remove(t);
                db.tasks.remove(t.id);
            }
            return null;
        });
        s.route("upload", r -> {
            r.user();
            if (r.body.length == 0) throw new AppServer.ApiError(400, "empty file");
            String mime = r.contentType.isEmpty() ? "application/octet-stream" : r.contentType;
            String ext = mime.contains("png") ? ".png" : mime.contains("jpeg") ? ".jpg" : mime.contains("pdf") ? ".pdf" : "";
            String name = UUID.randomUUID().toString().replace("-", "") + ext;
            db.files.put(name, new Db.StoredFile(r.body, mime));
            return new JSONObject().put("url", r.server.base() + "/files/" + name);
        });
    }

    private static String title(AppServer.Req r) {
        String t = r.params.optString("title").trim();
        if (t.isEmpty()) throw new AppServer.ApiError(400, "empty title");
        return t;
    }

    /** "ids" (or a single "id") */
    private static int[] ids(AppServer.Req r) {
        JSONArray a = r.params.optJSONArray("ids");
        if (a == null) return new int[]{r.params.optInt("id")};
        int[] ids = new int[a.length()];
        for (int i = 0; i < ids.length; i++) ids[i] = a.optInt(i);
        return ids;
    }

    /** the user's jobs in a tag (-1 = all), newest first */
    private static List<Db.Job> jobs(Db db, Db.User u, int tagId) {
        List<Db.Job> l = new ArrayList<>();
        for (Db.Job j : db.jobs.values()) if (j.uid == u.id && (tagId < 0 || j.tagId == tagId)) l.add(j);
        l.sort(Comparator.comparingInt((Db.Job j) -> j.id).reversed());
        return l;
    }

    private static JSONObject tag(Db db, Db.Tag t) throws Exception {
        Db.User owner = db.users.get(t.uid);
        JSONArray ch = new JSONArray();
        for (Db.Job j : jobs(db, owner, t.id)) ch.put(j.toJSON());
        return new JSONObject().put("id", t.id).put("title", t.title).put("ctime", t.ctime)
                .put("tag_cnt", ch.length()).put("childs", ch);
    }

    private static List<Db.Task> addTasks(Db db, Db.Job j, JSONArray arr) {
        List<Db.Task> l = new ArrayList<>();
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject q = arr.optJSONObject(i) == null ? null : arr.optJSONObject(i).optJSONObject("query_data");
            Db.Task t = new Db.Task();
            t.id = db.newId();
            t.jobId = j.id;
            if (q != null) t.queryData = q;
            db.tasks.put(t.id, t);
            j.tasks.add(t);
            l.add(t);
        }
        return l;
    }

    private static Db.Tag ownTag(Db db, Db.User u, int id) {
        Db.Tag t = db.tags.get(id);
        if (t == null || t.uid != u.id) throw new AppServer.ApiError(404, "no folder " + id);
        return t;
    }

    private static Db.Job ownJob(Db db, Db.User u, int id) {
        Db.Job j = db.jobs.get(id);
        if (j == null || j.uid != u.id) throw new AppServer.ApiError(404, "no document " + id);
        return j;
    }

    private static Db.Task ownTask(Db db, Db.User u, int id) {
        Db.Task t = db.tasks.get(id);
        if (t == null || db.jobs.get(t.jobId).uid != u.id) throw new AppServer.ApiError(404, "no page " + id);
        return t;
    }
}
