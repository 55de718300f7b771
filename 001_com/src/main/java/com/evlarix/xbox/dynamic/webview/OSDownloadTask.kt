/*
 * Suspends while collecting the progress flow for downloadId, feeding every value to an
 * OSDownloadCollector that reports to handler and drops taskKey from pending tasks on an end
 * status.
 */
package com.evlarix.xbox.dynamic.webview

import com.evlarix.xbox.dynamic.net.OSDownloader
import com.evlarix.xbox.sdk.webview.CompletionHandler
import org.json.JSONObject

/**
 * 自定义任务类，进行协程操作下载任务
 */
internal class OSDownloadTask(
  private val downloader: OSDownloader,
  private val downloadId: Long,
  private val handler: CompletionHandler<JSONObject>,
  private val taskKey: String
) {
  suspend fun run() {
    downloader.getDownloadProgress(downloadId)
      .collect(OSDownloadCollector(handler, downloader, downloadId, taskKey))
  }
}
