/*
 * Checks the editor's saving, editing, sharing, deleting and renaming against the server held by
 * the test base, then the size and filter arithmetic those jobs rest on. savedDoc puts two pages
 * on the server through AppMgr.saveJob and reopens them with the returned id and task ids. A test
 * can then use img to compare each task's stored image before and after a save. menu calls the
 * editor's popup-menu handler without showing the menu, and confirm taps the alert's OK button,
 * matched by the library's own string. State left in ScanDocMgr is cleared by openEditor on the
 * next open.
 */
package com.velritec.scanner2.edit

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Switch
import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.listener.IExecListener
import com.priratra.globallibs.ui.dialog.LoginDialog
import com.priratra.globallibs.ui.dialog.DialogAlert
import com.velritec.scanner2.R
import com.velritec.scanner2.mgr.AppMgr
import com.velritec.scanner2.mgr.ScanDocMgr
import com.velritec.scanner2.ui.activity.HomeActivity
import com.velritec.scanner2.ui.activity.ScanEditActivity
import com.velritec.scanner2.ui.dialog.AnnotateDialogFragment
import com.velritec.scanner2.ui.dialog.CustomizationDialogFragment
import com.velritec.scanner2.ui.dialog.EraserDialogFragment
import com.velritec.scanner2.ui.dialog.GooglePurchaseDialogFragment
import com.velritec.scanner2.ui.dialog.PdfPasswordDialogFragment
import com.velritec.scanner2.ui.dialog.RenameDialogFragment
import com.velritec.scanner2.ui.dialog.ScanShareDialogFragment
import com.velritec.scanner2.ui.dialog.ScanToolsDialogFragment
import com.velritec.scanner2.ui.dialog.SignDialogFragment
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Issue 6: the editor's jobs against the server stand-in, then the rules they rest on. */
class ScanEditTest : ScanTestBase() {
    /**
     * A getter, so each use draws new bitmaps with the same content.
     */
    private val pages get() = listOf(page(300, 400), page(200, 300))

    /** a document saved on the server, opened as Home opens it */
    private fun savedDoc(): ScanEditActivity {
        ScanDocMgr.clear()
        pages.forEach { ScanDocMgr.add(it) }
        var ok = false
        // The listener stores the save's outcome, and the wait ends only once it reports true.
        AppMgr.saveJob("doc", IExecListener { ok = it })
        await { ok }
        // The task ids are copied before openEditor clears ScanDocMgr, which then adds them back
        // from the copy.
        return openEditor(pages, ScanDocMgr.id, ArrayList(ScanDocMgr.taskids))
    }

    private fun img(taskId: Int) = server.db.tasks[taskId]!!.queryData.getString("img")

    private fun menu(a: ScanEditActivity, id: Int) {
        // The handler is called directly, then the looper is idled so any dialog it opens is
        // attached.
        a.onMenuItemClick(a.popupMenu.menu.findItem(id))
        idle()
    }

    private fun confirm(a: ScanEditActivity) = click(viewWithText(a.dialog<DialogAlert>().requireView(), a.getString(com.priratra.globallibs.R.string.dialog_ok))!!)

    @Test
    fun newDocumentSavedLoggedOutGoesThroughLoginThenHomeListsIt() {
        login(false)
        MainMgr.getInstance().clearLogin()
        val a = openEditor(pages)
        click(a.binding.save)
        // Saving while logged out first shows the purchase dialog, and closing it leads to the
        // login.
        click(a.dialog<GooglePurchaseDialogFragment>().requireView().findViewById(R.id.close))
        googleLogin(a, a.dialog<LoginDialog>(), "alice")
        await { a.supportFragmentManager.fragments.none { it is LoginDialog } }
        // After login the purchase dialog shows again, and closing it this time lets the save go
        // through and the editor finish.
        click(a.dialog<GooglePurchaseDialogFragment>().requireView().findViewById(R.id.close))
        await { a.isFinishing }
        val job = server.db.jobs.values.single { it.id == ScanDocMgr.id }
        // The new job keeps its title, both pages and the id of the user who just logged in.
        assertEquals(listOf("doc", 2, MainMgr.getInstance().userinfo.id), listOf(job.title, job.tasks.size, job.uid))
        // Each page image is stored under the server's own base address.
        assertTrue(job.tasks.all { it.queryData.getString("img").startsWith(server.base()) })
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        await { home.docList.map { it.title } == listOf("doc") }
    }

    /** a logged-out user's delete asks for a login, then for the delete, with no save */
    @Test
    fun deleteLoggedOutLogsInThenAsksToDelete() {
        login(false)
        MainMgr.getInstance().clearLogin()
        val a = openEditor(pages)
        click(a.binding.delete)
        googleLogin(a, a.dialog<LoginDialog>(), "alice")
        await { a.supportFragmentManager.fragments.none { it is LoginDialog } }
        // An alert must appear after the login, while the editor stays open.
        a.dialog<DialogAlert>()
        assertFalse(a.isFinishing)
    }

    @Test
    fun moreThanTenPagesAreRefused() {
        login(true)
        val a = openEditor(List(11) { page(60, 80) })
        click(a.binding.save)
        // Eleven pages exceed the ten-page limit: the save shows the toast, the editor stays open
        // and the save button can be tapped again.
        await { ShadowToast.getTextOfLatestToast() == "You can add no more than 10 pages at a time" }
        assertFalse(a.isFinishing)
        assertTrue(a.binding.save.isClickable)
    }

    @Test
    fun editModeChangesOnlyTheEditedPageOnSave() {
        login(true)
        val a = savedDoc()
        val ids = ArrayList(ScanDocMgr.taskids)
        val before = ids.map { img(it) }
        assertEquals("Page 1/2", a.binding.pageInfo.text.toString())
        click(a.binding.edit)
        click(a.binding.brightnessImg)
        // Progress 100 reads as 0 %, so 150 shows 50 % and must lighten the page by more than 50
        // in red at (5, 5).
        a.binding.brightnessSeekBar.progress = 150
        assertEquals("50%", a.binding.brightnessPercent.text.toString())
        assertTrue(Color.red(a.tempBmps[0].getPixel(5, 5)) > Color.red(ScanDocMgr.getBmp(0).getPixel(5, 5)) + 50)
        click(a.binding.filterImg)
        click(a.binding.grayscale)
        // (150, 200) lies in the light area, and grayscale means equal red, green and blue there.
        a.tempBmps[0].getPixel(150, 200).let { assertTrue(Color.red(it) == Color.green(it) && Color.green(it) == Color.blue(it)) }
        click(a.binding.size)
        click(a.dialog<ScanToolsDialogFragment>().binding.a4)
        // A4 keeps its long side at 1000 px, so the width is 1000 × 210 / 297 ≈ 707.
        assertEquals(listOf(707, 1000), listOf(a.tempBmps[0].width, a.tempBmps[0].height))
        assertEquals(listOf(ids[0]), a.needSaveIds)   // only the page touched counts as edited
        // titleFinish copies the edits into ScanDocMgr, and only then does the stored page take
        // the new width.
        click(a.binding.titleFinish)
        assertEquals(707, ScanDocMgr.getBmp(0).width)
        click(a.binding.save)
        await { a.isFinishing }
        // Only the edited page is uploaded again, so its stored img changes while the other page's
        // stays the same.
        assertNotEquals(before[0], img(ids[0]))
        assertEquals(before[1], img(ids[1]))
    }

    @Test
    fun eraserAnnotationAndSignatureChangeThePage() {
        val a = openEditor(listOf(page(300, 400)))
        click(a.binding.edit)
        click(a.binding.eraser)
        val eraser = a.dialog<EraserDialogFragment>()
        // A horizontal stroke across the middle of the editor passes the page's middle row.
        eraser.editor.let { stroke(it, 0f, it.height / 2f, it.width.toFloat(), it.height / 2f) }
        click(eraser.binding.hook)
        // (10, 200) was dark before, in the margin left of the light area, so white there shows
        // the eraser's mark.
        assertEquals(Color.WHITE, ScanDocMgr.getBmp(0).getPixel(10, 200))
        click(a.binding.cancel)

        menu(a, R.id.addNote)
        val note = a.dialog<AnnotateDialogFragment>()
        note.binding.seekBar.progress = 100
        note.editor.let { stroke(it, 0f, it.height / 2f, it.width.toFloat(), it.height / 2f) }
        click(note.binding.finish)
        // The stroke crosses (150, 200), where the page was light with red 240, so red below 60
        // shows the ink.
        assertTrue(Color.red(ScanDocMgr.getBmp(0).getPixel(150, 200)) < 60)
        assertTrue(a.binding.save.visibility == android.view.View.VISIBLE)

        // The page is reset in both the manager and tempBmps, so the signature is checked on a
        // clean page.
        ScanDocMgr.setBmp(0, page(300, 400))
        a.tempBmps[0] = ScanDocMgr.getBmp(0)
        menu(a, R.id.addSignature)
        val sign = a.dialog<SignDialogFragment>()
        sign.paintView.let { stroke(it, it.width * 0.1f, it.height / 2f, it.width * 0.9f, it.height / 2f) }
        // Place turns fully opaque once a stroke exists.
        assertEquals(1f, sign.binding.place.alpha)
        click(sign.binding.place)
        click(sign.binding.red)
        click(sign.binding.finish)
        // Red above 150 with green below 120 at the page centre shows the red signature placed
        // there.
        ScanDocMgr.getBmp(0).getPixel(150, 200).let { assertTrue(Color.red(it) > 150 && Color.green(it) < 120) }
    }

    /** the annotate dialog keeps no state; it closes when the editor is recreated */
    @Test
    fun annotateDialogClosesWhenTheEditorIsRecreated() {
        menu(openEditor(listOf(page(300, 400))), R.id.addNote)
        editorCtl.get().dialog<AnnotateDialogFragment>()
        // After the recreate, the new activity must hold no annotate dialog.
        editorCtl.recreate()
        idle()
        assertTrue(editorCtl.get().supportFragmentManager.fragments.none { it is AnnotateDialogFragment })
    }

    @Test
    fun passwordProtectsTheSharedPdfAndAPageSharesAsImage() {
        login(true)
        val a = openEditor(pages)
        menu(a, R.id.setPDFPwd)
        val pwd = a.dialog<PdfPasswordDialogFragment>().requireView()
        click(pwd.findViewById<Switch>(R.id.passwordSwitch))
        pwd.findViewById<EditText>(R.id.password).setText("abcd")
        click(pwd.findViewById(R.id.finish))
        // Turning the switch on with a typed password stores that password in ScanDocMgr.
        assertEquals("abcd", ScanDocMgr.password)

        click(a.binding.share)
        click(a.dialog<ScanShareDialogFragment>().binding.pdf)
        // Sharing is awaited until ScanDocMgr.result names the written file.
        await { ScanDocMgr.result != null }
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith(".pdf"))
        // PDFBox opens the file with the password and counts both pages, while opening it without
        // the password throws InvalidPasswordException.
        Loader.loadPDF(File(ScanDocMgr.result!!), "abcd").use { assertEquals(2, it.numberOfPages) }
        assertTrue(runCatching { Loader.loadPDF(File(ScanDocMgr.result!!)) }.exceptionOrNull() is InvalidPasswordException)

        click(a.binding.share)
        click(a.dialog<ScanShareDialogFragment>().binding.jpeg)
        // A page shared as an image also goes out through a chooser, with a .jpg stream.
        val image = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(image.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith(".jpg"))
    }

    @Test
    fun deletingPagesThenTheLastDeletesTheDocument() {
        login(true)
        val a = savedDoc()
        val id = ScanDocMgr.id
        // Position 1 is the second and last page, so the first delete removes that page's task.
        a.position = 1 // the last page is shown
        val last = ScanDocMgr.taskids[1]
        click(a.binding.delete)
        confirm(a)
        await { a.binding.pageInfo.text.toString() == "Page 1/1" }
        // Deleting a page of a saved document removes its task on the server as well.
        assertFalse(server.db.tasks.containsKey(last))
        click(a.binding.delete)
        confirm(a)
        // Deleting the only remaining page removes the whole job and closes the editor.
        await { a.isFinishing }
        assertFalse(server.db.jobs.containsKey(id))
    }

    @Test
    fun renameAndBackQueueNewPagesOfAnOpenedDocument() {
        login(true)
        val a = savedDoc()
        menu(a, R.id.rename)
        val rename = a.dialog<RenameDialogFragment>().requireView()
        rename.findViewById<EditText>(R.id.edit).setText("renamed")
        click(rename.findViewById(R.id.titleComplete))
        await { a.binding.titleText.text.toString() == "renamed" }
        // Renaming updates the server's job title as well as the header.
        assertEquals("renamed", server.db.jobs[ScanDocMgr.id]!!.title)

        // Back in edit mode cancels the edits
        click(a.binding.edit)
        click(a.binding.filterImg)
        click(a.binding.blackWhite)
        // Back while editing cancels: edit mode ends and the shown page matches the stored one
        // again.
        a.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(a.isEdit)
        assertTrue(a.tempBmps[0].sameAs(ScanDocMgr.getBmp(0)))
        // a page added by the camera goes to the server on Back
        ScanDocMgr.add(page(100, 100))
        // ScanDocMgr now holds a page with no task id; this Back uploads it and finishes, leaving
        // three tasks on the server and three ids locally.
        a.onBackPressedDispatcher.onBackPressed()
        await { a.isFinishing }
        assertEquals(3, server.db.jobs[ScanDocMgr.id]!!.tasks.size)
        assertEquals(3, ScanDocMgr.taskids.size)
    }

    @Test
    fun sizeArithmeticAndFiltersAtZeroPercent() {
        // The business card comes out landscape at 1000 x 600.
        assertEquals(1000 to 600, ScanToolsDialogFragment.pixels(ScanToolsDialogFragment.PAPERS[3]))   // business card: landscape (A4, portrait, in the edit-mode test)
        val a = openEditor(listOf(page(300, 400)))
        click(a.binding.edit)
        // The long side becomes 1000: 2000 x 500 gives 500 × 1000 / 2000 = 250, and 5000 x 2 gives
        // 0.4, yet 1 is expected, so a side never drops below one pixel.
        for ((w, h, out) in listOf(Triple(2000, 500, 1000 to 250), Triple(5000, 2, 1000 to 1), Triple(30, 60, 499 to 1000))) {
            // 30 x 60: 30 * (1000f / 60) truncates to 499
            click(a.binding.size)
            click(a.dialog<ScanToolsDialogFragment>().binding.customization)
            val c = a.dialog<CustomizationDialogFragment>()
            c.binding.width.setText("$w")
            c.binding.height.setText("$h")
            click(c.binding.finish)
            assertEquals(out, a.tempBmps[0].width to a.tempBmps[0].height)
            // A custom size leaves sizeSelected at 0.
            assertEquals(0, a.sizeSelected)
        }
        click(a.binding.cancel)
        // 0 % brightness and contrast with the photo filter leave the page as it is
        click(a.binding.edit)
        click(a.binding.filterImg)
        click(a.binding.photo)
        click(a.binding.brightnessImg)
        a.binding.brightnessSeekBar.progress = 150
        // Each seek bar moves away and back to 100, so the filters really run at 0 %.
        a.binding.brightnessSeekBar.progress = 100
        a.binding.contrastSeekBar.progress = 50
        a.binding.contrastSeekBar.progress = 100
        assertEquals("0%", a.binding.contrastPercent.text.toString())
        // sameAs demands identical pixels, so 0 % brightness and contrast must leave the page
        // exactly as it was.
        assertTrue(a.tempBmps[0].sameAs(ScanDocMgr.getBmp(0)))
    }
}
