/*
 * Share content kinds keyed by a nick, where valueOfNick lowercases its input, so "IMAGE" matches
 * IMAGE, and returns null when nothing matches.
 */
package com.evlarix.xbox.dynamic.core

enum class SHARE_TYPE(val nick: String) {
    TEXT("text"),
    IMAGE("image"),
    WEB("web");

    companion object {
        fun valueOfNick(id: String) = entries.firstOrNull {
            it.nick == id.lowercase()
        }
    }
}
