/*
 * Pairs a converted HTTP response with an optional typed payload.
 */
package com.evlarix.xbox.dynamic.data

import org.json.JSONObject

data class HttpResData<T>(
    val res: HttpData<out JSONObject>,
    val data: T? = null,
    )
