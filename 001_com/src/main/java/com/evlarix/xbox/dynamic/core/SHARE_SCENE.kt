/*
 * Share targets keyed by a numeric id, where valueOfId returns null for any unknown id.
 */
package com.evlarix.xbox.dynamic.core

enum class SHARE_SCENE(val id: Int) {
    WX_SESSION(1),
    WX_TIMELINE(2),
    QQ(3);

    companion object {
        fun valueOfId(id: Int) = entries.firstOrNull { t ->
            t.id == id
        }
    }
}
