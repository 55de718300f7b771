package com.evlarix.xbox.sdk.utils

import com.evlarix.xbox.Box
import com.evlarix.xbox.dynamic.core.Constants
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.Server

@RunWith(RobolectricTestRunner::class)
class MiitHelperTest {
    private lateinit var server: Server
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = Box.server()
    }

    @After
    fun tearDown() = Box.close()

    private val stored get() = SharedPreferencesUtils(app).read("XBOX_OAID", "")!!

    @Test
    fun theCertIsFetchedOnceAndReusedAndTheOaidGoesIntoTheDeviceLogin() {
        Box.startAndAgree()
        Box.waitFor("the OAID") { stored.isNotEmpty() }
        val oaid = stored
        Box.waitFor("the device login with it") { server.received(Server.DEVICE_LOGIN).any { it.json()!!.optString("oaid") == oaid } }
        Box.close()
        // Without a stored OAID the next start asks the SDK again, with the cached cert.
        SharedPreferencesUtils(app).write("XBOX_OAID", "")
        Box.launch()
        Box.waitFor("the OAID again") { stored == oaid }
        assertEquals(1, server.received(Server.OAID).size)
        assertEquals(1, server.received(Server.OAID_PEM).size)
    }

    @Test
    fun aCachedCertThatIsNotValidIsFetchedAgain() {
        val pem = File(app.filesDir, "${Constants.XBOX_PRIVATE_DIR}/${Constants.OAID_CERT_PEM_FILE_NAME}")
        pem.parentFile!!.mkdirs()
        pem.writeText("-----BEGIN CERTIFICATE-----\nAAAA\n-----END CERTIFICATE-----\n")
        Box.startAndAgree()
        Box.waitFor("the OAID") { stored.isNotEmpty() }
        assertEquals(1, server.received(Server.OAID_PEM).size)
    }
}
