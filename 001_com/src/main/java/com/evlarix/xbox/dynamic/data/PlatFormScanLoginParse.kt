package com.evlarix.xbox.dynamic.data

import org.json.JSONObject

/**
 * @param res      第三方平台数据交互的结果
 */
class PlatFormScanLoginParse(val res: HttpData<out JSONObject>) : PlatFormScanLoginResult()
