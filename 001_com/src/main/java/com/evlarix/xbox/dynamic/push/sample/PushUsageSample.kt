/*
 * Wires a push SDK into an app through one singleton object. Initialization asks for notification
 * permission when an Activity is supplied, registers receive and click callbacks, then uploads the
 * device token three seconds later on the main thread. The click callback routes on an action key
 * nested inside the extras, and the receive callback recomputes a badge number from stored
 * history. Login, logout and game events keep the user's alias and tags on PushAPI in step with
 * account state, and onUserLogout undoes what onUserLogin sets.
 */
package com.evlarix.xbox.dynamic.push.sample

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.ActivityCompat
import com.evlarix.xbox.dynamic.push.PushAPI
import com.evlarix.xbox.dynamic.push.PushTestHelper

/**
 * Push推送 使用示例
 * 这个文件展示如何在主项目中使用本地模块，测试完成后请删除此文件
 */
object PushUsageSample {

    private const val TAG = "PushUsageSample"
    /**
     * Request code passed to requestPermissions; the Activity's permission-result callback
     * receives it back, which tells this request apart from others.
     */
    private const val REQUEST_NOTIFICATION_PERMISSION = 1001

    /**
     * 1. 初始化推送功能（在Application中调用）
     */
    fun initializePushFeature(context: Context, activity: Activity? = null) {
        Log.d(TAG, "========== 初始化推送功能 ==========")

        // 检查并请求通知权限（Android 13+ 必需）
        if (activity != null) {
            // Skipped when called from Application with only a context, as the usage notes show,
            // because a runtime permission prompt needs an Activity.
            requestNotificationPermission(activity)
        }

        // 设置推送监听器
        setupPushListener(context)

        // 延迟3秒后上报设备token到服务器
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs on the main looper 3000 ms after setup; if the token is still null at that
            // moment, only a warning is logged.
            uploadDeviceTokenToServer(context)
        }, 3000L)

        Log.d(TAG, "========== 推送功能初始化完成 ==========")
    }

    /**
     * 2. 验证推送安装是否成功（开发调试时使用）
     */
    fun runPushTest(context: Context) {
        Log.d(TAG, "========== 开始推送功能测试 ==========")

        // 执行所有基础功能测试
        PushTestHelper.testBasicFunctions(context)

        Log.d(TAG, "========== 推送功能测试完成 ==========")
    }

    /**
     * 3. 接收和显示推送通知
     */
    fun setupPushListener(context: Context) {
        PushAPI.setMessageListener(
            onReceived = { title, content, extras ->
                Log.d(TAG, "收到推送: $title")

                // 可以在这里更新角标、显示Toast等
                updateBadgeCount(context)
            },
            onClicked = { title, content, extras ->
                Log.d(TAG, "点击推送: $title")

                // 处理点击跳转
                handlePushNavigation(context, title, content, extras)
            }
        )
    }

    /**
     * 4. 更新角标（根据历史消息数量）
     */
    private fun updateBadgeCount(context: Context) {
        // The badge number is the size of the whole stored history list, recomputed on every
        // received message.
        val historyMessages = PushAPI.getHistoryMessages(context)
        // 这里可以调用你们项目的角标更新方法
        Log.d(TAG, "更新角标: ${historyMessages.size}")
    }

    /**
     * 5. 处理推送跳转
     */
    private fun handlePushNavigation(context: Context, title: String, content: String, extras: HashMap<String, Any>) {
        // The routing data sits in a nested map under the key extrasMap, and a click is ignored if
        // that entry is missing or is not a HashMap. The as? check covers only the HashMap type,
        // not its key and value types.
        val extrasMap = extras["extrasMap"] as? HashMap<String, Any?> ?: return

        // Matching uses equals on the raw value, so a missing action (null) or any unlisted string
        // such as open_shop lands in the default branch.
        when (extrasMap["action"]) {
            "open_game" -> {
                // 跳转到游戏详情
                val gameId = extrasMap["game_id"]
                Log.d(TAG, "跳转到游戏详情: gameId=$gameId")
                // 这里集成你们项目原有的跳转逻辑
            }
            "open_activity" -> {
                // 跳转到活动页面
                val activityId = extrasMap["activity_id"]
                Log.d(TAG, "跳转到活动页面: activityId=$activityId")
            }
            "open_url" -> {
                // 打开网页
                val url = extrasMap["url"]
                Log.d(TAG, "打开网页: url=$url")
            }
            "open_message_center" -> {
                // 跳转到消息中心
                Log.d(TAG, "跳转到消息中心")
            }
            else -> {
                // 默认跳转到首页
                Log.d(TAG, "默认跳转到首页")
            }
        }
    }

    /**
     * 6. 查看推送历史记录
     */
    fun showPushHistory(context: Context) {
        val historyMessages = PushAPI.getHistoryMessages(context)

        Log.d(TAG, "推送历史记录数量: ${historyMessages.size}")

        historyMessages.forEach { message ->
            Log.d(TAG, "[${message.getFormattedTime()}] ${message.title}: ${message.content}")
        }

        // 可以在UI中展示这些历史记录
    }

    /**
     * 7. 控制推送开关
     */
    fun togglePushService(enable: Boolean) {
        if (enable) {
            PushAPI.enablePush()
            Log.d(TAG, "已开启推送服务")
        } else {
            PushAPI.disablePush()
            Log.d(TAG, "已关闭推送服务")
        }
    }

    /**
     * 8. 获取设备token并上报服务器
     */
    fun uploadDeviceTokenToServer(context: Context) {
        val token = PushAPI.getDeviceToken(context)

        // A null token is treated as not yet available, and only a non-null token reaches the
        // upload step.
        if (token != null) {
            Log.d(TAG, "准备上报设备Token: $token")

            // 在这里上报到您们自己的服务器
        } else {
            Log.w(TAG, "设备Token未获取到，稍后重试")
        }
    }

    /**
     * 风格8：使用标签和别名进行精准推送
     */
    // 请在登录成功后调用此方法绑定用户与标签、别名
    // 示例：onUserLogin("123456", 10, true)
    fun onUserLogin(userId: String, userLevel: Int, isVip: Boolean) {
        Log.d(TAG, "用户登录: userId=$userId")

        // 1. 设置别名
        // 设置别名后，您可以通过"指定用户推送"来向该用户发送消息
        PushAPI.bindUser(userId)

        // 2. 设置标签
        // 标签通常用于“广播推送”和“标签推送”，帮助您对用户进行分组
        val tags = mutableListOf<String>()

        // 设备类型标签 (假设当前是 Android)
        tags.add("android")

        // 用户等级分层
        tags.add("level_$userLevel")

        // VIP状态分层
        if (isVip) {
            tags.add("vip")
        }

        // 您可以在这里根据实际需求添加自定义标签

        // 添加标签到用户
        PushAPI.addUserTags(*tags.toTypedArray())

        // Example: onUserLogin("123456", 10, true) binds alias 123456 and adds android, level_10
        // and vip, which joinToString logs as "android, level_10, vip".
        Log.d(TAG, "推送绑定完成: alias=$userId, tags=${tags.joinToString()}")
    }

    // 请在用户退出登录时调用此方法，解除绑定
    fun onUserLogout() {
        // Removes the alias first and then every tag, including tags added later by onGameEvent or
        // onUserUpgradeToVip.
        Log.d(TAG, "用户退出登录")

        // 解绑所有别名
        PushAPI.unbindUser()

        // 清空所有标签
        PushAPI.clearAllTags()

        Log.d(TAG, "推送解绑完成")
    }

    // 请在游戏内的特定行为发生时调用此方法，动态更新标签
    fun onGameEvent(eventType: String, eventData: Map<String, Any>) {
        when (eventType) {
            "level_up" -> {
                // 升级时更新等级标签
                val newLevel = eventData["level"] as? Int

                // The level must be an Int, because a Long or String value makes the cast yield
                // null and the whole update is skipped. Example: at level 5 with tags level_3,
                // level_5 and vip, the filter removes only level_3. Since level_5 is excluded from
                // removal, the new tag survives whether the callback runs before or after the add
                // below.
                newLevel?.let { level ->
                    // 先移除所有旧等级标签
                    PushAPI.getAllTags { allTags ->
                        allTags?.filter { it.startsWith("level_") && it != "level_$level" }?.forEach { oldLevelTag ->
                            PushAPI.removeUserTags(oldLevelTag)
                        }
                    }

                    // 添加新等级标签
                    PushAPI.addUserTags("level_$level")

                    Log.d(TAG, "玩家升级到 ${level} 级，已更新标签")
                }
            }

            "game_completed" -> {
                // 玩家完成某个游戏，添加已通关标签
                val gameName = eventData["game_name"] as? String ?: return
                // A missing or non-String game_name returns from onGameEvent; otherwise a name
                // such as puzzle becomes the tag played_puzzle.
                PushAPI.addUserTags("played_$gameName")
                Log.d(TAG, "玩家完成游戏 ${gameName}，已添加标签")
            }

            "purchase" -> {
                // 玩家充值
                PushAPI.addUserTags("paying_user")
                Log.d(TAG, "用户充值，已添加付费用户标签")
            }
        }
    }

    // 请在VIP变更时调用此方法
    fun onUserUpgradeToVip() {
        // 用户升级为VIP
        PushAPI.addUserTags("vip")
        Log.d(TAG, "用户升级为VIP，已添加vip标签")
    }

    /**
     * 9. 动态请求推送权限（如果需要）
     */
    fun requestNotificationPermission(activity: Activity) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so on older
        // versions nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                REQUEST_NOTIFICATION_PERMISSION
            )
        }
    }

    /*
     * 使用说明：
     *
     * 1. 在Application的onCreate中调用：
     *    PushUsageSample.initializePushFeature(applicationContext)
     *
     * 2. 在需要监听推送的Activity中调用：
     *    PushUsageSample.setupPushListener(context)
     *
     * 3. 测试通过后，删除此文件和PushTestHelper文件
     */
}
