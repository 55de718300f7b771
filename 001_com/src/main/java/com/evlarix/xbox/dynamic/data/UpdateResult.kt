/*
 * Sealed root that toData matches on; UpdateParse carries the update array.
 */
package com.evlarix.xbox.dynamic.data

internal sealed class UpdateResult
