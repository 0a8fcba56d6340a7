package com.velritec.scanner2.mgr

import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.entity.JobItemEntity
import com.priratra.globallibs.service.AppClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Folders (tags) and documents (jobs) of the logged-in user on the app's server, as suspending
 * calls run off the main thread. List getters throw RuntimeException (AppClient.ApiError) on
 * failure; the other calls answer false.
 */
object RequestMgr {
    private suspend fun call(api: String, vararg kv: Any): JSONObject =
        withContext(Dispatchers.IO) { AppClient.call(api, AppClient.json(*kv)) }

    private suspend fun ok(api: String, vararg kv: Any): Boolean =
        try {
            call(api, *kv)
            true
        } catch (e: RuntimeException) {
            false
        }

    private fun ids(a: IntArray) = JSONArray().also { j -> a.forEach { j.put(it) } }

    /** folders, each with tagCnt and its documents in childs */
    suspend fun getTagList(): List<JobItemEntity> = JobItemEntity.list(call("tag_list").optJSONArray("list"))

    /** documents in the given folders (0 = not in a folder) */
    suspend fun getJobListByTag(tagIds: IntArray): List<JobItemEntity> =
        JobItemEntity.list(call("job_list", "tag_ids", ids(tagIds)).optJSONArray("list"))

    /** every document of the user, in folders or not */
    suspend fun getJobList(): List<JobItemEntity> = JobItemEntity.list(call("job_list").optJSONArray("list"))

    /** whether a login exists (after the start-up login; a guest login when there is none) */
    suspend fun checkLogin(): Boolean = suspendCoroutine { c -> MainMgr.getInstance().checkLogin { c.resume(it) } }

    suspend fun delJobs(ids: IntArray): Boolean = ok("job_delete", "ids", ids(ids))

    /** deletes folders; their documents go with them */
    suspend fun delTags(ids: IntArray): Boolean = ok("tag_delete", "ids", ids(ids))

    suspend fun addTag(title: String): Boolean = ok("tag_add", "title", title)

    suspend fun renameTag(id: Int, title: String): Boolean = ok("tag_rename", "id", id, "title", title)

    suspend fun renameJob(id: Int, title: String): Boolean = ok("job_rename", "id", id, "title", title)

    /** moves documents into folder [tagId] */
    suspend fun moveJobs(ids: IntArray, tagId: Int): Boolean = ok("job_move", "ids", ids(ids), "tag_id", tagId)
}
