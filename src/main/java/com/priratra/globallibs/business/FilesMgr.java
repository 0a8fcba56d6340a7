/*
 * download2local runs the static download on a new thread and posts the result back to the main
 * thread. There it shows a tip and calls the optional listener. download writes to a sibling .part
 * file and moves it into place only after the whole body has arrived. A transfer that fails
 * therefore leaves any existing file at localPath as it was.
 */
package com.priratra.globallibs.business;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.listener.IExecListener;
import com.priratra.globallibs.ui.dialog.Tips;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载
 */
public class FilesMgr {
    private static final FilesMgr instance = new FilesMgr();

    public static FilesMgr getInstance() {
        return instance;
    }

    /**
     * 把 url 下载到 localPath（先写临时文件，完成后替换），成功时提示 msgResId；
     * 回调在主线程：onSuccess(localPath) 或 onFailure(异常)
     */
    public void download2local(AppCompatActivity a, String url, String localPath, int msgResId,
                               IExecListener<Object> l) {
        // Network and disk work stay off the UI thread; the activity is used only later, on the
        // main thread.
        AppUtil.newThread(() -> {
            Object err = null;
            try {
                download(url, localPath);
            } catch (Exception e) {
                AppUtil.e(e);
                err = e;
            }
            // Copied into a final variable so the posted lambda can capture it.
            final Object fail = err;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (fail == null) {
                    // The tip is shown before the callback; a null listener is allowed.
                    Tips.tip(a, msgResId);
                    if (l != null) l.onSuccess(localPath);
                } else {
                    Tips.tipSysErr(a);
                    if (l != null) l.onFailure(fail);
                }
            });
        });
    }

    /** GET url into localPath (through a .part file); IOException on an HTTP error or write failure */
    public static void download(String url, String localPath) throws IOException {
        if (url == null || localPath == null) {
            throw new IOException("no url or save path");
        }
        File dest = new File(localPath);
        // getAbsoluteFile lets a relative path still give a parent directory. The result of mkdirs
        // is not checked, so a missing directory shows up later as a write failure.
        File parent = dest.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        File tmp = new File(localPath + ".part");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connect timeout is 15 s and each read may wait 30 s; a timeout reaches the caller as an
        // IOException.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            int code = conn.getResponseCode();
            // Only 2xx counts as success; a 404, for example, throws before any file is written.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + url);
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[16384];
                // Copies in 16 KB chunks until read reports no more bytes.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
        } finally {
            // Runs in finally, so the connection is also closed on an HTTP error or a failed
            // write.
            conn.disconnect();
        }
        // The old file is deleted first, because renameTo need not replace an existing target. If
        // the delete or the rename fails, the .part file is removed and an IOException is thrown.
        if (dest.exists() && !dest.delete() || !tmp.renameTo(dest)) {
            tmp.delete();
            throw new IOException("cannot write " + localPath);
        }
    }
}
