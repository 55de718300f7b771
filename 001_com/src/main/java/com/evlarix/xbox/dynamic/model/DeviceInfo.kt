/*
 * Describes the device, including its identifiers, hardware, OS and network, as read-only strings
 * that are turned into a JSON object for sending. The deprecated Builder fills a fresh instance
 * from DeviceUtils on every build call and stores it in its companion field before returning it.
 * jSONObject writes the fields in four groups and adds the dynamic module's version under
 * sdkVersion.
 */
package com.evlarix.xbox.dynamic.model

import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.sdk.utils.DeviceUtils
import com.evlarix.xbox.dynamic.utils.Logger
import org.json.JSONException
import org.json.JSONObject

class DeviceInfo {

    var imei: String? = null
        private set

    var adid: String? = null
        private set

    var oaid: String? = null
        private set

    var devVersion: String? = null
        private set

    var name: String? = null
        private set

    var brand: String? = null
        private set

    var model: String? = null
        private set

    var manufacturer: String? = null
        private set

    var network: String? = null
        private set

    var osName: String? = null
        private set

    var osVersion: String? = null
        private set

    var osLanguage: String? = null
        private set

    /**
     * Held as text; build stores the core count with toString, so 8 cores become "8".
     */
    var cpuCore: String? = null
        private set

    var cpuArchitecture: String? = null
        private set

    var hardware: String? = null
        private set

    val jSONObject: JSONObject
        get() {
            val json = JSONObject()
            try {
                // 用户信息
                run {
                    // adid and oaid fall back to an empty string so their keys are always present;
                    // the other fields go in as they are, and a null value leaves its key out of
                    // the result.
                    json.put(FieldName.ADID.nick, adid ?: "")
                    json.put(FieldName.OAID.nick, oaid ?: "")
                    json.put(FieldName.IMEI.nick, imei)
                }
                // 设备信息
                run {
                    json.put(FieldName.DEV_VERSION.nick, devVersion)
                    json.put(FieldName.NAME.nick, name)
                    json.put(FieldName.BRAND.nick, brand)
                    json.put(FieldName.MODEL.nick, model)
                    json.put(FieldName.MANUFACTURER.nick, manufacturer)
                    json.put(FieldName.HARDWARE.nick, hardware)
                    json.put(FieldName.CPU_CORE.nick, cpuCore)
                    json.put(FieldName.CPU_ARCHITECTURE.nick, cpuArchitecture)
                }
                // 系统信息
                run {
                    json.put(FieldName.OS_NAME.nick, osName)
                    json.put(FieldName.OS_VERSION.nick, osVersion)
                    json.put(FieldName.OS_LANGUAGE.nick, osLanguage)
                    json.put(FieldName.NETWORK.nick, network)
                }
                // SDK 信息
                run {
                    // This version comes from the dynamic module's Constants, not from the device.
                    json.put(FieldName.SDK_VERSION.nick, Constants.VERSION)
                }
            } catch (e: JSONException) {
                Logger.e(e.message!!)
            }
            return json
        }

    /**
     * Marked deprecated, so callers get a compile-time warning; the message points to obtaining
     * the instance through LoginModel to keep initialization in order.
     */
    @Deprecated("建议在 LoginModel 里面获取实例, 直接使用容易导致初始化顺序错乱")
    class Builder {
        /**
         * Every call queries DeviceUtils again and replaces the stored instance, so two calls
         * return different objects.
         */
        fun build(): DeviceInfo {
            deviceInfo = DeviceInfo()
            deviceInfo!!.devVersion = DeviceUtils.getDeviceId()
            deviceInfo!!.adid = DeviceUtils.getAdid()
            deviceInfo!!.name = DeviceUtils.getDeviceProduct()
            deviceInfo!!.hardware = DeviceUtils.getDeviceHardware()
            deviceInfo!!.brand = DeviceUtils.getDeviceBrand()
            deviceInfo!!.model = DeviceUtils.getModel()
            deviceInfo!!.osLanguage = DeviceUtils.getDeviceDefaultLanguage()
            deviceInfo!!.oaid = DeviceUtils.getOaid()
            deviceInfo!!.manufacturer = DeviceUtils.getDeviceManufacturer()
            deviceInfo!!.network = DeviceUtils.getNetworkState()
            deviceInfo!!.osVersion = DeviceUtils.getAndroidVersion()
            // The OS name is fixed rather than queried; only the version comes from DeviceUtils.
            deviceInfo!!.osName = "Android"
            deviceInfo!!.cpuCore = DeviceUtils.getNumCores().toString()
            deviceInfo!!.cpuArchitecture = DeviceUtils.getDeviceCPU()
            deviceInfo!!.imei = DeviceUtils.getIMEI()
            return deviceInfo!!
        }

        companion object {
            private var deviceInfo: DeviceInfo? = null
        }
    }

    private enum class FieldName(val nick: String) {
        ADID("adid"),
        OAID("oaid"),
        IMEI("imei"),
        DEV_VERSION("devVersion"),
        NAME("name"),
        BRAND("brand"),
        MODEL("model"),
        MANUFACTURER("manufacturer"),
        HARDWARE("hardware"),
        CPU_CORE("cpuCore"),
        CPU_ARCHITECTURE("cpuArchitecture"),
        OS_NAME("osName"),
        OS_VERSION("osVersion"),
        OS_LANGUAGE("osLanguage"),
        NETWORK("network"),
        SDK_VERSION("sdkVersion");
    }
}
