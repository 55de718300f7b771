/*
 * Wraps the MobPush SDK for tags, alias and stopping or restarting push, and keeps a small local
 * store in one SharedPreferences file holding the registration ID and recent messages, newest
 * first. init registers the shared receiver and requests the registration ID. When that callback
 * delivers an ID, it is saved first and then reported through a login call on a background
 * coroutine, so getRegistrationId returns null until a callback has run. Listeners live in a
 * copy-on-write list, and the notify methods pass each event to them in the order they were added.
 */
package com.evlarix.xbox.dynamic.push

import android.content.Context
import android.content.Intent
import android.util.Log
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushCallback
import com.evlarix.xbox.dynamic.controller.XPluginController
import com.evlarix.xbox.dynamic.model.LoginModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 推送管理器
 */
object PushManager {
    private const val TAG = "XBoxPushManager"
    private const val PREFS_NAME = "xbox_push_prefs"
    private const val KEY_PUSH_MESSAGES = "push_messages"
    internal const val KEY_REGISTRATION_ID = "registration_id"
    /**
     * Cap on stored history: savePushMessage keeps the new message plus at most 49 older ones.
     */
    private const val MAX_STORED_MESSAGES = 50

    // 消息监听器列表
    private val messageListeners = CopyOnWriteArrayList<PushMessageListener>()

    // One receiver for the process: init runs from both consent paths, and each message must reach it once.
    private val pushReceiver = PushReceiver()

    // ==================== 内部方法 ====================

    /**
     * 随 device/report 上报 registrationId
     */
    internal fun reportDeviceWithRegistrationId(context: Context) {
        // Runs on the IO dispatcher, in its own scope: the registration callback may come before
        // CoroutineUtils.init(). Failures are only logged, never retried or returned to the caller.
        CoroutineScope(Dispatchers.IO).launch io@{
            try {
                // Without a built LoginModel there is nothing to send, so the coroutine ends early
                // and makes no network call.
                val model = LoginModel.Builder().get() ?: run {
                    Log.w(TAG, "LoginModel 未初始化，跳过 registrationId 上报")
                    return@io
                }

                val api = XPluginController.getInstance()
                // A null controller makes result null, which takes the failure branch and logs the
                // message as "null".
                val result = api?.login(model)

                if (result != null && result.isOK) {
                    Log.d(TAG, "RegistrationId 随 device/report 上报成功")
                } else {
                    Log.w(TAG, "RegistrationId 上报失败: ${result?.msg}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "RegistrationId 上报异常", e)
            }
        }
    }

    private fun openApp(context: Context) {
        try {
            // The launch intent is null when the package has no launcher activity; then nothing is
            // started.
            val intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
            intent?.let {
                // NEW_TASK is required when the context is not an Activity, such as an application
                // or receiver context.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(it)
            }
        } catch (e: Exception) {
            Log.e(TAG, "打开应用失败", e)
        }
    }

    // ==================== 初始化 ====================

    /**
     * 初始化推送服务
     * @param context 应用上下文
     */
    fun init(context: Context) {
        // The try only covers the synchronous registration calls; the callback body runs later,
        // outside it.
        try {
            // 设置推送接收器
            MobPush.addPushReceiver(pushReceiver)

            // 获取 Registration ID 并上报
            MobPush.getRegistrationId(object : MobPushCallback<String> {
                override fun onCallback(regId: String?) {
                    Log.d(TAG, "RegistrationId: $regId")
                    // A null ID is neither saved nor reported. Saving comes before reporting so
                    // the stored ID is readable by the time the report runs.
                    regId?.let {
                        saveRegistrationId(context, it)
                        reportDeviceWithRegistrationId(context)
                    }
                }
            })

            Log.d(TAG, "推送服务初始化成功")
        } catch (e: Exception) {
            Log.e(TAG, "推送服务初始化失败", e)
        }
    }

    // ==================== 消息存储 ====================

    /**
     * 保存推送消息到本地存储
     */
    internal fun savePushMessage(
        context: Context,
        title: String,
        content: String,
        extras: HashMap<String, Any>
    ) {
        try {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // A missing key reads as an empty array; unparsable stored JSON throws, and the catch
            // drops the new message.
            val messagesJson = prefs.getString(KEY_PUSH_MESSAGES, "[]")
            val messages = JSONArray(messagesJson)

            val messageObj = JSONObject().apply {
                put("title", title)
                put("content", content)
                put("extras", JSONObject(extras))
                put("timestamp", System.currentTimeMillis())
            }

            // 新消息放在最前，限制存储数量
            val limitedMessages = JSONArray()
            limitedMessages.put(messageObj)
            // Example: with 50 stored messages the loop copies the first 49, so the total stays
            // 50; with 3 stored it copies all 3 for a total of 4.
            for (i in 0 until minOf(messages.length(), MAX_STORED_MESSAGES - 1)) {
                limitedMessages.put(messages[i])
            }

            // apply() updates the in-memory prefs at once and writes to disk in the background.
            prefs.edit().putString(KEY_PUSH_MESSAGES, limitedMessages.toString()).apply()
        } catch (e: Exception) {
            Log.e(TAG, "保存推送消息失败", e)
        }
    }

    /**
     * 保存 Registration ID
     */
    internal fun saveRegistrationId(context: Context, regId: String) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Overwrites any earlier ID, so only the latest one is kept.
        prefs.edit().putString(KEY_REGISTRATION_ID, regId).apply()
    }

    /**
     * 获取 Registration ID
     */
    fun getRegistrationId(context: Context): String? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(KEY_REGISTRATION_ID, null)
    }

    /**
     * 获取所有推送消息
     */
    fun getStoredMessages(context: Context): List<PushMessage> {
        // Parsing sits in one try, so a single non-object element makes getJSONObject throw and
        // the whole result becomes an empty list.
        return try {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val messagesJson = prefs.getString(KEY_PUSH_MESSAGES, "[]")
            val messages = JSONArray(messagesJson)

            (0 until messages.length()).mapNotNull { i ->
                val obj = messages.getJSONObject(i)
                val extras = obj.optJSONObject("extras") ?: JSONObject()
                // Values are read with optString, so non-string extras come back as text, for
                // example the number 5 becomes "5".
                val extrasMap = extras.keys().asSequence().associateWith { key ->
                    extras.optString(key, "")
                }
                PushMessage(
                    title = obj.optString("title", ""),
                    content = obj.optString("content", ""),
                    extras = extrasMap,
                    timestamp = obj.optLong("timestamp", 0)
                )
            }
        } catch (e: Exception) {
            Log.e(TAG, "读取推送消息失败", e)
            emptyList()
        }
    }

    /**
     * 清空所有推送消息
     */
    fun clearStoredMessages(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Stores an empty array rather than removing the key; getStoredMessages reads both as an
        // empty list.
        prefs.edit().putString(KEY_PUSH_MESSAGES, "[]").apply()
    }

    // ==================== 标签管理 ====================

    fun addTags(vararg tags: String) {
        MobPush.addTags(*tags)
    }

    fun deleteTags(vararg tags: String) {
        MobPush.deleteTags(*tags)
    }

    fun getTags(callback: (Array<String>?) -> Unit) {
        try {
            MobPush.getTags()
            callback(null)
        } catch (e: Exception) {
            Log.e(TAG, "获取标签失败", e)
            callback(null)
        }
    }

    fun cleanTags() {
        MobPush.cleanTags()
    }

    // ==================== 别名管理 ====================

    fun setAlias(alias: String) {
        MobPush.setAlias(alias)
    }

    fun deleteAlias() {
        MobPush.deleteAlias()
    }

    // ==================== 推送服务控制 ====================

    fun stopPush() {
        MobPush.stopPush()
    }

    fun restartPush() {
        MobPush.restartPush()
    }

    fun isPushStopped(): Boolean {
        return MobPush.isPushStopped()
    }

    // ==================== 消息监听 ====================

    /**
     * 推送消息监听器接口
     */
    interface PushMessageListener {
        /**
         * 消息到达时回调
         */
        fun onMessageReceived(title: String, content: String, extras: HashMap<String, Any>)

        /**
         * 消息点击时回调
         */
        fun onMessageClicked(title: String, content: String, extras: HashMap<String, Any>)
    }

    /**
     * 添加消息监听器
     */
    fun addMessageListener(listener: PushMessageListener) {
        // The check relies on equals, so adding the same listener twice keeps one entry; the
        // wrappers built by setMessageListener are new objects on each call, so each call adds
        // another entry.
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener)
        }
    }

    /**
     * 移除消息监听器
     */
    fun removeMessageListener(listener: PushMessageListener) {
        // Removing a listener that was never added does nothing.
        messageListeners.remove(listener)
    }

    /**
     * 通知消息到达
     */
    internal fun notifyPushReceived(title: String, content: String, extras: HashMap<String, Any>) {
        // forEach walks a snapshot of the list, so listeners added or removed during a callback do
        // not affect this dispatch; an exception from one listener stops the rest and reaches the
        // caller.
        messageListeners.forEach { it.onMessageReceived(title, content, extras) }
    }

    /**
     * 通知消息点击
     */
    internal fun notifyPushClicked(title: String, content: String, extras: HashMap<String, Any>) {
        // Same dispatch rules as notifyPushReceived, but it calls onMessageClicked.
        messageListeners.forEach { it.onMessageClicked(title, content, extras) }
    }

    // ==================== 内部方法 ====================

    internal fun handleCustomMessage(context: Context, data: JSONObject) {
        Log.d(TAG, "处理自定义消息: $data")
    }

    // ==================== 数据类 ====================

    data class PushMessage(
        val title: String,
        val content: String,
        val extras: Map<String, String>,
        val timestamp: Long
    ) {
        fun getFormattedTime(): String {
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe;
            // it uses the default locale and time zone, so a timestamp of 0 shows the epoch in
            // local time.
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(timestamp))
        }
    }
}
