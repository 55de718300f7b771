package com.evlarix.xbox.dynamic.data

/**
 * @param h5Url             H5地址
 * @param secret            秘钥
 * @param device            设备
 * @param loginTypes        登录类型
 * @param platform          SDK的一些参数
 * @param privacyPolicyUrl  隐私声明
 * @param userAgreementUrl  用户协议
 * @param updateData        升级数据
 */
data class LoginData(
    val h5Url: String,
    val userAgreementUrl: String,
    val privacyPolicyUrl: String,

    val secret: String,
    val device: String,
    val loginTypes: String,

    val updateData: Array<UpdateData>?,
    val platform: Map<String, PlatformAppData>?
)
