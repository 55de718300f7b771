package com.evlarix.xbox.dynamic.push

import android.content.Context
import com.evlarix.xbox.Box
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushCustomMessage
import com.mob.pushsdk.MobPushNotifyMessage
import com.mob.pushsdk.MobPushReceiver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.Server

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private lateinit var server: Server

    @Before
    fun setUp() {
        server = Box.server()
    }

    @After
    fun tearDown() = Box.close()

    private fun notify(title: String) = MobPushNotifyMessage(title, "content $title", hashMapOf("page" to title))

    @Test
    fun theRegistrationIdGoesWithTheDeviceReport() {
        val activity = Box.startAndAgree().get()
        Box.waitFor("the device report") { server.received(Server.DEVICE_LOGIN).isNotEmpty() }
        val id = PushAPI.getDeviceToken(activity)
        assertNotNull(id)
        server.received(Server.DEVICE_LOGIN).forEach { assertEquals(id, it.json()!!.optString(PushManager.KEY_REGISTRATION_ID)) }
    }

    @Test
    fun notificationsAreKeptNewestFirstAtMost50AndClicksReachTheListener() {
        val activity = Box.startAndAgree().get()
        Box.waitFor("the device report") { server.received(Server.DEVICE_LOGIN).isNotEmpty() }
        val received = mutableListOf<String>()
        val clicked = mutableListOf<Map<String, Any>>()
        val listener = object : PushManager.PushMessageListener {
            override fun onMessageReceived(title: String, content: String, extras: HashMap<String, Any>) { received += title }
            override fun onMessageClicked(title: String, content: String, extras: HashMap<String, Any>) { clicked += extras }
        }
        PushAPI.addMessageListener(listener)
        try {
            (1..51).forEach { MobPush.deliverNotify(notify("n$it")) }
            MobPush.deliverCustomMessage(MobPushCustomMessage("not json"))
            MobPush.deliverNotifyOpened(notify("n7"))
            assertEquals((1..51).map { "n$it" }, received)
            assertEquals(listOf(mapOf<String, Any>("page" to "n7")), clicked)
            val history = PushAPI.getHistoryMessages(activity)
            assertEquals((51 downTo 2).map { "n$it" }, history.map { it.title })
            assertEquals(mapOf("page" to "n51"), history[0].extras)
        } finally {
            PushAPI.removeMessageListener(listener)
        }
    }

    @Test
    fun tagsAliasAndTheSwitchReachThePushService() {
        Box.startAndAgree()
        val answers = mutableListOf<String>()
        MobPush.addPushReceiver(object : MobPushReceiver {
            override fun onCustomMessageReceive(context: Context?, message: MobPushCustomMessage?) {}
            override fun onNotifyMessageReceive(context: Context?, message: MobPushNotifyMessage?) { answers += "notify" }
            override fun onNotifyMessageOpenedReceive(context: Context?, message: MobPushNotifyMessage?) {}
            override fun onTagsCallback(context: Context?, tags: Array<String>?, operation: Int, errorCode: Int) {
                answers += "tags $operation ${tags!!.joinToString()}"
            }
            override fun onAliasCallback(context: Context?, alias: String?, operation: Int, errorCode: Int) {
                answers += "alias $operation $alias"
            }
        })
        PushAPI.clearAllTags()
        PushAPI.addUserTags("vip", "new")
        PushAPI.removeUserTags("new")
        PushAPI.getAllTags { }
        PushAPI.bindUser("10001")
        PushAPI.unbindUser()
        PushAPI.disablePush()
        assertTrue(PushAPI.isPushDisabled())
        MobPush.deliverNotify(notify("off"))
        PushAPI.enablePush()
        assertFalse(PushAPI.isPushDisabled())
        assertEquals(
            listOf("tags ${MobPush.OPERATION_SET} vip, new", "tags ${MobPush.OPERATION_DELETE} new",
                "tags ${MobPush.OPERATION_GET} vip", "alias ${MobPush.OPERATION_SET} 10001",
                "alias ${MobPush.OPERATION_DELETE} 10001"),
            answers.drop(1))
    }
}
