/*
 * Turns a login HttpData response into PlatformLoginData. A failed status gives a null token and
 * user; otherwise the token and the "userInfo" object are read. The userInfo object is expanded
 * through parseUser, which in turn builds the minion list and the optional receipt.
 */
package com.evlarix.xbox.dynamic.data

import org.json.JSONObject

/**
 * 登录获取token
 */
fun PlatformLoginResult.toData() : PlatformLoginData {
    return when(this){
        is PlatformLoginParse -> {
            // On FAIL the raw response is still kept in the result so callers can inspect it.
            if(res.status == HttpData.HTTP_RES_STATUS.FAIL){
                PlatformLoginData(null, null, res)
            } else {
                // If data is not a JSONObject, the safe cast yields null, so token and user both
                // become null instead of throwing.
                PlatformLoginData((res.data as? JSONObject?)?.optString("token"),
                    ((res.data as? JSONObject?)?.optJSONObject("userInfo"))?.let {
                        PlatformUserDataParse(it).parseUser()
                    }, res)
            }
        }
    }
}

/**
 * 解析userInfo信息
 */
fun PlatformUserDataResult.parseUser(): PlatformUserData {
    return when(this){
        is PlatformUserDataParse -> {
            // Either may be null when its key is absent; the helpers turn null into an empty list
            // and a null receipt.
            val minions = user.optJSONArray("minion")
            val receipt = user.optJSONObject("receipt")
            // Missing numeric fields default to 0 and missing booleans to false through optInt and
            // optBoolean.
            PlatformUserData(user.optInt("uid"),
                user.optString("nickName"),
                user.optString("avatar"),
                user.optBoolean("idCardChecked"),
                user.optString("phone"),
                user.optInt("sex"),
                user.optInt("status"),
                user.optInt("inviterUid"),
                user.optString("inviteCode"),
                user.optInt("agentLevel"),
                user.optInt("gold"),
                user.optInt("bonus"),
                user.optInt("gv"),
                user.optInt("withdrawAmount"),
                user.optString("inviteUrl"),
                user.optBoolean("isBindWx"),
                PlatformMinionDataParse(minions).parseMinions(),
                PlatformReceiptDataParse(receipt).parseReceipt())
        }
    }
}

/**
 * 解析minion信息
 */
fun PlatformMinionDataResult.parseMinions(): List<PlatformMinionData> {
    val list = mutableListOf<PlatformMinionData>()
    when(this){
        is PlatformMinionDataParse -> {
            minion?.let {
                for(i in 0 until it.length()){
                    val nowMinion = it.optJSONObject(i)
                    list.add(PlatformMinionData(nowMinion.optInt("uid"),
                        nowMinion.optInt("gv"), nowMinion.optString("nickName"),
                        nowMinion.optString("avatar")))
                }
            }
        }
    }
    // A null minion array gives an empty list, never null.
    return list
}

/**
 * 解析收货地址
 */
fun PlatformReceiptDataResult.parseReceipt(): PlatformReceiptData? {
    return when(this){
        is PlatformReceiptDataParse -> {
            if(receipt == null){
                null
            } else {
                PlatformReceiptData(receipt.optString("name"),
                    receipt.optString("phone"), receipt.optString("area"),
                    receipt.optString("addr"))
            }
        }
    }
}
