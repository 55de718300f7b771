/*
 * Converts a raw response result into an HttpData. A parsed body is judged by its code field,
 * while a request error becomes the default error value.
 */
@file:JvmName("HttpDataKt")

package com.evlarix.xbox.dynamic.data

import com.evlarix.xbox.sdk.core.ResManager
import org.json.JSONObject

internal fun ResResult.toData(): HttpData<out JSONObject> {
    return when (this) {
        is ResParse -> {
            if (json.has("code")) {
                // A code that is not numeric, such as "abc", falls back to the FAIL code.
                val status = json.optInt("code", HttpData.HTTP_RES_STATUS.FAIL.code)
                val msg = json.optString("msg")
                val statusEm = HttpData.HTTP_RES_STATUS.getByCode(status)
                if (statusEm == HttpData.HTTP_RES_STATUS.SUCCESS) {
                    HttpData(
                        code = HttpData.HTTP_RES_STATUS.SUCCESS.code,
                        msg = "success",
                        data = json.optJSONObject("data")
                    )
                } else {
                    // The raw status is kept instead of the mapped enum's code, so unrecognized
                    // codes reach the caller with the server message.
                    HttpData(
                        code = status,
                        msg = msg,
                        data = null
                    )
                }
            } else {
                HttpData.error(
                    code = HttpData.HTTP_RES_STATUS.FAIL.code,
                    msg = ResManager.getString("xbox_http_parse_error")
                )
            }
        }

        is ResError -> {
            HttpData.error()
        }
    }
}
