/*
 * An Activity that, on each start or new intent, brings the host app's launch activity forward,
 * logs the caller details from the "data" bundle and returns the stored login bundle as its
 * result. A guard flag drops intents while one is still being answered. On success the activity
 * finishes after a one-second delay; otherwise it finishes at once.
 */
package com.evlarix.xbox.dynamic.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evlarix.xbox.dynamic.model.UserInfo
import com.evlarix.xbox.dynamic.utils.Logger

open class LoginActivity : Activity() {

    /**
     * Set when handling starts and cleared only after finish, so an intent that arrives during the
     * one-second delay is ignored.
     */
    private var handlingIntent = false

    private fun launchHostApp() {
        try {
            packageManager.getLaunchIntentForPackage(packageName)?.let { intent ->
                // 启动主界面
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                Logger.d(":::[LoginActivity] 启动盒子主界面")
            }
        } catch (e: Exception) {
            Logger.e(":::[LoginActivity] 启动盒子主界面失败: ${e.message}")
        }
    }

    private fun handleIntent(intent: Intent) {
        if (handlingIntent) {
            return
        }
        handlingIntent = true
        // Replacing the stored intent keeps getIntent in step with the intent from onNewIntent.
        setIntent(intent)
        val data = intent.getBundleExtra("data")
        if (data != null) {
            val pkg = data.getString("pkg")
            val pid = data.getInt("pid", -1)
            val aid = data.getInt("appid", -1)
            val gid = data.getInt("gid", -1)
            Logger.d(":::[LoginActivity] received pkg: $pkg, pid: $pid, appid: $aid, gid: $gid")
        }
        returnLoginResult()
    }

    private fun returnLoginResult() {
        // 使用 UserInfo 的 getBundle 方法获取登录信息
        val bundle = UserInfo.Builder().getBundle(this@LoginActivity)
        // 检查 bundle 是否包含有效的登录信息
        val uid = bundle.getInt(UserInfo.Builder.getUID_KEY(), -1)
        Logger.d(":::[LoginActivity] login uid: $uid")
        
        // 创建返回Intent
        val intent = Intent()
        intent.putExtra("data", bundle)
        intent.putExtra("source_package", packageName)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        if (uid != -1) {
            // 登录成功
            setResult(Activity.RESULT_OK, intent)
            Logger.d(":::[LoginActivity] 登录成功，延迟1秒后返回，让用户看到盒子界面")
            // 延迟1秒后返回，让用户看到盒子界面
            window.decorView.postDelayed({
                finish()
                handlingIntent = false
            }, 1000)
        } else {
            // 登录失败
            setResult(Activity.RESULT_CANCELED, intent)
            Logger.d(":::[LoginActivity] 没有登录信息，立即返回")
            finish()
            handlingIntent = false
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish, zero resources turn off the exit animation.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 启动盒子主界面
        launchHostApp()
        handleIntent(intent)
    }
    
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }
}
