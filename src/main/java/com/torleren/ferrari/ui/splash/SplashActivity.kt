/*
 * Shows the splash screen, asks for privacy consent when none is stored, and then routes to login
 * or the main screen. On create it observes the view model's privacyAgreed flag and asks the view
 * model to load it. A true value starts the countdown, and a false value opens a consent dialog
 * that the user cannot cancel. Accepting saves the consent and navigates; declining exits the app.
 */
package com.torleren.ferrari.ui.splash

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.App
import com.torleren.ferrari.binding.AbstractSplashBinding
import com.torleren.ferrari.common.UiUtil
import com.torleren.ferrari.e.a.result.ErrorResult
import com.torleren.ferrari.core.cache.DataCache
import com.torleren.ferrari.log.Logger
import com.torleren.ferrari.ui.base.BaseMVVMActivity
import com.torleren.ferrari.ui.common.WebActivity
import com.torleren.ferrari.ui.login.LoginActivity
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.ferrari.ui.view.TouchableSpan

class SplashActivity : BaseMVVMActivity<AbstractSplashBinding, SplashViewModel>(), SplashView {
    /**
     * Null until createViewModel runs, and every viewModel?. call in this class does nothing while
     * it is null.
     */
    private var viewModel: SplashViewModel? = null

    override fun shouldCheckPermissions(): Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun getBindingVariableId(): Int = 4

    override fun showError(throwable: ErrorResult) {
    }

    override fun createViewModel(): SplashViewModel? {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(SplashViewModel::class.java)
        }
        // Runs on every call, so a view model kept across activity recreation points at the
        // current activity.
        viewModel?.setView(this)
        return viewModel
    }

    private fun showPrivacyDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_privacy, null)
        val userTerm = "《" + getString(R.string.user_terms) + "》"
        val privacyPolicy = "《" + getString(R.string.privacy_title) + "》"
        val contentTxt = getString(R.string.user_term_privacy_tip)
        // Both strings are upper-cased so the match ignores case, and the span includes the 《》
        // marks; for example, a 4-character title gives a 6-character span.
        val userTermStart = contentTxt.toUpperCase().indexOf(userTerm.toUpperCase())
        val userTermEnd = userTermStart + userTerm.length
        val privacyPolicyStart = contentTxt.toUpperCase().indexOf(privacyPolicy.toUpperCase())
        val privacyPolicyEnd = privacyPolicyStart + privacyPolicy.length
        val userTermClick = object : TouchableSpan(this@SplashActivity) {
            override fun onClick(widget: View) {
                Logger.debug(TAG, "userTerm click")
                val intent = Intent(this@SplashActivity, WebActivity::class.java)
                intent.putExtra("url", "file:///android_asset/protocol/index.html")
                startActivity(intent)
            }
        }
        val privacyPolicyClick = object : TouchableSpan(this@SplashActivity) {
            override fun onClick(widget: View) {
                Logger.debug(TAG, "privacyPolicy click")
                val intent = Intent(this@SplashActivity, WebActivity::class.java)
                intent.putExtra("url", "file:///android_asset/privacy/index.html")
                startActivity(intent)
            }
        }
        val userPrivacy = SpannableStringBuilder(contentTxt)
        userPrivacy.setSpan(userTermClick, userTermStart, userTermEnd, Spanned.SPAN_POINT_POINT)
        userPrivacy.setSpan(privacyPolicyClick, privacyPolicyStart, privacyPolicyEnd, Spanned.SPAN_POINT_POINT)
        val tv = view.findViewById<TextView>(R.id.tvPrivacy)
        tv.text = userPrivacy
        // Without LinkMovementMethod, taps on the clickable spans would not reach their onClick
        // handlers.
        tv.movementMethod = LinkMovementMethod.getInstance()

        val alertDialog = AlertDialog.Builder(this)
                .setView(view)
                .show()
        // Back presses and outside taps cannot close the dialog, so the user must press one of the
        // two buttons.
        alertDialog.setCancelable(false)

        // The buttons are looked up on the dialog after show(), when the inflated view is already
        // attached to it.
        val btnCancel = alertDialog.findViewById<Button>(R.id.btnCancel)
        btnCancel?.setOnClickListener {
            alertDialog.dismiss()
            (application as App).exitApp()
        }
        val btnConfirm = alertDialog.findViewById<Button>(R.id.btnConfirm)
        btnConfirm?.setOnClickListener {
            alertDialog.dismiss()
            // Saves consent on an IO thread, reports it to MobSDK, then calls navigateNext.
            viewModel?.acceptPolicy(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(this, android.R.color.transparent)
        window.navigationBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        UiUtil.setLightStatusBar(window, true)

        // If createViewModel has not run before this point, neither this observer nor the check
        // below is set up.
        viewModel?.privacyAgreed?.observe(this, Observer {
            if (it) {
                viewModel?.startCountdown()
            } else {
                showPrivacyDialog()
            }
        })

        // The flag is read on an IO thread and delivered on the main thread, which triggers the
        // observer above.
        viewModel?.checkPrivacyAgreement()
    }

    override fun onStart() {
        super.onStart()
        // Completes a navigation that was held back because the countdown ended while the app was
        // in the background.
        viewModel?.resumeNavigation()
    }

    override fun navigateNext() {
        val account = DataCache.getAccount(this)
        // A null or empty cached account means no one is logged in, so the login screen is shown.
        if (account.isNullOrEmpty()) {
            navigateToLogin()
        } else {
            navigateToMain()
        }
    }

    fun navigateToLogin() {
        // finish() removes this screen from the back stack, so pressing Back on the next screen
        // does not return here.
        finish()
        startActivity(Intent(this, LoginActivity::class.java))
    }

    fun navigateToMain() {
        finish()
        startActivity(Intent(this, MainActivity::class.java))
    }

    companion object {
        private const val TAG = "SplashActivity"
    }
}
