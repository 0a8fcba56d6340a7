package com.priratra.globallibs.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A document ("job") with its pages in tasks, or a folder ("tag") with tagCnt documents, the
 * first of them in childs. ctime is in seconds.
 */
public class JobItemEntity {
    public int id;
    public String title;
    public int tag_id;
    public long ctime;
    public List<JobTaskEntity> tasks = new ArrayList<>();
    public int tagCnt;
    public List<JobItemEntity> childs;

    public JobItemEntity(JSONObject obj) {
        id = obj.optInt("id");
        title = obj.optString("title");
        tag_id = obj.optInt("tag_id");
        ctime = obj.optLong("ctime");
        tagCnt = obj.optInt("tag_cnt");
        JSONArray arr = obj.optJSONArray("tasks");
        for (int i = 0; arr != null && i < arr.length(); i++) tasks.add(new JobTaskEntity(arr.optJSONObject(i)));
        JSONArray ch = obj.optJSONArray("childs");
        if (ch != null) childs = list(ch);
    }

    public static List<JobItemEntity> list(JSONArray arr) {
        List<JobItemEntity> l = new ArrayList<>();
        for (int i = 0; arr != null && i < arr.length(); i++) l.add(new JobItemEntity(arr.optJSONObject(i)));
        return l;
    }
}
