/*
 * Process-wide holder for the current public IP, starting as an empty string.
 */
package com.evlarix.xbox.dynamic.data

internal object GlobalCache {
    var curPublicIp: String? = ""
}
