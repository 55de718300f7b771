package com.evlarix.xbox.dynamic.push

import android.content.Context

/**
 * 推送模块对外暴露的静态方法
 */
object PushAPI {

    // ==================== 标签管理 ====================

    /**
     * 添加用户标签
     * @param tags 标签数组
     */
    fun addUserTags(vararg tags: String) {
        // Tags are passed straight through to the push SDK, with no local record kept.
        PushManager.addTags(*tags)
    }

    /**
     * 删除用户标签
     * @param tags 标签数组
     */
    fun removeUserTags(vararg tags: String) {
        PushManager.deleteTags(*tags)
    }

    /**
     * 获取所有标签
     * @param callback 标签数组回调
     */
    fun getAllTags(callback: (Array<String>?) -> Unit) {
        PushManager.getTags(callback)
    }

    /**
     * 清除所有标签
     */
    fun clearAllTags() {
        PushManager.cleanTags()
    }

    // ==================== 别名管理 ====================

    /**
     * 绑定用户标识
     * @param userId 用户标识
     */
    fun bindUser(userId: String) {
        PushManager.setAlias(userId)
    }

    /**
     * 解绑用户标识
     */
    fun unbindUser() {
        PushManager.deleteAlias()
    }

    // ==================== Registration ID ====================

    /**
     * 获取当前设备的 Registration ID（设备唯一标识）
     *
     * @param context 上下文
     * @return Registration ID，未获取到返回 null
     */
    fun getDeviceToken(context: Context): String? {
        // Reads the id cached by the registration callback in PushManager.init, so it stays null
        // until that callback has delivered a non-null id.
        return PushManager.getRegistrationId(context)
    }

    // ==================== 推送开关 ====================

    /**
     * 停止推送服务
     */
    fun disablePush() {
        PushManager.stopPush()
    }

    /**
     * 启动推送服务
     */
    fun enablePush() {
        PushManager.restartPush()
    }

    /**
     * 判断推送服务是否停止
     * @return true=已停止，false=已启动
     */
    fun isPushDisabled(): Boolean {
        return PushManager.isPushStopped()
    }

    // ==================== 历史消息 ====================

    /**
     * 获取本地存储的推送消息
     * @param context 上下文
     * @return 推送消息列表
     */
    fun getHistoryMessages(context: Context): List<PushManager.PushMessage> {
        // Newest message first, at most 50 entries. An unreadable store gives an empty list.
        return PushManager.getStoredMessages(context)
    }

    /**
     * 清空本地存储的推送消息
     * @param context 上下文
     */
    fun clearHistoryMessages(context: Context) {
        PushManager.clearStoredMessages(context)
    }

    // ==================== 消息监听 ====================

    /**
     * 添加推送消息监听器
     * @param onReceived 消息到达回调（可为 null）
     * @param onClicked 消息点击回调（可为 null）
     */
    fun setMessageListener(
        onReceived: ((title: String, content: String, extras: HashMap<String, Any>) -> Unit)? = null,
        onClicked: ((title: String, content: String, extras: HashMap<String, Any>) -> Unit)? = null
    ) {
        // Each call builds a new listener object that is never returned. Repeated calls therefore
        // stack extra listeners, and none of them can be passed to removeMessageListener.
        val listener = object : PushManager.PushMessageListener {
            override fun onMessageReceived(title: String, content: String, extras: HashMap<String, Any>) {
                // A null callback makes that event a no-op for this listener.
                onReceived?.invoke(title, content, extras)
            }

            override fun onMessageClicked(title: String, content: String, extras: HashMap<String, Any>) {
                onClicked?.invoke(title, content, extras)
            }
        }
        PushManager.addMessageListener(listener)
    }

    /**
     * 添加推送消息监听器
     * @param listener 监听器
     */
    fun addMessageListener(listener: PushManager.PushMessageListener) {
        // Adding the same instance twice keeps one registration.
        PushManager.addMessageListener(listener)
    }

    /**
     * 移除推送消息监听器
     * @param listener 监听器
     */
    fun removeMessageListener(listener: PushManager.PushMessageListener) {
        PushManager.removeMessageListener(listener)
    }
}
