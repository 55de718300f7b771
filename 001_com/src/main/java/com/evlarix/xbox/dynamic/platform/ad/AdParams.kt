/*
 * Carries the user, placement, type, id and task values for one ad request; only placementId can
 * be reassigned.
 */
package com.evlarix.xbox.dynamic.platform.ad

data class AdParams(val userId: String, var placementId: String, val type: Int, val id: Int, val taskId: Long)
