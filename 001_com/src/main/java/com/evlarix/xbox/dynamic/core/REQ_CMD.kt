package com.evlarix.xbox.dynamic.core

enum class REQ_CMD(val cmd: String) {
    // 获取 oaid cert pem 证书
    OAID_CERT_PEM("11036"),
    // 登录
    LOGIN("11030"),
    // 提交崩溃日志
    CRASH("11231"),
    // wx 登录
    WX_LOGIN("11014"),
    // gp 登陆
    GP_LOGIN("11016");

    companion object {
        /**
         * Exact string match that returns null for an unknown code. Codes must stay unique, since
         * find returns the first hit.
         */
        fun valueOfCmd(cmd: String):REQ_CMD? {
            return entries.find { it.cmd == cmd }
        }
    }
}
