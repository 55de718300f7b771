package com.lorradex.download;

/**
 * Told how the page's download dialog ended.
 */
public interface DownloadDialogCallback {
    void onSuccess();

    void onError(int code, String msg);
}
