/*
 * One update entry: its signature, url and optional content, plus name, type and version derived
 * from the url.
 */
package com.evlarix.xbox.dynamic.data

data class UpdateData(
    val name: String,
    val type: String,
    val ver: String,
    val sign: String,
    val url: String,
    val content: String?,
)
