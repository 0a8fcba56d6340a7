/*
 * Runs the app once under Robolectric as a device launcher would, then reports what appears on
 * screen. Unless app.host is already set, it starts an AppServer of its own and publishes that
 * server's host in the property before the launcher activity is built. The launcher activity is
 * found through the package manager rather than named in the test. The main looper is then driven
 * for a while so startup work can land, and the decor view is laid out at 1080 x 1920, saved to
 * target/home.png and walked for its visible texts.
 */
package com.velritec.scanner2

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.velritec.server.AppServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README): plays the host's part. Starts the server stand-in beside the app
 * (or uses -Dapp.host=... of one started alone), lets Robolectric create the manifest's
 * application, starts the launcher activity, then writes target/home.png and prints the screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // server stays null when a host is given from outside, so the stop at the end only touches
        // a server started here.
        val server = if (System.getProperty("app.host").isNullOrEmpty()) AppServer(0).start() else null
        server?.let { System.setProperty("app.host", it.host()) }
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first() throws if the manifest declares no launcher activity.
        val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, launch.setClassName(app, info.name)).setup().get()
        // Thirty rounds of 100 ms give the main looper three seconds of virtual time, and the
        // short real sleeps let work on other threads post back between rounds.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bmp = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val png = File("target/home.png").apply { parentFile!!.mkdirs() }
        png.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${app.javaClass.name} started ${info.name} against ${System.getProperty("app.host")}")
        println("screen (${png.path}):")
        show(root, "  ")
        server?.stop()
    }

    /** the texts on screen, one line per visible text */
    private fun show(v: View, indent: String) {
        // A hidden view ends the walk for its whole subtree.
        if (v.visibility != View.VISIBLE) return
        // Texts clipped off screen are skipped, since getGlobalVisibleRect returns false for them.
        if (v is TextView && v.text.isNotBlank() && v.getGlobalVisibleRect(Rect())) println(indent + v.text)
        if (v is ViewGroup) for (i in 0 until v.childCount) show(v.getChildAt(i), indent)
    }
}
