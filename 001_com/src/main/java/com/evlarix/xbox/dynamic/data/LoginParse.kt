/*
 * Wraps the raw login JSON object as the only LoginResult subtype.
 */
package com.evlarix.xbox.dynamic.data

import org.json.JSONObject

class LoginParse(val data: JSONObject) : LoginResult()
