/*
 * Wraps a response JSON whose maintenance key toData reads.
 */
package com.evlarix.xbox.dynamic.data

import org.json.JSONObject

class MaintenanceParse(val data: JSONObject) : MaintenanceResult()
