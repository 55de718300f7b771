/*
 * Download result codes numbered 75004xx; the private constructor on this final class keeps the
 * three constants below as its only instances, each message fixed at creation.
 */
package com.lorradex.result;

import com.lorradex.meta.Metadata;

@Metadata(value = {0, 1, 194, 20})
public final class DownloadResultCode extends ResultCode {

    private DownloadResultCode(int code, String message) {
        super();
        super.code = code;
        super.message = message;
    }

    public static final DownloadResultCode SUCCESS = new DownloadResultCode(7500400, "执行成功");
    public static final DownloadResultCode INFO_INCOMPLETE = new DownloadResultCode(7500401, "下载信息不全");
    public static final DownloadResultCode INVALID_URL = new DownloadResultCode(7500403, "无效下载地址");

}
