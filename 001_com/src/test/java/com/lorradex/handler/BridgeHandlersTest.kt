package com.lorradex.handler

import com.lorradex.download.DownloadDialogCallback
import com.lorradex.jsbridge.BridgeMethod
import com.lorradex.jsbridge.BridgeRegistry
import com.lorradex.jsbridge.CallContext
import com.lorradex.player.PlayerHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BridgeHandlersTest {
    private val calls = mutableListOf<String>()
    private val host = object : PlayerHost, DownloadDialogCallback {
        override fun onBusinessStatus(status: Int, value: Int) { calls += "status $status $value" }
        override fun setPlaySpeedRatio(ratio: Float) { calls += "speed $ratio" }
        override fun getAppManageInfo() = JSONObject().put("app", "box")
        override fun getRewardStatus() = true
        override fun sendPlayableReward() { calls += "reward" }
        override fun onPageFinished() { calls += "finished" }
        override fun onSuccess() { calls += "dialog ok" }
        override fun onError(code: Int, msg: String?) { calls += "dialog $code $msg" }
    }
    private val methods = HashMap<String, BridgeMethod<*, *>>()
    private val registry = BridgeRegistry { name, method -> methods[name] = method }

    @Suppress("UNCHECKED_CAST")
    private fun call(name: String, args: String) =
        (methods.getValue(name) as BridgeMethod<JSONObject, JSONObject>).invoke(JSONObject(args), CallContext())

    @Test
    fun eachHandlerRegistersUnderItsNameAndTalksToTheHost() {
        listOf(BusinessStatusNotifyHandler::register, ChangePlaySpeedRatioHandler::register,
            GetAppManageHandler::register, GetSendRewardStatusHandler::register,
            PageFinishedHandler::register, SendPlayableRewardHandler::register).forEach { it(registry, host) }
        RendUgenDownloadDialogHandler.register(registry, host)

        call("businessStatusNotify", """{"status":1,"completed":1}""")
        call("businessStatusNotify", """{"status":1,"completed":1,"finished":1}""")
        call("businessStatusNotify", """{"status":2,"callUpStatus":4}""")
        call("changePlaySpeedRatio", """{"ratio":1.5}""")
        call("changePlaySpeedRatio", """{"ratio":3.5}""")
        call("sendPlayableReward", "{}")
        call("pageFinished", "{}")
        call("RendUgenDownloadDialogState", """{"code":200}""")
        call("RendUgenDownloadDialogState", """{"code":500,"errorMsg":"full"}""")
        assertEquals(listOf("status 1 1", "status 1 2", "status 2 4", "speed 1.5", "reward", "finished",
            "dialog ok", "dialog 500 full"), calls)
        assertEquals("box", call("getAppManage", "{}").getString("app"))
        assertTrue(call("getSendRewardStatus", "{}").getBoolean("isReward"))
    }
}
