package com.evlarix.xbox

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.evlarix.xbox.sdk.ResourceIds
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import res.ViewIds
import server.Server
import java.io.File

/**
 * The start command (see README): starts the stand-in server, runs the real application and
 * MainActivity, agrees to the privacy dialog as a user would, and prints what the screen shows.
 * Kept out of the test run by the pom; run it with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun start() {
        val server = Box.server()
        println("stand-in server: ${server.base()}")
        val activity = Box.launch().get()
        Box.waitFor("the privacy dialog") { Box.dialog() != null }
        println("dialog: ${Box.text(Box.dialog()!!, ResourceIds.id.xbox_common_dialog_title)}")
        println("  ${Box.text(Box.dialog()!!, ResourceIds.id.xbox_common_dialog_msg)}")
        println("user taps: ${Box.text(Box.dialog()!!, ResourceIds.id.xbox_common_dialog_sure)}")
        Box.answer(Box.dialog()!!, true)
        val webView = activity.findViewById<WebView>(ViewIds.webView)
        val loading = activity.findViewById<View>(ViewIds.loadingLayout)
        Box.waitFor("the page or the error panel") {
            shadowOf(webView).lastLoadedUrl != null || loading.visibility == View.VISIBLE
        }
        val url = shadowOf(webView).lastLoadedUrl
        println("device login answered by the server: ${server.received(Server.DEVICE_LOGIN).size} request(s)")
        println("web view loaded: $url")
        if (url != null) {
            // Robolectric runs no web engine: tell the app the page's first frame is up, as it would.
            shadowOf(webView).webViewClient.onPageCommitVisible(webView, url)
            Box.waitFor("the page to show") { webView.visibility == View.VISIBLE }
        }
        Box.dialog()?.let { println("dialog: ${Box.text(it, ResourceIds.id.xbox_common_dialog_msg)}") }
        if (loading.visibility == View.VISIBLE) {
            println("error panel: ${activity.findViewById<TextView>(ViewIds.statusText).text}")
        }
        println("web view visible: ${webView.visibility == View.VISIBLE}")
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved: ${png.absolutePath}")
        Box.close()
    }
}
