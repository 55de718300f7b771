/*
 * Obtains the device OAID and caches it in the companion property and in shared preferences under
 * XBOX_OAID. initOaid returns early when a stored value exists. Otherwise certInit fetches a cert
 * from SDKInner and passes it to MdidSdkHelper.InitCert, and then getDeviceIds sets a timeout and
 * calls InitSdk with this object as listener. Results arrive at onSupport, either from the SDK
 * callback or directly for certain return codes; onSupport publishes the value and saves it if it
 * is non-empty.
 */
package com.evlarix.xbox.sdk.utils

import android.app.Application
import android.content.Context
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.bun.miitmdid.pojo.IdSupplierImpl
import com.evlarix.xbox.dynamic.core.SDKInner
import com.evlarix.xbox.dynamic.utils.Logger

/**
 * @description: Miit util.
 */
class MiitHelper : IIdentifierListener {
    companion object {
        // Load lib
        fun loadLib() {
            System.loadLibrary("msaoaidsec")
        }

        // Save oaid value
        var oaid: String = ""
            /**
             * Written only by initOaid, from storage, and by onSupport; empty means no value is
             * known yet.
             */
            private set
    }

    // Is cert init
    private var isCertInit: Boolean = false

    // Is SDK logger on
    private var isSDKLogOn = Logger.isShowLog

    // Save oaid key
    private val OAID_KEY = "XBOX_OAID"

    fun interface AppIdsUpdater {
        fun OnIdsAvalid(ids: String)
    }

    // OAID call back
    private val appIdsUpdater: AppIdsUpdater = object : AppIdsUpdater {
        override fun OnIdsAvalid(ids: String) {
        }
    }

    // Init OAID Cert
    private fun certInit(cxt: Context, complete: () -> Unit) {
        // A successful InitCert is remembered per instance, so later calls skip the fetch. A
        // failure leaves the flag false for a retry, and complete runs either way.
        if (!isCertInit) {
            SDKInner.getInstance().obtainOAIDCert {
                try {
                    isCertInit = MdidSdkHelper.InitCert(cxt, it)
                } catch (e: Error) {
                    e.message?.let { it1 -> Logger.e(it1) }
                }
                // Check cert
                if (!isCertInit) {
                    Logger.e("getDeviceIds: cert init failed")
                }
                // Callback
                complete()
            }
        } else {
            complete()
        }
    }

    // Get device ids
    private fun getDeviceIds(cxt: Context) {
        // Time out
        try {
            // Waits 2000 ms while no oaid is held and 1500 ms otherwise. A thrown Error is printed
            // and setup continues.
            MdidSdkHelper.setGlobalTimeout(if (oaid.isEmpty()) 2000L else 1500L)
        } catch (e: Error) {
            e.printStackTrace()
        }
        // Init oaid sdk
        val ret = initSdk(cxt)

        val supplier: IdSupplier = IdSupplierImpl()
        // Each of these five codes hands a fresh IdSupplierImpl straight to onSupport. Any other
        // code, including the 0 from a failed initSdk, is only logged.
        when (ret) {
            1008611 -> {
                onSupport(supplier)
            }

            1008612 -> {
                onSupport(supplier)
            }

            1008613 -> {
                onSupport(supplier)
            }

            1008615 -> {
                onSupport(supplier)
            }

            1008616 -> {
                onSupport(supplier)
            }
        }
        Logger.d("oaid return value: $ret")
    }

    // Init oaid sdk
    private fun initSdk(cxt: Context): Int {
        var ret = 0
        try {
            // ret stays 0 if this throws NullPointerException or NoClassDefFoundError. Passing
            // this routes the SDK's result to onSupport.
            ret = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, this)
        } catch (e: NullPointerException) {
            Logger.e("oaid init error: $e")
        } catch (e: NoClassDefFoundError) {
            Logger.e("oaid init error: $e")
        }
        return ret
    }

    fun initOaid(app: Application) {
        // Read oaid from local db
        val sp = Utils.getContext()?.let { SharedPreferencesUtils(it) }
        if (sp != null) {
            // Reads with an empty default, so only a stored non-empty value skips SDK setup.
            oaid = sp.read(OAID_KEY, "")!!
        }
        // Check the local db if it has oaid
        if (oaid.isNotEmpty()) {
            return
        }
        // If not, init oaid
        certInit(app) {
            getDeviceIds(app)
        }
    }

    // Get oaid callback
    override fun onSupport(supplier: IdSupplier) {
        oaid = supplier.oaid
        Logger.d("oaid: $oaid")
        appIdsUpdater.OnIdsAvalid(oaid)

        // Save local db
        if (oaid.isNotEmpty()) {
            val sp = Utils.getContext()?.let { SharedPreferencesUtils(it) }
            sp?.write(OAID_KEY, oaid)
        }
    }
}
