/*
 * Acts as the WindMill SDK's privacy controller. It refuses location, app-list, Android ID and
 * record-audio use. It supplies the Android ID and OAID values from DeviceUtils.
 */
package com.evlarix.xbox.dynamic.platform.ad

import com.windmill.sdk.WMCustomController
import com.evlarix.xbox.sdk.utils.DeviceUtils

class ToBidCustomController : WMCustomController() {
    override fun isCanUseLocation(): Boolean {
        return false
    }

    override fun isCanUseAppList(): Boolean {
        return false
    }

    override fun isCanUseAndroidId(): Boolean {
        return false
    }

    override fun getAndroidId(): String {
        return DeviceUtils.getAdid()
    }

    override fun getDevOaid(): String {
        return DeviceUtils.getOaid()
    }

    override fun isCanUsePermissionRecordAudio(): Boolean {
        return false
    }
}
