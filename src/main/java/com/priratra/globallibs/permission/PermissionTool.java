package com.priratra.globallibs.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.priratra.globallibs.listener.IExecListener;

/** Runtime permissions: asks, keeps the pending callback and completes it from onRequestPermissionsResult. */
public class PermissionTool {
    public static final int REQ_CAMERA = 0x5320;
    private static IExecListener<Boolean> pendingCamera;

    public static void requestCamera(Activity a, IExecListener<Boolean> cb) {
        if (ContextCompat.checkSelfPermission(a, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cb.onSuccess(true);
            return;
        }
        pendingCamera = cb;
        ActivityCompat.requestPermissions(a, new String[]{Manifest.permission.CAMERA}, REQ_CAMERA);
    }

    public static void onRequestPermissionsResult(Activity a, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQ_CAMERA || pendingCamera == null) return;
        IExecListener<Boolean> cb = pendingCamera;
        pendingCamera = null;
        cb.onSuccess(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }
}
