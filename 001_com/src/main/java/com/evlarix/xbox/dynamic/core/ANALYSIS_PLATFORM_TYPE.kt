/*
 * Lists analysis platforms by id, nickname and optional description, with lookups by id or
 * nickname.
 */
package com.evlarix.xbox.dynamic.core

/**
 * 分析平台类型
 */
enum class ANALYSIS_PLATFORM_TYPE(val id: Int, val nick: String, val desc: String = "") {
    VOLCENGINE(1, "Volcengine", "巨量引擎"),

    ;

    companion object {
        fun valueOfId(id: Int): ANALYSIS_PLATFORM_TYPE? = entries.firstOrNull { it.id == id }
        /**
         * The nickname match is exact and case-sensitive, and a miss returns null.
         */
        fun valueOfNick(nick: String): ANALYSIS_PLATFORM_TYPE? = entries.firstOrNull { it.nick == nick }
    }
}
