/*
 * Logs startup timing. start resets the clock and records a "start" mark. Each mark stores a
 * timestamp by name and logs the time since start. report logs the total and then the gaps between
 * consecutive marks, longest first.
 */
package com.evlarix.xbox.dynamic.utils

import android.util.Log

object StartupTracker {

    private var startTime = 0L
    private val marks = mutableMapOf<String, Long>()

    /** 开始监控 */
    fun start() {
        startTime = System.currentTimeMillis()
        marks.clear()
        mark("start")
    }

    /** 记录一个时间点 */
    fun mark(name: String) {
        val current = System.currentTimeMillis()
        marks[name] = current
        Log.d("🚀StartupTracker", "[$name] - 耗时: ${current - startTime}ms")
    }

    /** 输出耗时排行 */
    fun report() {
        // Nothing is reported before start has run or after clear.
        if (startTime == 0L) return

        val total = System.currentTimeMillis() - startTime
        Log.d("🚀StartupTracker", "========== 启动耗时统计 ==========")
        Log.d("🚀StartupTracker", "总耗时: ${total}ms")

        // 相邻 mark 之间的耗时统计
        val entries = marks.keys.toList()
        val segmentTimes = mutableListOf<Pair<String, Long>>()

        for (i in 1 until entries.size) {
            val prev = entries[i - 1]
            val curr = entries[i]
            val duration = marks[curr]!! - marks[prev]!!
            segmentTimes.add("$prev -> $curr" to duration)
        }

        // 按耗时降序显示
        segmentTimes.sortedByDescending { it.second }
            .forEachIndexed { index, pair ->
                Log.d("🚀StartupTracker", "${index + 1}. ${pair.first}: ${pair.second}ms")
            }
        Log.d("🚀StartupTracker", "====================================")
    }

    fun clear() {
        marks.clear()
        startTime = 0L
    }
}
