package com.evlarix.xbox

import com.evlarix.xbox.dynamic.model.BaseInfo
import com.evlarix.xbox.sdk.utils.Utils
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {

    @Test
    fun theManifestStartsTheRealApplicationAndTheSdk() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MainApplication)
        // SDKInner.initApp ran: Utils holds the application and the app's config was read.
        assertSame(app, Utils.getApplication())
        assertNotNull(BaseInfo.Builder().get()?.appid)
    }
}
