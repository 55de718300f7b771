/*
 * Installs an APK by starting the system package viewer with a FileProvider content URI, and
 * deletes files or whole directory trees. install checks that the file exists and then builds the
 * intent around the URI from uri(), which needs a FileProvider registered under the package name
 * plus ".fileprovider". deleteFile recurses into directories first. For a single file it tries a
 * plain delete, then makes the file writable and retries, and last calls Context.deleteFile, but
 * only for files sitting directly in filesDir.
 */
package com.evlarix.xbox.dynamic.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * APK安装
 */
internal object ApkUtils {
    /**
     * APK安装
     */
    fun install(context: android.content.Context, path: String) {
        val apkFile = File(path)
        if (!apkFile.exists()) {
            // A missing file returns silently, so the caller gets no sign that nothing was
            // launched.
            return
        }

        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri(context, apkFile), "application/vnd.android.package-archive")
            // 添加FLAG_ACTIVITY_NEW_TASK标志确保在非Activity环境下正常启动
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // 添加FLAG_GRANT_READ_URI_PERMISSION标志确保安装时可以读取文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
        } catch (e: Throwable) {
            // Failures are only logged and never rethrown. These include getUriForFile rejecting a
            // path outside the provider's configured paths, or no activity handling the intent.
            e.printStackTrace()
            Logger.d("Install failed.")
        }
    }

    /**
     * 获取Uri
     */
    fun uri(context: android.content.Context, apkFile: File): Uri {
        // The authority must match the provider declared in the manifest, otherwise getUriForFile
        // throws.
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apkFile)
    }

    /**
     * 删除文件
     */
    fun deleteFile(context: Context, file: File): Boolean {
        Logger.d("Attempting to delete: ${file.absolutePath}")
       
        // 对于目录，直接递归删除
        if (file.isDirectory) {
            // listFiles gives null on an I/O error. The children's results are ignored, so a child
            // that remains makes the directory delete fail.
            file.listFiles()?.forEach { child ->
                deleteFile(context, child)
            }
            val deleteResult = file.delete()
            Logger.d("Directory deleted: ${file.name} -> $deleteResult")
            return deleteResult
        }
       
        // 对于文件，先尝试直接删除，如果失败再使用context.deleteFile
        if (file.exists()) {
            // 直接删除文件
            if (file.delete()) {
                Logger.d("File deleted directly: ${file.name}")
                return true
            }
           
            // 如果直接删除失败，设为可写后重试
            Logger.w("First deletion failed, trying fallback...")
            file.setWritable(true)
            if (file.delete()) {
                Logger.d("File deleted after retry: ${file.name}")
                return true
            }
           
            // 最后尝试使用context.deleteFile
            val deleteResult = file.absoluteFile.parentFile == context.filesDir.absoluteFile && context.deleteFile(file.name)
            Logger.d("Using context.deleteFile: ${file.name} -> $deleteResult")
            if (!deleteResult) {
                // 如果所有方法都失败，记录错误但不抛出异常
                Logger.e("All deletion attempts failed for: ${file.absolutePath}")
                return false
            }
        }
       
        // 文件已删除或本来就不存在,视为删除成功
        return true
    }
}
