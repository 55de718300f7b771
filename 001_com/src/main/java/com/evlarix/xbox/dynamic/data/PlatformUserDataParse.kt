/*
 * Wraps a raw user JSON object, unparsed, as a PlatformUserDataResult case.
 */
package com.evlarix.xbox.dynamic.data

import org.json.JSONObject

internal class PlatformUserDataParse(val user: JSONObject) : PlatformUserDataResult()
