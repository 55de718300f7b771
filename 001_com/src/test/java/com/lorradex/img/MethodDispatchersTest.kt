package com.lorradex.img

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import com.lorradex.al.FunctionWrapper
import com.lorradex.al.ViewFunctionWrapper
import com.lorradex.hb.AdInfo2
import com.lorradex.hb.AdResult
import com.lorradex.valueset.PluginValueBuilder
import com.lorradex.yfs.ActivityCallbackWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.function.Function

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MethodDispatchersTest {
    private var configs = 0
    private var listener: Function<*, *>? = null
    private val splash = object : VoidMethodDispatcher() {
        override fun reset() {}
        override fun setListener(functionWrapper: FunctionWrapper) { listener = functionWrapper.function }
    }
    private val ads = object : AdMethodDispatcher() {
        override fun getVersion() = "2.1"
        override fun getTimeout() = 3000
        override fun showSplash(activity: Activity?) = splash
        override fun createConfig(): StringMethodDispatcher? { configs++; return null }
        override fun getRetryCount(): Int = TODO()
        override fun showSplashWithExtras(activity: Activity?, map: Map<String, Any>?): VoidMethodDispatcher = TODO()
        override fun getAdType(): String = TODO()
        override fun getAppId(): String = TODO()
        override fun bindNativeViews(a: Activity?, g: ViewGroup?, l: List<View>?, l2: List<View>?, l3: List<View>?,
            w: ViewFunctionWrapper?) = TODO()
        override fun getAppName(): String = TODO()
        override fun setAdCallback(activity: Activity?, wrapper: ActivityCallbackWrapper?) = TODO()
        override fun isEnabled(): Boolean = TODO()
        override fun getKeywords(): List<String> = TODO()
        override fun showDialogAds(dialog: Dialog?, numArr: Array<Int>?) = TODO()
        override fun getChannel(): String = TODO()
        override fun loadDialogAds(dialog: Dialog?, numArr: Array<Int>?): AdResult = TODO()
        override fun getRatio(): Double = TODO()
        override fun getAdInfo(): AdInfo2 = TODO()
        override fun loadInterstitial(activity: Activity?): AdResult = TODO()
        override fun getSdkVersion(): String = TODO()
    }

    private fun call(target: Function<Any?, Any?>, id: Int, vararg args: Any?): Any? =
        target.apply(SparseArray<Any>().apply { put(-99999987, id); args.forEachIndexed { i, v -> put(i, v) } })

    @Test
    fun callsAreRoutedByMethodIdWithTheirArguments() {
        assertEquals("2.1", call(ads, 268001))
        assertEquals(3000, call(ads, 268009))
        assertNull(call(ads, 1))
        val callback = Function<Any?, Any?> { it }
        call(call(ads, 268102) as VoidMethodDispatcher, 270033, callback)
        assertSame(callback, listener)

        @Suppress("UNCHECKED_CAST")
        val own = PluginValueBuilder.of(call(ads, -99999986) as SparseArray<Any>).build()
        assertEquals(0, configs)
        own.objectValue(268101, StringMethodDispatcher::class.java)
        assertEquals(1, configs)
    }
}
