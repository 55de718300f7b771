package com.evlarix.xbox.dynamic.data

/**
 * 跳转app的id
 */
sealed class PlatformAppResult
