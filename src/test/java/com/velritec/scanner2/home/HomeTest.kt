/*
 * Drives HomeActivity under Robolectric against the test server. Each test logs in, seeds folders
 * and documents through the server API, and opens the screen once its adapter holds an expected
 * row count. It then clicks views, popup items and rows, and checks the adapter, the activity's
 * folderList and docList, dialogs in the fragment manager, and the server's own lists. Adapter
 * position 0 is the new-scan tile, folders follow and documents come last, each group newest
 * first, so the order of the seeding calls fixes every position a test taps. Seeding has to happen
 * before home() unless a refresh is what is being tested.
 */
package com.velritec.scanner2.home

import android.Manifest
import android.content.pm.PackageManager
import android.text.Spanned
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.ui.dialog.DialogAlert
import com.priratra.globallibs.ui.dialog.LoginDialog
import com.priratra.globallibs.permission.PermissionTool
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velritec.scanner2.R
import com.velritec.scanner2.adapter.HomeAdapter
import com.velritec.scanner2.mgr.ScanDocMgr
import com.velritec.scanner2.ui.dialog.CameraDialogFragment
import com.velritec.scanner2.ui.dialog.MoveDialogFragment
import com.velritec.scanner2.ui.dialog.NewFolderDialogFragment
import com.velritec.scanner2.ui.dialog.SearchDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The jobs of the home screen, from the app's start against the server stand-in. */
class HomeTest : HomeTestBase() {
    @Test
    fun listsFoldersAndDocumentsInGridAndList() {
        login()
        val f = folder("Bills")
        doc("Receipt", f)
        folder("Empty")
        doc("Letter", pages = 3)
        // Four rows: the tile, Empty, Bills and Letter. Receipt carries Bills' tag id, so it is
        // not a top-level row and only raises Bills' count to "1 files".
        val a = home(4)
        val rows = a.recycler
        idle()
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and the !!
        // turns that into a failure rather than a wrong text.
        val text = { pos: Int, id: Int -> rows.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<TextView>(id).text.toString() }
        assertEquals(listOf("Empty", "No files found", "Bills", "1 files", "Letter", "3 pages"),
            listOf(text(1, R.id.name), text(1, R.id.data), text(2, R.id.name), text(2, R.id.data), text(3, R.id.name), text(3, R.id.data)))
        assertTrue(rows.layoutManager is GridLayoutManager)
        menu(a.findViewById(R.id.menu), R.id.meunList)
        assertFalse(a.adapter.isIcon)
        // GridLayoutManager extends LinearLayoutManager, so list mode is shown only by being
        // linear and not a grid.
        assertTrue(rows.layoutManager !is GridLayoutManager && rows.layoutManager is LinearLayoutManager)
        // In list mode the data line goes on past the page count; the check pins only the two
        // spaces and the leading "20" after "3 pages".
        assertTrue(text(3, R.id.data).startsWith("3 pages  20"))
        menu(a.findViewById(R.id.menu), R.id.meunIcon)
        assertTrue(a.adapter.isIcon && rows.layoutManager is GridLayoutManager)
    }

    @Test
    fun selectionEnablesMoveOnlyWithoutFolders() {
        login()
        folder("Bills")
        doc("Letter")
        // Rows: 0 tile, 1 Bills, 2 Letter.
        val a = home(3)
        val move = a.findViewById<View>(R.id.move)
        val delete = a.findViewById<View>(R.id.delete)
        menu(a.findViewById(R.id.menu), R.id.meunChoose)
        assertTrue(a.adapter.isSel)
        // With nothing picked, move and delete are both dimmed to half alpha.
        assertEquals(listOf(0.5f, 0.5f), listOf(move.alpha, delete.alpha))
        tap(a.recycler, 2)
        assertEquals("1 selected", a.findViewById<TextView>(R.id.title2SelItems).text.toString())
        assertEquals(listOf(1f, 1f), listOf(move.alpha, delete.alpha))
        // Adding the folder dims move again while delete stays live: move is offered only while
        // the selection holds documents alone.
        tap(a.recycler, 1)
        assertEquals(listOf(0.5f, 1f), listOf(move.alpha, delete.alpha))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.title2Unall).visibility)
        // Tapping the new-scan tile in selection mode adds nothing, so the map keeps its two
        // entries.
        tap(a.recycler, 0)
        assertEquals(2, a.adapter.selMap.size)
        a.findViewById<View>(R.id.title2Unall).performClick()
        assertEquals(listOf(0.5f, 0.5f), listOf(move.alpha, delete.alpha))
        a.findViewById<View>(R.id.title2All).performClick()
        // Select all keys the map by adapter position, 1 for Bills and 2 for Letter; the tile at 0
        // never enters it.
        assertEquals(mapOf(1 to 1, 2 to 0), a.adapter.selMap)
        // In selection mode, back only leaves selection and keeps the activity open.
        a.onBackPressed()
        assertFalse(a.adapter.isSel || a.isFinishing)
    }

    @Test
    fun deletesSelectedFoldersAndDocuments() {
        login()
        folder("Bills")
        folder("Old")
        listOf("A", "B", "C").forEach { doc(it) }
        // Six rows: the tile, two folders and three documents.
        val a = home(6)
        menu(a.findViewById(R.id.menu), R.id.meunChoose)
        // positions: 1 Old, 2 Bills, 3 C, 4 B, 5 A; picked out of order
        listOf(5, 1, 3).forEach { tap(a.recycler, it) }
        a.findViewById<View>(R.id.delete).performClick()
        idle()
        // Delete asks first; nothing is removed until OK is pressed in the DialogAlert.
        viewWithText(a.dialog<DialogAlert>().requireView(), "OK")!!.performClick()
        // Three rows remain: the tile, Bills and B.
        await { a.adapter.itemCount == 3 }
        assertEquals(listOf("Bills"), a.folderList.map { it.title })
        assertEquals(listOf("B"), a.docList.map { it.title })
        // Read straight from the server, so the deletion must have reached it, not just the
        // adapter.
        assertEquals(listOf("B"), titles("job_list"))
        assertEquals(listOf("Bills"), titles("tag_list"))
        assertFalse(a.adapter.isSel)
    }

    @Test
    fun movesDocumentsIntoAFolderMadeInTheMoveDialog() {
        login()
        folder("Bills")
        doc("A")
        doc("B")
        // Rows: 0 tile, 1 Bills, 2 B, 3 A, so tapping 3 selects A.
        val a = home(4)
        menu(a.findViewById(R.id.menu), R.id.meunChoose)
        tap(a.recycler, 3)
        a.findViewById<View>(R.id.move).performClick()
        idle()
        val mv = a.dialog<MoveDialogFragment>()
        mv.binding.newFolder.performClick()
        idle()
        val nf = a.dialog<NewFolderDialogFragment>()
        // A name already in use is refused with a toast, and the dialog stays open so a second
        // name can be tried in it.
        nf.binding.edit.setText("Bills")
        nf.binding.finish.performClick()
        await { ShadowToast.getTextOfLatestToast() == "A folder with this name already exists" }
        nf.binding.edit.setText("Work")
        nf.binding.finish.performClick()
        // The newly made folder shows up in the move list, bringing it to four rows.
        await { mv.binding.moveRecycler.adapter!!.itemCount == 4 }
        tap(mv.binding.moveRecycler, 0)
        assertEquals("Work", mv.target!!.title)
        mv.binding.move.performClick()
        await { a.folderList.size == 2 && a.docList.size == 1 }
        assertEquals("B", a.docList[0].title)
        // job_list filtered by Work's id returns only A, so the move was stored on the server.
        assertEquals(listOf("A"), titles("job_list", "tag_ids", org.json.JSONArray().put(mv.target!!.id)))
        assertFalse(a.adapter.isSel)
    }

    @Test
    fun newFolderFromTheMenu() {
        login()
        val a = home(1)
        menu(a.findViewById(R.id.menu), R.id.meunNewFile)
        await { a.supportFragmentManager.fragments.any { it is NewFolderDialogFragment } }
        val nf = a.dialog<NewFolderDialogFragment>()
        // An empty name only gives a toast and creates nothing.
        nf.binding.finish.performClick()
        assertEquals("Enter a folder name", ShadowToast.getTextOfLatestToast())
        nf.binding.edit.setText("Trips")
        nf.binding.finish.performClick()
        await { a.adapter.itemCount == 2 }
        assertEquals(listOf("Trips"), titles("tag_list"))
    }

    @Test
    fun searchesAllDocumentsWithHighlights() {
        login()
        val f = folder("Bills")
        doc("Gas bill", f)
        doc("Water bill")
        doc("Letter")
        // Four rows; Gas bill sits inside Bills and is not listed here.
        val a = home(4)
        a.findViewById<View>(R.id.searchBar).performClick()
        idle()
        val s = a.dialog<SearchDialogFragment>()
        // Before any query the search lists all three documents, including Gas bill inside its
        // folder.
        await { s.binding.recycler.adapter!!.itemCount == 3 }
        s.binding.edit.setText("bill")
        idle()
        // "bill" keeps Gas bill and Water bill and drops Letter.
        assertEquals(2, s.binding.recycler.adapter!!.itemCount)
        val name = s.binding.recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.name).text
        assertEquals("Water bill", name.toString())
        // The first span starts at 6, where "bill" begins in "Water bill" (five letters plus a
        // space).
        assertEquals(6, (name as Spanned).getSpanStart(name.getSpans(0, name.length, Any::class.java)[0]))
        assertEquals(View.GONE, s.binding.noContent.visibility)
        s.binding.edit.setText("zzz")
        // There is no idle() before this check, so the empty view must already show when setText
        // returns.
        assertEquals(View.VISIBLE, s.binding.noContent.visibility)
        s.binding.finish.performClick()
        idle()
        assertFalse(a.supportFragmentManager.fragments.any { it is SearchDialogFragment })
    }

    @Test
    fun pullToRefreshShowsNewDocuments() {
        login()
        val a = home(1)
        // Made after the screen loaded, so only the refresh can bring it in.
        doc("Fresh")
        a.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        await { a.adapter.itemCount == 2 }
        assertEquals("Fresh", a.docList[0].title)
    }

    @Test
    fun opensADocumentInTheEditor() {
        login()
        val id = doc("Letter", pages = 2)
        val a = home(2)
        tap(a.recycler, 1)
        await { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals("com.velritec.scanner2.ui.activity.ScanEditActivity", shadowOf(a).nextStartedActivity.component!!.className)
        // ScanDocMgr now holds the opened document: its server id and title, two pages both now
        // and initially, and nothing to save.
        assertEquals(listOf(id, "Letter", 2, 2, false), listOf(ScanDocMgr.id, ScanDocMgr.title, ScanDocMgr.size, ScanDocMgr.initialSize, ScanDocMgr.needSave))
    }

    @Test
    fun newScanAsksForTheCameraThenOpensIt() {
        login()
        val a = home(1)
        // Tapping the tile asks for the camera permission first.
        tap(a.recycler, 0)
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).lastRequestedPermission.requestedPermissions[0])
        // A denial delivered by hand only gives a toast and opens nothing.
        a.onRequestPermissionsResult(PermissionTool.REQ_CAMERA, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast())
        shadowOf(a.application).grantPermissions(Manifest.permission.CAMERA)
        // logged out and the server unreachable: the login dialog, closed without a login, opens no camera
        MainMgr.getInstance().clearLogin()
        System.setProperty("app.host", "http://127.0.0.1:1/app_")
        tap(a.recycler, 0)
        await { a.supportFragmentManager.fragments.any { it is LoginDialog } }
        a.dialog<LoginDialog>().requireView().findViewById<View>(R.id.close).performClick()
        await { a.supportFragmentManager.fragments.none { it is LoginDialog } }
        assertFalse(a.supportFragmentManager.fragments.any { it is CameraDialogFragment })
        // With the host restored, the next tap gets past login to the camera dialog.
        System.setProperty("app.host", server.host())
        tap(a.recycler, 0)
        await { a.supportFragmentManager.fragments.any { it is CameraDialogFragment } }
        // A new scan carries id -1 and is marked as needing a save.
        assertEquals(listOf(-1, true), listOf(ScanDocMgr.id, ScanDocMgr.needSave))
        assertTrue(ScanDocMgr.title.startsWith("New scan"))
    }

    @Test
    fun positionsMapToListIndexesPastTheLeadingTile() {
        login()
        folder("F1")
        folder("F2")
        doc("D1")
        doc("D2")
        val a = home(5)
        val ad = a.adapter
        // getIndex turns an adapter position into a list index. Folders start after the tile and
        // documents after the two folders, so 1→0, 2→1, 3→0, 4→1.
        assertEquals(listOf(0, 1, 0, 1), listOf(ad.getIndex(1, HomeAdapter.FOLDER), ad.getIndex(2, HomeAdapter.FOLDER), ad.getIndex(3, HomeAdapter.DOC), ad.getIndex(4, HomeAdapter.DOC)))
        // Index 0 of each list is the newer item, F2 and D2.
        assertEquals(listOf("F2", "D2"), listOf(a.folderList[ad.getIndex(1, HomeAdapter.FOLDER)].title, a.docList[ad.getIndex(3, HomeAdapter.DOC)].title))
    }

    @Test
    fun opensSettings() {
        login()
        val a = home(1)
        a.findViewById<View>(R.id.mine).performClick()
        assertEquals("com.velritec.scanner2.ui.activity.SetActivity", shadowOf(a).nextStartedActivity.component!!.className)
    }
}
