/*
 * Tests DocEditorInAppView hosted in EditorHostActivity. setUp starts a local HTTP server on a
 * free port and a new host activity, and Page plays the web page through the view's JavaScript
 * interface. host.events records the listener callbacks in order, and page.lastJs holds the script
 * the view evaluated last. open() loads the editor and sends init then docloaded, so most tests
 * start from a loaded, unchanged document. Dialogs are found with shown() and answered with
 * click(), which also lets the main looper run.
 */
package com.priratra.globallibs.doceditor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import com.priratra.globallibs.listener.IExecListener
import com.priratra.globallibs.ui.dialog.DialogAlert
import com.priratra.globallibs.ui.dialog.DialogAlert_DocErr
import com.priratra.globallibs.ui.dialog.H5Dialog
import com.priratra.globallibs.ui.dialog.Progress
import com.sun.net.httpserver.HttpServer
import com.velritec.scanner2.AppTest.Companion.await
import com.velritec.scanner2.AppTest.Companion.idle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = EditorTestApp::class)
class DocEditorInAppViewTest {
    private lateinit var server: HttpServer
    private lateinit var ctl: ActivityController<EditorHostActivity>
    private lateinit var host: EditorHostActivity
    private lateinit var page: Page
    private lateinit var saveFile: File
    /**
     * Read on each use, so it always carries the port the server was given.
     */
    private val base get() = "http://127.0.0.1:${server.address.port}"

    @Before
    fun setUp() {
        server = exportServer()
        ctl = Robolectric.buildActivity(EditorHostActivity::class.java).setup()
        host = ctl.get()
        page = Page(host.editor)
        saveFile = File(host.filesDir, "docs/report.docx")
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * Sends the same two messages a real page sends, so the host has seen "inited" before any test
     * step.
     */
    private fun open(url: String = "$base/editor/index.html?doc=1") {
        host.editor.init(url, "report.docx", saveFile.path, 1000)
        page.post("""{"action":"init"}""")
        page.post("""{"action":"docloaded"}""")
    }

    /**
     * The message the page sends when its export at that name is ready to download.
     */
    private fun saveMsg(name: String = "report.docx") = """{"action":"save","url":"$base/export/$name"}"""

    @Test
    fun openLoadsThePageAndKeepsTheSession() {
        val url = "$base/editor/index.html?doc=1"
        host.editor.init(url, "sheet.xlsx", saveFile.path, 1000)
        assertEquals(url, shadowOf(host.editor).lastLoadedUrl)
        // an https page may not run http scripts, which could reach the bridge
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, host.editor.settings.mixedContentMode)
        // For the .xlsx name the view reports doctype 1 and the colour #40865C.
        assertEquals(1, host.editor.docType)
        assertEquals("#40865C", host.editor.statusColor)
        // "last_open" reloads the URL from the previous init rather than loading the string
        // itself.
        host.editor.init("last_open", "sheet.xlsx", saveFile.path, 1000)
        assertEquals(url, shadowOf(host.editor).lastLoadedUrl)
        host.editor.disposeEditor()
        // Disposing the editor forgets the remembered URL.
        assertNull(DocEditorUtils.getLastEditorURL())
    }

    @Test
    fun editorResourcesAreCached() {
        open()
        val client = shadowOf(host.editor).webViewClient
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("$base/editor/app.js?v=2")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The first request is fetched from the server and answered with its body.
        assertEquals("editor app.js", client.shouldInterceptRequest(host.editor, request).data.reader().readText())
        server.stop(0)                                                // now from the cache only
        val cached = client.shouldInterceptRequest(host.editor, request)
        // The cached answer keeps the JavaScript MIME type as well as the body.
        assertEquals("application/javascript", cached.mimeType)
        assertEquals("editor app.js", cached.data.reader().readText())
    }

    @Test
    fun pageMessagesReachTheHost() {
        open()
        // After open only "inited" has been reported; the menu and close events below are appended
        // after it.
        assertEquals(listOf("inited"), host.events)
        page.post("""{"action":"menuclick","type":"share"}""")
        assertEquals("menu:share", host.events.last())
        // "saveas" is not passed to the host; the view asks the page to export instead.
        page.post("""{"action":"menuclick","type":"saveas"}""")
        assertEquals("js_startDownload(0)", page.lastJs)
        page.post("""{"action":"menuclick","type":"help"}""")
        // The manual page is the second child of the help dialog's layout.
        val manual = (host.shown<H5Dialog>().single().view as ViewGroup).getChildAt(1) as WebView
        assertEquals(H5Dialog.manualUrl + "1", shadowOf(manual).lastLoadedUrl)
        // A quit with no URL and no changes closes at once, without a dialog.
        page.post("""{"action":"quit"}""")
        assertEquals("close", host.events.last())
    }

    @Test
    fun saveWithActionAfter() {
        open()
        val done = mutableListOf<Any?>()
        host.editor.save(IExecListener<Any?> { done += it })   // no local file yet: the page exports
        assertEquals("js_startDownload(0)", page.lastJs)
        page.post(saveMsg())
        await { done.isNotEmpty() }
        // The listener receives the export URL once the download has written the file.
        assertEquals("$base/export/report.docx", done[0])
        assertEquals("exported report.docx", saveFile.readText())
        host.editor.save(IExecListener<Any?> { done += it })   // saved and unchanged: at once
        assertEquals(listOf("$base/export/report.docx", null), done)
    }

    @Test
    fun bridgeCalls() {
        open()
        page.call("setClipboardData", "copied")
        // The clipboard set through the bridge is read back unchanged.
        assertEquals("copied", page.call("getClipboardData"))
        assertEquals(false, page.call("isVIP"))
        // isVIP reflects setVIP at once, with no page reload.
        host.editor.setVIP(true)
        assertEquals(true, page.call("isVIP"))
        page.call("showLoading")
        assertEquals(1, host.shown<Progress>().size)
        page.call("openURL", "$base/page.html", "$base/page.html")
        assertEquals(1, host.shown<H5Dialog>().size)
        page.call("downloadURL", "$base/export/x.pdf")
        // The file takes the document's name, report, with the extension of the downloaded x.pdf.
        val dl = File(host.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "report.pdf")
        await { dl.exists() }
        assertEquals("exported x.pdf", dl.readText())
    }

    @Test
    fun quitEditorAndOthers() {
        // Only init, with no docloaded, so quitEditor sees a page that has not loaded.
        host.editor.init("$base/editor/index.html", "a.docx", saveFile.path, 1)
        assertTrue(host.editor.quitEditor())                       // page not loaded yet: closes at once
        assertEquals("close", host.events.last())
        page.post("""{"action":"docloaded"}""")
        assertFalse(host.editor.quitEditor())                      // the page asks itself
        assertEquals("js_closeEditor()", page.lastJs)
        host.editor.switchEdit(false)
        // The flag reaches the page as a script argument.
        assertEquals("js_switchEdit(false)", page.lastJs)
        // Starts as "x", so a null afterwards proves the callback ran and forwarded the page's
        // "null" as null.
        val popup = mutableListOf<String?>("x")
        host.editor.invoke_backAction { popup[0] = it }
        // Answers the script that invoke_backAction evaluated, as the page would.
        shadowOf(host.editor).lastEvaluatedJavascriptCallback.onReceiveValue("null")
        assertNull(popup[0])
    }

    @Test
    fun unsavedQuitSavesThenCloses() {
        open()
        page.post("""{"action":"quit","url":"$base/export/report.docx"}""")
        // A quit with a URL and pending changes asks first; "Save and quit" downloads the export,
        // then closes.
        host.shown<DialogAlert>().single().click("Save and quit")
        // The download runs off the main thread, so the close is awaited.
        await { host.events.last() == "close" }
        assertEquals("exported report.docx", saveFile.readText())
    }

    @Test
    fun unsavedQuitDiscardAsksAgain() {
        open()
        page.post("""{"action":"quit","url":"$base/export/report.docx"}""")
        host.shown<DialogAlert>().single().click("Discard")
        // The first Discard only leads to a second confirmation; closing needs both.
        host.shown<DialogAlert>().single().click("Discard")     // the second question
        assertEquals("close", host.events.last())
        // Discarding never writes the save file.
        assertFalse(saveFile.exists())
    }

    @Test
    fun customSavingGoesToTheHost() {
        open()
        // With custom saving, the host's onSaving gets the export URL in place of a download.
        host.editor.useCustomSaving = true
        val done = mutableListOf<Any?>()
        page.call("docChanged")
        host.editor.save(IExecListener<Any?> { done += it })
        page.post(saveMsg())
        // isclose is false because this save came from save(), not from a quit.
        assertEquals(listOf("inited", "saving:false"), host.events)
        // The host's saver is null, so onSaving reports the URL as success at once.
        assertEquals(listOf<Any?>("$base/export/report.docx"), done)
        assertFalse(saveFile.exists())
    }

    @Test
    fun errorMinus82AsksAndRestoresOrCloses() {
        open()
        // The error detail arrives as JSON text inside the url field.
        page.post("""{"action":"err","url":"{\"errorCode\":-82}"}""")
        host.shown<DialogAlert_DocErr>().single().click("Continue editing")
        // "Continue editing" asks the host to restore the scene and leaves the editor open.
        assertEquals("restore", host.events.last())
        page.post("""{"action":"err","url":"{\"errorCode\":-82}"}""")
        // The same error a second time shows a new dialog; "Exit" closes the editor.
        host.shown<DialogAlert_DocErr>().single().click("Exit")
        assertEquals("close", host.events.last())
    }

    @Test
    fun errorMinus102Reloads() {
        open()
        // The message is sent without letting the main looper run afterwards.
        page.callOnBridge("postMessage", """{"action":"err","url":"{\"errorCode\":-102}"}""")
        assertEquals(0, shadowOf(host.editor).reloadInvocations)   // not on the bridge thread
        // Running the queued work carries out the reload that the error posted.
        idle()
        assertEquals(1, shadowOf(host.editor).reloadInvocations)
    }

    @Test
    fun idleInBackgroundOffersReload() {
        open()
        ctl.pause()
        // 179 s in the background is under the limit, so resuming shows nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179))
        ctl.resume()                                                  // back in time: nothing
        assertTrue(host.shown<DialogAlert>().isEmpty())
        ctl.pause()
        // 180 s reaches the limit, so the next resume offers a reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180))
        ctl.resume()
        host.shown<DialogAlert>().single().click("Continue editing")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // After "Continue editing" and 100 ms, the view clears the page's onbeforeunload handler,
        // then reloads once.
        assertEquals("javascript:window.onbeforeunload=null;", shadowOf(host.editor).lastLoadedUrl)
        assertEquals(1, shadowOf(host.editor).reloadInvocations)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pickedImagesAreScaled() {
        open()
        val png = File(host.cacheDir, "big.png")
        png.outputStream().use { Bitmap.createBitmap(3000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val got = mutableListOf<Array<Uri>?>()
        val chooser = shadowOf(host.editor).webChromeClient
        // The view returns true, taking over the chooser, and passes the picked Uris to the
        // callback later.
        assertTrue(chooser.onShowFileChooser(host.editor, ValueCallback { got += it }, null))
        val pick = shadowOf(host).nextStartedActivityForResult
        // The view starts the system picker with request code 101; the host forwards the result to
        // onActivityResultAboveL.
        assertEquals(101, pick.requestCode)
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // Lets the main looper run the work posted after the result, which hands the scaled file
        // to the callback.
        idle()
        val jpg = File(got.single()!!.single().path!!).readBytes()
        val out = BitmapFactory.decodeByteArray(jpg, 0, jpg.size)
        // 3000x1500 is scaled by 0.64 to 1920x960, so the long side becomes 1920 and the 2:1 ratio
        // is kept.
        assertEquals(1920, out.width)
        assertEquals(960, out.height)
    }
}
