/*
 * Wraps a possibly null JSON array of update entries for toData to read.
 */
package com.evlarix.xbox.dynamic.data

import org.json.JSONArray

internal class UpdateParse(val data: JSONArray?) : UpdateResult()
