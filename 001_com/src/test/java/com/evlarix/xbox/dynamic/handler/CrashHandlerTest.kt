package com.evlarix.xbox.dynamic.handler

import com.evlarix.xbox.Box
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.Server
import java.security.Permission
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class CrashHandlerTest {
    private lateinit var server: Server

    @Before
    fun setUp() {
        server = Box.server()
    }

    @After
    fun tearDown() = Box.close()

    @Test
    fun anUncaughtExceptionPostsTheCrashReportThenEndsTheProcess() {
        Box.startAndAgree()
        Box.waitFor("the device login") { server.received(Server.DEVICE_LOGIN).isNotEmpty() }
        val error = IllegalStateException("boom")
        val exits = Collections.synchronizedList(mutableListOf<Int>())
        // The handler ends the process: a security manager (JDK 17) turns that end into an exception.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exits += status
                throw SecurityException("exit $status")
            }
        })
        try {
            val thread = Thread { throw error }.apply { start() }
            Box.waitFor("the process end") { !thread.isAlive }
        } finally {
            System.setSecurityManager(null)
        }
        assertEquals(listOf(0), exits.toList())
        val stack = JSONObject(server.received(Server.CRASH).single().json()!!.getString("logs")).getJSONObject("stack_trace")
        assertEquals(error.javaClass.toString(), stack.getString("exception"))
        assertEquals("boom", stack.getString("message"))
        val frames = stack.getJSONArray("indices")
        assertEquals(error.stackTrace.size, frames.length())
        assertEquals(error.stackTrace[0].methodName, frames.getJSONObject(0).getString("method"))
    }
}
