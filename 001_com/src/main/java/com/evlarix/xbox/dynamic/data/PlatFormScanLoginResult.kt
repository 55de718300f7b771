/*
 * Sealed root for scan-login results, carried by PlatFormScanLoginParse.
 */
package com.evlarix.xbox.dynamic.data

sealed class PlatFormScanLoginResult
