package com.evlarix.xbox.dynamic.core

/**
 * 游戏渠道枚举
 */
enum class CHANNEL(val id: Int) {
    OFFICIAL(20012),         // 官网渠道
    DEFAULT(20011),          // 默认渠道
    DY(20013),               // 抖音渠道
    KS(20014),               // 快手渠道
    XHS(20015),              // 小红书渠道
    WY(20016),               // 网易渠道
    YYB(20017),              // 应用宝渠道
    GZH(20019),              // 公众号渠道
    XXSDK(20020),            // xxsdk渠道

    ;

    companion object {
        /**
         * 根据渠道ID查找渠道枚举
         * @param id 渠道ID
         * @return 返回找到的渠道枚举，未找到时返回null
         */
        fun valueOfId(id: Int): CHANNEL? {
            // Returns null for an unknown id; if two entries shared an id, the first declared
            // would win.
            return entries.firstOrNull { it.id == id }
        }
    }
}
