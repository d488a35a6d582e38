/*
 * Checks how the login and main screens respond when the user denies permissions. Each test grants
 * only what it wants granted, starts the activity, and answers the activity's latest permission
 * request as denied. It then reads the dialog message and presses one of its buttons.
 * Robolectric's shadow records each request, so the tests read back what the activity asked for
 * and in what order.
 */
package com.torleren.ferrari.ui.base

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.provider.Settings
import android.widget.TextView
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.TestHost
import com.torleren.ferrari.ui.login.LoginActivity
import com.torleren.ferrari.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PermissionsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val phone = Manifest.permission.READ_PHONE_STATE
    private val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * First asserts that the latest request asked for exactly perms, in the same order. It then
     * feeds back DENIED for each one; deny(activity, phone) passes a one-element array.
     */
    private fun deny(activity: Activity, vararg perms: String) {
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(perms.toList(), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(perms.size) { PackageManager.PERMISSION_DENIED })
    }

    /**
     * Reads the framework AlertDialog's standard message view, so the tests compare the fully
     * formatted text.
     */
    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message).text.toString()

    @After
    fun tearDown() = TestHost.finish()

    @Test
    fun loginDeniedPhoneOffersSettings() {
        // Only the storage permissions are granted, so phone state is the one the login screen
        // still asks for.
        TestHost.prepare(*storage)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        deny(activity, phone)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.messing_permission_tip, app.getString(R.string.permission_phone)), message(dialog))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A condition that is already true idles the main looper exactly once, letting the
        // button's posted work run.
        TestHost.waitUntil { true }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun mainDeniedStorageAndPhoneNamesBothAndExit() {
        // prepare() grants all three permissions by default, so the next line has to deny them
        // again for MainActivity to request them.
        TestHost.prepare()
        shadowOf(app).denyPermissions(*storage, phone)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        deny(activity, *storage, phone)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The expected message joins the names in request order, storage first then phone, with
        // the app's delimiter between them.
        val names = app.getString(R.string.permission_storage) + app.getString(R.string.permission_delimiter) +
                app.getString(R.string.permission_phone)
        assertEquals(app.getString(R.string.messing_permission_tip, names), message(dialog))
        // Here the negative button ends the screen; the test waits until the activity is
        // finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestHost.waitUntil { activity.isFinishing }
    }

    @Test
    fun rationaleDenialAsksAgainOnConfirm() {
        TestHost.prepare(*storage)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With a rationale due, the app shows show_permission_tip instead of the settings tip, and
        // its negative button asks again.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(phone, true)
        deny(activity, phone)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.show_permission_tip, app.getString(R.string.permission_phone)), message(dialog))
        val first = shadowOf(activity).lastRequestedPermission
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestHost.waitUntil { true }
        val again = shadowOf(activity).lastRequestedPermission
        // Identity rather than equality proves that a second request was recorded, not the first
        // one read twice.
        assertNotSame(first, again)
        assertEquals(listOf(phone), again.requestedPermissions.toList())
    }
}
