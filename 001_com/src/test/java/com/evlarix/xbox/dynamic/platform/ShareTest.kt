package com.evlarix.xbox.dynamic.platform

import com.evlarix.xbox.Box
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    private val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="

    @Before
    fun setUp() {
        Box.server()
        Device.installWeChat()
    }

    @After
    fun tearDown() = Box.close()

    // Text only: Robolectric's legacy graphics write a 150x150 thumbnail uncompressed (over the
    // SDK's 64 KB limit), and its native graphics have no Linux Arm build.
    @Test
    fun textGoesToAWeChatChatOrTheTimeline() {
        val page = Device.page()
        for ((scene, wxScene) in listOf(1 to SendMessageToWX.Req.WXSceneSession, 2 to SendMessageToWX.Req.WXSceneTimeline)) {
            val text = JSONObject().put("type", "text").put("scene", scene).put("title", "t").put("msg", "hello $scene")
            assertEquals(true, Device.answer(page, Device.call(page, "share", text)).getBoolean("flag"))
            val req = SendMessageToWX.Req(Device.weChatRequest())
            assertEquals(wxScene, req.scene)
            assertEquals("hello $scene", (req.message.mediaObject as WXTextObject).text)
        }
    }

    @Test
    fun aWebPageGoesToQQ() {
        val page = Device.page()
        val web = JSONObject().put("type", "web").put("scene", 3).put("title", "t").put("msg", "m")
            .put("url", "https://example.com/gift").put("img_base64", png)
        val answer = Device.answer(page, Device.call(page, "share", web))
        assertEquals(answer.toString(), true, answer.getBoolean("flag"))
    }

    @Test
    fun anInviteIsSharedThroughShareSdkAndItsLinkMadeByMobLink() {
        val page = Device.page()
        val invite = JSONObject().put("type", "webpage").put("title", "t").put("url", "https://example.com/i")
        assertEquals(0, Device.answer(page, Device.call(page, "shareInvite", invite)).getInt("code"))
        val params = JSONObject().put("url", "https://example.com/i?Upper=U1&source=s")
        val link = Device.answer(page, Device.call(page, "generateInviteLink", JSONObject().put("params", params)))
        assertEquals(0, link.getInt("code"))
        assertTrue(link.getString("link"), link.getString("link").matches(Regex("https://example.com/i\\?mobid=\\w+")))
    }
}
