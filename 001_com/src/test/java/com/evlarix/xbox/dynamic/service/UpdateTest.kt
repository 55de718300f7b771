package com.evlarix.xbox.dynamic.service

import android.content.Intent
import android.webkit.WebView
import com.evlarix.xbox.Box
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.ResourceIds
import com.evlarix.xbox.sdk.view.UpgradeDialog
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import res.ViewIds
import server.Server
import com.evlarix.xbox.sdk.core.Constants as SdkConstants

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private lateinit var server: Server
    private val app get() = RuntimeEnvironment.getApplication()
    private val installed get() = app.packageManager.getPackageInfo(app.packageName, 0).versionName!!

    @Before
    fun setUp() {
        server = Box.server()
    }

    @After
    fun tearDown() = Box.close()

    private fun update(name: String, ver: String, sign: String? = null) {
        val entry = JSONObject().put("name", name).put("ver", ver).put("type", "apk").put("size", 200_000)
        server.settings().getJSONArray("updates").put(if (sign == null) entry else entry.put("sign", sign))
    }

    private fun apk(ver: String) = File(app.filesDir, "${Constants.XBOX_PRIVATE_DIR}/${app.packageName}_$ver.apk")

    @Test
    fun aNewerApkIsDownloadedCheckedAndOfferedAndConfirmInstallsIt() {
        update("{packageName}", "$installed.1")
        val activity = Box.startAndAgree().get()
        Box.waitFor("the upgrade dialog") { Box.dialog() is UpgradeDialog }
        assertTrue(apk("$installed.1").isFile)
        Box.answer(Box.dialog()!!, true)
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("${app.packageName}.fileprovider", install.data!!.authority)
        // A second device login of this start (the push id report) may still retry this download:
        // without the file it offers nothing in a later test.
        apk("$installed.1").delete()
    }

    @Test
    fun anApkThatIsNotNewerOrFailsItsMd5IsNeverOffered() {
        update("{packageName}", installed)
        // A version of its own, so no other test's download is this one.
        update("{packageName}", "$installed.2", sign = "0".repeat(32))
        val activity = Box.startAndAgree().get()
        // The page loads once the device login, with its downloads, is over.
        Box.waitFor("the page") { shadowOf(activity.findViewById<WebView>(ViewIds.webView)).lastLoadedUrl != null }
        // An earlier test's background login may still offer its own version: only this test's count.
        val offer = (Box.dialog() as? UpgradeDialog)?.let { Box.text(it, ResourceIds.id.xbox_common_dialog_msg) }.orEmpty()
        assertFalse(offer, offer.contains(" $installed ") || offer.contains(" $installed.2 "))
        val fetched = server.received(Server.FILE).map { it.path }
        assertTrue(fetched.toString(), fetched.none { it.endsWith("_$installed.apk") } && fetched.any { it.endsWith("_$installed.2.apk") })
        assertFalse(apk("$installed.2").exists())
    }

    @Test
    fun aNewerDynamicPackageReplacesTheOlderOnesAndSaysSo() {
        val logSwitch = Logger.isShowLog
        Logger.isShowLog = true // the debug switch under which the box shows its toasts
        try {
            val dir = File(app.filesDir, SdkConstants.XBOX_DYNAMIC_DIR).apply { mkdirs() }
            val old = File(dir, "XBoxSDKDynamic_1.0.0${SdkConstants.DYNAMIC_ENCRYPTED_SUFFIX}").apply { writeText("old") }
            update("XBoxSDKDynamic", "99.0.0")
            Box.startAndAgree()
            Box.waitFor("the toast") { ShadowToast.showedToast("Dynamic热修复完成, 当前版本：${Constants.VERSION}, 杀进程重启生效!") }
            assertTrue(File(dir, "XBoxSDKDynamic_99.0.0${SdkConstants.DYNAMIC_ENCRYPTED_SUFFIX}").isFile)
            assertFalse(old.exists())
        } finally {
            Logger.isShowLog = logSwitch
        }
    }
}
