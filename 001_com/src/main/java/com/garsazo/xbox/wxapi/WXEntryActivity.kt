package com.garsazo.xbox.wxapi

import com.evlarix.xbox.sdk.open.XBoxWXActivity

/**
 * WXEntryActivity 托管类
 */
class WXEntryActivity : XBoxWXActivity()
