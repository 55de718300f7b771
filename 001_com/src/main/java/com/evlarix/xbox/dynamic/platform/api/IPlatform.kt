/*
 * Adds account operations to the IBase lifecycle for a given PLATFORM_TYPE: login, QR-scan login,
 * binding, sharing and parameter lookup. Every result arrives through a callback instead of a
 * return value.
 */
package com.evlarix.xbox.dynamic.platform.api

import android.graphics.Bitmap
import com.evlarix.xbox.dynamic.core.PLATFORM_TYPE
import com.evlarix.xbox.dynamic.core.SHARE_SCENE
import com.evlarix.xbox.dynamic.core.SHARE_TYPE
import com.evlarix.xbox.dynamic.data.PlatformLoginData

interface IPlatform : IBase {

    //登录操作
    fun login(platformType: PLATFORM_TYPE, complete: (ret: PlatformLoginData?) -> Unit)
    /**
     * Progress is split into three optional callbacks: one takes a url string, one signals an
     * action, and one delivers login data that may be null.
     */
    fun scanLogin(
        platformType: PLATFORM_TYPE,
        imageComplete: ((url: String) -> Unit)?,
        actionComplete: (() -> Unit)?,
        loginComplete: ((ret: PlatformLoginData?) -> Unit)?
    )

    //业务分享接口
    fun share(
        type: SHARE_TYPE,
        scene: SHARE_SCENE,
        title: String?,
        bitmap: Bitmap?,
        msg: String?,
        url: String?,
        complete: ((ret: Boolean, msg: String) -> Unit)?
    )

    //绑定操作
    fun bind(platformType: PLATFORM_TYPE, complete: (ret: PlatformLoginData?) -> Unit)

    //获取相应平台参数
    fun getPlatformParam(
        platformType: PLATFORM_TYPE, key: String, complete: (value: String?) -> Unit
    )
}
