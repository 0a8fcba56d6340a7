package com.velritec.scanner2.mgr

import android.graphics.Bitmap

/**
 * The document open in the editor, in memory: its pages, the server task id of each loaded page,
 * the job id (-1 = new document with no job yet), title, PDF password and save state.
 */
object ScanDocMgr {
    var id: Int = -1
    var title: String = ""
    var password: String = ""
    var needSave: Boolean = false

    /** Output built from the pages (the shared PDF's URL), cleared when the pages change. */
    var result: String? = null

    val bitmaps: MutableList<Bitmap> = mutableListOf()

    /** Task id per page loaded from the server, in page order; pages after them have no task. */
    val taskids: MutableList<Int> = mutableListOf()

    /** Pages that already had tasks when the document was opened. */
    var initialSize: Int = 0

    val size: Int
        get() = bitmaps.size

    fun clear() {
        bitmaps.clear()
        taskids.clear()
        password = ""
        initialSize = 0
        result = null
        needSave = false
    }

    fun add(bmp: Bitmap) {
        bitmaps.add(bmp)
    }

    fun getBmp(i: Int): Bitmap = bitmaps[i]

    fun setBmp(i: Int, bmp: Bitmap) {
        bitmaps[i] = bmp
        result = null
    }

    /** Drops a page that has no task yet (a capture whose crop was cancelled). */
    fun remove(i: Int) {
        if (i in bitmaps.indices) bitmaps.removeAt(i)
    }

    /** Removes page i and its task id; later pages shift down. */
    fun delete(i: Int) {
        bitmaps.removeAt(i)
        if (i < taskids.size) {
            taskids.removeAt(i)
            initialSize = taskids.size
        }
        result = null
    }

    fun getTaskid(i: Int): Int = if (i in taskids.indices) taskids[i] else -1
}
