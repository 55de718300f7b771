/*
 * Builds MaintenanceData from the maintenance object of a response and returns null when that
 * object is absent. A missing time defaults to now, or to now plus two hours, written as
 * yyyy-MM-dd HH:mm. Each time string is then parsed back to milliseconds.
 */
package com.evlarix.xbox.dynamic.data

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun MaintenanceResult.toData(): MaintenanceData? {
    val maintenance = when (this) {
        is MaintenanceParse -> data.optJSONObject("maintenance")
    } ?: return null
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    val startTime = maintenance.optString("start_time").ifEmpty { format.format(Date()) }
    // 2 * 60 * 60 * 1000 is two hours in milliseconds. The minute-level format drops the seconds.
    val endTime = maintenance.optString("end_time").ifEmpty { format.format(Date(Date().time + 2 * 60 * 60 * 1000)) }
    // Splitting ip_white on commas gives a one-element list holding an empty string when the key
    // is absent, not null.
    return MaintenanceData(
        maintenance.optBoolean("enable"),
        maintenance.optBoolean("pre_notice"),
        startTime,
        endTime,
        maintenance.optString("title"),
        maintenance.optString("content_title"),
        maintenance.optString("highlight_content"),
        maintenance.optString("content"),
        maintenance.optString("url"),
        maintenance.optString("positive_button"),
        maintenance.optString("negative_button"),
        maintenance.optString("ip_white").split(","),
        format.parse(startTime)?.time ?: 0L,
        format.parse(endTime)?.time ?: 0L
    )
}
