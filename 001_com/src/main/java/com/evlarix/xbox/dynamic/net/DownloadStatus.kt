package com.evlarix.xbox.dynamic.net

/**
 * State of a download. The page receives the ordinal, so the order is fixed.
 */
enum class DownloadStatus {
    RUNNING,
    SUCCESSFUL,
    FAILED,
    PAUSED,
    PENDING
}
