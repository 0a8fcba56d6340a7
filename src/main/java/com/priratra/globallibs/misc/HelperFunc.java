package com.priratra.globallibs.misc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.priratra.globallibs.AppInfo;

/** Small system helpers. */
public class HelperFunc {
    /** Current time in epoch milliseconds. */
    public static long Now() {
        return System.currentTimeMillis();
    }

    public static String getClipboardContent() {
        ClipboardManager cm = (ClipboardManager) AppInfo.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return "";
        CharSequence text = clip.getItemAt(0).coerceToText(AppInfo.appContext);
        return text == null ? "" : text.toString();
    }

    public static void setClipboardContent(Context c, String text) {
        ClipboardManager cm = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
