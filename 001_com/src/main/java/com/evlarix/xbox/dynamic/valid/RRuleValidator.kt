/*
 * Checks RRULE strings in two stages. First, a case-insensitive pattern compiled once in init
 * fixes which keys are allowed and their order. Then validateRRule splits the string into
 * key/value pairs and checks single values with isValidUntil, isValidByDay and a fixed weekday
 * list. Each result is a pair of a flag and a short message, and the first failed check decides
 * the message.
 */
package com.evlarix.xbox.dynamic.valid

import android.os.Build
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.format.ResolverStyle
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

object RRuleValidator {
    private val rRulePattern: Pattern

    init {
        // Keys must appear in this order: FREQ first, then optional INTERVAL, one of UNTIL or
        // COUNT, BYDAY, BYSETPOS and WKST. INTERVAL, COUNT and BYSETPOS must be positive integers
        // without leading zeros.
        val regex = "^FREQ=(DAILY|WEEKLY|MONTHLY|YEARLY)(;INTERVAL=[1-9]\\d*)?" +
                "(;(UNTIL=\\d{8}T\\d{6}Z|COUNT=[1-9]\\d*))?" +
                "(;BYDAY=(-?[1-5]?(MO|TU|WE|TH|FR|SA|SU),?)+)?" +
                "(;BYSETPOS=[1-9]\\d*)?" +
                "(;WKST=(MO|TU|WE|TH|FR|SA|SU))?$"
        rRulePattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
    }

    fun isValidByDay(dayStr: String): Boolean {
        // Accepts an optional minus sign, an optional ordinal from 1 to 5 and a two-letter day,
        // such as "-1FR" or "MO". This match is case-sensitive, and validateRRule upper-cases
        // values before calling it.
        return dayStr.matches("^-?[1-5]?(MO|TU|WE|TH|FR|SA|SU)$".toRegex())
    }

    // 兼容API 26以下的UTC日期验证
    fun isValidUntil(dateStr: String): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // The STRICT resolver rejects impossible dates such as April 31. "uuuu" is needed
                // because STRICT mode cannot resolve year-of-era without an era field.
                val formatter = DateTimeFormatter.ofPattern("uuuuMMdd'T'HHmmss'Z'")
                    .withResolverStyle(ResolverStyle.STRICT).withZone(ZoneOffset.UTC)
                val temporalAccessor = formatter.parse(dateStr)
                Instant.from(temporalAccessor)
                true
            } catch (e: DateTimeParseException) {
                false
            }
        } else {
            // 对于API 26以下，使用SimpleDateFormat进行验证
            try {
                // Leniency is turned off so that out-of-range fields fail instead of rolling over
                // into the next unit. Any exception counts as invalid.
                val sdf = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                sdf.isLenient = false
                sdf.parse(dateStr)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    // 获取RRULE验证结果
    fun validateRRule(rRule: String): Pair<Boolean, String> {
        if (!rRulePattern.matcher(rRule).matches()) {
            return Pair(false, "Invalid RRULE format")
        }
        val parts = rRule.split(";")
        val params: MutableMap<String, String?> = LinkedHashMap()
        for (part in parts) {
            val keyValue = part.split("=")
            // Both key and value are upper-cased with Locale.ROOT, so the later lookups can use
            // upper-case keys whatever the input's case. A repeated key keeps its last value.
            params[keyValue[0].uppercase(Locale.ROOT)] = keyValue.getOrNull(1)?.uppercase(Locale.ROOT)
        }
        // 必须包含FREQ
        if (!params.containsKey("FREQ")) {
            return Pair(false, "Missing FREQ parameter")
        }
        // UNTIL和COUNT不能同时存在
        if (params.containsKey("UNTIL") && params.containsKey("COUNT")) {
            return Pair(false, "UNTIL and COUNT cannot coexist")
        }
        // 日期格式验证
        val until = params["UNTIL"]
        if (until != null && !isValidUntil(until)) {
            return Pair(false, "Invalid UNTIL format (require yyyyMMdd'T'HHmmss'Z')")
        }
        // BYDAY验证
        val byDay = params["BYDAY"]
        if (byDay != null) {
            // Each BYDAY item is checked on its own. A trailing comma, which the outer pattern
            // allows, leaves an empty item, and that item fails isValidByDay.
            val days = byDay.split(",")
            for (day in days) {
                if (!isValidByDay(day)) {
                    return Pair(false, "Invalid BYDAY format")
                }
            }
        }
        // WKST验证
        val wkst = params["WKST"]
        if (wkst != null && !listOf("MO", "TU", "WE", "TH", "FR", "SA", "SU").contains(wkst)) {
            return Pair(false, "Invalid WKST value")
        }

        return Pair(true, "Valid RRULE")
    }
}
