/*
 * Wraps an HTTP response so PlatformLoginResult.toData can turn it into login data.
 */
package com.evlarix.xbox.dynamic.data

import org.json.JSONObject

class PlatformLoginParse(val res: HttpData<out JSONObject>): PlatformLoginResult()
