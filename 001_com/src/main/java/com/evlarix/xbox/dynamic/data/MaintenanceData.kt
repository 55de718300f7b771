/*
 * Holds a maintenance notice: its texts, buttons and IP list, with start and end given both as
 * formatted strings and as epoch milliseconds.
 */
package com.evlarix.xbox.dynamic.data

data class MaintenanceData(
    val enable: Boolean,
    val preNotice: Boolean,
    val startTime: String,
    val endTime: String,
    val title: String,
    val contentTitle: String,
    val highlightContent: String,
    val content: String,
    val url: String,
    val positiveButton: String?,
    val negativeButton: String?,
    var ipWhite: List<String>?,

    val start: Long,
    val end: Long
)
