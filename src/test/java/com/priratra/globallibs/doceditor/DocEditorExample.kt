/*
 * Runs once through the editor's life and prints each step: open, load, edit, save to a file, then
 * quit with unsaved changes. Page messages and bridge calls are made by Page, and file exports
 * come from exportServer on a free local port.
 */
package com.priratra.globallibs.doceditor

import com.priratra.globallibs.listener.IExecListener
import com.priratra.globallibs.ui.dialog.DialogAlert
import com.velritec.scanner2.AppTest.Companion.await
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * Example (README "Document editor example"): an activity shows the editor view and opens a document; this class
 * plays the web page (Robolectric's WebView runs no page) through the registered JavaScript interface; saves
 * download from a local HTTP server to the save path. Prints what happens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EditorTestApp::class)
class DocEditorExample {
    private fun say(s: String) = println("[doceditor example] $s")

    @Test
    fun run() {
        val server = exportServer()
        // The server binds port 0, so the URLs use the port it was actually given.
        val base = "http://127.0.0.1:${server.address.port}"
        try {
            val host = Robolectric.buildActivity(EditorHostActivity::class.java).setup().get()
            val editor = host.editor
            val page = Page(editor)
            val saveTo = File(host.filesDir, "docs/letter.docx")
            editor.init("$base/editor/index.html?doc=letter", "letter.docx", saveTo.path, 2048)
            // The loaded URL, doctype and status colour are set by init alone, before the page
            // sends any message.
            say("opened ${shadowOf(editor).lastLoadedUrl} (doctype ${editor.docType}, status colour ${editor.statusColor})")

            // The page announces itself in this order; init makes the host record "inited".
            page.post("""{"action":"init"}""")
            page.post("""{"action":"docloaded"}""")
            say("page: init, docloaded -> host events ${host.events}")
            // docChanged marks the document unsaved, which isDocChanged then reports.
            page.call("docChanged")
            say("page: docChanged -> isDocChanged=${page.call("isDocChanged")}")

            editor.save(IExecListener<Any?> { say("save(actionAfter) done: $it") })
            // save() asks the page to export by running JavaScript; the page's reply with the
            // export URL follows.
            say("save() ran JavaScript: ${page.lastJs}")
            page.post("""{"action":"save","url":"$base/export/letter.docx"}""")
            // The download runs off the main thread, so the example waits until the file exists
            // and the change flag has been cleared.
            await { saveTo.exists() && page.call("isDocChanged") == false }
            say("saved ${saveTo.length()} bytes to $saveTo: \"${saveTo.readText()}\"")

            page.call("docChanged")
            // A quit that carries a URL while changes are pending shows a dialog instead of
            // closing.
            page.post("""{"action":"quit","url":"$base/export/letter.docx"}""")
            val ask = host.shown<DialogAlert>().single()
            say("page: quit with changes -> dialog \"${ask.descStr}\"; user picks \"${ask.okStr}\"")
            // Choosing the OK label saves once more, then closes the editor.
            ask.click(ask.okStr)
            await { host.events.last() == "close" }
            say("saved again, editor closed -> host events ${host.events}")
            editor.disposeEditor()
        } finally {
            // Stops the local server even if a step throws.
            server.stop(0)
        }
    }
}
