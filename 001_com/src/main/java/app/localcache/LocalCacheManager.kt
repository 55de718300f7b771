package app.localcache

import android.app.Application
import android.content.Context
import app.cache.CacheWriteTask
import app.config.ApiUrls
import app.http.HttpRequest
import app.util.CacheFileHelper
import app.util.DebugLog
import com.evlarix.xbox.dynamic.core.Constants
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LocalCacheManager {
    companion object {
        private val tag = "[XBox::LocalCacheManager]"
        private const val interval = 1000L
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {createInstance()}
        val instance: LocalCacheManager get() = instanceLazy.value

        private fun createInstance(): LocalCacheManager {
            return LocalCacheManager()
        }

        private fun startLoop(manager: LocalCacheManager) {
            manager.launchReportLoop()
        }

        /**
         * Sets the context before starting the loop, so the first pass can already read the cache
         * file. Each call launches another loop.
         */
        fun init(app: Application) {
            instance.context = app.applicationContext
            startLoop(instance)
        }
    }
    private val tasks = LinkedList<CacheWriteTask>()
    var context: Context? = null

    fun enqueueTask(task: CacheWriteTask): Boolean {
        return tasks.add(task)
    }

    suspend fun uploadCache(cache: String, callback: (Int, String) -> Unit) {
        try {
            HttpRequest.Builder()
                .setUrl(Constants.outside("${ApiUrls.currentUrl}/${ApiUrls.batchReportPath}"))
                .setJsonBody(cache)
                .setCallback(callback)
                .build()
                .send()
        } catch (e: Exception) {
            e.message?.let { DebugLog.log(tag, it) }
        }
    }

    /**
     * Each pass runs one queued task and loops again without sleeping. Only when the queue is
     * empty does it upload the cache file, then it waits interval (1000 ms).
     */
    private fun launchReportLoop() {
        CoroutineScope(Dispatchers.IO).launch {
            while (true) {
                if (tasks.size > 0) {
                    val task = tasks.poll()  //获取后删除
                    task?.run()
                    continue
                }
                else {
                    val ctx = context
                    // Until init supplies a context, the loop only waits.
                    if (ctx == null) {
                        Thread.sleep(interval)
                        continue
                    }
                    val localCacheContent = CacheFileHelper.readCacheFile(ctx)
                    if (localCacheContent.isEmpty()) {
                        //本地文件为空，说明没数据，没必要再去请求，但是要清空缓存文件
                        CacheFileHelper.clearCacheFile(ctx)
                        Thread.sleep(interval)
                        continue
                    }
                    val msg = StringBuilder()
                    msg.append("report local cache data:\n$localCacheContent\n")
                    // If send throws, uploadCache catches it and the callback never runs, so the
                    // file is kept for the next pass.
                    uploadCache(localCacheContent) { responseCode, responseBody ->
                        msg.append("response code: $responseCode\n response body: $responseBody")
                        // The file is cleared only for codes outside 400..499, 500..599 and -9003.
                        // On those codes the same content is sent again on a later pass.
                        if (responseCode in 400..499) {

                        }
                        else if (responseCode == -9003) {

                        }
                        else if (responseCode in 500..599) {

                        }
                        else {
                            CacheFileHelper.clearCacheFile(context!!)
                        }
                    }
                    // Logged after uploadCache returns. Because send suspends until the callback
                    // has run, msg already holds the response.
                    DebugLog.log(tag, msg.toString())
                }
                Thread.sleep(interval)
            }
        }
    }
}
