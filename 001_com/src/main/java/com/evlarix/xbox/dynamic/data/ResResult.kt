/*
 * Sealed root for response results; ResParse carries the raw JSON case.
 */
package com.evlarix.xbox.dynamic.data

sealed class ResResult
