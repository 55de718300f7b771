package com.evlarix.xbox.dynamic.data

import org.json.JSONArray

/**
 * 所有下属的信息
 */
class PlatformMinionDataParse(val minion: JSONArray?): PlatformMinionDataResult()
