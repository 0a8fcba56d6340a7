package com.priratra.globallibs.file;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.priratra.globallibs.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the system document picker, camera app or album for one pending listener; the host passes
 * every activity result to onResult, which answers only the request it started.
 */
public class FileSelector {
    public static final int REQ_FILE = 0x5301;
    public static final int REQ_CAMERA = 0x5302;
    public static final int REQ_ALBUM = 0x5303;

    private FilePickListener listener;
    private int pendingCode;
    private Uri cameraUri;

    public void openAllFile(Activity a, FilePickListener l) {
        openFile(a, "*/*", l);
    }

    public void openFile(Activity a, String mimeType, FilePickListener l) {
        Intent it = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType(mimeType);
        start(a, it, REQ_FILE, l);
    }

    public void openFile(Activity a, String[] mimeTypes, FilePickListener l) {
        Intent it = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        start(a, it, REQ_FILE, l);
    }

    /** Photo from the camera app, written to path. */
    public void openCamera(Activity a, String path, FilePickListener l) {
        start(a, cameraIntent(path), REQ_CAMERA, l);
    }

    public void openFrontCamera(Activity a, String path, FilePickListener l) {
        Intent it = cameraIntent(path)
                .putExtra("android.intent.extras.CAMERA_FACING", 1)
                .putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                .putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        start(a, it, REQ_CAMERA, l);
    }

    /** An image (of the given MIME type, e.g. "image/*") from the album. */
    public void openAlbum(Activity a, String mimeType, FilePickListener l) {
        Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .setType(mimeType);
        start(a, it, REQ_ALBUM, l);
    }

    public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (listener == null || requestCode != pendingCode) return;
        FilePickListener l = listener;
        listener = null;
        List<PickedFile> files = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CAMERA) files = cameraUri == null ? null : single(cameraUri);
            else files = collect(data);
        }
        l.onOpenFile(files);
    }

    private Intent cameraIntent(String path) {
        File f = new File(path);
        File dir = f.getParentFile();
        if (dir != null) dir.mkdirs();
        cameraUri = FileUtil.file2uri(f);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    private void start(Activity a, Intent it, int code, FilePickListener l) {
        listener = l;
        pendingCode = code;
        try {
            a.startActivityForResult(it, code);
        } catch (ActivityNotFoundException e) {
            AppUtil.e(e);
            listener = null;
            l.onOpenFile(null);
        }
    }

    private static List<PickedFile> single(Uri u) {
        List<PickedFile> l = new ArrayList<>();
        l.add(new PickedFile(u));
        return l;
    }

    /** The URIs of a pick result: every clip item, or the single data URI; null when there is none. */
    static List<PickedFile> collect(@Nullable Intent data) {
        if (data == null) return null;
        List<PickedFile> files = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri u = clip.getItemAt(i).getUri();
                if (u != null) files.add(new PickedFile(u));
            }
        }
        if (files.isEmpty() && data.getData() != null) files.add(new PickedFile(data.getData()));
        return files.isEmpty() ? null : files;
    }
}
