package com.evlarix.xbox.dynamic.core

import com.evlarix.xbox.Box
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.Server

@RunWith(RobolectricTestRunner::class)
class ActiveTrackerTest {
    private lateinit var server: Server

    @Before
    fun setUp() {
        server = Box.server()
    }

    @After
    fun tearDown() = Box.close()

    @Test
    fun theActiveTimeIsPostedOnStopAndTakenOffOnSuccess() {
        val controller = Box.startAndAgree()
        Box.waitFor("the device login") { server.received(Server.DEVICE_LOGIN).isNotEmpty() }
        controller.pause()
        val (session, daily, total) = ActiveTracker.getDurations()
        assertTrue(session > 0)
        controller.stop()
        Box.waitFor("the session taken off") { ActiveTracker.getDurations().first == 0L }
        val reports = server.received(Server.ACTIVE).map { r -> listOf("session", "daily", "total").map { r.json()!!.getLong(it) } }
        assertTrue(reports.toString(), listOf(session, daily, total) in reports)
        controller.destroy()
    }
}
