/*
 * Runs a manual check of the push setup, and its only output is log lines. It reads the disabled
 * flag and registration id through PushAPI, binds a timestamped alias, and adds three fixed tags.
 * It then asks PushManager for the current tags through a callback and registers a listener that
 * logs received and clicked messages. It ends by logging sample server push requests that carry
 * the device's registration id. Nothing is returned, and a missing registration id only triggers a
 * warning, so every step still runs.
 */
package com.evlarix.xbox.dynamic.push

import android.content.Context
import android.util.Log

/**
 * 推送测试助手
 * 提供测试推送功能的方法
 */
object PushTestHelper {
    
    private const val TAG = "PushTestHelper"
    
    /**
     * 测试基本推送功能
     */
    fun testBasicFunctions(context: Context) {
        Log.d(TAG, "========== 开始测试推送功能 ==========")
        
        // 1. 检查推送状态
        val isDisabled = PushAPI.isPushDisabled()
        Log.d(TAG, "推送服务状态: ${if (isDisabled) "已关闭" else "运行中"}")
        
        // 2. 获取设备ID
        val registrationId = PushAPI.getDeviceToken(context)
        Log.d(TAG, "RegistrationId: $registrationId")
        // Both null and empty count as missing. The test goes on anyway, and the guide then shows
        // an empty id.
        if (registrationId.isNullOrEmpty()) {
            Log.w(TAG, "警告: RegistrationId 为空，请检查推送初始化")
        }
        
        // 3. 设置测试别名
        val testAlias = "test_user_${System.currentTimeMillis()}"
        PushAPI.bindUser(testAlias)
        Log.d(TAG, "设置测试别名: $testAlias")
        
        // 4. 设置测试标签
        val testTags = arrayOf("test", "android", "debug")
        // The spread operator passes the array's three elements as separate vararg arguments.
        PushAPI.addUserTags(*testTags)
        Log.d(TAG, "设置测试标签: ${testTags.joinToString()}")
        
        // 5. 获取当前标签
        PushManager.getTags { tags ->
            Log.d(TAG, "当前标签: ${tags?.joinToString()}")
        }
        
        // 6. 模拟推送通知（注册消息监听）
        simulateNotification(context)
        
        Log.d(TAG, "========== 推送功能测试完成 ==========")
        
        // 输出测试服务端推送的指南
        printServerPushGuide(registrationId ?: "")
    }
    
    /**
     * 输出服务端推送测试指南
     */
    private fun printServerPushGuide(registrationId: String) {
        // Only text is built here. The registration id is put into the raw string twice, the
        // appkey placeholder stays literal, and trimIndent strips the shared leading indent. No
        // request is sent.
        val guide = """
            
            ========== 服务端推送测试指南 ==========
            
            ## 广播推送示例（推送给所有设备）
            
            ```bash
            curl -X POST "https://api.push.mob.com/v3/push/createPush" \
            -H "Content-Type: application/json" \
            -d '{
              "appkey": "YOUR_MOBPUSH_APPKEY",
              "push_target": "all",
              "title": "测试推送标题",
              "content": "这是一条测试推送消息"
            }'
            ```
            
            ## 单设备推送示例（根据 RegistrationId）
            
            ```bash
            curl -X POST "https://api.push.mob.com/v3/push/createPush" \
            -H "Content-Type: application/json" \
            -d '{
              "appkey": "YOUR_MOBPUSH_APPKEY",
              "push_target": "registrationIds",
              "registrationIds": ["$registrationId"],
              "title": "单设备测试",
              "content": "您收到了一条推送消息"
            }'
            ```
            
            ## 别名推送示例
            
            ```bash
            curl -X POST "https://api.push.mob.com/v3/push/createPush" \
            -H "Content-Type: application/json" \
            -d '{
              "appkey": "YOUR_MOBPUSH_APPKEY",
              "push_target": "alias",
              "alias": ["user_12345"],
              "title": "用户专属消息",
              "content": "您的账户余额已更新"
            }'
            ```
            
            ## 标签推送示例
            
            ```bash
            curl -X POST "https://api.push.mob.com/v3/push/createPush" \
            -H "Content-Type: application/json" \
            -d '{
              "appkey": "YOUR_MOBPUSH_APPKEY",
              "push_target": "tags",
              "tags": ["vip", "android"],
              "title": "VIP专属活动",
              "content": "限时折扣，仅限今日！"
            }'
            ```
            
            注意：
            1. 替换 appkey 为实际的 MobTech AppKey
            2. RegistrationId: $registrationId
            3. 推送API文档: https://www.mob.com/wiki/detailed/?wiki=pushsdk_server_api
        """.trimIndent()
        
        Log.d(TAG, guide)
    }
    
    /**
     * 注册测试用的推送消息监听
     */
    private fun simulateNotification(context: Context) {
        Log.d(TAG, "模拟推送通知...")
        
        // Both callbacks only log, so this listener lets a tester see in the log whether received
        // and clicked events reach PushManager listeners.
        PushManager.addMessageListener(object : PushManager.PushMessageListener {
            override fun onMessageReceived(title: String, content: String, extras: HashMap<String, Any>) {
                Log.d(TAG, "收到推送 - 标题: $title, 内容: $content, extras: $extras")
            }
            
            override fun onMessageClicked(title: String, content: String, extras: HashMap<String, Any>) {
                Log.d(TAG, "点击推送 - 标题: $title, 内容: $content, extras: $extras")
            }
        })
    }
}
