/*
 * Wraps a raw JSON response object, unparsed, as a ResResult case.
 */
package com.evlarix.xbox.dynamic.data

import org.json.JSONObject

class ResParse(val json: JSONObject) : ResResult()
