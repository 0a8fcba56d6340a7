package com.velritec.scanner2.mgr

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Navigation between the app's screens. The editor reads its document from ScanDocMgr, so it gets
 * no extras. Targets are named by class name so this object does not depend on the screens.
 */
object SceneMgr {
    private const val PKG = "com.velritec.scanner2.ui.activity."

    fun goScanEdit(ctx: Context) = go(ctx, Intent().setClassName(ctx, PKG + "ScanEditActivity"))

    /** the OCR text screen of page [position] */
    fun goText(a: Activity, position: Int) =
        go(a, Intent().setClassName(a, PKG + "TextActivity").putExtra("position", position))

    /** the settings screen (layout activity_set) */
    fun goSet(ctx: Context) = go(ctx, Intent().setClassName(ctx, PKG + "SetActivity"))

    private fun go(ctx: Context, intent: Intent) {
        // Callers on worker threads pass an application or activity context; only an activity
        // can start another without a new task.
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }
}
