package com.evlarix.xbox.dynamic.data

/**
 * 所有下属的信息
 */
data class PlatformMinionData(
    val uid: Int,
    val gv: Int,
    val nickName: String,
    val avatar: String
)
