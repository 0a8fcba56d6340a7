package com.velritec.scanner2.mgr

import android.graphics.Bitmap
import com.priratra.globallibs.AppUtil
import com.priratra.globallibs.listener.IExecListener
import com.priratra.globallibs.service.AppClient
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream

/**
 * The server operations on the document open in ScanDocMgr: a job with one task per page, each task's
 * query_data = {img, password?}. Work runs on a worker thread; callbacks come on the main thread.
 */
object AppMgr {
    /** pages one save may send */
    const val MAX_ADD = 10

    /** Creates job [title] with a task per page; onSuccess(false) = more than 10 pages, refused. */
    fun saveJob(title: String, l: IExecListener<Boolean>) {
        if (ScanDocMgr.size > MAX_ADD) {
            AppClient.ui { l.onSuccess(false) }
            return
        }
        val pages = ArrayList(ScanDocMgr.bitmaps)
        AppClient.async {
            try {
                val job = AppClient.call("job_create", AppClient.json("title", title, "tasks", tasks(pages)))
                val ids = job.getJSONArray("tasks").let { a -> List(a.length()) { a.getJSONObject(it).getInt("id") } }
                AppClient.ui {
                    ScanDocMgr.id = job.getInt("id")
                    ScanDocMgr.taskids.clear()
                    ScanDocMgr.taskids.addAll(ids)
                    ScanDocMgr.initialSize = ids.size
                    ScanDocMgr.needSave = false
                    l.onSuccess(true)
                }
            } catch (e: Exception) {
                AppClient.ui { l.onFailure(e.message) }
            }
        }
    }

    /**
     * Sends the pages that have no task yet as new tasks of job ScanDocMgr.id. cb(false): more than 10
     * new pages (refused) or a failure; cb(true): done, or nothing to send.
     */
    fun addTasks(cb: (Boolean) -> Unit) {
        val from = ScanDocMgr.taskids.size
        val pages = ArrayList(ScanDocMgr.bitmaps.drop(from))
        if (pages.isEmpty() || pages.size > MAX_ADD) {
            AppClient.ui { cb(pages.isEmpty()) }
            return
        }
        val jobId = ScanDocMgr.id
        AppClient.async {
            val ok = try {
                val list = AppClient.call("task_add", AppClient.json("job_id", jobId, "tasks", tasks(pages))).getJSONArray("list")
                val ids = List(list.length()) { list.getJSONObject(it).getInt("id") }
                AppClient.ui {
                    ScanDocMgr.taskids.addAll(ids)
                    ScanDocMgr.initialSize = ScanDocMgr.taskids.size
                }
                true
            } catch (e: Exception) {
                AppUtil.e(e.message)
                false
            }
            AppClient.ui { cb(ok) }
        }
    }

    /**
     * Uploads the current page of each task in [taskIds] from [index] on and updates its query_data;
     * cb(true) after the last, cb(false) at the first failure.
     */
    fun updateTasks(taskIds: ArrayList<Int>, index: Int, cb: (Boolean?) -> Unit) {
        if (index >= taskIds.size) {
            AppClient.ui { cb(true) }
            return
        }
        val page = ScanDocMgr.taskids.indexOf(taskIds[index])
        if (page < 0) {
            updateTasks(taskIds, index + 1, cb)
            return
        }
        val bmp = ScanDocMgr.getBmp(page)
        AppClient.async {
            try {
                AppClient.call("task_update", AppClient.json("id", taskIds[index], "query_data", queryData(bmp)))
                updateTasks(taskIds, index + 1, cb)
            } catch (e: Exception) {
                AppUtil.e(e.message)
                AppClient.ui { cb(false) }
            }
        }
    }

    /** Deletes the task of page [index]; a page without task succeeds with no server call. */
    fun deleteTask(index: Int, cb: (Boolean) -> Unit) {
        val id = ScanDocMgr.getTaskid(index)
        if (id == -1) {
            AppClient.ui { cb(true) }
            return
        }
        AppClient.async {
            val ok = try {
                AppClient.call("task_delete", AppClient.json("ids", JSONArray().put(id)))
                true
            } catch (e: Exception) {
                AppUtil.e(e.message)
                false
            }
            AppClient.ui { cb(ok) }
        }
    }

    /** Refreshes the job list on the server side of the session; cb(false) on failure. */
    fun getJobList(cb: (Boolean) -> Unit) {
        AppClient.async {
            val ok = try {
                AppClient.call("job_list", JSONObject())
                true
            } catch (e: Exception) {
                false
            }
            AppClient.ui { cb(ok) }
        }
    }

    /** Uploads a page as JPEG; its URL. Blocking. */
    fun upload(bmp: Bitmap): String {
        val out = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out)
        return AppClient.upload(out.toByteArray(), "image/jpeg").getString("url")
    }

    /** {img, password?} of a page, after uploading it. Blocking. */
    fun queryData(bmp: Bitmap): JSONObject {
        val q = AppClient.json("img", upload(bmp))
        if (ScanDocMgr.password.isNotEmpty()) q.put("password", ScanDocMgr.password)
        return q
    }

    /** [{query_data}] of the pages, after uploading them. Blocking. */
    fun tasks(pages: List<Bitmap>): JSONArray = JSONArray().also { a -> pages.forEach { a.put(AppClient.json("query_data", queryData(it))) } }
}
