package com.evlarix.xbox.dynamic.data

import org.json.JSONObject

/**
 * 收货地址信息
 */
class PlatformReceiptDataParse(val receipt: JSONObject?): PlatformReceiptDataResult()
