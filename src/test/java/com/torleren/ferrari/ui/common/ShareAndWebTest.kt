/*
 * Checks the share-invite screen and the in-app web page. The share screen is built with user id
 * 4711 and should show a tip containing that id. It should also copy a title and the tip to the
 * clipboard, and start a fixed external launcher activity, or show a toast when that cannot start.
 * The web test loads an asset URL, passes a page title through the registered chrome client, and
 * calls the view's key listener with the back key. That covers both history navigation and closing
 * the screen.
 */
package com.torleren.ferrari.ui.common

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.TestHost
import com.torleren.ferrari.ui.view.CustomWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ShareAndWebTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestHost.prepare()

    @After
    fun tearDown() = TestHost.finish()

    private fun share(): SharePasteActivity = Robolectric.buildActivity(SharePasteActivity::class.java,
            Intent(app, SharePasteActivity::class.java).putExtra("user_id", 4711)).setup().get()

    /**
     * Goes through TestHost.tap, which resets the app's click throttle, so the tap is never
     * dropped as too fast.
     */
    private fun tapGoToPaste(activity: SharePasteActivity) = TestHost.tap(activity.findViewById(R.id.btnGoToPaste))

    @Test
    fun shareCopiesTheInviteAndLaunchesWechat() {
        val activity = share()
        // The expected tip formats an empty first argument and the user id 4711 passed in the
        // intent extra.
        val tip = app.getString(R.string.share_paste_tip, "", 4711)
        assertEquals(tip, activity.findViewById<TextView>(R.id.tvShareTip).text.toString())
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The clipboard holds one item: the title, a newline, then the same tip shown on screen.
        assertEquals(app.getString(R.string.share_paste_title) + "\n" + tip, clip.getItemAt(0).text.toString())
        tapGoToPaste(activity)
        // By default Robolectric records a started intent without resolving it, so the launch
        // counts as made even though no such app is installed.
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun shareTellsWhenWechatIsMissing() {
        // Makes startActivity fail for an intent that no installed activity matches, so the app
        // has to fall back to its toast.
        shadowOf(app).checkActivities(true)
        val activity = share()
        tapGoToPaste(activity)
        assertEquals(app.getString(R.string.no_wechat), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun webPageLoadsShowsTitleAndBackGoesBackThenCloses() {
        val url = "file:///android_asset/help/index.html"
        val activity = Robolectric.buildActivity(WebActivity::class.java,
                Intent(app, WebActivity::class.java).putExtra("url", url)).setup().get()
        val web = activity.findViewById<CustomWebView>(R.id.webView)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The page title is fed in through the WebView's registered chrome client.
        web.webChromeClient!!.onReceivedTitle(web, "Help")
        assertEquals("Help", activity.findViewById<TextView>(R.id.toolbarTitle).text.toString())

        // Robolectric's WebView provider swallows dispatchKeyEvent; a device's View.dispatchKeyEvent hands the key to the view's OnKeyListener.
        val keys = ReflectionHelpers.getField<View.OnKeyListener>(ReflectionHelpers.getField<Any>(web, "mListenerInfo"), "mOnKeyListener")
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        shadowOf(web).setCanGoBack(true)
        // While history can go back, the listener consumes the key, calls goBack once and leaves
        // the activity open.
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, back))
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(activity.isFinishing)
        shadowOf(web).setCanGoBack(false)
        // With no history left, the same key finishes the activity.
        keys.onKey(web, KeyEvent.KEYCODE_BACK, back)
        assertTrue(activity.isFinishing)
    }
}
