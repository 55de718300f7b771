package com.evlarix.xbox.dynamic.data

/**
 * 收货地址
 */
sealed class PlatformReceiptDataResult
