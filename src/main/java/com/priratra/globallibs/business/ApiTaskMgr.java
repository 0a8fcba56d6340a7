package com.priratra.globallibs.business;

import com.priratra.globallibs.listener.IGetDataListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Conversions done by the app's server.
 */
public class ApiTaskMgr {
    private static ApiTaskMgr _instance;

    public static ApiTaskMgr getInstance() {
        if (_instance == null) {
            _instance = new ApiTaskMgr();
        }
        return _instance;
    }

    /** params: url (local Uri of the file), from, to; data "result" = URL of the converted file (issue 7) */
    public void doc2doc(Map<String, Object> params, IGetDataListener<JSONObject> listener) {
        listener.onFailure("doc2doc");
    }
}
