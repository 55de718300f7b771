package com.evlarix.xbox

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.evlarix.xbox.sdk.ResourceIds
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.Shadows.shadowOf
import server.Server
import java.time.Duration

/**
 * Drives the app the way its user and the device do: the stand-in server behind the one setting,
 * MainActivity from its launcher intent, dialogs answered by their buttons.
 */
object Box {

    /** Starts the stand-in server (once per sandbox), fresh from its settings; ServerSetting points the app at it. */
    fun server(): Server {
        val server = Server.start()
        server.reset()
        // The user allowed notifications before; the privacy consent is asked by the app itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Robolectric's disk reports no free space; the device has some.
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000)
        return server
    }

    private var started: ActivityController<MainActivity>? = null

    fun launch(intent: Intent? = null): ActivityController<MainActivity> {
        // FileProvider keeps the folders of the first test that used it; Robolectric gives each test new ones.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { started = it }
    }

    /** Destroys the started activity, which cancels the SDK's work, so no test sees another's. */
    fun close() {
        started?.run { if (!get().isDestroyed) pause().stop().destroy() }
        started = null
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper, moving its clock on, while other threads work, until [done] or 20 s. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun text(dialog: Dialog, id: Int): String? = dialog.findViewById<TextView>(id)?.text?.toString()

    /** Taps the dialog's confirm (true) or cancel (false) button. */
    fun answer(dialog: Dialog, confirm: Boolean) {
        val id = if (confirm) ResourceIds.id.xbox_common_dialog_sure else ResourceIds.id.xbox_common_dialog_cancel
        dialog.findViewById<View>(id).performClick()
    }

    /** Starts the box as a first-time user does and agrees to the privacy dialog. */
    fun startAndAgree(intent: Intent? = null): ActivityController<MainActivity> {
        val controller = launch(intent)
        waitFor("the privacy dialog") { dialog() != null }
        answer(dialog()!!, true)
        return controller
    }
}
