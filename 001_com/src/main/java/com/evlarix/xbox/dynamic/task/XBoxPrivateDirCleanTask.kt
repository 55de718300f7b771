/*
 * A TimerTask that removes files in the app's private subfolder whose names start with the package
 * name and whose version, parsed from the name, is not newer than the installed app. run filters
 * the folder's entries, and deleteStaleApk compares the versions and deletes.
 */
package com.evlarix.xbox.dynamic.task

import android.content.Context
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.dynamic.utils.XBoxUtils
import com.evlarix.xbox.sdk.utils.Utils
import java.io.File
import java.util.TimerTask

class XBoxPrivateDirCleanTask : TimerTask() {

    private val context: Context = Utils.getContext()!!
    private val privateDir = File(context.filesDir.absolutePath, Constants.XBOX_PRIVATE_DIR)

    private fun deleteStaleApk(file: File) {
        val fileVer = XBoxUtils.getVerByFileName(file.name)
        val appVer = com.evlarix.xbox.sdk.utils.DeviceUtils.getAppVersionName()
        //
        // 清理版本不高于当前App版本的APK
        //
        if (XBoxUtils.compareVersions(appVer, fileVer) >= 0) {
            val deleted = file.delete()
            if (!deleted) {
                Logger.w(":::XBoxPrivateDirCleanTask 删除强更安装包失败: ${file.absolutePath}")
            }
        }
    }

    override fun run() {
        val privateDirExisted = privateDir.exists()
        // The task does nothing when the folder does not exist.
        if (!privateDirExisted) return
        privateDir.listFiles()?.forEach { file ->
            //
            // 删除不比当前App新的APK文件
            //
            if (file.isFile && file.name.startsWith(context.packageName)) {
                deleteStaleApk(file)
            }
        }
    }
}
