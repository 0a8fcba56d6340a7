/*
 * Serves editor static files to a WebView from a disk cache. An http(s) URL whose path ends in a
 * known extension is downloaded once into a file named by the SHA-1 of the URL, and that file is
 * streamed back. Anything else returns null, so the WebView loads it itself.
 */
package com.priratra.globallibs.doceditor;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.business.FilesMgr;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 编辑器静态资源（脚本、样式、字体、图片）的本地缓存：第一次请求时下载到缓存目录，之后从文件返回
 */
public class InAppCache {

    /**
     * @return 缓存的资源；不是静态资源或下载失败时返回 null（由 WebView 走网络）
     */
    public static WebResourceResponse getCache(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String scheme = uri.getScheme();
        if (path == null || !("http".equals(scheme) || "https".equals(scheme))) {
            return null;
        }
        // The extension is the text after the last dot, or the whole path when there is none. The
        // query string doesn't affect it because getPath excludes it.
        String mime = mimeOf(path.substring(path.lastIndexOf('.') + 1).toLowerCase());
        if (mime == null) {
            return null;
        }
        try {
            File dir = new File(AppInfo.appContext.getCacheDir(), "inappcache");
            // The name is the hex SHA-1 of the full URL, query included, so different query
            // strings get separate files. BigInteger drops leading zeros, which only shortens the
            // name.
            File f = new File(dir, new BigInteger(1, MessageDigest.getInstance("SHA-1")
                    .digest(url.getBytes("UTF-8"))).toString(16));
            // The download runs on the calling thread and only when the file is absent. An
            // existing file is returned without checking it.
            if (!f.exists()) {
                dir.mkdirs();
                FilesMgr.download(url, f.getPath());
            }
            return new WebResourceResponse(mime, null, new FileInputStream(f));
        } catch (Exception e) {
            // Any hashing, download or file-open failure returns null, leaving the request to the
            // network.
            AppUtil.e(e);
            return null;
        }
    }

    private static String mimeOf(String ext) {
        switch (ext) {
            case "js": return "application/javascript";
            case "css": return "text/css";
            case "woff": return "font/woff";
            case "woff2": return "font/woff2";
            case "ttf": return "font/ttf";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "svg": return "image/svg+xml";
            case "wasm": return "application/wasm";
            default: return null;
        }
    }
}
