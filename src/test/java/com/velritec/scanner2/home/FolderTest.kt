/*
 * Exercises the folder dialog opened from the home list: listing, renaming and searching, opening
 * a document with no pages, choose mode with delete and move, and pull-to-refresh. Folders and
 * documents are put on the server with the base's folder and doc helpers before Home opens.
 * Results are read back from the dialog's views and from the server through titles. inFolder asks
 * titles for the job list filtered by tag_ids holding a single folder id.
 */
package com.velritec.scanner2.home

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.priratra.globallibs.ui.dialog.DialogAlert
import com.velritec.scanner2.R
import com.velritec.scanner2.ui.activity.HomeActivity
import com.velritec.scanner2.ui.dialog.FolderDialogFragment
import com.velritec.scanner2.ui.dialog.MoveDialogFragment
import com.velritec.scanner2.ui.dialog.RenameDialogFragment
import com.velritec.scanner2.ui.dialog.SearchDialogFragment
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The folder dialog opened from the home screen. */
class FolderTest : HomeTestBase() {
    private fun inFolder(id: Int) = titles("job_list", "tag_ids", JSONArray().put(id))

    @Test
    fun listsRenamesAndSearchesAFolder() {
        login()
        val f = folder("Bills")
        doc("Gas", f)
        doc("Water", f)
        val a = home(2)
        // Position 1 of the home list is the folder that each test taps.
        tap(a.recycler, 1)
        val fd = a.dialog<FolderDialogFragment>()
        await { fd.binding.recycler.adapter?.itemCount == 2 }
        assertEquals("Bills", fd.binding.title1Text.text.toString())
        menu(fd.binding.menu, R.id.meunList)
        // Choosing the list layout replaces the grid layout manager with a non-grid one.
        assertFalse(fd.binding.recycler.layoutManager is GridLayoutManager)
        menu(fd.binding.menu, R.id.rename)
        val rn = a.dialog<RenameDialogFragment>()
        // Renaming a folder shows the folder icon and starts from the current name.
        assertEquals(View.VISIBLE, rn.binding.folderImg.visibility)
        assertEquals("Bills", rn.binding.edit.text.toString())
        rn.binding.edit.setText("Home bills")
        rn.binding.titleComplete.performClick()
        await { fd.binding.title1Text.text.toString() == "Home bills" }
        // The new name reaches the server's tag list as well as the dialog title.
        assertEquals(listOf("Home bills"), titles("tag_list"))
        fd.binding.title1Search.performClick()
        idle()
        val s = a.dialog<SearchDialogFragment>()
        await { s.binding.recycler.adapter!!.itemCount == 2 }
        s.binding.edit.setText("Gas")
        // Typing a filter changes the count at once, with no wait.
        assertEquals(1, s.binding.recycler.adapter!!.itemCount)
        s.close()
        fd.binding.back.performClick()
        // Home's folder entry carries the new name once the folder dialog has closed.
        await { a.supportFragmentManager.fragments.none { it is FolderDialogFragment } && a.folderList[0].title == "Home bills" }
    }

    /** a document with no pages is listed and fails to open; the dialog, which keeps no state, closes when Home is recreated */
    @Test
    fun emptyDocumentFailsToOpenAndTheDialogClosesOnRecreate() {
        login()
        // pages = 0 puts a document with no pages on the server.
        doc("Blank", folder("Bills"), pages = 0)
        val ctl = Robolectric.buildActivity(HomeActivity::class.java).setup()
        await { ctl.get().adapter.itemCount == 2 }
        tap(ctl.get().recycler, 1)
        val fd = ctl.get().dialog<FolderDialogFragment>()
        await { fd.binding.recycler.adapter?.itemCount == 1 }
        tap(fd.binding.recycler, 0)
        await { ShadowToast.getTextOfLatestToast() == ctl.get().getString(com.priratra.langlibs.R.string.lb_operation_failed) }
        // A failed open starts no activity.
        assertNull(shadowOf(ctl.get()).nextStartedActivity)
        ctl.recreate()
        idle()
        assertTrue(ctl.get().supportFragmentManager.fragments.none { it is FolderDialogFragment })
    }

    @Test
    fun deletesMovesAndRefreshesInAFolder() {
        login()
        val old = folder("Old")
        val f = folder("Bills")
        listOf("Gas", "Water", "Tax").forEach { doc(it, f) }
        val a = home(3)
        tap(a.recycler, 1)
        val fd = a.dialog<FolderDialogFragment>()
        await { fd.binding.recycler.adapter?.itemCount == 3 }
        menu(fd.binding.menu, R.id.meunChoose)
        tap(fd.binding.recycler, 2)
        tap(fd.binding.recycler, 0)
        // Choosing two documents enables both move and delete, shown at full alpha.
        assertEquals(listOf(1f, 1f), listOf(fd.binding.move.alpha, fd.binding.delete.alpha))
        fd.binding.delete.performClick()
        idle()
        viewWithText(a.dialog<DialogAlert>().requireView(), "OK")!!.performClick()
        await { fd.binding.recycler.adapter!!.itemCount == 1 }
        // Positions 2 and 0 were deleted, leaving only Water in the folder on the server.
        assertEquals(listOf("Water"), inFolder(f))
        menu(fd.binding.menu, R.id.meunChoose)
        tap(fd.binding.recycler, 0)
        fd.binding.move.performClick()
        idle()
        val mv = a.dialog<MoveDialogFragment>()
        // Position 1 of the move list is the target, and Water then shows up in Old, so Old is
        // that entry.
        tap(mv.binding.moveRecycler, 1)
        mv.binding.move.performClick()
        await { fd.binding.recycler.adapter!!.itemCount == 0 }
        // An empty folder shows the null image.
        assertEquals(View.VISIBLE, fd.binding.nullImg.visibility)
        assertEquals(listOf("Water"), inFolder(old))
        doc("Rent", f)
        // Rent is added on the server behind the open dialog, and only the refresh brings it into
        // the list.
        fd.binding.refreshLayout.autoRefresh()
        await { fd.binding.recycler.adapter!!.itemCount == 1 }
        fd.close()
        // After the dialog closes, Home's folder counts update to one document each.
        await { a.folderList.map { it.tagCnt } == listOf(1, 1) }
        assertTrue(fd.folder.childs!!.single().title == "Rent")
    }
}
