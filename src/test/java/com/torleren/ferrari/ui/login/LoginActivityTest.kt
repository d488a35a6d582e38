/*
 * Drives the login screen as a user would: type a phone number, send a code, read that code back
 * from the SMSSDK log tag, type it and log in. The outcome is checked in three places. ApiServer's
 * private users map, read by reflection, shows what registration stored. DataCache shows the
 * account and token. The activity's next started intent shows where the app went. The
 * invalid-input tests check that no code is ever requested.
 */
package com.torleren.ferrari.ui.login

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.TestHost
import com.torleren.ferrari.core.ServiceLocator
import com.torleren.ferrari.core.cache.DataCache
import com.torleren.ferrari.net.service.model.request.RegisterRequest
import io.reactivex.schedulers.Schedulers
import com.torleren.ferrari.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by start(); every helper that touches activity needs start() to have run first.
     */
    private lateinit var activity: LoginActivity

    @Before
    fun setUp() = TestHost.prepare()

    @After
    fun tearDown() = TestHost.finish()

    private fun start() {
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    private fun click(id: Int) {
        val view = activity.findViewById<View>(id)
        // The assertion rejects a disabled view, since performClick would otherwise act on a
        // button that a user could not press.
        assertTrue("a user can't tap a disabled button", view.isEnabled)
        TestHost.tap(view)
    }

    private fun type(id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
        // setText triggers the screen's text watchers; one idle lets any work they post run before
        // the next step.
        TestHost.waitUntil { true }
    }

    private fun toastText(toast: Toast? = ShadowToast.getLatestToast()): String? =
            toast?.view?.findViewById<TextView>(R.id.tvTitle)?.text?.toString()

    private fun requestCode(phone: String): String {
        start()
        type(R.id.etPhone, phone)
        click(R.id.btnSendCode)
        TestHost.waitUntil { activity.findViewById<View>(R.id.llCode).visibility == View.VISIBLE }
        // The code is whatever follows the last space of the newest SMSSDK log message. The wait
        // above makes sure the request has gone through.
        return ShadowLog.getLogsForTag("SMSSDK").last().msg.substringAfterLast(' ')
    }

    private fun users(): Map<*, *> =
            TestHost.server.javaClass.getDeclaredField("users").apply { isAccessible = true }.get(TestHost.server) as Map<*, *>

    @Test
    fun newNumberRegistersWithInviteCodeAndMainShowsWelcome() {
        val code = requestCode("13900000001")
        assertEquals(app.getString(R.string.has_sent), toastText())
        // The button shows a countdown: any value from 110 to 129, followed by the unit character.
        assertTrue(activity.findViewById<Button>(R.id.btnSendCode).text.toString().matches(Regex("1[12][0-9]秒")))
        type(R.id.etPassword, code)
        type(R.id.etInviteCode, "INV42")
        click(R.id.btnLogin)
        TestHost.waitUntil { activity.isFinishing }
        val user = users()["13900000001"]!!
        // The invite code typed on screen must reach the server as the user's recommendUser.
        assertEquals("INV42", user.javaClass.getDeclaredField("recommendUser").apply { isAccessible = true }.get(user))
        assertEquals("13900000001", DataCache.getAccount(app))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // A first-time number opens the main screen with isRegister set to true; for a known
        // number, the extra is absent.
        assertTrue(next.getBooleanExtra("isRegister", false))
    }

    @Test
    fun registeredNumberLogsIn() {
        // The number is registered beforehand, so the login screen treats it as known and hides
        // the invite field.
        ServiceLocator.getInstance(app).repository.register(RegisterRequest("13900000002", ""))
                .subscribeOn(Schedulers.io()).blockingFirst()
        val oldToken = DataCache.getToken(app)
        val code = requestCode("13900000002")
        TestHost.waitUntil { activity.findViewById<View>(R.id.etInviteCode).visibility == View.GONE }
        type(R.id.etPassword, code)
        click(R.id.btnLogin)
        TestHost.waitUntil { activity.isFinishing }
        // Logging in must replace the token saved by the earlier registration.
        assertTrue(DataCache.getToken(app) != oldToken)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(!next.hasExtra("isRegister"))
    }

    @Test
    fun wrongCodeIsRejectedWithoutServerCall() {
        val code = requestCode("13900000003")
        // Picks a code that is sure to differ from the real one.
        type(R.id.etPassword, if (code == "0000") "1111" else "0000")
        click(R.id.btnLogin)
        TestHost.waitUntil { toastText() == app.getString(R.string.wrong_validation_code) }
        // Exactly one error toast, and no user on the server: the check fails locally, without
        // calling the server.
        assertEquals(1, shadowOf(app).shownToasts.count { toastText(it) == app.getString(R.string.wrong_validation_code) })
        assertNull(users()["13900000003"])
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun emptyAndInvalidPhonesAreRejected() {
        start()
        // With the phone field empty, the send button is still enabled and only shows a toast.
        click(R.id.btnSendCode)
        assertEquals(app.getString(R.string.phone_cannot_null), toastText())
        type(R.id.etPhone, "12345")
        click(R.id.btnSendCode)
        assertEquals(app.getString(R.string.invalid_phone), toastText())
        // An empty SMSSDK log shows that neither number led to a code request.
        assertTrue(ShadowLog.getLogsForTag("SMSSDK").isEmpty())
    }
}
