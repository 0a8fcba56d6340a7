package com.velritec.scanner2.ui.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.listener.IDialogListener
import com.priratra.langlibs.R.string as IDS
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.velritec.scanner2.R
import com.velritec.scanner2.mgr.RequestMgr
import com.velritec.scanner2.ui.dialog.NewFolderDialogFragment
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// The home screen's actions that HomeActivity calls with itself as a parameter.

/** Reloads the home lists, e.g. when a folder dialog closes. */
fun folderDialogListener(activity: HomeActivity): IDialogListener = object : IDialogListener {
    override fun onOK() {
        activity.lifecycleScope.launch { activity.getData() }
    }
}

suspend fun loadDataAfterLogin(activity: HomeActivity) {
    activity.getData()
}

/** Pull to refresh; a failed load shows as a failed refresh. */
suspend fun refreshAction(refreshLayout: RefreshLayout, activity: HomeActivity) {
    refreshLayout.finishRefresh(activity.getData())
}

/** Leaves selection mode as the finish button of the selection title does. */
private fun leaveSel(activity: HomeActivity) {
    activity.findViewById<View>(R.id.title2Finih).performClick()
}

/** After a move: leave selection and reload. */
fun moveDialogListener(activity: HomeActivity): IDialogListener = object : IDialogListener {
    override fun onOK() {
        leaveSel(activity)
        activity.lifecycleScope.launch { activity.getData() }
    }
}

/** On confirm: delete the selection (read before leaving selection clears it). */
fun deleteDialogListener(activity: HomeActivity): IDialogListener = object : IDialogListener {
    override fun onOK() {
        activity.del()
        leaveSel(activity)
    }
}

/** Menu "new folder": after a login, the new-folder dialog; the lists reload once it is created. */
suspend fun newFileTask(activity: HomeActivity) {
    if (!activity.login()) return
    NewFolderDialogFragment().pop(activity, folderDialogListener(activity))
}

/**
 * Deletes the selected folders and documents on the server, then drops them from the lists at
 * their positions (sorted descending by the caller, so earlier removals do not shift later ones).
 */
suspend fun removeItems(
    folderIds: ArrayList<Int>,
    docIds: ArrayList<Int>,
    folderPositions: ArrayList<Int>,
    activity: HomeActivity,
    docPositions: ArrayList<Int>
) {
    val ok = (docIds.isEmpty() || RequestMgr.delJobs(docIds.toIntArray())) &&
            (folderIds.isEmpty() || RequestMgr.delTags(folderIds.toIntArray()))
    if (!ok) {
        activity.tip(IDS.lb_delete_failed)
        activity.getData()
        return
    }
    for (i in folderPositions) activity.folderList.removeAt(i)
    for (i in docPositions) activity.docList.removeAt(i)
    activity.adapter.updateData(activity.folderList, activity.docList)
}

/** Resumes the login wait once, when the login dialog closes, with whether a login exists. */
fun loginCloseListener(conti: Continuation<Boolean>): Runnable = Runnable {
    conti.resume(MainMgr.getInstance().isLogin)
}
