/*
 * Holds editor-wide settings: a develop flag read once from a JVM system property when the class
 * loads, and the host used to map editor asset requests.
 */
package com.priratra.globallibs.business;

import android.net.Uri;

/**
 * 文档编辑器的全局设置
 */
public class OfficeEditorMgr {
    /** WebViewAssetLoader 的默认域名，编辑器地址没有主机名时使用 */
    public static final String DEFAULT_HOST = "appassets.androidplatform.net";

    /** 开发模式：不缓存，不拦截资源（系统属性 doceditor.develop=true 打开） */
    public static boolean developMode = Boolean.getBoolean("doceditor.develop");

    public static boolean isDevelopMode() {
        return developMode;
    }

    /**
     * 编辑器地址的主机名（不含协议，有端口时带端口），用于把 /assets/ 请求映射到 APK 的 assets
     */
    public static String getHost(String editorUrl) {
        String host = editorUrl == null ? null : Uri.parse(editorUrl).getAuthority();
        return host == null || host.isEmpty() ? DEFAULT_HOST : host;
    }
}
