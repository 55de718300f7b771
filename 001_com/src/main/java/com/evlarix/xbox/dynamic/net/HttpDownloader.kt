/*
 * Downloads an APK into a directory under a hidden temporary name and renames it to the requested
 * name once it completes. download first returns an existing same-named file that is less than a
 * day old, unless reDownload is set. It then uses OkDownload, with OkDownloadListener turning its
 * callbacks into Listener calls, or falls back to an HttpURLConnection loop that resumes the
 * partial temp file with a Range header. The volatile cancelled flag is shared by cancelDownload,
 * the HTTP loop and the listener's cancel branch, and resumeDownload only acts on a task stored by
 * an earlier OkDownload-path download call.
 */
package com.evlarix.xbox.dynamic.net

import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownloadProvider
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.Util
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import com.evlarix.xbox.dynamic.utils.ApkUtils
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.Utils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.LazyThreadSafetyMode

class HttpDownloader {

    /**
     * On the OkDownload path these callbacks are not moved to the UI thread
     * (setAutoCallbackToUIThread(false)), and on the HTTP path they run on the thread that called
     * download.
     */
    interface Listener {
        fun onProgressUpdate(progress: Int)
        fun onDownloadComplete(file: File)
        fun onDownloadPaused()
        fun onDownloadFailed(error: String?)
    }

    //region OkDownload
    class OkDownloadListener(
        private val downloader: HttpDownloader,
        private val listener: Listener?,
        private val fileName: String
    ) :
        DownloadListener4WithSpeed() {

        /**
         * Volatile because infoReady writes it and progress reads it, possibly on different worker
         * threads; until infoReady runs it stays 0 and progress reports 0.
         */
        @Volatile
        private var totalLength = 0L

        override fun taskStart(task: DownloadTask) {
            Logger.d("OkDownload start download.")
        }

        override fun connectTrialStart(
            task: DownloadTask,
            requestHeaderFields: MutableMap<String, MutableList<String>>
        ) {
            Logger.d("OkDownload connectTrialStart")
        }

        override fun connectTrialEnd(
            task: DownloadTask,
            responseCode: Int,
            responseHeaderFields: MutableMap<String, MutableList<String>>
        ) {
            Logger.d("OkDownload connectTrialEnd code: $responseCode")
        }

        override fun infoReady(
            task: DownloadTask,
            info: BreakpointInfo,
            fromBreakpoint: Boolean,
            model: Listener4SpeedAssistExtend.Listener4SpeedModel
        ) {
            Logger.d("OkDownload infoReady fromBreakpoint: $fromBreakpoint id: ${model.id} currentOffset: ${model.currentOffset} info: ${model.info}")
            totalLength = info.totalLength
        }

        override fun progressBlock(
            task: DownloadTask,
            blockIndex: Int,
            currentBlockOffset: Long,
            blockSpeed: SpeedCalculator
        ) {
            // do nothing
        }

        override fun progress(
            task: DownloadTask,
            currentOffset: Long,
            taskSpeed: SpeedCalculator
        ) {
            Logger.d("OkDownload progress Offset: ${Util.humanReadableBytes(currentOffset, false)} speed: ${taskSpeed.speed()}")
            // Example: currentOffset 512000 with totalLength 2048000 gives 51200000 / 2048000 =
            // 25.
            val progress = if (totalLength > 0) (currentOffset * 100 / totalLength).toInt() else 0
            listener?.onProgressUpdate(progress)
        }

        override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo?, blockSpeed: SpeedCalculator) {
            Logger.d("OkDownload blockEnd block: $blockIndex speed: ${blockSpeed.speed()}")
        }

        override fun taskEnd(
            task: DownloadTask,
            cause: EndCause,
            realCause: Exception?,
            taskSpeed: SpeedCalculator
        ) {
            Logger.i("OkDownload taskEnd cause: $cause speed: ${taskSpeed.speed()}")
            when (cause) {
                EndCause.COMPLETED -> {
                    // The temp file is renamed to fileName in the same directory. If that fails, a
                    // name with a millisecond timestamp is tried, e.g. "game.apk" becomes
                    // "game_<millis>.apk". If that also fails, the temp file itself is handed
                    // over.
                    var file = File(task.file!!.parentFile, fileName)
                    if (!task.file!!.renameTo(file)) {
                        Logger.w("Rename file failed. using random filenames.")
                        file = File(task.file!!.parentFile, "${file.nameWithoutExtension}_${System.currentTimeMillis()}.apk")
                        if (!task.file!!.renameTo(file)) {
                            Logger.w("Rename file failed. directly use temporary files.")
                            file = task.file!!
                        }
                    }
                    listener?.onDownloadComplete(file)
                }

                EndCause.CANCELED -> {
                    // The flag is set here too, and a cancel is reported to the caller as a pause
                    // rather than a failure.
                    downloader.cancelled = true
                    listener?.onDownloadPaused()
                }

                EndCause.ERROR -> {
                    // The message may be null when realCause or its message is null.
                    listener?.onDownloadFailed(realCause?.message)
                }

                else -> {
                    // Any other end cause, such as FILE_BUSY or SAME_TASK_BUSY, is reported by its
                    // enum name.
                    listener?.onDownloadFailed(cause.name)
                }
            }
        }

        override fun connectStart(
            task: DownloadTask,
            blockIndex: Int,
            requestHeaderFields: MutableMap<String, MutableList<String>>
        ) {
            Logger.d("OkDownload connectStart block: $blockIndex")
        }

        override fun connectEnd(
            task: DownloadTask,
            blockIndex: Int,
            responseCode: Int,
            responseHeaderFields: MutableMap<String, MutableList<String>>
        ) {
            Logger.d("OkDownload connectEnd block: $blockIndex code: $responseCode")
        }

        override fun fetchStart(task: DownloadTask, blockIndex: Int, contentLength: Long) {
            Logger.d("OkDownload fetchStart block: $blockIndex length: $contentLength")
        }

        override fun fetchEnd(task: DownloadTask, blockIndex: Int, contentLength: Long) {
            Logger.d("OkDownload fetchEnd block: $blockIndex length: $contentLength")
        }
    }
    //endregion

    //region downloader implementation

    // 下载任务，用于暂停和恢复下载
    private var downloadTask: DownloadTask? = null
    /**
     * Kept so resumeDownload can run the stored task again with the same callback object.
     */
    private var downloadListener: DownloadListener? = null
    /**
     * Written by cancelDownload, usually from another thread, and polled inside the HTTP read
     * loop; volatile makes that write visible to the loop.
     */
    @Volatile
    private var cancelled = false

    /**
     * Temp files are named "." + fileName + this suffix, so a finished file and its partial
     * download never share a name.
     */
    private val tempSuffix = ".XBoxTmp"

    companion object {
        /**
         * Computed once, on first access, under a lock; every later call to download,
         * cancelDownload and resumeDownload reuses the result.
         */
        val okDownloadAvailable: Boolean by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
             initOkDownload()
        }

        /**
         * Loading Util throws ClassNotFoundException or NoClassDefFoundError when OkDownload is
         * absent, and the library is then treated as unavailable.
         */
        private fun initOkDownload(): Boolean {
            try {
                if (Logger.isShowLog) {
                    Util.enableConsoleLog()
                }
                return true
            } catch (_: ClassNotFoundException) {
                return false
            } catch (_: NoClassDefFoundError) {
                return false
            }
        }
    }

    /**
     * The result reports age, not deletion: it is true for any file over a day old, even when
     * getContext yields null and deleteFile is skipped.
     */
    private fun deleteIfExpired(file: File): Boolean {
        if (!file.exists())
            return false

        val modifiedTime = file.lastModified()
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
        if (System.currentTimeMillis() - modifiedTime > 24 * 60 * 60 * 1000) {
            Utils.getContext()?.run {
                ApkUtils.deleteFile(this, file)
            }
            return true
        }

        return false
    }

    /**
     * Runs synchronously on the caller's thread and reports every outcome through listener.
     */
    private fun downloadByHttp(url: String, fileName: String, downloadDir: File, listener: Listener?, reDownload: Boolean) {
        var urlConnection: HttpURLConnection? = null
        try {
            if (!downloadDir.exists()) {
                downloadDir.mkdirs()
            }

            //将fileName前后加词汇
            // 检查文件是否存在，并获取已下载的文件大小
            val outputFile = File(downloadDir, ".${fileName}${tempSuffix}")
            var downloadedSize = 0L
            if (outputFile.exists()) {
                // A temp file older than a day restarts the download from byte 0; otherwise its
                // length becomes the resume offset.
                downloadedSize = if (deleteIfExpired(outputFile.absoluteFile))
                    0L
                else
                    outputFile.length()
            }

            // 设置URL连接
            val urlObj = URL(url)
            urlConnection = urlObj.openConnection() as HttpURLConnection
            urlConnection.requestMethod = "GET"
            // Connect and read each time out after 5 seconds, and a timeout surfaces as an
            // exception in the catch below.
            urlConnection.connectTimeout = 5000
            urlConnection.readTimeout = 5000

            // 设置断点续传的Range头
            urlConnection.setRequestProperty("Range", "bytes=$downloadedSize-")

            // 判断响应码是否为200或206
            val responseCode = urlConnection.responseCode
            // Any other status, such as 416 when the offset is past the end of the resource, ends
            // the attempt with a failure and leaves the temp file in place.
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                listener?.onDownloadFailed("Server returned HTTP $responseCode")
                return
            }

            // A 200 means the server ignored Range and sent the whole body, so the count restarts
            // and the stream below opens without append, overwriting the partial file.
            if (responseCode == HttpURLConnection.HTTP_OK) downloadedSize = 0L

            // 获取文件总大小
            val contentLength = urlConnection.getHeaderField("Content-Length")?.toLongOrNull() ?: 0L
            // For a 206 response, Content-Length counts only the remaining bytes. Example: 300
            // bytes on disk plus 700 remaining gives 1000, and after 100 more bytes progress is
            // 400 * 100 / 1000 = 40.
            val totalSize = downloadedSize + contentLength

            // 读取数据
            urlConnection.inputStream.use { inputStream ->
                FileOutputStream(outputFile, responseCode == HttpURLConnection.HTTP_PARTIAL).use { outputStream ->
                    val buffer = ByteArray(4096)
                    var bytesRead: Int
                    // Cancellation is checked after each read and before the write, so the chunk
                    // just read is dropped and the partial file stays valid for a later resume.
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        if (cancelled) {
                            break
                        }

                        outputStream.write(buffer, 0, bytesRead)
                        downloadedSize += bytesRead

                        // 计算并更新进度
                        val progress = if (contentLength > 0) ((downloadedSize * 100) / totalSize).toInt() else 0
                        listener?.onProgressUpdate(progress)
                    }

                    // The temp file is kept on cancel, so the next download call resumes from its
                    // length.
                    if (cancelled) {
                        listener?.onDownloadPaused()
                    }
                    else {
                        //下载成功，将文件重命为正常的名字
                        val apkFile = File(downloadDir, fileName)
                        // The result of renameTo is not checked, so apkFile is reported complete
                        // even if the rename failed.
                        outputFile.renameTo(apkFile)
                        listener?.onDownloadComplete(apkFile)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, including a malformed URL or an I/O error, is reported as a failure,
            // and the partial temp file is kept for a later resume.
            listener?.onDownloadFailed(e.message)
            e.printStackTrace()
        } finally {
            try {
                urlConnection?.disconnect()
            } catch (e: IOException) {
                listener?.onDownloadFailed(e.message)
            }
        }
    }

    /**
     * On the HTTP path only the flag stops the loop; on the OkDownload path the task is also
     * cancelled, which ends in taskEnd with CANCELED.
     */
    fun cancelDownload() {
        cancelled = true
        if (okDownloadAvailable){
            downloadTask?.cancel()
        }
    }

    // 下载文件的方法，支持断点续传
    fun download(url: String, fileName: String, downloadDir: File, listener: Listener?, reDownload: Boolean = false) {
        // Resets any earlier cancel so a new download is not stopped at once.
        cancelled = false

        // 先检查在下载目录下是否已存在同名的安装包
        val apkFile = File(downloadDir, fileName)
        // A finished file less than a day old is returned without network access unless reDownload
        // is set, in which case it is deleted first. An expired file is deleted and downloaded
        // again.
        if (apkFile.exists()) {
            if (!deleteIfExpired(apkFile)) {
                if (!reDownload) {
                    listener?.onDownloadComplete(apkFile)
                    return
                }
                else {
                    Utils.getContext()?.run {
                        ApkUtils.deleteFile(this, apkFile)
                    }
                }
            }
        }

        if (!okDownloadAvailable) {
            downloadByHttp(url, fileName, downloadDir, listener, reDownload)
            return
        }

        // The context is given to OkDownloadProvider before the task is built.
        OkDownloadProvider.context = Utils.getContext()
        // Uses the same hidden temp name as the HTTP path, and with reDownload false OkDownload
        // may skip a task it already completed.
        downloadTask = DownloadTask.Builder(url, downloadDir)
            .setFilename(".${fileName}${tempSuffix}") //将fileName前后加词汇
            .setMinIntervalMillisCallbackProcess(300)   // 进度更新间隔
            .setPassIfAlreadyCompleted(!reDownload) // 是否允许跳过已下载完成的安装包
            .setAutoCallbackToUIThread(false)
            .setPriority(10)
            .build()
        // enqueue runs the task asynchronously, so download returns before any callback arrives.
        downloadListener = OkDownloadListener(this, listener, fileName)

        // 开始下载任务
        downloadTask!!.enqueue(downloadListener)
    }

    // 恢复下载
    fun resumeDownload() {
        // Clears the flag so a resumed HTTP download would not stop immediately, though resuming
        // only happens on the OkDownload path.
        cancelled = false

        // 恢复暂停的下载任务
        if (okDownloadAvailable) {
            // execute runs the stored task synchronously on the calling thread; it does nothing
            // when no OkDownload task was ever created.
            downloadTask?.execute(downloadListener)
        }
    }

}
//endregion
