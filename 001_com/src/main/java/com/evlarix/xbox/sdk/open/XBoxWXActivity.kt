/*
 * Relays WeChat callbacks: each launch or new intent goes to the registered WechatImpl, if one
 * exists, and the activity finishes at once.
 */
package com.evlarix.xbox.sdk.open

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evlarix.xbox.dynamic.core.PLATFORM_TYPE
import com.evlarix.xbox.dynamic.platform.PlatformImpl
import com.evlarix.xbox.dynamic.platform.WechatImpl

open class XBoxWXActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val impl =  PlatformImpl.instance.getPlatform(PLATFORM_TYPE.WECHAT) as WechatImpl?
        impl?.handleIntent(this.intent)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newly delivered intent before it is handled.
        setIntent(intent)
        val impl =  PlatformImpl.instance.getPlatform(PLATFORM_TYPE.WECHAT) as WechatImpl?
        impl?.handleIntent(intent)
        finish()
    }
}
