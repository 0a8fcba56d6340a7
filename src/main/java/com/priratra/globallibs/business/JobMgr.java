/*
 * Deletes a job on the app's server through AppClient.post, reached through a lazily created
 * single instance. The server's reply or failure goes straight to the caller's listener.
 */
package com.priratra.globallibs.business;

import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.service.AppClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Jobs (documents) on the app's server.
 */
public class JobMgr {
    private static JobMgr _instance;

    public static JobMgr getInstance() {
        if (_instance == null) {
            _instance = new JobMgr();
        }
        return _instance;
    }

    /** deletes a job with its pages */
    public void delJobItem(String jobId, IGetDataListener<Object> listener) {
        // jobId must be a decimal integer string: "42" becomes the one-element array [42].
        // Non-numeric text throws NumberFormatException before any request is sent.
        JSONArray ids = new JSONArray().put(Integer.parseInt(jobId));
        AppClient.post("job_delete", AppClient.json("ids", ids), new IGetDataListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(Object data) {
                listener.onFailure(data);
            }
        });
    }
}
