/*
 * Connects the Tencent QQ SDK to the app's IPlatform interface, but only sharing and
 * activity-result routing do real work; login, bind and scan-login always report failure, and
 * parameter lookup always returns null. init must run first to create the Tencent instance,
 * because each shareToQQ call goes through the nullable tencent field and is skipped while it is
 * null. A share saves any bitmap to the gallery under one fixed file name and passes its local
 * path in the Bundle. A ShareListener then reports the outcome to the caller's callback and
 * deletes the saved image.
 */
package com.evlarix.xbox.dynamic.platform

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.evlarix.xbox.dynamic.core.PLATFORM_TYPE
import com.evlarix.xbox.dynamic.core.SHARE_SCENE
import com.evlarix.xbox.dynamic.core.SHARE_TYPE
import com.evlarix.xbox.dynamic.data.HttpData
import com.evlarix.xbox.dynamic.data.PlatformLoginData
import com.evlarix.xbox.dynamic.platform.api.IPlatform
import com.evlarix.xbox.dynamic.utils.AndroidUtils
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.Utils
import kotlin.jvm.internal.Ref

class QQImpl : IPlatform {
    private var tencent: Tencent? = null
    private val appId: String = "YOUR_QQ_APP_ID"
    private val shareImageName = "evlarix_xbox_qq_share.png"

    /**
     * Every outcome invokes the callback before deleting the image, and only onComplete reports
     * true. With a null imageUri nothing is deleted, and with a null callback nothing is reported.
     */
    class ShareListener(private val imageUri: Uri?, private val callback: ((Boolean, String) -> Unit)?) : IUiListener{
        private val logTag = ":::ShareListener"

        private fun deleteImage() {
            imageUri?.run {
                // The delete result is logged as part of the message, so the log shows the number
                // of rows removed, or null when no context is available.
                Logger.d("delete img uri: $this code: ${Utils.getContext()?.contentResolver?.delete(this, null, null)}")
            }
        }

        override fun onComplete(res: Any?) {
            Logger.d("$logTag onComplete: $res")
            callback?.invoke(true, "分享完成")
            deleteImage()
        }

        override fun onCancel() {
            Logger.d("$logTag onCancel...")
            callback?.invoke(false, "取消分享")
            deleteImage()
        }

        override fun onError(e: UiError?) {
            Logger.d("${logTag} onError: ${e?.errorMessage}")
            callback?.invoke(false, "分享异常: ${e?.errorMessage}")
            deleteImage()
        }

        override fun onWarning(code: Int) {
            Logger.d("$logTag onWarning: $code")
            callback?.invoke(false, "($code)分享警告!")
            deleteImage()
        }

        /**
         * Returns the callback given to the constructor, which may be null.
         */
        fun getComplete() = callback
    }

    /**
     * Only logs each outcome and notifies no caller.
     */
    class ResultListener : IUiListener {
        override fun onComplete(res: Any?) {
            Logger.d("onComplete: $res")
        }

        override fun onCancel() {
            Logger.d("onCancel.")
        }

        override fun onError(e: UiError?) {
            Logger.d("onError: ${e?.errorMessage}")
        }

        override fun onWarning(code: Int) {
            Logger.d("onWarning: $code")
        }
    }

    override fun initApp() {
    }

    override fun init(complete: () -> Unit) {
        Tencent.setIsPermissionGranted(true)
        // Utils.getContext() is force-unwrapped here, so a null context throws before complete is
        // invoked.
        tencent = Tencent.createInstance(appId, Utils.getContext(), "${Utils.getContext()!!.packageName}.fileprovider")
        complete.invoke()
    }

    override fun isSupported(): Boolean {
        // Reading Tencent.REQUEST_LOGIN returns true unless a ClassNotFoundException is thrown,
        // which returns false.
        return try {
            Tencent.REQUEST_LOGIN
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    override fun bind(platformType: PLATFORM_TYPE, complete: (PlatformLoginData?) -> Unit) {
        // Binding always fails at once with code -1 and a fixed message, whatever the
        // platformType.
        complete.invoke(PlatformLoginData(null, null, HttpData(-1, "暂不支持QQ绑定！", null)))
    }

    override fun login(platformType: PLATFORM_TYPE, complete: (PlatformLoginData?) -> Unit) {
        complete.invoke(
            PlatformLoginData(
                null,
                null,
                HttpData(
                    -1,
                    "暂不支持QQ登录！",
                    null
                )
            )
        )
    }

    override fun scanLogin(platformType: PLATFORM_TYPE, imageComplete: ((url: String) -> Unit)?, actionComplete: (() -> Unit)?, loginComplete: ((data: PlatformLoginData?) -> Unit)?) {
        // Only loginComplete is invoked, so imageComplete and actionComplete never fire.
        loginComplete?.invoke(PlatformLoginData(null, null, HttpData(-1, "暂不支持QQ扫码登录！", null)))
    }

    override fun getPlatformParam(
        platformType: PLATFORM_TYPE,
        key: String,
        complete: (paramValue: String?) -> Unit
    ) {
        // Every key resolves to null.
        complete.invoke(null)
    }

    companion object {
        private fun shareImageToQQ(
            complete: ((Boolean, String) -> Unit)?,
            bundle: Bundle,
            instance: QQImpl,
            success: Boolean?,
            imageUrl: String?,
            uri: Uri?
        ) {
            // A null success counts as failure, so the share is skipped and the caller gets false.
            if (success != true) {
                complete?.invoke(false, "图片保存失败!")
                return
            }
            Logger.d("image path: $imageUrl")
            bundle.putString("imageLocalUrl", imageUrl)
            // The listener receives the saved image's Uri so that it can delete the file once QQ
            // reports a result.
            instance.tencent?.shareToQQ(Utils.getActivity(), bundle, ShareListener(uri, complete))
        }

        /**
         * On failure the bundle and the Uri holder are left as they were, so the calling text or
         * web share goes ahead without an image.
         */
        private fun recordSavedImage(bundle: Bundle, savedImgUri: Ref.ObjectRef<Uri?>, success: Boolean?, imageUrl: String?, uri: Uri?) {
            if (success != true) {
                return
            }
            bundle.putString("imageLocalUrl", imageUrl)
            savedImgUri.element = uri
        }
    }

    /**
     * The lifecycle hooks have no work to do for this platform.
     */
    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // QQ SDK request codes
        when(requestCode) {
            // These codes go to a ResultListener, which only logs. Codes not listed here are
            // ignored.
            10102, 11101, 10114 -> {
                Tencent.onActivityResultData(requestCode, resultCode, data, ResultListener())
            }
            10103 -> {
                // Built with null Uri and callback, so this result is only logged, and no caller
                // is notified and no image is deleted.
                Tencent.onActivityResultData(requestCode, resultCode, data, ShareListener(null, null))
            }
        }
    }

    override fun share(
        type: SHARE_TYPE,
        scene: SHARE_SCENE,
        title: String?,
        bitmap: Bitmap?,
        msg: String?,
        url: String?,
        complete: ((Boolean, String) -> Unit)?
    ) {
        when (type) {
            SHARE_TYPE.TEXT, SHARE_TYPE.WEB -> {
                // Web shares need both a non-empty url and a bitmap. Text shares need neither. For
                // example, WEB with url "" returns false before any Bundle is built.
                if (type == SHARE_TYPE.WEB) {
                    if (url.isNullOrEmpty()) {
                        complete?.invoke(false, "网页分享必须传递url!")
                        return
                    } else if (bitmap == null) {
                        complete?.invoke(false, "网页分享必须传递图片!")
                        return
                    }
                }
                val bundle = Bundle().apply {
                    putInt("req_type", 1)
                    // targetUrl and summary are added only when they are non-null. title is always
                    // put, even when it is null.
                    url?.run {
                        putString("targetUrl", url)
                    }
                    putString("title", title)
                    msg?.run {
                        putString("summary", msg)
                    }
                }

                // The save callback writes the image Uri into this holder. The cleanup Uri handed
                // to ShareListener is whatever the callback has stored by the time the share call
                // on the next statement runs.
                val savedImgUri: Ref.ObjectRef<Uri?> = Ref.ObjectRef()
                bitmap?.run {
                    AndroidUtils.saveImageToGallery(Utils.getContext()!!, bitmap, shareImageName) {
                            success: Boolean?, imageUrl: String?, uri: Uri?->
                        recordSavedImage(
                            bundle,
                            savedImgUri,
                            success,
                            imageUrl,
                            uri
                        )
                    }
                }
                tencent?.shareToQQ(Utils.getActivity(), bundle, ShareListener(savedImgUri.element, complete))
            }
            // The image share starts only from inside the save callback, so a failed save reports
            // false to the caller and nothing is sent to QQ.
            SHARE_TYPE.IMAGE -> {
                if (bitmap == null) {
                    complete?.invoke(false, "图片分享必须传递图片!")
                    return
                }
                val bundle = Bundle().apply {
                    putInt("req_type", 5)
                }
                AndroidUtils.saveImageToGallery(Utils.getContext()!!, bitmap, shareImageName) {
                        success: Boolean?, imageUrl: String?, uri: Uri? ->
                    shareImageToQQ(
                        complete,
                        bundle,
                        this,
                        success,
                        imageUrl,
                        uri
                    )
                }
            }
            else -> {
                // Any other SHARE_TYPE gets false with the type's name in the message.
                complete?.invoke(false, "$type 分享类型不支持!")
            }
        }
    }
}
