/*
 * Collects progress snapshots from an OSDownloader flow and forwards each one to the H5 caller as
 * JSON carrying the status ordinal and progress. RUNNING snapshots go out through setProgressData.
 * SUCCESSFUL, FAILED and PAUSED go through complete and remove taskKey from JSBridge.pendingTasks.
 * PENDING is only logged.
 */
package com.evlarix.xbox.dynamic.webview

import com.evlarix.xbox.dynamic.net.DownloadStatus
import com.evlarix.xbox.dynamic.net.OSDownloader
import com.evlarix.xbox.dynamic.net.OSDownloader.DownloadProgress
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.webview.CompletionHandler
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject
import java.io.File

internal class OSDownloadCollector(
  private val handler: CompletionHandler<JSONObject>,
  private val downloader: OSDownloader,
  private val downloadId: Long,
  private val taskKey: String
) : FlowCollector<DownloadProgress> {
  override suspend fun emit(value: DownloadProgress) {
    val progressData: JSONObject = JSONObject()
    progressData.put("status", value.status.ordinal)
    progressData.put("progress", value.progress)
    when (value.status) {
      DownloadStatus.RUNNING -> {
        handler.setProgressData(progressData)
      }

      DownloadStatus.SUCCESSFUL -> {
        // The file is looked up by downloadId; if none is found, file_path is put as null, which
        // JSONObject.put treats as removing the key.
        val file: File? = downloader.getDownloadedFile(downloadId)
        progressData.put("file_path", file?.absolutePath)
        handler.complete(progressData)
        JSBridge.pendingTasks.remove(taskKey)
        Logger.i("Download success.")
      }

      DownloadStatus.FAILED -> {
        handler.complete(progressData)
        JSBridge.pendingTasks.remove(taskKey)
        Logger.i("Download failed.")
      }

      DownloadStatus.PAUSED -> {
        handler.complete(progressData)
        JSBridge.pendingTasks.remove(taskKey)
        Logger.i("Download paused.")
      }

      DownloadStatus.PENDING -> {
        Logger.i("Download pending.")
      }
    }
  }
}
