/*
 * Holds one platform user's profile as immutable values: account balances, invite details, an
 * optional receipt and an optional minion list whose entries may themselves be null.
 */
package com.evlarix.xbox.dynamic.data

data class PlatformUserData(
    val uid: Int,
    val nickName: String,
    val avatar: String,
    val idCardChecked: Boolean,
    val phone: String,
    val sex: Int,
    val status: Int,
    val inviterUid: Int,
    val inviteCode: String,
    val agentLevel: Int,
    val gold: Int,
    val bonus: Int,
    val gv: Int,
    val withdrawAmount: Int,
    val inviteUrl: String,
    val isBindWx: Boolean,
    val minion: List<PlatformMinionData?>?,
    val receipt: PlatformReceiptData?
)
