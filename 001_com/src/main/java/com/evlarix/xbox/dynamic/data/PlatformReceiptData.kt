package com.evlarix.xbox.dynamic.data

/**
 * 收货地址信息
 */
data class PlatformReceiptData(
    val name: String,
    val phone: String,
    val area: String,
    val addr: String
)
