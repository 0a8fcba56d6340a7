package com.priratra.globallibs.file;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmap helpers. */
public class BitmapUtils {
    /** A copy turned by degrees (clockwise when positive). */
    public static Bitmap rotate(Bitmap b, int degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    /** Writes the bitmap as PNG into a temporary file of the app's cache; its file URI, or null on failure. */
    public static Uri bmp2TmpFile(Bitmap b) {
        try {
            File f = File.createTempFile("bmp", ".png", AppInfo.appContext.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return Uri.fromFile(f);
        } catch (IOException e) {
            AppUtil.e(e);
            return null;
        }
    }
}
