/*
 * Sealed root whose subtype MaintenanceParse feeds the MaintenanceData conversion.
 */
package com.evlarix.xbox.dynamic.data

sealed class MaintenanceResult
