package com.evlarix.xbox

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.sdk.utils.SharedPreferencesUtils
import com.evlarix.xbox.sdk.view.MaintenanceDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import res.ViewIds
import server.Server

@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    private lateinit var server: Server

    @Before
    fun setUp() {
        server = Box.server()
    }

    @After
    fun tearDown() = Box.close()

    private fun loaded(activity: MainActivity): String? =
        shadowOf(activity.findViewById<WebView>(ViewIds.webView)).lastLoadedUrl

    @Test
    fun firstStartAgreesLogsTheDeviceInAndLoadsItsPage() {
        val activity = Box.startAndAgree().get()
        Box.waitFor("the page") { loaded(activity) != null }
        val url = loaded(activity)!!
        assertTrue(url, url.startsWith(server.base() + server.settings().getString("h5Path")))
        assertTrue(server.received(Server.DEVICE_LOGIN).isNotEmpty())
        assertEquals(url, SharedPreferencesUtils(activity).read(Constants.H5_URL_CACHE_KEY, ""))
    }

    @Test
    fun decliningThePrivacyDialogFinishesTheBox() {
        val activity = Box.launch().get()
        Box.waitFor("the privacy dialog") { Box.dialog() != null }
        Box.answer(Box.dialog()!!, false)
        assertTrue(activity.isFinishing)
        assertTrue(server.received(Server.DEVICE_LOGIN).isEmpty())
    }

    @Test
    fun aPageThatFailsShowsTheErrorPanelAndRetryLoadsItAgain() {
        server.settings().put("h5Path", "/missing/page")
        val activity = Box.startAndAgree().get()
        Box.waitFor("the page") { loaded(activity) != null }
        val webView = activity.findViewById<WebView>(ViewIds.webView)
        val url = loaded(activity)!!
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "net::ERR_FAILED"
        }
        shadowOf(webView).webViewClient.onReceivedError(webView, request, error)
        Box.waitFor("the error panel") { activity.findViewById<View>(ViewIds.loadingLayout).visibility == View.VISIBLE }
        assertEquals("-2): net::ERR_FAILED", activity.findViewById<android.widget.TextView>(ViewIds.statusText).text.toString())
        webView.loadUrl("about:blank")
        activity.findViewById<View>(ViewIds.retryButton).performClick()
        Box.waitFor("the reload") { loaded(activity) == url }
    }

    @Test
    fun anEnabledMaintenanceNoticeBlocksTheStart() {
        server.settings().getJSONObject("maintenance").put("enable", true)
        val activity = Box.startAndAgree().get()
        Box.waitFor("the maintenance dialog") { Box.dialog() is MaintenanceDialog }
        val end = System.currentTimeMillis() + 1000
        Box.waitFor("a second") { System.currentTimeMillis() > end }
        assertEquals(null, loaded(activity))
    }

    @Test
    fun backTwiceWithin2sExits() {
        val activity = Box.startAndAgree().get()
        Box.waitFor("the page") { loaded(activity) != null }
        // The web engine's history holds the one page it loaded, so the page can't go back.
        shadowOf(activity.findViewById<WebView>(ViewIds.webView)).pushEntryToHistory(loaded(activity))
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        Thread.sleep(2100) // the user pressed nothing in the last 2 s
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertFalse(activity.isFinishing)
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aJumpLinkCarriesItsPageAndParamsIntoTheUrl() {
        val link = Intent(Intent.ACTION_VIEW, Uri.Builder().scheme("").authority("").path("/jump")
            .encodedQuery("page=gift|from=push").build())
        val activity = Box.startAndAgree(link).get()
        Box.waitFor("the page") { loaded(activity) != null }
        val url = Uri.parse(loaded(activity))
        assertTrue(url.path!!, url.path!!.endsWith("/gift"))
        assertEquals("push", url.getQueryParameter("from"))
    }
}
