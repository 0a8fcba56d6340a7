package com.priratra.globallibs.entity;

import org.json.JSONObject;

/**
 * One page ("task") of a job: query_data holds "img" (page image URL) and "password" (PDF password).
 */
public class JobTaskEntity {
    public int id;
    public int job_id;
    public JSONObject query_data;

    public JobTaskEntity(JSONObject obj) {
        id = obj.optInt("id");
        job_id = obj.optInt("job_id");
        JSONObject q = obj.optJSONObject("query_data");
        query_data = q != null ? q : new JSONObject();
    }
}
