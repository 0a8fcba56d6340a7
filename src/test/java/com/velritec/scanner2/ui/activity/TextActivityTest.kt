package com.velritec.scanner2.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.listener.IGetDataListener
import com.priratra.globallibs.misc.HelperFunc
import com.velritec.scanner2.R
import com.velritec.scanner2.mgr.ScanDocMgr
import com.velritec.scanner2.mgr.SceneMgr
import com.velritec.scanner2.ui.dialog.GooglePurchaseDialogFragment
import com.velritec.scanner2.ui.dialog.ShareDialogFragment
import com.velritec.server.AppServer
import java.net.URL
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The OCR text screen against the server stand-in, which runs tesseract on a page drawn here. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextActivityTest {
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
    }

    private fun await(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** The start-up login's user, made VIP or not on the server, then read back by the app. */
    private fun login(vip: Boolean) {
        // FileProvider keeps the first test's data directory in a static cache; each test has its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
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

    /** The editor's `text` button with one page holding two lines of big words. */
    private fun openText(): TextActivity {
        val page = Bitmap.createBitmap(1200, 400, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 90f }
        Canvas(page).apply {
            drawColor(Color.WHITE)
            drawText("HELLO SCANNER", 60f, 160f, paint)
            drawText("QUICK BROWN FOX", 60f, 320f, paint)
        }
        ScanDocMgr.clear()
        ScanDocMgr.add(page)
        val editor = Robolectric.buildActivity(Activity::class.java).setup().get()
        SceneMgr.goText(editor, 0)
        return Robolectric.buildActivity(TextActivity::class.java, shadowOf(editor).nextStartedActivity).setup().get()
    }

    private fun TextActivity.text() = findViewById<TextView>(R.id.textContent).text.toString()

    @Test
    fun vipSeesTheRecognizedTextAndCopiesIt() {
        login(vip = true)
        val a = openText()
        await { a.text().contains("HELLO SCANNER") }
        assertTrue(a.text(), a.text().contains("QUICK BROWN FOX"))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.textView).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.noVip).visibility)
        a.findViewById<View>(R.id.copyAll).performClick()
        assertEquals(a.text(), HelperFunc.getClipboardContent())
    }

    @Test
    fun nonVipGetsTheTextAfterThePurchaseDialog() {
        login(vip = false)
        val a = openText()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.noVip).visibility)
        assertEquals("", a.text())
        a.findViewById<View>(R.id.btnPay).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        a.supportFragmentManager.fragments.filterIsInstance<GooglePurchaseDialogFragment>().single().close()
        await { a.text().contains("HELLO SCANNER") }
    }

    @Test
    fun sharesTheTextAsWordAndAsTxt() {
        login(vip = true)
        val a = openText()
        await { a.text().contains("HELLO SCANNER") }
        a.findViewById<View>(R.id.share).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val share = a.supportFragmentManager.fragments.filterIsInstance<ShareDialogFragment>().single()

        share.binding.word.performClick()
        await { shadowOf(a).peekNextStartedActivity() != null }
        val word = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val docx = XWPFDocument(URL(word.getStringExtra(Intent.EXTRA_TEXT)).openStream())
        assertTrue(docx.paragraphs.joinToString("\n") { it.text }.contains("QUICK BROWN FOX"))

        share.binding.text.performClick()
        val txt = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = txt.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(a.text(), a.contentResolver.openInputStream(uri)!!.reader().readText())
    }
}
