package com.priratra.globallibs.business;

import android.net.Uri;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.service.AppClient;

import org.json.JSONObject;

import java.io.InputStream;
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

    /**
     * params: url (local Uri of the file), from, to (extensions: txt to docx, or jpg/png to txt for
     * text recognition); the file is uploaded first; data "result" = URL of the converted file.
     * The listener is called on the main thread.
     */
    public void doc2doc(Map<String, Object> params, IGetDataListener<JSONObject> listener) {
        AppClient.async(() -> {
            try {
                byte[] bytes;
                try (InputStream in = AppInfo.appContext.getContentResolver().openInputStream((Uri) params.get("url"))) {
                    bytes = in.readAllBytes();
                }
                String url = AppClient.upload(bytes, "application/octet-stream").getString("url");
                JSONObject data = AppClient.call("doc2doc",
                        AppClient.json("url", url, "from", params.get("from"), "to", params.get("to")));
                AppClient.ui(() -> listener.onSuccess(data));
            } catch (Exception e) {
                AppClient.ui(() -> listener.onFailure(e.getMessage()));
            }
        });
    }
}
