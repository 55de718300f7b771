/*
 * Receives push SDK callbacks and hands them on to PushManager, keeping no state of its own beyond
 * the log tag. A custom message's content is parsed as JSON and passed to
 * PushManager.handleCustomMessage. An arriving notification is saved locally through PushManager
 * and then sent to listeners. A tapped notification is only sent to listeners and is never saved.
 * Alias and tag callbacks only log the outcome.
 */
package com.evlarix.xbox.dynamic.push

import android.content.Context
import android.util.Log

import com.mob.pushsdk.MobPushCustomMessage
import com.mob.pushsdk.MobPushNotifyMessage
import com.mob.pushsdk.MobPushReceiver

import org.json.JSONObject

/**
 * MobPush消息接收器
 * 处理点击、透传等消息
 */
class PushReceiver : MobPushReceiver {
    
    companion object {
        private const val TAG = "XBoxPushReceiver"
    }
    
    /**
     * 收到自定义消息
     * @param message 自定义消息体
     */
    override fun onCustomMessageReceive(context: Context?, message: MobPushCustomMessage?) {
        if (message == null) return
        
        // A message with null content is dropped without any log line.
        val contentJson = message.content ?: return
        
        Log.d(TAG, "收到自定义消息: content=$contentJson")
        
        // A JSONException from non-JSON content, and any exception thrown by handleCustomMessage,
        // ends here and is only logged, so the message is lost.
        try {
            // 解析自定义消息内容
            val json = JSONObject(contentJson)
            // With a null context the content is still parsed, but nothing handles it.
            context?.let { ctx ->
                PushManager.handleCustomMessage(ctx, json)
            }
        } catch (e: Exception) {
            Log.e(TAG, "解析自定义消息失败", e)
        }
    }
    
    /**
     * 收到通知消息
     * @param context 上下文
     * @param message 通知消息体
     */
    override fun onNotifyMessageReceive(context: Context?, message: MobPushNotifyMessage?) {
        if (message == null) return
        
        val title = message.title ?: ""
        val content = message.content ?: ""
        
        // Every extras key and value is cast to String before it goes into the map, so listeners
        // get only string values. A null extras map leaves this map empty.
        val extrasMap = HashMap<String, Any>()
        message.extrasMap?.forEach {
            extrasMap[it.key as String] = it.value as String
        }
        
        Log.d(TAG, "收到通知消息: title=$title, content=$content")
        
        // Saving needs a context, but listeners below are notified even when the context is null.
        context?.let { ctx ->
            // 保存到本地
            PushManager.savePushMessage(ctx, title, content, extrasMap)
        }
        
        // 通知监听器
        PushManager.notifyPushReceived(title, content, extrasMap)
    }
    
    /**
     * 通知栏消息被点中（点击打开应用）
     * @param context 上下文
     * @param message 通知栏消息体
     */
    override fun onNotifyMessageOpenedReceive(context: Context?, message: MobPushNotifyMessage?) {
        if (message == null) return
        
        val title = message.title ?: ""
        val content = message.content ?: ""
        
        val extrasMap = HashMap<String, Any>()
        message.extrasMap?.forEach {
            extrasMap[it.key as String] = it.value as String
        }
        
        Log.d(TAG, "用户点击通知: title=$title, content=$content")
        
        // 通知监听器
        PushManager.notifyPushClicked(title, content, extrasMap)
    }
    
    /**
     * 别名操作回调
     * @param alias 别名内容
     * @param operation 操作类型
     * @param errorCode 错误码（0=成功）
     */
    override fun onAliasCallback(context: Context?, alias: String?, operation: Int, errorCode: Int) {
        // The failure branch logs only the error code, not the alias or the operation.
        if (errorCode == 0) {
            Log.d(TAG, "别名操作成功: operation=$operation, alias=$alias")
        } else {
            Log.e(TAG, "别名操作失败: errorCode=$errorCode")
        }
    }
    
    /**
     * 标签操作回调
     * @param tags 标签列表
     * @param operation 操作类型
     * @param errorCode 错误码（0=成功）
     */
    override fun onTagsCallback(context: Context?, tags: Array<String>?, operation: Int, errorCode: Int) {
        // Same rule as the alias callback: 0 means success, and any other code is logged as an
        // error.
        if (errorCode == 0) {
            Log.d(TAG, "标签操作成功: operation=$operation, tags=${tags?.joinToString()}")
        } else {
            Log.e(TAG, "标签操作失败: errorCode=$errorCode")
        }
    }
}
