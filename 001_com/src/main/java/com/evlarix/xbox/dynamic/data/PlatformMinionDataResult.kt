package com.evlarix.xbox.dynamic.data

/**
 * 下属信息
 */
sealed class PlatformMinionDataResult
