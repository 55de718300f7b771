package com.evlarix.xbox.dynamic.data

import org.json.JSONObject

/**
 * @param ticket  扫码登录获取的ticket
 */
class PlatFormScanLoginData (
    val ticket: String?,
    val res: HttpData<out JSONObject>
)
