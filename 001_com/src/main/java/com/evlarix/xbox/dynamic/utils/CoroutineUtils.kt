package com.evlarix.xbox.dynamic.utils

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * 協程處理工具類
 */
internal object CoroutineUtils {
    /**
     * 主作用域
     */
    private lateinit var mainScope: CoroutineScope
    
    /**
     * 輔助作用域
     */
    private lateinit var ioScope: CoroutineScope
    
    /**
     * 初始化
     */
    fun init() {
        // Must run before any other call here, or the lateinit scopes throw. Calling it again
        // replaces the scopes without cancelling the old ones.
        mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
    
    /**
     * 結束
     */
    fun cancel() {
        if (mainScope.isActive) {
            mainScope.cancel()
        }
        
        if (ioScope.isActive) {
            ioScope.cancel()
        }
    }
    
    /**
     * 執行一條輔助協程
     */
    fun io(block: suspend CoroutineScope.() -> Unit): Job {
        return launchWith(ioScope.coroutineContext, block)
    }
    
    /**
     * 執行一條主協程
     */
    fun main(block: suspend CoroutineScope.() -> Unit): Job {
        return launchWith(mainScope.coroutineContext, block)
    }
    
    /**
     * 執行一條輔助協程
     */
    suspend fun <T> withIO(block: suspend CoroutineScope.() -> T): T {
        return runWith(ioScope.coroutineContext, block)
    }
    
    /**
     * 執行一條主協程
     */
    suspend fun <T> withMain(block: suspend CoroutineScope.() -> T): T {
        return runWith(mainScope.coroutineContext, block)
    }
    
    /**
     * 執行協程
     */
    private fun launchWith(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job {
        // The launched coroutine is a child of the scope's SupervisorJob, so cancel() also stops
        // it, as does the returned Job, and its failure does not cancel the scope.
        // Exceptions are logged by message only, and not at all if the message is null.
        return CoroutineScope(context + CoroutineName("XBoxCoroutine")).launch {
            try {
                block()
            } catch (e: Exception) {
                e.message?.let { Logger.e(it) }
            }
        }
    }
    
    /**
     * 執行協程
     */
    private suspend fun <T> runWith(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T {
        // The scope's Job is left out, so the block stays a child of the caller's Job.
        // Exceptions are not caught here and reach the caller.
        return withContext(context.minusKey(Job) + CoroutineName("XBoxCoroutine")) {
            block()
        }
    }
}
