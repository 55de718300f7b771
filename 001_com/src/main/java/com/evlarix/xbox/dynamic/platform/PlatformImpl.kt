/*
 * Dispatches one set of login, share and lifecycle calls to several IPlatform implementations kept
 * in a map keyed by PLATFORM_TYPE. The shared instance is built lazily under synchronization, and
 * initApp must run first because it fills the map with the WeChat, ShanYan and QQ implementations.
 * Lifecycle and activity-result calls fan out to every registered platform that reports itself
 * supported. bind, login, scanLogin, getPlatformParam and share each route to one platform,
 * answering the caller directly with an error result when it is absent or unsupported. On success
 * the platform gets a lambda that passes its result through a companion helper to the caller's
 * callback.
 */
package com.evlarix.xbox.dynamic.platform

import android.content.Intent
import android.graphics.Bitmap
import com.evlarix.xbox.dynamic.core.PLATFORM_TYPE
import com.evlarix.xbox.dynamic.core.SHARE_SCENE
import com.evlarix.xbox.dynamic.core.SHARE_TYPE
import com.evlarix.xbox.dynamic.data.HttpData
import com.evlarix.xbox.dynamic.data.PlatformLoginData
import com.evlarix.xbox.dynamic.platform.api.IPlatform
import com.evlarix.xbox.dynamic.utils.Logger

class PlatformImpl : IPlatform {

    /**
     * Prefix of the form ":::[PlatformImpl]" put before log messages, as logInitComplete does.
     */
    private val _logTag = ":::[" + PlatformImpl::class.java.simpleName + "]"

    companion object {
        /**
         * SYNCHRONIZED means concurrent first reads of instance build only one PlatformImpl; the
         * class constructor is still public, so other instances with their own empty maps can be
         * made.
         */
        private val instanceHolder: Lazy<PlatformImpl> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createInstance()
        }

        /**
         * private functions
         */

        @JvmStatic
        private fun createInstance(): PlatformImpl {
            return PlatformImpl()
        }

        @JvmStatic
        private fun createPlatformMap(): HashMap<PLATFORM_TYPE, IPlatform> {
            return hashMapOf()
        }

        /**
         * This and the callback helpers below pass the result on unchanged; the variants taking a
         * nullable callback skip the call when the caller passed none.
         */
        @JvmStatic
        private fun bindCallback(
            complete: (PlatformLoginData?) -> Unit,
            it: PlatformLoginData?
        ) {
            complete(it)
        }

        /**
         * callback
         */

        @JvmStatic
        private fun loginCallback(
            complete: (PlatformLoginData?) -> Unit,
            it: PlatformLoginData?
        ) {
            complete(it)
        }

        /**
         * Receives the PlatformImpl as an argument because, living in the companion, it has no
         * instance whose _logTag it could read.
         */
        @JvmStatic
        private fun logInitComplete(
            eventArg: PlatformImpl,
            entry: Map.Entry<PLATFORM_TYPE, IPlatform>
        ) {
            val msg = "${eventArg._logTag} ${entry.key} init complete"
            Logger.d(msg)
        }

        @JvmStatic
        private fun platformParamCallback(
            complete: (String?) -> Unit,
            data: String?
        ) {
            complete(data)
        }

        @JvmStatic
        private fun scanLoginCallback(
            complete: ((PlatformLoginData?) -> Unit)?,
            it: PlatformLoginData?
        ) {
            complete?.invoke(it)
        }

        @JvmStatic
        private fun shareQqCallback(
            complete: ((Boolean, String) -> Unit)?,
            isSuccess: Boolean, msg: String
        ) {
            complete?.invoke(isSuccess, msg)
        }

        @JvmStatic
        private fun shareWechatCallback(
            complete: ((Boolean, String) -> Unit)?,
            isSuccess: Boolean, msg: String
        ) {
            complete?.invoke(isSuccess, msg)
        }

        /**
         * public functions
         */

        val instance: PlatformImpl by instanceHolder
    }

    /**
     * A HashMap, so the order in which the fan-out methods visit platforms is unspecified and need
     * not match registration order.
     */
    private val _platformMap by lazy {
        createPlatformMap()
    }

    private val platformMap
        get() = _platformMap

    /**
     * Registers WECHAT, SHANYAN and QQ. This runs from initApp, so before initApp every lookup
     * finds nothing and reports the platform as not integrated.
     */
    private fun registerPlatforms() {
        //微信
        platformMap[PLATFORM_TYPE.WECHAT] = WechatImpl()

        //闪验登录接入
        platformMap[PLATFORM_TYPE.SHANYAN] = ShanYanImpl()

        //QQ分享
        platformMap[PLATFORM_TYPE.QQ] = QQImpl()
    }

    /**
     * An absent or unsupported platform gets a PlatformLoginData with both leading fields null and
     * an HttpData of code -1 with a not-integrated message, delivered before bind returns.
     */
    override fun bind(platformType: PLATFORM_TYPE, complete: (PlatformLoginData?) -> Unit) {
        val platform = getPlatform(platformType)
        if (platform == null || !platform.isSupported()) {
            complete(
                PlatformLoginData(
                    null,
                    null,
                    HttpData<Nothing>(
                        -1,
                        "未接入该平台！",
                        null
                    )
                )
            )
            return
        }

        platform.bind(platformType) {
            PlatformImpl.bindCallback(complete, it)
        }
    }

    /**
     * Returns null for a type never registered; registration stores only non-null instances, so a
     * present key always yields a platform.
     */
    fun getPlatform(platformType: PLATFORM_TYPE): IPlatform? {
        return if (platformMap.containsKey(platformType)) {
            platformMap[platformType]
        } else {
            null
        }
    }

    /**
     * An unavailable platform is reported only as a null value, not as an error object like the
     * login paths use.
     */
    override fun getPlatformParam(
        platformType: PLATFORM_TYPE,
        key: String,
        complete: (String?) -> Unit
    ) {
        val platform = getPlatform(platformType)
        if (platform == null || !platform.isSupported()) {
            complete(null)
            return
        }

        platform.getPlatformParam(platformType, key) {
            PlatformImpl.platformParamCallback(complete, it)
        }
    }

    /**
     * complete runs right after the loop, not after the platforms' init callbacks, so it may fire
     * before any platform has finished; those callbacks only log.
     */
    override fun init(complete: () -> Unit) {
        platformMap.forEach { entry ->
            if (entry.value.isSupported()) {
                entry.value.init {
                    logInitComplete(this@PlatformImpl, entry)
                }
            }
        }
        complete()
    }

    /**
     * Registration lives here, so a second initApp replaces every entry with fresh instances and
     * runs each supported platform's initApp again.
     */
    override fun initApp() {

        registerPlatforms()

        platformMap.forEach { entry ->

            if (entry.value.isSupported()) {
                entry.value.initApp()
            }
        }
    }

    /**
     * Always true, so the dispatcher is never filtered out when itself used as an IPlatform.
     */
    override fun isSupported(): Boolean {
        return true
    }

    override fun login(platformType: PLATFORM_TYPE, complete: (PlatformLoginData?) -> Unit) {
        val platform = getPlatform(platformType)
        if (platform == null || !platform.isSupported()) {
            complete(PlatformLoginData(null, null, HttpData<Nothing>(-1, "未接入该平台！", null)))
            return
        }

        platform.login(platformType) {
            PlatformImpl.loginCallback(complete, it)
        }
    }

    /**
     * Every supported platform receives each result; no filtering by requestCode happens here, so
     * that is left to the platforms.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        platformMap.forEach { entry ->
            if (entry.value.isSupported()) {
                entry.value.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * This and the other lifecycle methods below forward only to platforms whose isSupported() is
     * true at the moment of the call.
     */
    override fun onDestroy() {
        platformMap.forEach { entry ->
            if (entry.value.isSupported()) {
                entry.value.onDestroy()
            }
        }
    }

    override fun onPause() {
        platformMap.forEach { entry ->
            if (entry.value.isSupported()) {
                entry.value.onPause()
            }
        }
    }

    override fun onResume() {
        platformMap.forEach { entry ->
            if (entry.value.isSupported()) {
                entry.value.onResume()
            }
        }
    }

    override fun onStart() {
        platformMap.forEach { entry ->
            if (entry.value.isSupported()) {
                entry.value.onStart()
            }
        }
    }

    override fun onStop() {
        platformMap.forEach { entry ->
            if (entry.value.isSupported()) {
                entry.value.onStop()
            }
        }
    }

    /**
     * imageComplete and actionComplete go straight to the platform; only loginComplete is wrapped,
     * and it alone hears about an unavailable platform.
     */
    override fun scanLogin(
        platformType: PLATFORM_TYPE,
        imageComplete: ((qrCodeUrl: String) -> Unit)?,
        actionComplete: (() -> Unit)?,
        loginComplete: ((PlatformLoginData?) -> Unit)?
    ) {
        val platform = getPlatform(platformType)
        if (platform == null || !platform.isSupported()) {
            loginComplete?.invoke(PlatformLoginData(null, null, HttpData<Nothing>(-1, "未接入该平台！", null)))
            return
        }

        platform.scanLogin(platformType, imageComplete, actionComplete) {
            PlatformImpl.scanLoginCallback(loginComplete, it)
        }
    }

    /**
     * The target is chosen by scene, not by a platform type: both WeChat scenes go to the WECHAT
     * entry, QQ to the QQ entry, and any other scene fails at once with a message naming it.
     */
    override fun share(
        type: SHARE_TYPE,
        scene: SHARE_SCENE,
        title: String?,
        bitmap: Bitmap?,
        msg: String?,
        url: String?,
        complete: ((isSuccess: Boolean, msg: String) -> Unit)?
    ) {

        when (scene) {
            SHARE_SCENE.WX_SESSION, SHARE_SCENE.WX_TIMELINE -> {
                // A platform that is missing or reports isSupported() as false gets a failure
                // callback with a not-integrated message before share is attempted.
                if (getPlatform(PLATFORM_TYPE.WECHAT) == null || getPlatform(PLATFORM_TYPE.WECHAT)
                        ?.isSupported() == false
                ) {
                    complete?.invoke(false, "未接入微信平台!")
                    return
                }

                getPlatform(PLATFORM_TYPE.WECHAT)?.share(type, scene, title, bitmap, msg, url) {
                        isSuccess, msg ->
                    shareWechatCallback(complete, isSuccess, msg)
                }

                return
            }
            SHARE_SCENE.QQ -> {
                if (getPlatform(PLATFORM_TYPE.QQ) == null || getPlatform(PLATFORM_TYPE.QQ)
                        ?.isSupported() == false
                ) {
                    complete?.invoke(false, "未接入QQ平台!")
                    return
                }

                getPlatform(PLATFORM_TYPE.QQ)?.share(type, scene, title, bitmap, msg, url) {
                        isSuccess, msg ->
                    shareQqCallback(complete, isSuccess, msg)
                }

                return
            }
            else -> {
                // Failure is reported only through complete; with a null callback the caller
                // learns nothing.
                complete?.invoke(false, "$scene 分享场景不支持!")
                return
            }
        }
    }
}
