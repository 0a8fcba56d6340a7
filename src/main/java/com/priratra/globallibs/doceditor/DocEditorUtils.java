/*
 * Keeps editor state in a private preferences file: the session of the last opened document as one
 * JSON object, and a JSON array of opened editor URLs, newest first and capped at MAX_OPENED. It
 * also turns a picker result into a de-duplicated URI list. Those images are then re-encoded as
 * width-limited JPEGs in the cache directory for insertion into a document. getLastEditorURL
 * returns a URL only after storeSession and before clearSession.
 */
package com.priratra.globallibs.doceditor;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.file.ImageOption;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑器会话（最后打开的文档）、已打开列表与插入图片的处理
 */
public class DocEditorUtils {
    private static final String PREFS = "doceditor";
    private static final String KEY_SESSION = "session";
    private static final String KEY_OPENED = "opened";
    /**
     * addOpened stops copying older entries once the list holds this many.
     */
    private static final int MAX_OPENED = 20;

    private static SharedPreferences prefs() {
        return AppInfo.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 保存当前打开文档的会话信息，编辑器释放（clearSession）前一直保留，用于 "last_open" 重新打开
     */
    public static void storeSession(String editorUrl, String filename, String savefilepath, int filesize) {
        JSONObject json = new JSONObject();
        try {
            json.put("url", editorUrl);
            json.put("filename", filename);
            json.put("savefilepath", savefilepath);
            json.put("filesize", filesize);
        } catch (JSONException e) {
            AppUtil.e(e);
        }
        prefs().edit().putString(KEY_SESSION, json.toString()).apply();
    }

    public static String getLastEditorURL() {
        try {
            // With no stored session, the "{}" default parses and the null fallback is returned.
            // An unparsable stored value also gives null.
            return new JSONObject(prefs().getString(KEY_SESSION, "{}")).optString("url", null);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void clearSession() {
        prefs().edit().remove(KEY_SESSION).apply();
    }

    /**
     * 加入已打开列表（最新的在前，同一地址只保留一次）
     */
    public static void addOpened(String editorUrl, int doctype) {
        // The new entry goes first. Older entries follow in their stored order, skipping any with
        // the same URL, until MAX_OPENED is reached. For example, stored [B, A, C] plus A gives
        // [A, B, C].
        JSONArray list = new JSONArray();
        try {
            list.put(new JSONObject().put("url", editorUrl).put("doctype", doctype)
                    .put("time", System.currentTimeMillis()));
            JSONArray old = new JSONArray(prefs().getString(KEY_OPENED, "[]"));
            for (int i = 0; i < old.length() && list.length() < MAX_OPENED; i++) {
                JSONObject item = old.getJSONObject(i);
                if (!item.optString("url").equals(editorUrl)) {
                    list.put(item);
                }
            }
        } catch (JSONException e) {
            // If the stored list can't be parsed, only the entries built so far are written.
            AppUtil.e(e);
        }
        prefs().edit().putString(KEY_OPENED, list.toString()).apply();
    }

    /**
     * 选择结果中的全部地址（单选 getData，多选 getClipData）
     */
    public static List<Uri> collectUrisFromData(Intent data) {
        List<Uri> list = new ArrayList<>();
        // Multi-select results carry ClipData. Items are added in clip order, skipping null and
        // repeated URIs.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null && !list.contains(uri)) list.add(uri);
            }
        }
        // getData is added last, and only when the clip lacked it, so a result that has both holds
        // that URI once.
        if (data.getData() != null && !list.contains(data.getData())) {
            list.add(data.getData());
        }
        return list;
    }

    /**
     * 把选中的图片按 opt 缩放、压缩成 JPEG 临时文件，返回这些文件的地址（读不出的图片跳过）
     */
    public static Uri[] getProcessList(List<Uri> list, ImageOption opt, AppCompatActivity a) {
        List<Uri> out = new ArrayList<>();
        File dir = new File(a.getCacheDir(), "editor_img");
        dir.mkdirs();
        for (Uri uri : list) {
            try {
                // decode has already subsampled by a power of two, so this scaling only trims the
                // remaining excess width.
                Bitmap bmp = decode(a, uri, opt.maxWidth);
                if (bmp == null) continue;
                if (bmp.getWidth() > opt.maxWidth) {
                    // The height keeps the aspect ratio and is at least 1 px. For example,
                    // 1600×1200 with maxWidth 800 gives 800×600.
                    int h = Math.max(1, Math.round(bmp.getHeight() * (float) opt.maxWidth / bmp.getWidth()));
                    bmp = Bitmap.createScaledBitmap(bmp, opt.maxWidth, h, true);
                }
                File f = new File(dir, "img_" + System.nanoTime() + ".jpg");
                try (OutputStream os = new FileOutputStream(f)) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, opt.quality, os);
                }
                out.add(Uri.fromFile(f));
            } catch (Exception e) {
                AppUtil.e(e);
            }
        }
        return out.toArray(new Uri[0]);
    }

    private static Bitmap decode(Context ctx, Uri uri, int maxWidth) throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the bounds into outWidth. The stream is opened again because
        // the first one has been consumed.
        o.inJustDecodeBounds = true;
        try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, o);
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        // The sample size doubles while the halved width still reaches maxWidth, so the decoded
        // width stays at least maxWidth. For example, width 4000 with maxWidth 800: 2000 and 1000
        // pass, 500 fails, so inSampleSize is 4 and the width is 1000.
        while (o.outWidth / (o.inSampleSize * 2) >= maxWidth) {
            o.inSampleSize *= 2;
        }
        try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, o);
        }
    }
}
