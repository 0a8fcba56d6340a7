package com.priratra.globallibs.misc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.priratra.globallibs.R;
import com.priratra.globallibs.ui.dialog.Tips;

/** Hands a link or a file to another app through the system share sheet. */
public class ShareUtil {
    /** Shares the download link of a document named title.ext. */
    public static void shareURL(Activity a, String url, String title, String ext) {
        Intent it = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title + "." + ext)
                .putExtra(Intent.EXTRA_TEXT, url);
        start(a, it);
    }

    /** Shares a content URI (from the FileProvider); a null URI shows the failure tip. */
    public static void shareFile(Activity a, Uri uri) {
        if (uri == null) {
            Tips.tipSysErr(a);
            return;
        }
        String type = a.getContentResolver().getType(uri);
        Intent it = new Intent(Intent.ACTION_SEND).setType(type == null ? "*/*" : type)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(a, it);
    }

    private static void start(Activity a, Intent it) {
        try {
            a.startActivity(Intent.createChooser(it, a.getString(R.string.share_to)));
        } catch (ActivityNotFoundException e) {
            Tips.tip(a, R.string.no_app_for_action);
        }
    }
}
