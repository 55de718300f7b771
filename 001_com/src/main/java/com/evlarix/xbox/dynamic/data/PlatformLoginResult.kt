package com.evlarix.xbox.dynamic.data

/**
 * 登录返回
 */
sealed class PlatformLoginResult
