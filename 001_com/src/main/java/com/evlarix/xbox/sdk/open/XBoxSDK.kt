/*
 * Public entry point of the SDK, a facade over the SDKInner singleton. When the application
 * attaches its context, packages are copied from assets and loaded only if the SDKInner class is
 * not already present. The load is retried while SDKInner.getInstance throws InternalError. After
 * that, lifecycle, key, result and login calls from the host are forwarded to SDKInner. Only init
 * goes through reflection on the activity's class loader. appAttachBaseContext must run before the
 * other calls.
 */
package com.evlarix.xbox.sdk.open

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import com.evlarix.xbox.dynamic.core.PLATFORM_TYPE
import com.evlarix.xbox.dynamic.core.SDKInner
import com.evlarix.xbox.dynamic.data.PlatformUserData
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.core.Constants
import com.evlarix.xbox.sdk.utils.DynamicUtils
import com.evlarix.xbox.sdk.utils.ReflectUtils

@SuppressLint("StaticFieldLeak")
object XBoxSDK {
    private var appContext: Context? = null

    fun init(activity: Activity, handler: ICompletionHandler) {
        Logger.i("XBoxSDK activity onCreate")
        // init reaches SDKInner by name through the activity's class loader, passing the activity
        // and handler to the method with this exact signature.
        invokeSdkMethod(
            activity,
            "init",
            arrayOf(Activity::class.java, ICompletionHandler::class.java),
            arrayOf(activity, handler)
        )
    }

    fun onStart() {
        Logger.i("XBoxSDK activity onStart")
        SDKInner.getInstance().onStart()
    }

    fun onResume() {
        Logger.i("XBoxSDK activity onResume")
        SDKInner.getInstance().onResume()
    }

    fun onPause() {
        Logger.i("XBoxSDK activity onPause")
        SDKInner.getInstance().onPause()
    }

    fun onStop() {
        Logger.i("XBoxSDK activity onStop")
        SDKInner.getInstance().onStop()
    }

    fun onDestroy() {
        Logger.i("XBoxSDK activity onDestroy")
        SDKInner.getInstance().onDestroy()
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return SDKInner.getInstance().onKeyDown(keyCode, event)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        return SDKInner.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    internal fun appAttachBaseContext(base: Context) {
        Logger.i("XBoxSDK application attachBaseContext")
        appContext = base
        // Loading comes before SDKInner is first touched on the next line.
        loadDynamic(base)
        SDKInner.getInstance().appAttachBaseContext(base)
    }

    internal fun appInit(app: Application) {
        Logger.i("XBoxSDK application onCreate")
        SDKInner.getInstance().initApp(app)
    }

    fun login(platformType: PLATFORM_TYPE, complete: (PlatformUserData?) -> Unit) {
        Logger.i("XBoxSDK login")
        SDKInner.getInstance().login(platformType) {
            // The caller receives only the user field of SDKInner's result, which may be null.
            complete.invoke(it.user)
        }
    }

    private fun loadDynamic(context: Context) {
        val dynamicUtils = DynamicUtils(context)
        // The main packages are loaded with a class check and retries, and the other directory
        // only once with neither.
        loadDynamicWithRetry(context, dynamicUtils)
        loadOtherDynamic(context, dynamicUtils)
    }

    private fun loadOtherDynamic(context: Context, dynamicUtils: DynamicUtils) {
        dynamicUtils.load(Constants.OTHER_DYNAMIC_DIR)
    }

    private fun loadDynamicWithRetry(context: Context, dynamicUtils: DynamicUtils, retryCount: Int = 0) {
        // 复制动态代码包
        copyDynamicFiles(context, dynamicUtils)

        // 加载动态代码包
        try {
            // If the class already resolves, the packages are still copied but not loaded again.
            Class.forName(Constants.XBOX_DYNAMIC_CLASS_NAME)
            Logger.i("XBoxDynamic class exists")
        } catch (e: ClassNotFoundException) {
            Logger.w("XBoxDynamic class not exists")
            dynamicUtils.load(Constants.XBOX_DYNAMIC_DIR)
        }

        // 检查动态代码包
        try {
            SDKInner.getInstance()
        } catch (e: InternalError) {
            Logger.e("XBoxSDK dynamic load error, retry=$retryCount")
            // retryCount starts at 0, so at most four attempts run (0 to 3). After the fourth
            // failure it only logs and returns without throwing.
            if (retryCount < 3) {
                loadDynamicWithRetry(context, dynamicUtils, retryCount + 1)
            } else {
                Logger.e("XBoxSDK dynamic load failed after 3 retries")
            }
        }
    }


    /**
     * 复制动态代码包
     * @param context
     * @param dynamicUtils
     */
    private fun copyDynamicFiles(context: Context, dynamicUtils: DynamicUtils) {
        // A null listing copies nothing. Each file ending in .apk, .aar or .zip is copied to the
        // same directory name.
        context.assets.list(Constants.XBOX_DYNAMIC_DIR)?.forEach { file ->
            // 复制动态代码包
            Constants.DYNAMIC_FILE_SUFFIX.forEach { suffix ->
                if (file.endsWith(suffix)) {
                    dynamicUtils.copyAssetsFile(Constants.XBOX_DYNAMIC_DIR, Constants.XBOX_DYNAMIC_DIR, file)
                }
            }
        }
    }

    private fun invokeSdkMethod(context: Context, name: String, types: Array<Class<*>>, args: Array<Any>) {
        val loader = context.classLoader
        val className = "com.evlarix.xbox.dynamic.core.SDKInner"
        val instance = ReflectUtils.invokeStaticMethod(loader, className, "getInstance", arrayOf(), arrayOf())
        // The not-null assertion throws if getInstance yields null.
        ReflectUtils.invokeMethod(loader, instance!!, className, name, types, args)
    }

}
