/*
 * Drives SplashActivity under Robolectric through its two start paths. With no stored consent, a
 * dialog appears: its clickable privacy text opens web pages, and its buttons either record
 * consent and go to login or finish the app. With consent stored, a countdown leads to login when
 * no account is stored, and a tap on the action button goes to the main screen when one is. Each
 * test begins with TestHost.prepare and ends with TestHost.finish, and any consent or account is
 * written through DataCache before the activity is started.
 */
package com.torleren.ferrari.ui.splash

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.TestHost
import com.torleren.ferrari.core.cache.DataCache
import com.torleren.ferrari.ui.common.WebActivity
import com.torleren.ferrari.ui.login.LoginActivity
import com.torleren.ferrari.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestHost.prepare()

    @After
    fun tearDown() = TestHost.finish()

    /**
     * setup() takes the activity through create, start and resume, so the dialog or countdown can
     * begin before the test inspects it.
     */
    private fun start(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()


    @Test
    fun firstStartAsksForConsentAndConfirmGoesToLogin() {
        val activity = start()
        // Polls until the latest dialog Robolectric recorded is showing, since it may not be up
        // yet when start() returns.
        TestHost.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val text = dialog.findViewById<TextView>(R.id.tvPrivacy).text as Spanned
        // Spans are clicked in the order they appear in the text, each with the privacy TextView
        // as the clicked view.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        spans.forEach { it.onClick(dialog.findViewById(R.id.tvPrivacy)) }
        // Takes exactly two started intents, one per expected span; a third span's page would not
        // be checked.
        val pages = listOf(TestHost.nextStarted(activity), TestHost.nextStarted(activity))
        assertEquals(listOf(WebActivity::class.java.name, WebActivity::class.java.name), pages.map { it.component!!.className })
        // The URLs are compared as a set, so the test does not fix which span opens which page.
        assertEquals(setOf("file:///android_asset/protocol/index.html", "file:///android_asset/privacy/index.html"),
                pages.map { it.getStringExtra("url") }.toSet())

        dialog.findViewById<TextView>(R.id.btnConfirm).performClick()
        assertEquals(LoginActivity::class.java.name, TestHost.nextStarted(activity).component!!.className)
        // Confirming must both persist consent and finish the splash, so returning from login does
        // not show it again.
        assertTrue(DataCache.isPrivacyGranted(app))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun declineEndsTheApp() {
        val activity = start()
        TestHost.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnCancel).performClick()
        TestHost.waitUntil { activity.isFinishing }
        assertFalse(DataCache.isPrivacyGranted(app))
        // Declining must start nothing, not even the web pages, so the queue of started activities
        // is empty.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun laterStartCountsDownToLoginWithoutAccount() {
        // Stored consent makes the start skip the dialog and run the countdown.
        DataCache.setPrivacyGranted(app, true)
        val activity = start()
        val countdown = activity.findViewById<TextView>(R.id.countdownText)
        val seen = mutableSetOf<String>()
        // Records every countdown text seen while polling until the activity finishes; containsAll
        // lets other values appear besides 3, 2 and 1.
        TestHost.waitUntil(6000) { seen += countdown.text.toString(); activity.isFinishing }
        assertTrue(seen.containsAll(listOf("3", "2", "1")))
        assertEquals(LoginActivity::class.java.name, TestHost.nextStarted(activity).component!!.className)
    }

    @Test
    fun skipGoesToMainAtOnceWhenSignedIn() {
        DataCache.setPrivacyGranted(app, true)
        DataCache.setAccount(app, "13800000000")
        TestHost.prepare() // a later start: the process, and the cache's memory tier, are new
        val activity = start()
        // Waits for the first tick so the click lands while the countdown is still running.
        TestHost.waitUntil { activity.findViewById<TextView>(R.id.countdownText).text == "3" }
        activity.findViewById<TextView>(R.id.actionButton).performClick()
        // The limit is far below the 6000 given to the full countdown above, so the finish has to
        // come from the click.
        TestHost.waitUntil(1000) { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, TestHost.nextStarted(activity).component!!.className)
    }
}
