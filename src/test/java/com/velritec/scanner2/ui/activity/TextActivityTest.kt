/*
 * Draws a white 1200×400 bitmap with two lines of 90-pixel black capitals, opens it in the scan
 * editor and presses the text button. The test then takes the TextActivity that the button
 * started. Recognition happens on the server, so every check first waits for the text view to
 * fill. The tests compare what VIP and non-VIP users see, the copy to the clipboard, and sharing
 * as a Word file and as plain text.
 */
package com.velritec.scanner2.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.priratra.globallibs.misc.HelperFunc
import com.velritec.scanner2.R
import com.velritec.scanner2.edit.ScanTestBase
import com.velritec.scanner2.ui.dialog.GooglePurchaseDialogFragment
import com.velritec.scanner2.ui.dialog.ShareDialogFragment
import java.net.URL
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The OCR text screen against the server stand-in, which runs tesseract on a page drawn here. */
class TextActivityTest : ScanTestBase() {
    /** The editor's `text` button with one page holding two lines of big words. */
    private fun openText(): TextActivity {
        val page = Bitmap.createBitmap(1200, 400, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 90f }
        Canvas(page).apply {
            // A white background behind the black text gives recognition full contrast.
            drawColor(Color.WHITE)
            drawText("HELLO SCANNER", 60f, 160f, paint)
            // Baselines 160 pixels apart keep the 90-pixel lines from touching on the 400-pixel
            // page.
            drawText("QUICK BROWN FOX", 60f, 320f, paint)
        }
        val editor = openEditor(listOf(page))
        click(editor.binding.text)
        return started(editor)
    }

    private fun TextActivity.text() = findViewById<TextView>(R.id.textContent).text.toString()

    @Test
    fun vipSeesTheRecognizedTextAndCopiesIt() {
        login(vip = true)
        val a = openText()
        await { a.text().contains("HELLO SCANNER") }
        // The recognized text is the failure message, so a misread shows what was read.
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
        // Without VIP the text stays empty and the purchase prompt shows instead.
        assertEquals("", a.text())
        a.findViewById<View>(R.id.btnPay).performClick()
        a.dialog<GooglePurchaseDialogFragment>().close()
        // Closing the purchase dialog without buying still lets the text load.
        await { a.text().contains("HELLO SCANNER") }
    }

    @Test
    fun sharesTheTextAsWordAndAsTxt() {
        login(vip = true)
        val a = openText()
        await { a.text().contains("HELLO SCANNER") }
        a.findViewById<View>(R.id.share).performClick()
        val share = a.dialog<ShareDialogFragment>()

        share.binding.word.performClick()
        await { shadowOf(a).peekNextStartedActivity() != null }
        // Both shares go through a chooser, so the real intent is the one wrapped in EXTRA_INTENT.
        val word = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The Word share carries a URL in EXTRA_TEXT; the file is downloaded and parsed with POI.
        val docx = XWPFDocument(URL(word.getStringExtra(Intent.EXTRA_TEXT)).openStream())
        assertTrue(docx.paragraphs.joinToString("\n") { it.text }.contains("QUICK BROWN FOX"))

        share.binding.text.performClick()
        // There is no wait here, so the text share starts its activity within the click.
        val txt = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = txt.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared file holds exactly the text on screen.
        assertEquals(a.text(), a.contentResolver.openInputStream(uri)!!.reader().use { it.readText() })
    }
}
