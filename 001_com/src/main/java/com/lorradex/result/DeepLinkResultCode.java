/*
 * Result codes for opening deeplinks and quick-app URLs, numbered 75002xx, each with a fixed
 * message. The constructor is private and the class final, so the constants declared here are the
 * only instances that can exist.
 */
package com.lorradex.result;

import com.lorradex.meta.Metadata;

@Metadata(value = {0, 1, 194, 38})
public final class DeepLinkResultCode extends ResultCode {

    private DeepLinkResultCode(int code, String message) {
        super();
        super.code = code;
        super.message = message;
    }

    public static final DeepLinkResultCode SUCCESS = new DeepLinkResultCode(7500200, "执行成功");
    public static final DeepLinkResultCode DEEPLINK_EMPTY = new DeepLinkResultCode(7500204, "deeplink链接为空，打开失败");
    public static final DeepLinkResultCode DEEPLINK_REJECTED = new DeepLinkResultCode(7500205, "deeplink 被拒绝");
    public static final DeepLinkResultCode DEEPLINK_OPEN_FAILED = new DeepLinkResultCode(7500206, "deeplink 打开失败");
    public static final DeepLinkResultCode UNKNOWN_OPEN_MODE = new DeepLinkResultCode(7500207, "未知打开方式");
    public static final DeepLinkResultCode QUICK_URL_EMPTY = new DeepLinkResultCode(7500208, "quick_url为空，打开失败");
    public static final DeepLinkResultCode QUICK_APP_OPEN_FAILED = new DeepLinkResultCode(7500209, "快应用打开失败");

}
