/*
 * Wraps the Android DownloadManager system service to enqueue a file into the public Downloads
 * folder, watch its progress, cancel it and find the finished file. download returns the id
 * DownloadManager assigns, and the other public methods take that id and query the row filtered by
 * it. getDownloadProgress polls that row every 500 ms on the IO dispatcher and emits a
 * DownloadProgress until a successful or failed status ends the loop. getDownloadedFile reads the
 * row's local URI once the file has been written.
 */
package com.evlarix.xbox.dynamic.net

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class OSDownloader(private val context: Context) {
    private val downloadManager: DownloadManager =
        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    /**
     * One sample of a download's state; progress is a whole percent, 0 while pending or after
     * failure and 100 once successful.
     */
    data class DownloadProgress(
        val downloadId: Long,
        val progress: Int, // 0-100
        val status: DownloadStatus
    )

    companion object {
        /**
         * Pause between polls in getDownloadProgress, so a running download yields about two
         * samples per second.
         */
        private const val POLL_INTERVAL_MS = 500L
        private val cache = mutableMapOf<Any, Any>()
    }

    /**
     * Cancels and removes the entry; a getDownloadProgress loop for the same id then finds no row,
     * emits nothing and keeps polling.
     */
    fun cancelDownload(downloadId: Long) {
        downloadManager.remove(downloadId)
    }

    /**
     * The request may use Wi-Fi or mobile data but not while roaming, keeps its notification after
     * completion, and saves under fileName in the shared Downloads folder.
     */
    fun download(url: String, fileName: String): Long {
        val request = DownloadManager.Request(Uri.parse(url)).apply {
            setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            setAllowedOverRoaming(false)
            setTitle(fileName)
            setDescription("Downloading...")
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        }
        return downloadManager.enqueue(request)
    }

    /**
     * Cold flow: each collector runs its own loop that queries once, emits at most one sample,
     * then waits; flowOn moves the queries and delays to Dispatchers.IO.
     */
    @SuppressLint("Range")
    fun getDownloadProgress(downloadId: Long): Flow<DownloadProgress> = flow {
        var isDownloading = true
        while (isDownloading) {
            val query = DownloadManager.Query().setFilterById(downloadId)
            val cursor = downloadManager.query(query)
            // The finally closes the cursor on every pass, also when emit throws because the
            // collector was cancelled.
            try {
            if (cursor.moveToFirst()) {
                val bytesDownloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                val bytesTotal = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                val statusInt = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))

                // Statuses outside these five emit nothing; only SUCCESSFUL and FAILED stop the
                // loop, so a paused or pending download keeps the flow polling.
                when (statusInt) {
                    DownloadManager.STATUS_RUNNING -> emit(DownloadProgress(downloadId, calculatePercent(bytesDownloaded, bytesTotal), DownloadStatus.RUNNING))
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        emit(DownloadProgress(downloadId, 100, DownloadStatus.SUCCESSFUL))
                        isDownloading = false
                    }

                    DownloadManager.STATUS_FAILED -> {
                        emit(DownloadProgress(downloadId, 0, DownloadStatus.FAILED))
                        isDownloading = false
                    }

                    DownloadManager.STATUS_PAUSED -> emit(DownloadProgress(downloadId, calculatePercent(bytesDownloaded, bytesTotal), DownloadStatus.PAUSED))
                    DownloadManager.STATUS_PENDING -> emit(DownloadProgress(downloadId, 0, DownloadStatus.PENDING))
                }
            }
            } finally {
                cursor.close()
            }
            // Also runs after the final sample, so the flow completes one interval after the
            // terminal emission.
            delay(POLL_INTERVAL_MS)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Returns null when no row exists for the id or the row has no local URI yet; otherwise the
     * path part of that URI as a File.
     */
    fun getDownloadedFile(downloadId: Long): File? {
        val query = DownloadManager.Query().setFilterById(downloadId)
        val cursor = downloadManager.query(query)
        if (cursor.moveToFirst()) {
            val localUriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
            if (localUriString != null) {
                val uri = Uri.parse(localUriString)
                cursor.close()
                return File(uri.path!!)
            }
        }
        cursor.close()
        return null
    }

    /**
     * Float division avoids Long truncation: 3,000 of 8,000 bytes gives 37.5, then 37. An unknown
     * total, which DownloadManager reports as -1, gives 0.
     */
    private fun calculatePercent(bytesDownloaded: Long, bytesTotal: Long): Int {
        return if (bytesTotal > 0) (bytesDownloaded.toFloat() / bytesTotal * 100).toInt() else 0
    }
}
