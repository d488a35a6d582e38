/*
 * Hosts the bottom-navigation main screen and acts as MainView for MainViewModel. onCreate wires
 * the tabs to the navigation controller, shows a register dialog when started with isRegister true
 * and asks the view model to refresh. It also registers a receiver that refreshes user info or
 * switches tabs, and onDestroy unregisters it. The status bar is light on every tab but home, and
 * on home too once device support turns false. Errors arrive through showError, where an invalid
 * token leads through onLogout to cleaning data and then to the login screen.
 */
package com.torleren.ferrari.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.binding.ActivityMainBinding
import com.torleren.ferrari.common.DialogUtil
import com.torleren.ferrari.common.ToastUtil
import com.torleren.ferrari.common.UiUtil
import com.torleren.ferrari.e.a.result.ErrorResult
import com.torleren.ferrari.ui.base.BaseMVVMActivity
import com.torleren.ferrari.ui.login.LoginActivity
import com.torleren.ferrari.util.AdManager
import com.torleren.ferrari.log.Logger
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseMVVMActivity<ActivityMainBinding, MainViewModel>(), MainView {

    companion object {
        /**
         * Returns the private viewModel, or null before createViewModel has run; the broadcast
         * receiver reads it through here.
         */
        private fun obtainViewModel(activity: MainActivity): MainViewModel? = activity.viewModel
    }

    override fun getBindingVariableId(): Int = 4

    override fun getLayoutId(): Int = R.layout.activity_main

    // Filled lazily by createViewModel. The other members reach it through ?., so their calls do
    // nothing while it is null.
    private var viewModel: MainViewModel? = null

    override fun onSupportNavigateUp(): Boolean {
        return Navigation.findNavController(this, R.id.nav_host_fragment).navigateUp()
    }

    private fun setupBottomNavigation() {
        val navController = findNavController(R.id.nav_host_fragment)
        NavigationUI.setupWithNavController(navigation, navController)
        // This replaces the selection listener that setupWithNavController installed, so
        // navigation is done by hand through onNavDestinationSelected on the last line.
        navigation.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                Logger.debug("MainActivity", "select item: ${item.itemId}")
                when {
                    // Home gets the non-light status bar only while device support is true or not
                    // yet known. Other tabs get the light one.
                    item.itemId == R.id.homeFragment && (viewModel?.getDeviceSupport()?.value ?: true) -> {
                        UiUtil.setLightStatusBar(window, false)
                    }
                    else -> UiUtil.setLightStatusBar(window, true)
                }
                return NavigationUI.onNavDestinationSelected(item, navController)
            }
        })
        // Null keeps the menu icons' own colors instead of tinting them.
        navigation.itemIconTintList = null
        // Starts non-light to match the home tab; the observer below switches to light when device
        // support turns false.
        UiUtil.setLightStatusBar(window, false)
        viewModel?.getDeviceSupport()?.observe(this, object : Observer<Boolean> {
            override fun onChanged(isDeviceSupport: Boolean?) {
                Logger.debug("MainActivity", "isDeviceSupport observe:$isDeviceSupport")
                if (isDeviceSupport == false) {
                    UiUtil.setLightStatusBar(window, true)
                }
            }
        })
        AdManager.loadRewardVideo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Clears the saved fragment state under the support library's key before super.onCreate
        // reads the bundle, so fragments are not restored from it.
        savedInstanceState?.putParcelable("android:support:fragments", null)
        super.onCreate(savedInstanceState)
        setTransparentStatusBar()
        setupBottomNavigation()
        intent.getBooleanExtra("isRegister", false).apply {
            if (this) {
                DialogUtil.showRegisterSuccessDialog(this@MainActivity)
            }
        }

        // Does nothing if viewModel is still null at this point.
        viewModel?.refreshAll()

        //register receiver
        val filter = IntentFilter().apply {
            addAction("point_obtain_action")
            addAction("jump_page_action")
        }
        registerReceiver(actionReceiver, filter)
    }

    override fun createViewModel(): MainViewModel {
        // Reuses the view model already created and re-attaches this activity as its view on every
        // call.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
        }
        viewModel?.setView(this)
        return viewModel!!
    }

    override fun onLogout(isCleanData: Boolean) {
        Logger.debug("MainActivity", "onLogout: isCleanData = $isCleanData")
        // true clears data, then cleanData calls back with false, which opens login and finishes.
        if (isCleanData) {
            viewModel?.cleanData()
        } else {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    // This screen has no share or option rows; MainView inherits them from MyView.
    override fun openShare(userId: Int) {}
    override fun onOptionClick(index: Int) {}

    override fun showError(error: ErrorResult) {
        // Int payloads are string resources and String payloads are error codes or message text;
        // any other payload is ignored.
        when (val payload = error.payload) {
            is Int -> ToastUtil.showFailRes(this, payload)
            is String -> {
                when (payload) {
                    "device_not_support" -> {
                        // no toast for this error
                    }
                    "invalid_token" -> {
                        ToastUtil.showFailRes(this, R.string.invalid_token)
                        onLogout(true)
                    }
                    else -> ToastUtil.showFailText(this, payload)
                }
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(actionReceiver)
    }

    fun selectTab(itemId: Int) {
       // Setting selectedItemId runs the selection listener, so the status bar and the destination
       // change just as they do on a tap.
       navigation.selectedItemId = itemId
    }

    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "point_obtain_action" -> {
                    // Refreshes user info; does nothing if the view model is null.
                    obtainViewModel(this@MainActivity)?.fetchUserInfo()
                }
                "jump_page_action" -> {
                    // A missing page_id falls back to the home tab.
                    val pageId = intent.getIntExtra("page_id", R.id.homeFragment)
                    selectTab(pageId)
                }
            }
        }
    }
}
