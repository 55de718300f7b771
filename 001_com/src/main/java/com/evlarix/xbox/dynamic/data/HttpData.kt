/*
 * Holds a response code, message and optional payload, deriving a status from the code so callers
 * can test isOK; error() builds a payload-free failure.
 */
package com.evlarix.xbox.dynamic.data

import com.evlarix.xbox.sdk.core.ResManager

data class HttpData<T>(
    val code: Int,
    val msg: String,
    var data: T?,
    val status: HTTP_RES_STATUS = HTTP_RES_STATUS.getByCode(code) ?: HTTP_RES_STATUS.FAIL,
    val isOK: Boolean = status == HTTP_RES_STATUS.SUCCESS,

    ) {
    enum class HTTP_RES_STATUS(val code: Int) {
        SUCCESS(1),
        FAIL(-1),
        TIMEOUT(-2);

        companion object {
            fun getByCode(code: Int): HTTP_RES_STATUS? {
                return entries.find { it.code == code }
            }
        }

    }

    companion object {
        /**
         * Defaults to code -2, so status becomes TIMEOUT.
         */
        fun <T> error(
            code: Int = HTTP_RES_STATUS.TIMEOUT.code,
            msg: String = ResManager.getString("xbox_http_request_error")
        ): HttpData<T> {
            return HttpData<T>(code, msg, null)
        }
    }
}
