/*
 * Describes one ad event report and turns it into JSON for sending. It starts from baseInfo's JSON
 * and adds the platform, unit, third-party, event and code IDs. It then adds the device ID, the
 * user ID and a timestamp.
 */
package com.evlarix.xbox.dynamic.data

import com.evlarix.xbox.dynamic.core.AD_PLATFORM_TYPE
import com.evlarix.xbox.dynamic.model.BaseInfo
import com.evlarix.xbox.dynamic.model.UserInfo
import com.evlarix.xbox.dynamic.platform.api.IADPlatform
import com.evlarix.xbox.sdk.utils.DeviceUtils
import org.json.JSONObject

/**
 * ts is fixed when the instance is built, so a report serialized later still carries the event
 * time.
 */
data class ADReportData(
    var baseInfo: BaseInfo?,
    var userInfo: UserInfo?,
    var adAppid: String,
    var adName: AD_PLATFORM_TYPE,
    var unitId: String,
    var unitType: IADPlatform.AD_UNIT_TYPE,
    var adParam3TH: CPADParam?,
    var type: IADPlatform.AD_TYPE,
    var code: IADPlatform.AD_CODE,
    val ts: Long = System.currentTimeMillis(),
    ) {

    fun toJSON(): JSONObject {
        val jsonObj = baseInfo?.jSONObject ?: JSONObject()
        jsonObj.put("adAppid", adAppid)
        jsonObj.put("adName", adName.nick)
        jsonObj.put("adType", adName.id)
        jsonObj.put("unitId", unitId)
        jsonObj.put("unitType", unitType.id)
        // When adParam3TH is null these puts pass null, which org.json treats as removing the key,
        // so all four cp fields are omitted.
        jsonObj.put("groupId", adParam3TH?.groupId)
        jsonObj.put("cpAdAppid", adParam3TH?.adAppid)
        jsonObj.put("cpAdName", adParam3TH?.adName)
        jsonObj.put("cpUnitId", adParam3TH?.unitId)
        jsonObj.put("type", type.id)
        jsonObj.put("code", code.id)
        jsonObj.put("deviceId", DeviceUtils.getAdid())
        userInfo?.let {
            jsonObj.put("uid", it.user?.uid)
        }
        jsonObj.put("ts", ts)

        return jsonObj
    }

}
