package com.priratra.globallibs.file;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 远程文件的名称信息
     */
    public static class FileInfo {
        public String name; // 不含扩展名
        public String ext;  // 扩展名，没有时为空串
    }

    /**
     * 本地文件转为可分享给其他应用的 content:// 地址（manifest 中的 FileProvider）
     */
    public static Uri file2uri(File f) {
        if (f == null) {
            return null;
        }
        Context ctx = AppInfo.appContext;
        try {
            return FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", f);
        } catch (IllegalArgumentException e) {
            AppUtil.e(e);
            return null;
        }
    }

    /**
     * 从下载地址中取出文件名和扩展名
     */
    public static FileInfo getFileInfo(String url) {
        FileInfo info = new FileInfo();
        String last = url == null ? null : Uri.parse(url).getLastPathSegment();
        if (last == null) {
            last = "";
        }
        int dot = last.lastIndexOf('.');
        info.name = dot > 0 ? last.substring(0, dot) : last;
        info.ext = dot > 0 ? last.substring(dot + 1) : "";
        return info;
    }

    /**
     * 下载目录中不与已有文件重名的保存路径：名称取 filename（去掉扩展名），扩展名取下载地址的
     */
    public static String getDownloadPath(FileInfo info, String filename) {
        Context ctx = AppInfo.appContext;
        File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(ctx.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        dir.mkdirs();
        String base = filename == null ? "" : new File(filename).getName();
        int dot = base.lastIndexOf('.');
        String ext = info.ext;
        if (dot > 0) {
            if (ext.isEmpty()) {
                ext = base.substring(dot + 1);
            }
            base = base.substring(0, dot);
        }
        if (base.isEmpty()) {
            base = info.name.isEmpty() ? "download" : info.name;
        }
        String suffix = ext.isEmpty() ? "" : "." + ext;
        File f = new File(dir, base + suffix);
        for (int i = 1; f.exists(); i++) {
            f = new File(dir, base + "(" + i + ")" + suffix);
        }
        return f.getAbsolutePath();
    }
}
