/*
 * Maps each platform to a lowercase nick string and finds a platform from its nick.
 */
package com.evlarix.xbox.dynamic.core

enum class PLATFORM_TYPE(val nick: String) {
    WECHAT("wechat"),
    QQ("qq"),
    GOOGLE("google"),
    SHANYAN("shanyan");

    companion object {
        fun valueOfNick(nick: String): PLATFORM_TYPE? {
            // Only the argument is lowercased, so "QQ" matches QQ; an unmatched nick returns null.
            return entries.find { it.nick == nick.lowercase() }
        }
    }
}
