/*
 * Measures how long the app is active between startTrack and stopTrack with the monotonic
 * elapsedRealtime clock, and keeps the sums in a SharedPreferences file under three keys: session,
 * daily and total. startTrack also runs checkDailyReset, which zeroes the daily sum when the
 * formatted date changes or more than a day of elapsedRealtime has passed since the last reset.
 * reportActiveData reads the three sums, sends them through XPluginController once privacy is
 * agreed, and in the callback subtracts only the amount it reported, so time added while the
 * report is in flight is kept. State is the tracking flag and start time held in this object, plus
 * the preferences file.
 */
package com.evlarix.xbox.dynamic.core

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import com.evlarix.xbox.dynamic.controller.XPluginController
import com.evlarix.xbox.dynamic.data.ActiveData
import com.evlarix.xbox.dynamic.model.BaseInfo
import com.evlarix.xbox.dynamic.model.UserInfo
import com.evlarix.xbox.dynamic.utils.DateUtils
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.SharedPreferencesUtils
import com.evlarix.xbox.sdk.utils.Utils

@SuppressLint("StaticFieldLeak")
object ActiveTracker {
    private val logTag = ":::[${this.javaClass.simpleName}]"

    /**
     * Read when the object is first touched, so the context must already be set by then or the !!
     * throws and the object fails to initialize.
     */
    private val context: Context = Utils.getContext()!!
    private val prefs = SharedPreferencesUtils(context, "active_stats")

    private var trackStartTime = 0L
    private var tracking = false

    fun startTrack() {
        // A repeated start is ignored so the first start time is not overwritten.
        if (tracking) return
        trackStartTime = SystemClock.elapsedRealtime()
        tracking = true
        checkDailyReset()
        Logger.d("$logTag startTrack")
    }

    fun stopTrack() {
        if (!tracking) return
        // elapsedRealtime is not moved by wall-clock changes; for example, a start at 10000 and a
        // stop at 70000 add 60000 ms and log 60s.
        val elapsed = SystemClock.elapsedRealtime() - trackStartTime
        if (elapsed > 0) accumulateDuration(elapsed)
        tracking = false
        Logger.d("$logTag stopTrack 本次在线 ${elapsed / 1000}s")
    }

    fun accumulateDuration(duration: Long) {
        // Each sum is read, added to and written back in one batch; daily is capped at 86400000 ms
        // (24 h), total at 100 years, and session has no cap.
        prefs.batchWrite(
            mapOf(
                "session_duration" to prefs.readLong("session_duration", 0L) + duration,
                "daily_duration" to (prefs.readLong("daily_duration", 0L) + duration).coerceAtMost(24 * 60 * 60 * 1000L),
                "total_duration" to (prefs.readLong("total_duration", 0L) + duration).coerceAtMost(100L * 365 * 24 * 60 * 60 * 1000),
            )
        )
    }

    fun checkDailyReset() {
        val today = DateUtils.getFormattedDate("yyyyMMdd", true)
        val lastDate = prefs.read("last_date", "")
        val currentBootTime = SystemClock.elapsedRealtime()
        val lastBootTime = prefs.readLong("last_boot_time", 0L)
        // Example: last_boot_time 1000 and now 90000000 give 89999000, over 86400000, so the daily
        // sum resets even on the same date; after a reboot the difference is negative and only the
        // date check applies.
        if (lastDate != today || currentBootTime - lastBootTime > 24 * 60 * 60 * 1000L) {
            prefs.batchWrite(
                mapOf(
                    "last_date" to today,
                    "daily_duration" to 0L,
                    "last_boot_time" to currentBootTime,
                )
            )
        }
    }

    fun getDurations(): Triple<Long, Long, Long> {
        return Triple(
            prefs.readLong("session_duration", 0L),
            prefs.readLong("daily_duration", 0L),
            prefs.readLong("total_duration", 0L),
        )
    }

    private fun resetSessionDuration(consumed: Long) {
        // consumed is the session value that was sent, and the result is clamped at zero.
        val remaining = (prefs.readLong("session_duration", 0L) - consumed).coerceAtLeast(0L)
        prefs.writeLong("session_duration", remaining)
        Logger.d("$logTag reportActiveData success, session reset, remaining=${remaining / 1000}s")
    }

    fun reportActiveData() {
        if (!SDKHelper.isPrivacyAgreed) {
            Logger.w("$logTag reportActiveData privacy not agreed")
            return
        }
        val (sessionDuration, dailyDuration, totalDuration) = getDurations()
        // Nothing is sent until some session time has built up.
        if (sessionDuration <= 0) {
            Logger.d("$logTag reportActiveData skip: session=0")
            return
        }
        Logger.d("$logTag reportActiveData session=${sessionDuration / 1000}s daily=${dailyDuration / 1000}s total=${totalDuration / 1000}s")
        val baseInfo = BaseInfo.Builder().build(context)
        val userInfo = UserInfo.Builder().get()
        val activeData = ActiveData(baseInfo, userInfo, sessionDuration, dailyDuration, totalDuration)
        XPluginController.getInstance().reportActive(activeData) { resetSessionDuration(sessionDuration) }
    }
}
