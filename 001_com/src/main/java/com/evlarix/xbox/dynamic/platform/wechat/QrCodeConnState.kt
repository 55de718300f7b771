package com.evlarix.xbox.dynamic.platform.wechat

/**
 * wx_errcode values of WeChat's QR connect polling answer, as QrCodeStateQueryTask compares them.
 */
enum class QrCodeConnState(val state: Int) {
    UUID_EXPIRED(402),
    UUID_CANCELED(403),
    UUID_SCANED(404),
    UUID_CONFIRM(405),
    UUID_KEEP_CONNECT(408),
    UUID_ERROR(500);
}
