/*
 * Builds a map from each PLATFORM_TYPE nick to the "appid" value found under that key in the
 * platform JSON.
 */
package com.evlarix.xbox.dynamic.data

import com.evlarix.xbox.dynamic.core.PLATFORM_TYPE

/**
 * 获取跳转app的id
 */
fun PlatformAppResult.toData(): Map<String, PlatformAppData> {
    val appsByPlatform = mutableMapOf<String, PlatformAppData>()
    when (this) {
        is PlatformAppParse -> {
            for (p in PLATFORM_TYPE.entries) {
                // A null platform or a missing nick key leaves that entry out, so the map may be
                // empty.
                if (platform != null && platform.has(p.nick)) {
                    val nowApp = platform.getJSONObject(p.nick)
                    appsByPlatform[p.nick] = PlatformAppData(nowApp.optString("appid"))
                }
            }
        }
    }
    return appsByPlatform
}
