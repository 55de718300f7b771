/*
 * Turns a parsed login JSON response into LoginData. Fields are read with optString, so a missing
 * key gives an empty string. The agreement and privacy URLs each take the first non-empty value
 * from three sources: the ChannelHelper value, then the JSON value, then the ChannelHelper
 * fallback.
 */
package com.evlarix.xbox.dynamic.data

import com.evlarix.xbox.dynamic.core.ChannelHelper

fun LoginResult.toData(): LoginData? {
    val loginResult = when (this) {
        is LoginParse -> data
    }
    val h5Url = loginResult.optString("h5Url")

    //用户协议优先获取原包配置
    var userProtocol = ChannelHelper.instance.getUserAgreementUrl()
    // An empty JSON value falls through as well. For example, a null channel URL plus
    // "userAgreementUrl": "" ends at the fallback.
    if (userProtocol.isNullOrEmpty()) {
        userProtocol = loginResult.optString("userAgreementUrl")
        if (userProtocol.isNullOrEmpty()) {
            userProtocol = ChannelHelper.instance.getUserAgreementUrlFallback()
        }
    }

    //隐私协议优先获取原包配置
    var privacyProtocol = ChannelHelper.instance.getPrivacyPolicyUrl()
    if (privacyProtocol.isNullOrEmpty()) {
        privacyProtocol = loginResult.optString("privacyPolicyUrl")
        if (privacyProtocol.isNullOrEmpty()) {
            privacyProtocol = ChannelHelper.instance.getPrivacyPolicyUrlFallback()
        }
    }
    // The JSON key aesSecret fills the secret field of LoginData.
    val aesSecret = loginResult.optString("aesSecret")
    val device = loginResult.optString("device")
    val updateData = loginResult.optJSONArray("updateData")
    val platform = loginResult.optJSONObject("platform")
    val loginTypes = loginResult.optString("loginTypes")

    return LoginData(
        h5Url, userProtocol, privacyProtocol, aesSecret, device, loginTypes,
        UpdateParse(updateData).toData(), PlatformAppParse(platform).toData()
    )
}
