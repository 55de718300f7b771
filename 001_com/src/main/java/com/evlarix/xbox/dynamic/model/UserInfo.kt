/*
 * Keeps the logged-in user in memory and mirrors its uid and token into a shared-preferences file.
 * The Builder companion holds one UserInfo that all Builder objects share. build replaces it from
 * login data and writes it out through save. clear drops it and deletes the stored keys. getBundle
 * packs the stored credentials with channel and device values into a Bundle.
 */
package com.evlarix.xbox.dynamic.model

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.dynamic.core.SDKHelper
import com.evlarix.xbox.dynamic.data.HttpData
import com.evlarix.xbox.dynamic.data.PlatformLoginData
import com.evlarix.xbox.dynamic.data.PlatformUserData
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.DeviceUtils
import com.evlarix.xbox.sdk.utils.SharedPreferencesUtils
import com.evlarix.xbox.sdk.utils.Utils
import org.json.JSONObject

class UserInfo {
    var user: PlatformUserData? = null
    var token: String? = null
    var httpData: HttpData<out JSONObject>? = null

    class Builder {
        companion object {
            private val uidKey = "xbox_uid"
            private val tokenKey = "xbox_token"
            private val nidKey = "xbox_nid"
            private val cidKey = "xbox_cid"
            private val uuidKey = "xbox_uuid"
            private val extKey = "xbox_ext"
            /**
             * Null until build runs, and null again after clear.
             */
            private var instance: UserInfo? = null

            fun getUID_KEY() = uidKey
            fun getTOKEN_KEY() = tokenKey
            fun getNID_KEY() = nidKey
            fun getCID_KEY() = cidKey
            fun getUUID_KEY() = uuidKey
            fun getEXT_KEY() = extKey
        }

        /**
         * Always creates a fresh UserInfo, so a null userData gives one with every field null.
         * save then writes nothing, and values already in the file stay.
         */
        fun build(userData: PlatformLoginData?): UserInfo {
            instance = UserInfo()
            userData?.let {
                instance!!.token = it.token
                instance!!.user = it.user
                instance!!.httpData = it.res
            }
            save()
            return instance!!
        }

        fun get(): UserInfo? = instance

        /**
         * Writes uid only when a user is present and token only when it is non-null, so a missing
         * value leaves the previous entry in place. Throws if called before build, because
         * instance is forced non-null, or if no context is available.
         */
        fun save() {
            Logger.d("UserInfo save uid: ${instance!!.user?.uid}, token: ${if (instance!!.token != null) "***" else null}")
            val sharedPreferences = SharedPreferencesUtils(Utils.getContext()!!, Constants.DYNAMIC_LOGIN_SP_NAME)
            instance!!.user?.let {
                sharedPreferences.writeInt(getUID_KEY(), it.uid)
            }
            instance!!.token?.let {
                sharedPreferences.write(getTOKEN_KEY(), it)
            }
            val readBack = SharedPreferencesUtils(Utils.getContext()!!, Constants.DYNAMIC_LOGIN_SP_NAME)
            val _uid = readBack.readInt(getUID_KEY(), 0)
            val _token = readBack.read(getTOKEN_KEY(), "")
            println()
        }

        @SuppressLint("CommitPrefEdits")
        fun clear() {
            // Removes only the uid and token keys and leaves the rest of this preferences file
            // untouched; the user held in memory goes too.
            instance = null
            val share = SharedPreferencesUtils(Utils.getContext()!!, Constants.DYNAMIC_LOGIN_SP_NAME)
            share.del(getUID_KEY())
            share.del(getTOKEN_KEY())

            val _uid = share.readInt(getUID_KEY(), -1)
            val _token = share.read(getTOKEN_KEY(), "")
        }

        fun getBundle(context: Context): Bundle {
            val configInfo = BaseInfo.Builder().build(context)
            val loginInfo = LoginModel.Builder().get()

            val sharedPreferences = SharedPreferencesUtils(Utils.getContext()!!, Constants.DYNAMIC_LOGIN_SP_NAME)
            // A uid of -1 and an empty token mark that nothing is stored, for example after clear.
            val uid = sharedPreferences.readInt(getUID_KEY(), -1)
            val token = sharedPreferences.read(getTOKEN_KEY(), "")

            val data = Bundle()
            data.putInt(getUID_KEY(), uid)
            data.putString(getTOKEN_KEY(), token)
            data.putInt(getNID_KEY(), configInfo?.channel ?: -1)
            // Uses actualChannel when it parses as an Int, otherwise active, otherwise -1. For
            // example, "12" gives 12, while "abc" falls back to active.
            data.putInt(getCID_KEY(), configInfo?.actualChannel?.toIntOrNull() ?: configInfo?.active ?: -1)
            data.putString(getUUID_KEY(), loginInfo?.device ?: DeviceUtils.getAdid())
            // Falls back to "0" when there is no SDKHelper instance or it returns null.
            data.putString(getEXT_KEY(), SDKHelper.getInstance()?.getXXDev() ?: "0")
            return data
        }
    }

}
