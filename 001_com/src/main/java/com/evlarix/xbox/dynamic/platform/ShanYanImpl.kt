/*
 * Provides one-key phone-number login through the ShanYan OneKeyLoginManager SDK behind the
 * IPlatform interface; bind, scan login, sharing and parameter lookup all answer with a failure or
 * null. init starts the SDK with the app id from ChannelHelper, sets sdkInitialized only on code
 * 1022 and then starts pre-authentication. login needs that flag, stores the caller's callback in
 * onLoginResult, applies a dialog-style UI theme that uses two icons drawn here, and opens the
 * auth page. SDK callbacks either report a failure or pass the token to
 * XPluginController.shanyanLogin on an IO coroutine and reply on the main thread. Each result path
 * reads and clears onLoginResult, so a callback is invoked at most once, and onDestroy clears it
 * to drop a pending result.
 */
package com.evlarix.xbox.dynamic.platform

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener
import com.chuanglan.shanyan_sdk.listener.InitListener
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.evlarix.xbox.dynamic.controller.XPluginController
import com.evlarix.xbox.dynamic.core.ChannelHelper
import com.evlarix.xbox.dynamic.core.PLATFORM_TYPE
import com.evlarix.xbox.dynamic.core.SHARE_SCENE
import com.evlarix.xbox.dynamic.core.SHARE_TYPE
import com.evlarix.xbox.dynamic.data.HttpData
import com.evlarix.xbox.dynamic.data.HttpResData
import com.evlarix.xbox.dynamic.data.PlatformLoginData
import com.evlarix.xbox.dynamic.model.LoginModel
import com.evlarix.xbox.dynamic.platform.api.IPlatform
import com.evlarix.xbox.dynamic.utils.CoroutineUtils
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.Utils

import org.json.JSONObject

/**
 * 创蓝闪验（一键登录）平台实现
 *
 * 流程：
 * 1. init() — 初始化 SDK，成功后预取号
 * 2. login() — 配置 UI → openLoginAuth（拉起授权页）
 *              → oneKeyLogin 回调拿 token
 *              → 调用 shanyanLogin 接口完成登录
 */
class ShanYanImpl : IPlatform {
    /**
     * Written only by the init status callback and checked by login, which fails at once with code
     * -1 while it is false.
     */
    var sdkInitialized = false
    /**
     * Callback of the login in progress; null means no login is pending or its result was already
     * delivered.
     */
    var onLoginResult: ((PlatformLoginData) -> Unit)? = null

    override fun init(complete: () -> Unit) {
        // With no context this returns without calling complete, so the caller's callback never
        // runs.
        val context = Utils.getContext() ?: return
        val appId = ChannelHelper.instance.shanYanAppId

        // The pre-login timeout of 8 is set only when getOperatorType reports "CTCC", and it is
        // set before init.
        if (OneKeyLoginManager.getInstance().getOperatorType(context) == "CTCC") {
            OneKeyLoginManager.getInstance().setTimeOutForPreLogin(8)
        }

        OneKeyLoginManager.getInstance().init(context, appId, object : InitListener {
            override fun getInitStatus(code: Int, result: String?) {
                Logger.d(":::[ShanYanImpl] init code=$code result=$result")
                // Any code other than 1022 leaves the flag false, and later login calls then fail
                // with the not-initialized message.
                sdkInitialized = (code == 1022)
                if (sdkInitialized) {
                    // The pre-authentication result is only logged, and nothing waits for it.
                    OneKeyLoginManager.getInstance().startAuthentication(object : AuthenticationExecuteListener {
                        override fun authenticationRespond(code: Int, result: String?) {
                            Logger.d(":::[ShanYanImpl] preAuth code=$code result=$result")
                        }
                    })
                }
                // Runs on success and failure alike, so callers must rely on sdkInitialized to
                // tell the two apart.
                complete()
            }
        })
    }

    override fun isSupported(): Boolean {
        // Returns false when the model, its loginTypes or the "6" entry is missing.
        return LoginModel.Builder().get()?.loginTypes?.contains("6") == true
    }

    override fun login(platformType: PLATFORM_TYPE, complete: (data: PlatformLoginData?) -> Unit) {
        // These early failures call complete directly with code -1 and leave onLoginResult
        // untouched.
        val activity = Utils.getActivity() ?: run {
            complete(PlatformLoginData(null, null, HttpData(-1, "activity 为空", null)))
            return
        }
        if (!sdkInitialized) {
            complete(PlatformLoginData(null, null, HttpData(-1, "创蓝SDK未初始化", null)))
            return
        }

        // Stored because results arrive later in listener callbacks. A second login before the
        // first ends replaces the earlier callback, and that callback is then never invoked.
        onLoginResult = complete

        try {
            // A null context throws here and is caught below, so the auth page still opens without
            // this theme.
            val context = Utils.getContext()!!
            val density = context.resources.displayMetrics.density

            // 授权页背景：白色圆角，宽高由 setDialogTheme 控制
            val authBg = GradientDrawable().apply {
                setColor(Color.WHITE)
                // The radius is in pixels derived from density: 16 at density 3 gives 48 px.
                cornerRadius = 16 * density
            }

            // 复选框选中态：黄色描边白底圆 + 绿色对勾
            val checkedImg = makeCheckIcon(context, density)
            // 复选框未选中态：黄色描边白底圆
            val uncheckedImg = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.WHITE)
                // The stroke width is truncated to whole pixels: 2.5 at density 3 gives 7.5, which
                // becomes 7 px.
                setStroke((2.5f * density).toInt(), Color.parseColor("#FFC928"))
            }

            // The builder's sizes and offsets are passed unscaled, while the drawables handed to
            // it are sized in pixels from density.
            val config = ShanYanUIConfig.Builder()
                // === 弹窗：宽 370、高 280 ===
                .setDialogTheme(true, 370, 280, 0, 0, false)
                .setFullScreen(false)
                .setAuthBGImgPath(authBg)

                // === 导航栏：显示但全透明 ===
                .setAuthNavHidden(false)
                .setAuthNavTransparent(true)
                .setNavColor(0)
                .setNavText("")  // 不显示标题
                // 返回按钮：自绘圆形 × 图标
                .setNavReturnImgPath(makeCloseIcon(context, density))
                .setNavReturnBtnWidth(28)
                .setNavReturnBtnHeight(28)
                // 返回按钮位置：距右 12、距顶 8
                .setNavReturnBtnOffsetRightX(12)
                .setNavReturnBtnOffsetY(8)

                // === 隐藏 logo / slogan ===
                .setLogoHidden(true)
                .setSloganHidden(true)

                // === 号码区 ===
                .setNumberColor(0xFF333333.toInt())
                .setNumFieldOffsetY(20)

                // === 登录按钮 ===
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xFF333333.toInt())
                .setLogBtnBackgroundColor(0xFFFFC928.toInt())
                .setLogBtnHeight(48)
                .setLogBtnOffsetY(68)

                // === 协议区：距底部 40 ===
                .setPrivacyOffsetBottomY(40)
                .setPrivacyState(true)  // 默认勾选
                .setCheckBoxWH(18, 18)
                .setCheckBoxMargin(0, 0, 4, 0)
                .setCheckedImgPath(checkedImg)
                .setUncheckedImgPath(uncheckedImg)
                .setPrivacyTextSize(12)
                // 协议前缀文字
                .setPrivacyText("我已阅读并同意", "", "", "", "")
                .setAppPrivacyColor(0xFF333333.toInt(), 0xFF1989FA.toInt())  // 协议文字色 + 协议链接色
                // 协议区宽度与弹窗同宽
                .setPrivacyWidth(370)
                // 协议水平居中
                .setPrivacyGravityHorizontalCenter(true)

                // === 状态栏：透明，isLightColor=false ===
                .setStatusBarColor(0x00000000)
                .setLightColor(false)
                .build()

            OneKeyLoginManager.getInstance().setAuthThemeConfig(config, null)

        } catch (e: Exception) {
            // A theme failure is only logged, and openLoginAuth below still runs.
            Logger.e(":::[ShanYanImpl] 配置UI失败: ${e.message}")
        }

        // The first listener reports whether the page opened; the second reports the login
        // outcome.
        OneKeyLoginManager.getInstance().openLoginAuth(true, object : OpenLoginAuthListener {
            override fun getOpenLoginAuthStatus(code: Int, result: String?) {
                Logger.d(":::[ShanYanImpl] openLoginAuth code=$code result=$result")
                // Code 1000 is left to the second listener. Other codes consume the callback, so
                // any later result finds null and returns.
                if (code != 1000) {
                    val cb = onLoginResult ?: return
                    onLoginResult = null
                    cb(PlatformLoginData(null, null, HttpData(code, result ?: "拉起授权页失败", null)))
                }
            }
        }, object : OneKeyLoginListener {
            override fun getOneKeyLoginStatus(code: Int, result: String?) {
                Logger.d(":::[ShanYanImpl] oneKeyLogin code=$code result=$result")
                if (code == 1000) {
                    var token = ""
                    // JSONObject("") throws for a null or non-JSON result, and the catch leaves
                    // token empty. A missing key also yields "" through optString.
                    try { token = JSONObject(result ?: "").optString("token") } catch (e: Exception) {}

                    // The plugin is checked on the callback thread before any coroutine starts.
                    val plugin = XPluginController.getInstance()
                    if (plugin == null) {
                        Logger.e(":::[ShanYanImpl] XPluginController 为空")
                        val cb = onLoginResult ?: return
                        onLoginResult = null
                        cb(PlatformLoginData(null, null, HttpData(-1, "内部错误", null)))
                        return
                    }
                    // An immutable copy of token for the coroutine lambda to capture.
                    val finalToken = token
                    CoroutineUtils.io {
                        // An exception from shanyanLogin becomes null, which produces the -1
                        // "登录失败" result below.
                        val data: HttpResData<PlatformLoginData>? = try {
                            plugin.shanyanLogin(finalToken)
                        } catch (e: Exception) {
                            Logger.e(":::[ShanYanImpl] shanyanLogin 异常: ${e.message}")
                            null
                        }
                        // The callback runs on the main thread. If onDestroy cleared it while the
                        // request was in flight, cb is null and the result is dropped.
                        CoroutineUtils.main {
                            val cb = onLoginResult
                            onLoginResult = null
                            // Success requires non-null data.data. Otherwise code and msg come
                            // from res, defaulting to -1 and "登录失败": res code 401 with msg "x" and
                            // null data gives HttpData(401, "x").
                            if (data?.data != null) {
                                cb?.invoke(data.data!!)
                            } else {
                                cb?.invoke(PlatformLoginData(null, null, HttpData(
                                    data?.res?.code ?: -1, data?.res?.msg ?: "登录失败", null
                                )))
                            }
                        }
                    }
                } else if (code != 1011) {
                    // 1011 时不回调
                    val cb = onLoginResult ?: return
                    // Only codes other than 1000 and 1011 reach here. For 1011 the callback stays
                    // pending until another result arrives or onDestroy clears it.
                    onLoginResult = null
                    cb(PlatformLoginData(null, null, HttpData(code, result ?: "一键登录失败", null)))
                }
            }
        })
    }

    override fun onDestroy() {
        // Drops any pending callback, so an in-flight IO result is discarded when it reaches the
        // main thread.
        onLoginResult = null
    }

    /**
     * 黄色描边白底圆 + 绿色对勾（复选框选中态图标）
     */
    fun makeCheckIcon(ctx: Context, d: Float): Drawable {
        // The icon is an 18-unit square in pixels: density 2.75 gives 49.5, truncated to 49.
        val sz = (18 * d).toInt()
        val bitmap = Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // 黄色描边白底圆，与未选中态相同
        val circleBg = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.WHITE)
            setStroke((2.5f * d).toInt(), Color.parseColor("#FFC928"))
        }
        circleBg.setBounds(0, 0, sz, sz)
        circleBg.draw(canvas)

        // 绿色粗体对勾 ✓
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#00C853")  // 亮绿色
            textSize = 12 * d
            textAlign = Paint.Align.CENTER
            isFakeBoldText = true
        }
        val fm = paint.fontMetrics
        // The baseline is the center minus half of ascent plus descent, which centers the glyph
        // vertically. With sz 48, ascent -10 and descent 3, y is 24 + 3.5 = 27.5.
        canvas.drawText("✓", sz / 2f, sz / 2f - (fm.ascent + fm.descent) / 2, paint)

        // Passing resources lets the drawable take its density from them.
        return BitmapDrawable(ctx.resources, bitmap)
    }

    /**
     * 圆形 × 关闭按钮图标
     * - 半透明黑色圆底 + 半透明白色描边
     * - 白色 ×
     */
    fun makeCloseIcon(ctx: Context, d: Float): Drawable {
        // 28 units, matching the 28 x 28 return-button size set in the login theme.
        val sz = (28 * d).toInt()
        val bitmap = Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // 半透明黑色圆底
        val circleBg = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(0x66000000.toInt())  // 半透明黑
            // Fill alpha is 0x66 and stroke alpha 0xAA. The stroke width truncates, so density 1.5
            // gives 1 px.
            setStroke((1 * d).toInt(), 0xAAFFFFFF.toInt())  // 白色描边
        }
        circleBg.setBounds(0, 0, sz, sz)
        circleBg.draw(canvas)

        // 白色 × 字符
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = 16 * d
            textAlign = Paint.Align.CENTER
        }
        val fm = paint.fontMetrics
        // Centered vertically with the same baseline formula as the check icon.
        canvas.drawText("✕", sz / 2f, sz / 2f - (fm.ascent + fm.descent) / 2, paint)

        return BitmapDrawable(ctx.resources, bitmap)
    }

    override fun bind(platformType: PLATFORM_TYPE, complete: (data: PlatformLoginData?) -> Unit) {
        // Fails immediately with code -1 and does no SDK work.
        complete(PlatformLoginData(null, null, HttpData(-1, "不支持绑定", null)))
    }

    override fun scanLogin(platformType: PLATFORM_TYPE, imageComplete: ((imagePath: String) -> Unit)?, actionComplete: (() -> Unit)?, loginComplete: ((data: PlatformLoginData?) -> Unit)?) {
        // Only loginComplete is called; imageComplete and actionComplete are never invoked.
        loginComplete?.invoke(PlatformLoginData(null, null, HttpData(-1, "不支持扫码登录", null)))
    }

    override fun share(type: SHARE_TYPE, scene: SHARE_SCENE, title: String?, bitmap: Bitmap?, msg: String?, url: String?, complete: ((ok: Boolean, msg: String) -> Unit)?) {
        complete?.invoke(false, "不支持分享")
    }

    /**
     * Lifecycle hooks are no-ops, and onDestroy is the only one that clears state.
     */
    override fun initApp() {}
    override fun onStart() {}
    override fun onResume() {}
    override fun onPause() {}
    override fun onStop() {}
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun getPlatformParam(platformType: PLATFORM_TYPE, key: String, complete: (data: String?) -> Unit) {
        // Every key yields null.
        complete(null)
    }

    companion object
}
