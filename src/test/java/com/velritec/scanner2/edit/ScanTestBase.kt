package com.velritec.scanner2.edit

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.velritec.scanner2.AppTest
import com.velritec.scanner2.mgr.ScanDocMgr
import com.velritec.scanner2.ui.activity.ScanEditActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/** Capture and editor tests: pages drawn here, clicks. */
abstract class ScanTestBase : AppTest() {
    companion object {
        /** a dark page holding a light quadrilateral with corners [q] (x0,y0 .. x3,y3: lt, rt, rb, lb) */
        fun page(w: Int, h: Int, q: IntArray = intArrayOf(w / 5, h / 6, w * 4 / 5, h / 6, w * 4 / 5, h * 5 / 6, w / 5, h * 5 / 6)): Bitmap {
            val px = IntArray(w * h) { i ->
                val x = i % w + 0.5
                val y = i / w + 0.5
                var inside = true
                for (k in 0..3) {
                    val ax = q[2 * k]; val ay = q[2 * k + 1]; val bx = q[(2 * k + 2) % 8]; val by = q[(2 * k + 3) % 8]
                    if ((bx - ax) * (y - ay) - (by - ay) * (x - ax) < 0) inside = false
                }
                if (inside) Color.rgb(240, 240, 230) else Color.rgb(40, 50, 60)
            }
            return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true)
        }
    }

    /** the camera stand-in's next photo */
    fun photo(bmp: Bitmap) {
        val f = File.createTempFile("photo", ".png")
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.setProperty("camerax.photo", f.path)
    }

    /** the controller of the editor that openEditor opened last */
    lateinit var editorCtl: ActivityController<ScanEditActivity>

    /** the editor as Home opens a new document (id -1) or an existing one */
    fun openEditor(pages: List<Bitmap>, id: Int = -1, taskIds: List<Int> = emptyList(), title: String = "doc"): ScanEditActivity {
        ScanDocMgr.clear()
        ScanDocMgr.id = id
        ScanDocMgr.title = title
        ScanDocMgr.needSave = id == -1
        pages.forEach { ScanDocMgr.add(it) }
        ScanDocMgr.taskids.addAll(taskIds)
        ScanDocMgr.initialSize = taskIds.size
        val a = Robolectric.buildActivity(ScanEditActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), ScanEditActivity::class.java)).also { editorCtl = it }.setup().get()
        idle()
        return a
    }

    /** a tap, then 600 ms pass (Utils.isFastClick lets the next tap through) */
    fun click(v: View) {
        v.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    /** a finger stroke over [v] through the points (x, y in view pixels) */
    fun stroke(v: View, vararg xy: Float) {
        fun ev(action: Int, i: Int) = MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1], 0)
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 0))
        for (i in 2 until xy.size step 2) v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, i))
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, xy.size - 2))
        idle()
    }
}
