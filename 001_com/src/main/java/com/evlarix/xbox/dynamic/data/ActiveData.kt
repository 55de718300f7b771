/*
 * Holds session, daily and total activity counters and writes them onto the base info JSON, along
 * with the device and user IDs.
 */
package com.evlarix.xbox.dynamic.data

import com.evlarix.xbox.dynamic.model.BaseInfo
import com.evlarix.xbox.dynamic.model.UserInfo
import com.evlarix.xbox.sdk.utils.DeviceUtils
import org.json.JSONObject

data class ActiveData(
    var baseInfo: BaseInfo?,
    var userInfo: UserInfo?,
    var session: Long,
    var daily: Long,
    var total: Long,
    val ts: Long = System.currentTimeMillis(),
    ) {

    fun toJSON(): JSONObject {
        val jsonObj = baseInfo?.jSONObject ?: JSONObject()
        jsonObj.put("session", session)
        jsonObj.put("daily", daily)
        jsonObj.put("total", total)
        jsonObj.put("deviceId", DeviceUtils.getAdid())
        // uid is added only when user info is present, and a null user removes the key.
        userInfo?.let {
            jsonObj.put("uid", it.user?.uid)
        }
        jsonObj.put("ts", ts)

        return jsonObj
    }

}
