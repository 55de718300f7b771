/*
 * Turns SDK lifecycle events into JSON payloads and queues them for upload through
 * LocalCacheManager. Each report starts from a copy of the common params, adds device and user
 * ids, and wraps one event object in an "events" array before sendEvent serializes it into a
 * CacheWriteTask. State is shared through the singleton instance: fromPage, pageStartTime and the
 * SharedPreferences-backed last page are set by earlier calls and read by later reports. init
 * should run first, since appContext and the cache manager's context gate what gets sent.
 */
package app.config

import android.app.Application
import android.content.Context
import androidx.core.content.edit
import app.cache.CacheWriteTask
import event.EventType
import app.localcache.LocalCacheManager
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * 该类的作用：上报Sdk事件
 */
internal class EventReporter {
    /**
     * Set by init and stays null until then. While it is null, saveLastPage does nothing and
     * reportAppExit sends no fromPage.
     */
    private var appContext: Context? = null
    private var fromPage: String? = null
    private val prefsName = "XBoxEventReport"
    private val lastPageKey = "last_page"
    /**
     * The caller's map is stored by reference, so later changes to it show up in events built
     * afterwards.
     */
    private var commonParams: HashMap<String, Any>? = null

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            EventReporter()
        }

        /**
         * Generated once per process, so every launch and duration event in the same run carries
         * the same id.
         */
        val sessionId = UUID.randomUUID().toString()

        fun configure(isDebug: Boolean) = ApiUrls.selectBaseUrl(isDebug)

        fun create() = instance
    }

    fun init(application: Application) {
        LocalCacheManager.init(application)
        appContext = application.applicationContext
    }

    fun setCommonParams(params: HashMap<String, Any>) {
        commonParams = params
    }

    private fun buildBaseParams(): JSONObject {
        val baseObj = JSONObject()
        // Each call builds a new object, so per-event keys such as did or uid never leak into the
        // next report.
        commonParams?.forEach { key, value ->
            baseObj.put(key, value)
        }
        return baseObj
    }

    fun setFromPage(from: String?) {
        // A null argument keeps the previous page instead of clearing it.
        from?.let { fromPage = it }
    }

    /**
     * Null until recordStartTime runs. The duration report skips the field rather than sending a
     * made-up value.
     */
    private var pageStartTime: Long? = null

    fun recordStartTime() {
        pageStartTime = System.currentTimeMillis()
    }

    /**
     * 进入Sdk
     */
    fun reportAppLaunch(did: String) {
        val et = EventType.APP_LAUNCHER
        val obj = buildBaseParams()
        val jsArr = JSONArray()
        val js = JSONObject()
        js.put("eventCode", et.code)

        obj.put("did", did)
        obj.put("sessionId", sessionId)
        jsArr.put(js)
        obj.put("events", jsArr)

        sendEvent(obj)
    }

    /**
     * 点击返回盒子
     */
    fun reportBackToBoxClick(did: String, uid: Int? = null) {
        val et = EventType.BACK_TO_BOX_CLICK
        val obj = buildBaseParams()
        val jsArr = JSONArray()
        val js = JSONObject()
        js.put("eventCode", et.code)

        obj.put("did", did)
        uid?.let { obj.put("uid", uid) }
        jsArr.put(js)
        obj.put("events", jsArr)

        sendEvent(obj)
    }

    /**
     * 从Launcher到登录的耗时
     */
    fun reportLauncherToLoginDuration(did: String) {
        val et = EventType.LAUNCHER_TO_LOGIN_DURATION
        val obj = buildBaseParams()
        val jsArr = JSONArray()
        val js = JSONObject()
        js.put("eventCode", et.code)

        obj.put("did", did)
        obj.put("sessionId", sessionId)
        pageStartTime?.let {
            // Elapsed milliseconds since recordStartTime. For example, a start at 1000 and a
            // report at 3500 sends duration 2500. If the start was never recorded, the key is
            // absent.
            js.put("duration", System.currentTimeMillis() - it)
        }

        jsArr.put(js)
        obj.put("events", jsArr)
        sendEvent(obj)
    }

    /**
     * 应用退出
     */
    fun reportAppExit(did: String, uid: Int? = null) {
        val et = EventType.APP_EXIT
        val obj = buildBaseParams()
        val jsArr = JSONArray()
        val js = JSONObject()

        js.put("eventCode", et.code)

        obj.put("did", did)
        uid?.let { obj.put("uid", uid) }
        // 获取上一次页面
        appContext?.let { context ->
            val sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            // If the key was never saved, the exit event is sent without fromPage.
            if (!sharedPreferences.contains(lastPageKey)) {
                return@let
            }
            val lastPage = sharedPreferences.getString(lastPageKey, null)
            lastPage?.let {
                js.put("fromPage", lastPage)
            }
        }

        jsArr.put(js)
        obj.put("events", jsArr)
        sendEvent(obj)
    }

    /**
     * Persists the in-memory fromPage so that a later reportAppExit, even in a new process, can
     * report the last page shown. It does nothing without a context or a page.
     */
    fun saveLastPage() {
        appContext?.let { context ->
            val sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            fromPage?.let { page ->
                sharedPreferences.edit {
                    putString(lastPageKey, page)
                }
            }
        }
    }

    /**
     * 应用退后台
     */
    fun reportAppBackground(did: String, uid: Int? = null) {
        val et = EventType.APP_BACKGROUND
        val obj = buildBaseParams()
        val jsArr = JSONArray()
        val js = JSONObject()

        js.put("eventCode", et.code)

        obj.put("did", did)
        uid?.let { obj.put("uid", uid) }
        fromPage?.let { page ->
            js.put("fromPage", page)
        }

        jsArr.put(js)
        obj.put("events", jsArr)
        sendEvent(obj)
    }

    /**
     * 应用异常退出报告
     */
    fun reportAppErrorExit(did: String, uid: Int? = null, exitReason: Int? = null) {
        val et = EventType.APP_ERROR_EXIT
        val obj = buildBaseParams()
        val jsArr = JSONArray()
        val js = JSONObject()
        val extra = JSONObject()

        js.put("eventCode", et.code)

        obj.put("did", did)
        uid?.let { obj.put("uid", uid) }
        exitReason?.let { extra.put("exitReson", exitReason) }
        // extra is always attached at the top level. With no exitReason it is an empty object.
        obj.put("extra", extra)
        fromPage?.let { page ->
            js.put("fromPage", page)
        }

        jsArr.put(js)
        obj.put("events", jsArr)
        sendEvent(obj)
    }

    private fun sendEvent(obj: JSONObject) {
        // 缓存管理器未初始化时不上报
        if (LocalCacheManager.instance.context == null) {
            // Events raised before the cache manager has a context are dropped, not buffered.
            return
        }
        val cacheManager = LocalCacheManager.instance
        val context = LocalCacheManager.instance.context!!
        // The payload is written as a string. The queued task owns the upload from here.
        cacheManager.enqueueTask(CacheWriteTask(context, obj.toString()))
    }
}
