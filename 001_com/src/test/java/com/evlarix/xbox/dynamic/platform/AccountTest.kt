package com.evlarix.xbox.dynamic.platform

import com.evlarix.xbox.Box
import com.evlarix.xbox.dynamic.model.UserInfo
import com.evlarix.xbox.sdk.webview.DWebView
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.Server

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private lateinit var server: Server

    @Before
    fun setUp() {
        server = Box.server()
        Device.installWeChat()
    }

    @After
    fun tearDown() = Box.close()

    private fun wechat() = JSONObject().put("platform", "wechat")

    /** The page asks for [method] with WeChat; WeChat answers the request it got with [code] or [errCode]. */
    private fun throughWeChat(page: DWebView, method: String, code: String, errCode: Int = BaseResp.ErrCode.ERR_OK): JSONObject {
        val cb = Device.call(page, method, wechat())
        val req = SendAuth.Req(Device.weChatRequest())
        Device.weChatAnswers(SendAuth.Resp().apply { this.code = code; state = req.state; this.errCode = errCode })
        return Device.answer(page, cb)
    }

    @Test
    fun weChatLoginStoresTheUserAndAnswersThePage() {
        val page = Device.page()
        val answer = throughWeChat(page, "login", "code1")
        assertEquals(1, answer.getInt("code"))
        assertEquals("code1", server.received(Server.LOGIN).single().json()!!.getString("wechatCode"))
        assertEquals(answer.getJSONObject("userInfo").getInt("uid"), UserInfo.Builder().get()!!.user!!.uid)
    }

    @Test
    fun aCancelledOrRefusedWeChatLoginAnswersMinusOneAndStoresNoUser() {
        server.settings().put("refusedCodes", JSONArray().put("bad"))
        val page = Device.page()
        assertEquals(-1, throughWeChat(page, "login", "", BaseResp.ErrCode.ERR_USER_CANCEL).getInt("code"))
        assertTrue(server.received(Server.LOGIN).isEmpty())
        val refused = throughWeChat(page, "login", "bad")
        assertEquals(-1, refused.getInt("code"))
        assertEquals("invalid code", refused.getString("msg"))
        assertNull(UserInfo.Builder().get()?.user)
    }

    @Test
    fun oneClickLoginStoresTheUser() {
        val page = Device.page()
        val answer = Device.answer(page, Device.call(page, "login", JSONObject().put("platform", "shanyan")))
        assertEquals(1, answer.getInt("code"))
        assertEquals("6", server.received(Server.LOGIN).single().json()!!.getString("loginType"))
        assertEquals(answer.getJSONObject("userInfo").getInt("uid"), UserInfo.Builder().get()!!.user!!.uid)
    }

    @Test
    fun aLoggedInUserBindsWeChat() {
        val page = Device.page()
        val uid = Device.answer(page, Device.call(page, "login", JSONObject().put("platform", "shanyan")))
            .getJSONObject("userInfo").getInt("uid")
        val answer = throughWeChat(page, "bindWX", "code2")
        assertEquals(1, answer.getInt("code"))
        assertTrue(answer.getJSONObject("userInfo").getBoolean("isBindWx"))
        val bind = server.received(Server.BIND).single().json()!!
        assertEquals(uid, bind.getInt("uid"))
        assertEquals("code2", bind.getString("thirdToken"))
    }

    @Test
    fun qrScanLoginShowsTheCodeThenScannedThenLogsIn() {
        // A state that is no number makes the server answer the first poll with 500; polling goes on.
        server.settings().put("qrPollStates", JSONArray().put("none").put(404).put(405))
        val page = Device.page()
        Device.call(page, "scanLogin", wechat())
        assertTrue(Device.event(page, "onScanLogin").getString("msg").startsWith("data:image/png;base64,"))
        assertEquals(999, Device.event(page, "onScanLogin") { it.getInt("code") != 998 }.getInt("code"))
        val login = Device.event(page, "onScanLogin") { it.getInt("code") != 999 }
        assertEquals(1, login.getInt("code"))
        assertEquals("5", server.received(Server.LOGIN).single().json()!!.getString("loginType"))
        assertEquals(login.getJSONObject("userInfo").getInt("uid"), UserInfo.Builder().get()!!.user!!.uid)
    }

    @Test
    fun qqAnswersBindScanLoginAndItsParamWithoutEndingTheApp() {
        val page = Device.page()
        val qq = JSONObject().put("platform", "qq")
        assertEquals(-1, Device.answer(page, Device.call(page, "bindWX", qq)).getInt("code"))
        Device.call(page, "scanLogin", qq)
        assertEquals(-1, Device.event(page, "onScanLogin").getInt("code"))
        assertEquals(JSONObject.NULL, Device.answerValue(page, Device.call(page, "getNativeParam", "qq_appid")))
    }

    @Test
    fun logoutForgetsTheUser() {
        val page = Device.page()
        Device.answer(page, Device.call(page, "login", JSONObject().put("platform", "shanyan")))
        assertEquals(true, Device.answerValue(page, Device.call(page, "logout", JSONObject.NULL)))
        Box.waitFor("the user to go") { UserInfo.Builder().get() == null }
        assertEquals(-1, UserInfo.Builder().getBundle(page.context).getInt(UserInfo.Builder.getUID_KEY()))
    }

    @Test
    fun thePageGetsAWeChatAuthCode() {
        val page = Device.page()
        val cb = Device.call(page, "getNativeParam", "wechat_code")
        val req = SendAuth.Req(Device.weChatRequest())
        Device.weChatAnswers(SendAuth.Resp().apply { code = "code3"; state = req.state })
        assertEquals("code3", Device.answerValue(page, cb))
        assertTrue(server.received(Server.LOGIN).isEmpty())
    }

    @Test
    fun aSyncedUserIsStoredAndGivenBackToThePage() {
        val page = Device.page()
        Device.call(page, "syncUserInfo", JSONObject().put("token", "t9").put("userInfo", JSONObject().put("uid", 42)))
        // The sync runs off the main thread: wait until the stored uid is written.
        Box.waitFor("the synced user") { UserInfo.Builder().getBundle(page.context).getInt(UserInfo.Builder.getUID_KEY()) == 42 }
        assertEquals("t9", UserInfo.Builder().get()?.token)
        assertEquals("t9", Device.answerValue(page, Device.call(page, "getNativeParam", "token")))
    }
}
