/*
 * Sealed root for user-data results; PlatformUserDataParse carries the raw JSON case.
 */
package com.evlarix.xbox.dynamic.data

sealed class PlatformUserDataResult
