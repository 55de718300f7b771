/*
 * Wraps an optional platform JSON object for PlatformAppResult.toData to read app ids from.
 */
package com.evlarix.xbox.dynamic.data

import org.json.JSONObject

class PlatformAppParse(val platform: JSONObject?): PlatformAppResult()
