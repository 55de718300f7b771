/*
 * A TimerTask that deletes expired leftovers from two download folders: a subfolder of the public
 * Downloads directory and the app's external-files Downloads directory. run lists the top-level
 * entries of each folder that exists. cleanFile keeps only .apk files and hidden files ending in
 * .XBoxTmp, and deleteIfExpired removes those whose last-modified time is older than the limit.
 * The context is read from Utils when the task is built, so construction throws a
 * NullPointerException if it is null.
 */
package com.evlarix.xbox.dynamic.task

import android.content.Context
import android.os.Environment
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.Utils
import java.io.File
import java.util.TimerTask

class XBoxDownloadDirCleanTask : TimerTask() {

    private val context: Context = Utils.getContext()!!
    val publicDownloadDir by lazy { lookupPublicDownloadDir() }
    /**
     * getExternalFilesDir returns null when shared storage is unavailable, so this folder is
     * nullable while the public one is not.
     */
    val appDownloadDir by lazy { lookupAppDownloadDir(this) }

    companion object {
        private fun lookupAppDownloadDir(task: XBoxDownloadDirCleanTask): File? {
            val downloadDir = task.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            return downloadDir
        }

        private fun lookupPublicDownloadDir(): File {
            val dir =
                File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    Constants.DOWNLOAD_DIR
                )
            return dir
        }
    }

    private fun deleteIfExpired(file: File) {
        val now = System.currentTimeMillis()
        // 3天
        val timeLimitMillis = 259200000L
        val lastModified = file.lastModified()
        // The test is strict, so a file changed more than three days ago is removed, while one
        // exactly at the limit is kept until a later run.
        if (now - lastModified > timeLimitMillis) {
            val deleted = file.delete()
            if (!deleted) {
                //
                // 通过重命名，在完成删除动作
                //
                val tmpFile = File(file.parent, ".${now}_${file.name}")
                file.renameTo(tmpFile)
                val tmpDeleted = tmpFile.delete()
                if (!tmpDeleted) {
                    // Renaming back restores the original name, so the next run finds and retries
                    // the same file.
                    tmpFile.renameTo(file)
                    Logger.w(":::XBoxDownloadDirCleanTask 删除残留文件失败: ${file.absolutePath}")
                } else {
                    Logger.d(":::XBoxDownloadDirCleanTask 重命名残留文件成功: ${file.absolutePath}")
                }
            } else {
                Logger.d(":::XBoxDownloadDirCleanTask 删除残留文件成功: ${file.absolutePath}")
            }
        }
    }

    private fun cleanFile(file: File) {
        //
        // 删除过期(3天)的APK文件
        //
        if (file.isFile && file.name.endsWith(".apk")) {
            deleteIfExpired(file)
        }
        //
        // 删除过期(3天)的临时文件
        //
        if (file.isFile && file.name.startsWith(".") && file.name.endsWith(
                ".XBoxTmp"
            )
        ) {
            deleteIfExpired(file)
        }
    }

    override fun run() {
        val publicDirExisted = publicDownloadDir.exists()
        if (publicDirExisted) {
            // listFiles gives null for an I/O error or a non-directory, and it does not descend
            // into subfolders.
            publicDownloadDir.listFiles()?.forEach { file -> cleanFile(file) }
        }
        // A null folder counts as missing.
        val appDirExisted = appDownloadDir?.exists() == true
        if (appDirExisted) {
            appDownloadDir?.listFiles()?.forEach { file -> cleanFile(file) }
        }
    }
}
