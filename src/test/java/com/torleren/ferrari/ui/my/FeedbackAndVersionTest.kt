/*
 * Drives the feedback and version screens under Robolectric and checks the intents, clipboard text
 * and toasts that their taps produce. Each test builds a fresh activity between TestHost.prepare
 * and TestHost.finish. Contact rows go through pick, which taps a row, takes the bottom sheet
 * Robolectric recorded as the latest dialog and taps one of its two lines. Started activities are
 * read from the shadow's queue in order, and each read removes one intent, so every tap that
 * starts an activity has exactly one matching read.
 */
package com.torleren.ferrari.ui.my

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.TestHost
import com.torleren.ferrari.ui.common.WebActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackAndVersionTest {
    /**
     * Both are getters, so they are read again on each access and follow the application
     * Robolectric creates for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val clipboard get() = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    @Before
    fun setUp() = TestHost.prepare()

    @After
    fun tearDown() = TestHost.finish()

    private fun tap(v: View) = TestHost.tap(v)

    /** Taps a contact, then one line of its sheet. */
    private fun pick(activity: FeedbackActivity, contact: Int, line: Int): String {
        // The label text is returned so callers can check which action a line stands for before
        // checking what it did; if the first tap opened more than one dialog, the last one would
        // be searched.
        tap(activity.findViewById(contact))
        val sheet = ShadowDialog.getLatestDialog()
        val label = sheet.findViewById<TextView>(line)
        tap(label)
        return label.text.toString()
    }

    private fun feedback() = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()

    @Test
    fun phoneDialsAndCopies() {
        val activity = feedback()
        assertEquals(app.getString(R.string.call_phone), pick(activity, R.id.tvPhone, R.id.tv_first_line))
        // nextStartedActivity removes the dial intent from the queue, so nothing is left over when
        // the copy line is tapped.
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:000-000-0000", dial.dataString)
        assertEquals(app.getString(R.string.copy), pick(activity, R.id.tvPhone, R.id.tv_second_line))
        assertEquals("000-000-0000", clipboard.text.toString())
        assertEquals(app.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emailMailsOrTellsThereIsNoMailApp() {
        val activity = feedback()
        assertEquals(app.getString(R.string.send_email), pick(activity, R.id.tvEmail, R.id.tv_first_line))
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:support@feedback.example", mail.dataString)

        // With checkActivities(true), Robolectric refuses intents that no activity resolves. That
        // sends the same SENDTO tap, which was accepted before, down the no-mail-app branch.
        shadowOf(app).checkActivities(true)
        pick(activity, R.id.tvEmail, R.id.tv_first_line)
        assertEquals(app.getString(R.string.no_install_email), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wechatOpensWithTheAccountCopiedOrTellsItIsMissing() {
        val activity = feedback()
        assertEquals(app.getString(R.string.open_wechat), pick(activity, R.id.tvWechat, R.id.tv_first_line))
        // With no launcher activity registered for the package, the first tap only shows the
        // missing-app toast.
        assertEquals(app.getString(R.string.no_install_wechat), ShadowToast.getTextOfLatestToast())

        // Registering a MAIN/LAUNCHER filter on this component lets the package manager resolve
        // the package. That moves the next tap onto the launch path, which also copies the
        // account.
        val launcher = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        shadowOf(app.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(app.packageManager).addIntentFilterForActivity(launcher,
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        pick(activity, R.id.tvWechat, R.id.tv_first_line)
        assertEquals("com.tencent.mm", shadowOf(activity).nextStartedActivity.component!!.packageName)
        assertEquals("feedback_account", clipboard.text.toString())
    }

    @Test
    fun versionShowsTheVersionAndOpensTermsAndPrivacy() {
        // The expected label is built from the package's own versionName, so the test does not
        // depend on the build's value.
        val name = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        var activity = Robolectric.buildActivity(VersionActivity::class.java).setup().get()
        assertEquals("Version $name", activity.findViewById<TextView>(R.id.tvAppVersion).text.toString())
        tap(activity.findViewById(R.id.tvUserTerm))
        val terms = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, terms.component!!.className)
        assertEquals("file:///android_asset/protocol/index.html", terms.getStringExtra("url"))
        tap(activity.findViewById(R.id.tvPrivacyPolicy))
        assertEquals("file:///android_asset/privacy/index.html", shadowOf(activity).nextStartedActivity.getStringExtra("url"))

        // commit() writes synchronously, so the flag is stored before the second activity is
        // built. Only that new activity shows the -QA suffix, which shows the label reads the flag
        // when the screen is created.
        app.getSharedPreferences("preferences", 0).edit().putBoolean("environment", true).commit()
        activity = Robolectric.buildActivity(VersionActivity::class.java).setup().get()
        assertEquals("Version $name-QA", activity.findViewById<TextView>(R.id.tvAppVersion).text.toString())
    }
}
