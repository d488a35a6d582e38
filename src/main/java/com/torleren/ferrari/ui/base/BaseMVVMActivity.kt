/*
 * Data-binding base activity with a two-step startup. onCreate binds the layout to a view model,
 * forces portrait and styles the system bars. Each onStart then checks storage and phone-state
 * permissions under request code 1. onRequestPermissionsResult splits the refusals into ones that
 * can be asked again and permanent ones, and shows a dialog held in permissionDialog.
 * onPermissionsGranted runs only when all permissions are held. Subclasses supply the layout,
 * binding variable and view model, and may turn off the permission check or the back arrow.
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
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.App
import com.torleren.ferrari.common.ScreenAutoSize
import com.torleren.ferrari.log.Logger

abstract class BaseMVVMActivity<M: ViewDataBinding, V: BaseViewModel<*>> : AppCompatActivity() {

    companion object {

        /**
         * Checked on every start. Every refused entry needs a label in permissionMessages, because
         * the dialogs read labels with getValue, which throws on a missing key.
         */
        private val requiredPermissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        )
        /**
         * Both storage permissions map to one label, which the dialogs print once.
         */
        private val permissionMessages = mapOf(
            Manifest.permission.READ_PHONE_STATE to R.string.permission_phone,
            Manifest.permission.READ_EXTERNAL_STORAGE to R.string.permission_storage
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            to R.string.permission_storage
        )
    }

    /**
     * Set by initBinding during onCreate and null before that.
     */
    private var binding: M?= null
    /**
     * Reused if already set, otherwise filled by createViewModel, which may return null.
     */
    private var viewModel: V?= null

    /**
     * Only one dialog is shown at a time: it is dismissed before any replacement and on every
     * start.
     */
    private var permissionDialog: android.app.AlertDialog? = null

    @LayoutRes
    abstract fun getLayoutId():Int

    /**
     * Id of the layout variable that receives the view model.
     */
    abstract fun getBindingVariableId(): Int

    abstract fun createViewModel(): V?

    open fun shouldSetupBackButton():Boolean{
        return true
    }

    open fun shouldCheckPermissions():Boolean{
        return true
    }

    /**
     * Called whenever a permission check finds all required permissions held.
     */
    open fun onPermissionsGranted(){}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenAutoSize.adaptToWidth(this)
        // Inflates the layout and installs it as the content view, in place of setContentView.
        initBinding()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setStatusBarColor(this, R.color.background)
        // setLightStatusBar assigns the flags outright, so it has to come before
        // setNavigationBarStyle ORs in its flag; otherwise the light navigation bar flag would be
        // lost.
        setLightStatusBar(true)
        setNavigationBarStyle(true)

        if(shouldSetupBackButton()){
            setupBackButton()
        }
    }

    /**
     * Lets content draw under a transparent status bar with dark icons. The flags are ORed into
     * the current ones, but a later setLightStatusBar call would overwrite them all.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the window paint statusBarColor.
     */
    protected fun setTransparentStatusBar() {
        val decorView = window.decorView
        var vis = decorView.systemUiVisibility
        vis = vis or (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        decorView.systemUiVisibility = vis
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * titleText is a string resource id. This shows tv_main_title, hides toolbarTitle and makes
     * rlBack finish the activity, so all three views must be in the layout.
     */
    fun setMainTitle(titleText: Int) {
        val title = findViewById<TextView>(R.id.tv_main_title)
        title.visibility = View.VISIBLE
        title.setText(titleText)
        findViewById<TextView>(R.id.toolbarTitle).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener {
            this@BaseMVVMActivity.finish()
        }
    }

    /**
     * When a permission is missing, this only sends the request, and onPermissionsGranted then
     * waits for onRequestPermissionsResult.
     */
    fun checkPermissionsAndProceed() {
        if (!requestMissingPermissions(requiredPermissions, 1)) {
            return
        }
        onPermissionsGranted()
    }

    /**
     * Only request code 1 is handled. A refusal the system would still explain can be asked again,
     * and one without a rationale counts as permanent.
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
            // Once any refusal is permanent, the ones that could be asked again join it, so the
            // settings dialog names every refused permission. For example, phone refused
            // permanently and storage refused with a rationale give the list [phone, read storage,
            // write storage].
            permanentlyDenied.addAll(needRationale)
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
     * Closes any leftover dialog and rechecks, so grants made in the settings screen are seen on
     * return.
     */
    override fun onStart() {
        super.onStart()
        permissionDialog?.dismiss()
        if (shouldCheckPermissions()) {
            checkPermissionsAndProceed()
        }
    }

    /**
     * This dialog cannot be cancelled and offers the app settings screen or exiting. A label
     * already in the buffer is skipped, and a delimiter follows entry i only while i is less than
     * size minus two. For the input [phone, read storage, write storage], the result is the phone
     * label, a delimiter, then the storage label.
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
        permissionDialog = android.app.AlertDialog.Builder(this, R.style.RTDialog)
            .setTitle(R.string.notice)
            .setMessage(getString(R.string.messing_permission_tip, permText.toString()))
            .setCancelable(false)
            .setPositiveButton(R.string.setting) { _, _ -> openAppDetailsSettings() }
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
        permissionDialog = android.app.AlertDialog.Builder(this, R.style.RTDialog)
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
    private fun openAppDetailsSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:" + packageName)
        startActivity(intent)
    }

    /**
     * Setting lifecycleOwner to this lets LiveData bound in the layout update the views while the
     * activity lives. executePendingBindings applies the view model at once rather than waiting
     * for the next frame.
     */
    private fun initBinding(){
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        viewModel = viewModel?:createViewModel()
        binding?.setVariable(getBindingVariableId(), viewModel)
        binding?.lifecycleOwner = this
        binding?.executePendingBindings()
    }

    /**
     * Skipped silently when there is no support action bar.
     */
    private fun setupBackButton(){
        supportActionBar?.let {
            it.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material)
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * The default assumes the application object is an App; the cancel button of both permission
     * dialogs calls this.
     */
    open fun exitApp(){
        (application as App).exitApp()
    }

    /**
     * The layout must contain toolbarTitle and rlBack; tapping rlBack finishes the activity.
     */
    fun setToolbarTitle(titleText: String){
        val toolbarTitle = findViewById<TextView>(R.id.toolbarTitle)
        toolbarTitle.text = titleText
        findViewById<RelativeLayout>(R.id.rlBack)
            .setOnClickListener { this@BaseMVVMActivity.finish() }
    }

    /**
     * The color is resolved from the given activity's resources but applied to this activity's
     * window.
     */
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
     * Returns true when everything is already granted. Otherwise it logs and requests only the
     * missing permissions under requestCode and returns false; the outcome arrives in
     * onRequestPermissionsResult.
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
     * Needs API 23. Assigning the flags outright clears the others, such as the layout flags set
     * by setTransparentStatusBar.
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
