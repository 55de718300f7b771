/*
 * Runs a suspend block and, whenever it throws an Exception, waits and retries recursively with
 * one fewer remaining try. The block receives the current count. With the default of 3, the block
 * runs up to four times and the last error is wrapped in Result.failure.
 */
package com.evlarix.xbox.dynamic.utils

import kotlinx.coroutines.delay

/**
 * 協程重試工具類
 */
internal object CoroutineRetry {
    /**
     * 重試協程操作
     * @param remainingTries 剩餘重試次數
     * @param block 要執行的協程邏輯，參數為當前剩餘重試次數
     */
    suspend fun <T> retry(
        remainingTries: Int = 3,
        block: suspend (Int) -> T
    ): Result<T> {
        return try {
            Result.success(block(remainingTries))
        } catch (e: Exception) {
            // A count of 0 or less allows a single attempt with no retry.
            if (remainingTries > 0) {
                // 根據剩餘重試次數調整延遲時間，重試次數越少延遲越長
                val delayTime = remainingTries.getRetryDelay()
                delay(delayTime)
                retry(remainingTries - 1, block)
            } else {
                Result.failure(e)
            }
        }
    }
    
    /**
     * 根據剩餘重試次數獲取延遲時間
     */
    internal fun Int.getRetryDelay(): Long = when (3 - this) {
        0 -> 5000L   // 第1次重試：5秒
        1 -> 10000L  // 第2次重試：10秒
        else -> 15000L // 第3次及以後：15秒
    }
}
