/*
 * Converts "yyyy-MM-dd HH:mm:ss" wall-clock strings to epoch milliseconds and formats the current
 * time with a caller-supplied pattern. On API 26+ it uses java.time, and below that
 * SimpleDateFormat. Both paths read the device's default time zone, or UTC when requested, so they
 * give the same instant for the same input.
 */
package com.evlarix.xbox.dynamic.utils

import android.os.Build
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

object DateUtils {

    /**
     * The string is read as local time in the system default zone. The same text therefore maps to
     * different epoch values on devices in different zones, for example values 3,600,000 ms apart
     * for zones one hour apart.
     */
    fun convertToTimestamp(dateStr: String): Long? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // 创建格式化器
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

            try {
                // 解析为 LocalDateTime
                val dateTime = LocalDateTime.parse(dateStr, formatter)

                // 转换为 Instant（UTC 时间戳）
                val instant = dateTime.atZone(ZoneId.systemDefault()).toInstant()

                // 获取 epoch milliseconds（Long 类型）
                instant.toEpochMilli()
            } catch (e: Exception) {
                // Any parse failure, such as wrong separators or missing seconds, yields null
                // instead of throwing.
                null
            }
        } else {
            // 使用 SimpleDateFormat（兼容旧版本）
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // 设置时区
            dateFormat.timeZone = TimeZone.getDefault()

            try {
                // parse returns a Date or throws; .time takes its milliseconds since the epoch.
                dateFormat.parse(dateStr)?.time
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * 获取格式化的日期字符串
     * @param fmt 格式模板，如 "yyyy-MM-dd HH:mm:ss"
     * @param utc 是否使用 UTC 时间
     */
    fun getFormattedDate(fmt: String, utc: Boolean = false): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26+ 使用 java.time
            val zoneId = if (utc) ZoneId.of("UTC") else ZoneId.systemDefault()
            // The zone is attached both to the formatter and to the ZonedDateTime, so pattern
            // letters such as z or X show the chosen zone.
            val formatter = DateTimeFormatter.ofPattern(fmt).withZone(zoneId)
            Instant.now().atZone(zoneId).format(formatter)
        } else {
            // 兼容旧版本，使用 SimpleDateFormat
            val dateFormat = SimpleDateFormat(fmt, Locale.getDefault())
            // Without utc=true the output follows the device zone, matching the java.time branch.
            dateFormat.timeZone = if (utc) TimeZone.getTimeZone("UTC") else TimeZone.getDefault()
            dateFormat.format(System.currentTimeMillis())
        }
    }
}
