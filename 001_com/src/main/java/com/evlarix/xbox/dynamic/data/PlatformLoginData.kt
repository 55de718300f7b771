package com.evlarix.xbox.dynamic.data

import org.json.JSONObject

/**
 * 登录返回的信息
 */
data class PlatformLoginData(
    val token: String?,
    val user: PlatformUserData?,
    val res: HttpData<out JSONObject>)
