package com.velritec.scanner2.utils

import com.priratra.globallibs.AppInfo
import java.io.File

/** New files in the app's cache, under folders the FileProvider shares. */
object FileUtils {
    fun makePicFile(): File = makeFile("pic", ".jpg")

    fun makeTxtFile(): File = makeFile("txt", ".txt")

    private fun makeFile(dir: String, ext: String): File {
        val d = File(AppInfo.appContext.cacheDir, dir)
        d.mkdirs()
        return File.createTempFile("scan_", ext, d)
    }
}
