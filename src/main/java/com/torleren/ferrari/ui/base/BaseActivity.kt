/*
 * Base activity that inflates a layout, forces portrait, styles the system bars and runs a runtime
 * permission flow for storage and phone state on each start. onStart calls
 * checkPermissionsAndProceed, which requests anything ungranted under request code 1.
 * onRequestPermissionsResult sorts the refusals and shows one of two dialogs, kept in
 * permissionDialog. Only when every permission is held does onPermissionsGranted run, so
 * subclasses put permission-dependent work there.
 */
package com.torleren.ferrari.ui.base

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.App
import com.torleren.ferrari.common.ScreenAutoSize
import com.torleren.ferrari.log.Logger

abstract class BaseActivity: AppCompatActivity(){

    /**
     * Only one permission dialog exists at a time: it is dismissed before any replacement is shown
     * and on every start.
     */
    private var permissionDialog: android.app.AlertDialog? = null

    companion object {
        /**
         * Every refused entry needs a label in permissionMessages, because the dialogs read labels
         * with getValue, which throws on a missing key.
         */
        private val requiredPermissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        )
        /**
         * Both storage permissions share one label, so the dialogs print it only once.
         */
        private val permissionMessages = mapOf(
            Manifest.permission.READ_PHONE_STATE to R.string.permission_phone,
            Manifest.permission.READ_EXTERNAL_STORAGE to R.string.permission_storage
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            to R.string.permission_storage
        )
    }

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenAutoSize.adaptToWidth(this)
        setContentView(getLayoutId())
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setStatusBarColor(this, R.color.background)
        // setLightStatusBar assigns all system UI flags outright, so it must run before
        // setNavigationBarStyle ORs in its flag; the reverse order would wipe the light navigation
        // bar flag.
        setLightStatusBar(true)
        setNavigationBarStyle(true)

        if(shouldSetupBackButton()){
            setupBackButton()
        }
    }

    /**
     * When a permission is missing, this only sends the request, and onPermissionsGranted waits
     * for onRequestPermissionsResult.
     */
    fun checkPermissionsAndProceed() {
        if (!requestMissingPermissions(requiredPermissions, 1)) {
            return
        }
        onPermissionsGranted()
    }

    /**
     * Only request code 1 is handled. A refusal the system would still explain can be asked again,
     * and a refusal without a rationale is treated as permanent. Permanent refusals take priority:
     * storage that can be asked again plus phone refused permanently shows only the settings
     * dialog, naming phone.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != 1)
            return
        val permanentlyDenied = mutableListOf<String>()
        val needRationale = mutableListOf<String>()
        for (i in permissions.indices) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    needRationale.add(permissions[i])
                }else {
                    permanentlyDenied.add(permissions[i])
                }
            }
        }
        if (!permanentlyDenied.isNullOrEmpty()) {
            showPermanentDeniedDialog(permanentlyDenied)
            return
        }
        if (!needRationale.isNullOrEmpty()) {
            showRationaleDialog(needRationale)
            return
        }
        onPermissionsGranted()
    }

    /**
     * Rechecks on every start, so grants made in the settings screen are seen on return.
     */
    override fun onStart() {
        super.onStart()
        permissionDialog?.dismiss()
        if (shouldCheckPermissions()) {
            checkPermissionsAndProceed()
        }
    }

    /**
     * This dialog cannot be cancelled and offers either the app settings screen or exiting. A
     * label already in the buffer is skipped. For the input [read storage, write storage, phone],
     * the result is the storage label, a delimiter, then the phone label.
     */
    fun showPermanentDeniedDialog(perms: List<String>) {
        permissionDialog?.dismiss()
        var permText = StringBuffer()
        for (i in perms.indices) {
            val textId = permissionMessages.getValue(perms[i])
            val text = getString(textId)
            if (!permText.contains(text)) {
                permText.append(text)
                if (i < perms.size - 2) {
                    permText.append(getString(R.string.permission_delimiter))
                }
            }

        }
        permissionDialog = android.app.AlertDialog.Builder(this)
            .setTitle(R.string.notice)
            .setMessage(getString(R.string.messing_permission_tip, permText.toString()))
            .setCancelable(false)
            .setPositiveButton(R.string.setting) { _, _ -> goToAppSettings() }
            .setNegativeButton(R.string.cancel) { _, _ -> exitApp() }
            .show()
    }

    /**
     * Cannot be cancelled. Confirm re-runs checkPermissionsAndProceed, which asks again for
     * anything still missing, and cancel exits the app.
     */
    private fun showRationaleDialog(perms: List<String>) {
        permissionDialog?.dismiss()
        var permText = StringBuffer()
        for (i in perms.indices) {
            val textId = permissionMessages.getValue(perms[i])
            val text = getString(textId)
            if (!permText.contains(text)) {
                permText.append(text)
                if (i < perms.size - 2) {
                    permText.append(getString(R.string.permission_delimiter))
                }
            }
        }
        permissionDialog = android.app.AlertDialog.Builder(this)
            .setTitle(R.string.notice)
            .setMessage(getString(R.string.show_permission_tip, permText.toString()))
            .setCancelable(false)
            .setNegativeButton(R.string.confirm) { _, _ -> checkPermissionsAndProceed() }
            .setPositiveButton(R.string.cancel) { _, _ -> exitApp() }
            .show()
    }


    /**
     * Opens this app's system details page so permissions can be granted by hand.
     */
    private fun goToAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:" + packageName)
        startActivity(intent)
    }

    open fun shouldCheckPermissions():Boolean{
        return true
    }

    open fun shouldSetupBackButton():Boolean{
        return true
    }

    /**
     * Called whenever a check finds all required permissions held.
     */
    open fun onPermissionsGranted(){}

    private fun setupBackButton(){
        supportActionBar?.let {
            it.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * The default assumes the application object is an App; the cancel button of both dialogs
     * calls this.
     */
    open fun exitApp(){
        (application as App).exitApp()
    }

    /**
     * The layout must contain toolbarTitle and rlBack; tapping rlBack finishes this activity.
     */
    fun setToolbarTitle(titleText: String){
        val toolbarTitle = findViewById<TextView>(R.id.toolbarTitle)
        toolbarTitle.text = titleText
        findViewById<RelativeLayout>(R.id.rlBack)
            .setOnClickListener { this@BaseActivity.finish() }
    }

    fun setStatusBarColor(activity: Activity, colorRes: Int) {
        window.statusBarColor = activity.resources.getColor(colorRes)
    }

    /**
     * Does nothing below API 26. true ORs in the light navigation bar flag, giving dark icons on
     * white; false clears only that flag and uses black.
     */
    fun setNavigationBarStyle(dark: Boolean){
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            return
        }

        val view = window.decorView
        if(dark) {
            view.systemUiVisibility = view.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            window.navigationBarColor = Color.WHITE
        } else {
            view.systemUiVisibility = view.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            window.navigationBarColor = Color.BLACK
        }
    }

    /**
     * Returns true when everything is already granted. Otherwise it logs the missing permissions,
     * requests only those, and returns false; the answer arrives in onRequestPermissionsResult.
     */
    private fun requestMissingPermissions(requiredPerms: Array<String>, requestCode: Int): Boolean {
        val ungrantedPerms = mutableListOf<String>()
        for (permission in requiredPerms) {
            if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED) {
                ungrantedPerms.add(permission)
            }
        }
        if (ungrantedPerms.isNotEmpty()) {
            Logger.info("Permission", "ungranted permission: $ungrantedPerms")
            ActivityCompat.requestPermissions(this, ungrantedPerms.toTypedArray(), requestCode)
            return false
        }
        return true
    }

    /**
     * Needs API 23. Assigning the flags clears every other system UI flag; true gives dark status
     * bar icons.
     */
    fun setLightStatusBar(light: Boolean){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            if(light) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
        }
    }
}
