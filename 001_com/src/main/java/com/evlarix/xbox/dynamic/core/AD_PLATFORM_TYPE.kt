/*
 * Enumerates ad platforms by numeric id and nickname, with lookups by either key.
 */
package com.evlarix.xbox.dynamic.core

/**
 * 广告平台类型
 */
enum class AD_PLATFORM_TYPE(val id: Int, val nick: String) {
    TOBID(1, "ToBid"),

    ;

    companion object {
        /**
         * Returns the first entry with this id, or null when none matches.
         */
        fun valueOfId(id: Int): AD_PLATFORM_TYPE? = entries.firstOrNull { it.id == id }
        fun valueOfNick(nick: String): AD_PLATFORM_TYPE? =
            entries.firstOrNull { it.nick == nick }
    }
}
