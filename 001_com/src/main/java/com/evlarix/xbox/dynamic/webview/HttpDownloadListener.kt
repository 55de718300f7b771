/*
 * Turns HttpDownloader callbacks into JSON results for the H5 side through one CompletionHandler.
 * Each end state (success, failure, pause) sends its result via complete and then removes taskKey
 * from JSBridge.downloaders. Progress updates only send data via setProgressData and leave the
 * entry in place. Status is sent as the DownloadStatus ordinal, so reordering that enum changes
 * the numbers the page receives.
 */
package com.evlarix.xbox.dynamic.webview

import com.evlarix.xbox.dynamic.net.DownloadStatus
import com.evlarix.xbox.dynamic.net.HttpDownloader
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.webview.CompletionHandler
import org.json.JSONObject
import java.io.File

class HttpDownloadListener(
  private val handler: CompletionHandler<JSONObject>,
  private val taskKey: String
) : HttpDownloader.Listener {
  override fun onDownloadComplete(file: File) {
    val result: JSONObject = JSONObject()
    result.put("status", DownloadStatus.SUCCESSFUL.ordinal)
    result.put("progress", 100)
    result.put("file_path", file.absolutePath)
    handler.complete(result)
    JSBridge.downloaders.remove(taskKey)
    Logger.i("Download success.")
  }

  /**
   * No progress or file path is sent on failure; the error text only reaches the log.
   */
  override fun onDownloadFailed(error: String?) {
    val result: JSONObject = JSONObject()
    result.put("status", DownloadStatus.FAILED.ordinal)
    handler.complete(result)
    JSBridge.downloaders.remove(taskKey)
    Logger.i("Download failed: $error")
  }

  override fun onDownloadPaused() {
    val result: JSONObject = JSONObject()
    result.put("status", DownloadStatus.PAUSED.ordinal)
    handler.complete(result)
    JSBridge.downloaders.remove(taskKey)
    Logger.i("Download canceled.")
  }

  override fun onProgressUpdate(progress: Int) {
    val progressData: JSONObject = JSONObject()
    progressData.put("status", DownloadStatus.RUNNING.ordinal)
    progressData.put("progress", progress)
    handler.setProgressData(progressData)
  }
}
