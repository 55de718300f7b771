/*
 * Holds one platform's appid, stored per key in LoginData.platform.
 */
package com.evlarix.xbox.dynamic.data

data class PlatformAppData(val appid: String)
