/*
 * Sets up event reporting and the channel helper at process start. It initializes MobSDK, push and
 * MobLink only when the stored privacy flag is true. While the flag is false, nothing from Mob
 * runs until initMobSDKAndMobLink is called. MobLink scene restores open MainActivity and save the
 * Upper, source and sourceId params to shared preferences.
 */
package com.evlarix.xbox

import android.app.Activity
import android.content.Context

import com.mob.MobSDK
import com.mob.moblink.MobLink
import com.mob.moblink.RestoreSceneListener
import com.mob.moblink.Scene
import com.evlarix.xbox.dynamic.core.ChannelHelper
import com.evlarix.xbox.dynamic.push.PushManager
import com.evlarix.xbox.sdk.open.XBoxApplication
import com.evlarix.xbox.sdk.utils.SharedPreferencesUtils

import app.config.EventReporter

class MainApplication : XBoxApplication() {

    companion object {}

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        EventReporter.configure(false)
        //设置渠道
        ChannelHelper.instance.shanYanAppId = ""
        if (isPrivacyAgreed()) {
            initMobSDKAndMobLink()
        }

    }

    /**
     * Reads "mob_privacy_agreed" with a default of false, so a fresh install skips Mob init.
     */
    private fun isPrivacyAgreed(): Boolean {
        val spUtil = SharedPreferencesUtils(this@MainApplication)
        return spUtil.readBol("mob_privacy_agreed", false)
    }

    fun initMobSDKAndMobLink() {
        // The policy grant is submitted before MobSDK.init.
        MobSDK.submitPolicyGrantResult(true);
        MobSDK.init(this, "", "");
        PushManager.init(this)

        MobLink.setRestoreSceneListener(object : RestoreSceneListener {
            // Every restored scene is routed to MainActivity.
            override fun willRestoreScene(scene: Scene?): Class<out Activity>? {
                return MainActivity::class.java
            }

            override fun notFoundScene(scene: Scene?) {
            }

            override fun completeRestore(scene: Scene?) {
                // Only non-empty values are written, so a missing param keeps the value stored by
                // an earlier restore.
                val Upper =
                    scene?.params?.get("Upper")?.toString()
                val source =
                    scene?.params?.get("source")?.toString()
                val sourceId =
                    scene?.params?.get("sourceId")?.toString()
                if (!Upper.isNullOrEmpty()) {
                    SharedPreferencesUtils(this@MainApplication).write("Upper", Upper)
                }
                if (!source.isNullOrEmpty()) {
                    SharedPreferencesUtils(this@MainApplication).write("source", source)
                }
                if (!sourceId.isNullOrEmpty()) {
                    SharedPreferencesUtils(this@MainApplication).write("sourceId", sourceId)
                }
            }
        });
    }
}
