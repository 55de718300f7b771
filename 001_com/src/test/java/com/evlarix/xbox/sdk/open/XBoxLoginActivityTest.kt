package com.evlarix.xbox.sdk.open

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evlarix.xbox.Box
import com.evlarix.xbox.dynamic.model.UserInfo
import com.evlarix.xbox.dynamic.platform.Device
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Another app starts XBoxLoginActivity for a result, as startActivityForResult does. */
@RunWith(RobolectricTestRunner::class)
class XBoxLoginActivityTest {

    @After
    fun tearDown() = Box.close()

    private fun askTheBox(): Activity = Robolectric.buildActivity(XBoxLoginActivity::class.java,
        Intent().putExtra("data", Bundle().apply { putString("pkg", "com.example.game"); putInt("gid", 7) })).setup().get()

    @Test
    fun theOtherAppGetsTheStoredUsersUidAndToken() {
        Box.server()
        val page = Device.page()
        val login = Device.answer(page, Device.call(page, "login", JSONObject().put("platform", "shanyan")))
        val result = shadowOf(askTheBox())
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val data = result.resultIntent.getBundleExtra("data")!!
        assertEquals(login.getJSONObject("userInfo").getInt("uid"), data.getInt(UserInfo.Builder.getUID_KEY()))
        assertEquals(login.getString("token"), data.getString(UserInfo.Builder.getTOKEN_KEY()))
    }

    @Test
    fun withoutAStoredUserTheOtherAppIsCancelled() {
        val activity = askTheBox()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(-1, shadowOf(activity).resultIntent.getBundleExtra("data")!!.getInt(UserInfo.Builder.getUID_KEY()))
        assertTrue(activity.isFinishing)
    }
}
