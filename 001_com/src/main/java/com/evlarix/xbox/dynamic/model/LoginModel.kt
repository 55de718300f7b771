package com.evlarix.xbox.dynamic.model

import android.content.Context
import android.text.TextUtils
import com.evlarix.xbox.dynamic.data.LoginData
import com.evlarix.xbox.dynamic.data.PlatformAppData
import com.evlarix.xbox.dynamic.utils.AndroidUtils
import com.evlarix.xbox.dynamic.utils.CoroutineUtils
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.SharedPreferencesUtils
import com.evlarix.xbox.sdk.utils.Utils
import org.json.JSONObject

class LoginModel {
    class Builder {
        companion object {
            /**
             * One shared instance for the process; every Builder sees the same model, and build()
             * only fills it on the first call.
             */
            private var loginModel: LoginModel? = null
            private const val UPPER_KEY = "Upper"
        }

        fun build(context: Context): LoginModel {
            if (null != loginModel) return loginModel as LoginModel
            Logger.d("[LoginModel] is building...")
            // Assigned before the fields are filled so that the build() call inside
            // readUpperFromClip sees a model and does not recurse.
            loginModel = LoginModel()
            // baseInfo
            loginModel!!.baseInfo = BaseInfo.Builder().build(context)
            // deviceInfo
            loginModel!!.deviceInfo = DeviceInfo.Builder().build()
            readUpperFromClip(context)
            return loginModel as LoginModel
        }

        fun get(): LoginModel? {
            return loginModel
        }

        fun updateForLoginData(data: LoginData) {
            if (null == loginModel) {
                // Needs Utils.getContext() to be non-null when the model was never built.
                build(Utils.getContext()!!)
            }
            loginModel!!.h5Url = data.h5Url
            loginModel!!.device = data.device
            loginModel!!.secret = data.secret
            loginModel!!.platformInfo = data.platform
            loginModel!!.loginTypes = data.loginTypes
            loginModel!!.privacyPolicyUrl = data.privacyPolicyUrl
            loginModel!!.userAgreementUrl = data.userAgreementUrl
        }

        // Falls back to the clipboard when no value is stored yet.
        private fun readUpperFromClip(context: Context) {
            if (null == loginModel) build(context)
            loginModel!!.upper =
                SharedPreferencesUtils(context).read(UPPER_KEY, null)
            if (TextUtils.isEmpty(loginModel!!.upper)) {
                // A stored value wins; the clipboard is read later on the main thread, so upper
                // stays empty right after build() returns and is only saved when the clipboard
                // yields a value.
                CoroutineUtils.main {
                    val upper = AndroidUtils.readClip(context, UPPER_KEY)
                    upper?.let {
                        SharedPreferencesUtils(context).write(UPPER_KEY, it)
                        loginModel!!.upper = it
                    }
                }
            }
        }
    }

    var baseInfo: BaseInfo? = null
        private set
    var deviceInfo: DeviceInfo? = null
        private set
    var h5Url: String? = null
        private set
    var device: String? = null
        private set
    var secret: String? = null
        private set
    var upper: String? = null
        private set
    var platformInfo: Map<String, PlatformAppData>? = null
    var loginTypes: String? = null
        private set
    var privacyPolicyUrl: String? = null
        private set
    var userAgreementUrl: String? = null
        private set

    fun getJSONObject(): JSONObject {
        val json = baseInfo!!.jSONObject
        val deviceInfoJson = deviceInfo!!.jSONObject
        // Base info keys are copied into the device info object, so a key present in both ends up
        // with the base info value. Both parts must be built first.
        for (key in json.keys()) {
            deviceInfoJson.put(key, json.opt(key))
        }
        return deviceInfoJson
    }
}
