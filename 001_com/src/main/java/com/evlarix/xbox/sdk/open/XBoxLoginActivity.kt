package com.evlarix.xbox.sdk.open

import com.evlarix.xbox.dynamic.ui.LoginActivity

/**
 * SDK登录页
 */
class XBoxLoginActivity : LoginActivity()
