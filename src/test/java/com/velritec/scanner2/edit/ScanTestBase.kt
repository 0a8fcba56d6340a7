package com.velritec.scanner2.edit

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.listener.IGetDataListener
import com.velritec.scanner2.mgr.ScanDocMgr
import com.velritec.scanner2.ui.activity.ScanEditActivity
import com.velritec.scanner2.utils.Utils
import com.velritec.server.AppServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** Capture and editor tests: the server stand-in, a logged-in user, pages drawn here, clicks. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class ScanTestBase {
    companion object {
        lateinit var server: AppServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = AppServer(0).start()
            System.setProperty("app.host", server.host())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()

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

    /** Robolectric's clock starts anew in each test while Utils keeps its last tap time */
    @Before
    fun resetLastTap() {
        Utils::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(Utils, 0L)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun await(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** the start-up login's user, VIP or not */
    fun login(vip: Boolean) {
        var done = false
        MainMgr.getInstance().checkLogin { done = it }
        await { done }
        server.db.users.values.forEach { it.vipExpire = if (vip) Long.MAX_VALUE / 2 else 0 }
        done = false
        MainMgr.getInstance().requestUserInfo(object : IGetDataListener<Boolean> {
            override fun onSuccess(data: Boolean?) { done = true }
            override fun onFailure(err: Any?) = error(err.toString())
        })
        await { done }
        assertEquals(vip, MainMgr.getInstance().isVIP)
    }

    /** the camera stand-in's next photo */
    fun photo(bmp: Bitmap) {
        val f = File.createTempFile("photo", ".png")
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.setProperty("camerax.photo", f.path)
    }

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
            Intent(ApplicationProvider.getApplicationContext(), ScanEditActivity::class.java)).setup().get()
        idle()
        return a
    }

    /** the activity SceneMgr started last, built and shown */
    inline fun <reified T : FragmentActivity> started(from: FragmentActivity): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { idle() }
    }

    /** a tap, then 600 ms pass (Utils.isFastClick lets the next tap through) */
    fun click(v: View) {
        v.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    inline fun <reified T : DialogFragment> dialog(a: FragmentActivity): T =
        a.supportFragmentManager.fragments.filterIsInstance<T>().last()

    /** clicks the view in [root] showing [text] */
    fun clickText(root: View, text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        click(find(root) ?: error("no view showing $text"))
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
