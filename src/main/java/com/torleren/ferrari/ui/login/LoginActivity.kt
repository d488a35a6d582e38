/*
 * Runs the phone login screen: a terms line with two tappable links, SMS code sending and checking
 * through SMSSDK, and the loading dialog and toasts that LoginViewModel asks for. onCreate creates
 * LoginHandler, and onStart checks permissions. Once they are granted, an SMSSDK EventHandler is
 * registered that posts each callback to that handler, and the handler calls back into the
 * activity through a weak reference. sendCode either asks SMSSDK for a code directly or first
 * shows a captcha that, once passed, calls sendCode again with SMS. The view model is created once
 * and shared with the binding.
 */
package com.torleren.ferrari.ui.login

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProviders
import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.binding.LoginBinding
import com.torleren.ferrari.common.DialogUtil
import com.torleren.ferrari.common.ToastUtil
import com.torleren.ferrari.e.a.result.ErrorResult
import com.torleren.ferrari.log.Logger
import com.torleren.ferrari.ui.base.BaseMVVMActivity
import com.torleren.ferrari.ui.common.WebActivity
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.ferrari.ui.view.TouchableSpan
import com.tencent.captchasdk.TCaptchaDialog
import com.tencent.captchasdk.TCaptchaVerifyListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_login.*
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class LoginActivity : BaseMVVMActivity<LoginBinding, LoginViewModel>(), LoginView {

    /**
     * Set by createViewModel. The later methods use safe calls so that nothing happens while it is
     * null.
     */
    private var viewModel: LoginViewModel? = null
    private var handler: LoginHandler? = null
    private var eventHandler: EventHandler? = null
    /**
     * At most one dialog is kept: showData replaces it and showLoading dismisses it.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Each title is found by upper-casing both it and the tips text, so the match ignores case.
     * Example: if tips is "Agree to User Terms" and the title is "user terms", start is 9 and end
     * is 19.
     */
    private fun buildTermsText(): SpannableStringBuilder {
        val userTerm = getString(R.string.user_term)
        val tips = getString(R.string.tips_login_register)
        val userTermStart = tips.toUpperCase().indexOf(userTerm.toUpperCase())
        val userTermEnd = userTermStart + userTerm.length
        val privacyPolicy = getString(R.string.privacy_title)
        val privacyPolicyStart = tips.toUpperCase().indexOf(privacyPolicy.toUpperCase())
        val privacyPolicyEnd = privacyPolicyStart + privacyPolicy.length
        // Each span opens WebActivity on a bundled asset page passed in the "url" extra.
        val userTermClick = object : TouchableSpan(this) {
            override fun onClick(widget: View) {
                val intent = Intent(this@LoginActivity, WebActivity::class.java)
                intent.putExtra("url", "file:///android_asset/protocol/index.html")
                startActivity(intent)
            }
        }
        val privacyPolicyClick = object : TouchableSpan(this) {
            override fun onClick(widget: View) {
                super.onClick(widget)
                val intent = Intent(this@LoginActivity, WebActivity::class.java)
                intent.putExtra("url", "file:///android_asset/privacy/index.html")
                startActivity(intent)
            }
        }
        val spannableStringBuilder = SpannableStringBuilder(tips)
        // With EXCLUSIVE_INCLUSIVE, text inserted at the end of a range extends the span, and text
        // inserted at its start does not.
        spannableStringBuilder.setSpan(userTermClick, userTermStart, userTermEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableStringBuilder.setSpan(privacyPolicyClick, privacyPolicyStart, privacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return spannableStringBuilder
    }

    private fun setupTermsText() {
        tvTerm.text = buildTermsText()
        // LinkMovementMethod is what delivers taps to the clickable spans, and the transparent
        // highlight hides the press colour.
        tvTerm.movementMethod = LinkMovementMethod.getInstance()
        tvTerm.highlightColor = this.resources.getColor(android.R.color.transparent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before onStart, so the EventHandler registered after the permission grant finds
        // it non-null.
        handler = LoginHandler(this)
        setupTermsText()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops SMSSDK from calling into this activity after it is gone.
        SMSSDK.unregisterEventHandler(eventHandler)
        eventHandler = null
    }

    override fun onResume() {
        super.onResume()
        Logger.debug(TAG, "onResume")
    }

    override fun onStart() {
        super.onStart()
        Logger.debug(TAG, "onStart")
        // Runs on every start, so onPermissionsGranted can fire more than once.
        checkPermissionsAndProceed()
    }

    override fun onPermissionsGranted() {
        super.onPermissionsGranted()
        registerSmsEventHandler()
    }

    private fun registerSmsEventHandler() {
        // Callbacks are passed through handler, a Handler created in onCreate on the main looper,
        // so the UI updates run on the main thread. If handler is still null, the event is lost.
        // A handler from an earlier grant is dropped first, so each event is handled once.
        SMSSDK.unregisterEventHandler(eventHandler)
        eventHandler = object : EventHandler() {
            override fun afterEvent(event: Int, result: Int, data: Any?) {
                super.afterEvent(event, result, data)
                Logger.debug(TAG, "event = $event,result = $result,data = $data")
                // Packs event, result and data into arg1, arg2 and obj, which handleMessage reads
                // back on the handler's thread.
                val message = handler?.obtainMessage()
                if (message != null) {
                    message.arg1 = event
                    message.arg2 = result
                    message.obj = data
                    handler?.sendMessage(message)
                }
            }
        }
        SMSSDK.registerEventHandler(eventHandler)
    }

    override fun showError(error: ErrorResult) {
        // An Int payload is treated as a string resource and a String is shown as given. Any other
        // type shows nothing.
        when (error.payload) {
            is Int -> {
                ToastUtil.showFailRes(this, error.payload)
            }
            is String -> {
                ToastUtil.showFailText(this, error.payload)
            }
        }
    }

    override fun showToast(payload: Any?) {
        // Same dispatch as showError, but with success toasts.
        when (payload) {
            is Int -> {
                ToastUtil.showSuccessRes(this, payload)
            }
            is String -> {
                ToastUtil.showSuccessText(this, payload)
            }
        }
    }

    /**
     * The old dialog is dismissed before a new one is created, so only one is visible. Nothing is
     * shown while finishing, and a BadTokenException from a window that can no longer be attached
     * is logged instead of thrown. A payload that is neither a String nor an Int just closes the
     * current dialog.
     */
    override fun showData(payload: Any?) {
        if (this@LoginActivity.isFinishing) return
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        try {
            when (payload) {
                is String -> {
                    loadingDialog = DialogUtil.showLoadingDialog(this, payload)
                }
                is Int -> {
                    loadingDialog = DialogUtil.showLoadingDialog(this, getString(payload))
                }
            }
        } catch (ex: WindowManager.BadTokenException) {
            Logger.error(TAG, ex)
        }
    }

    override fun showLoading() {
        if (this@LoginActivity.isFinishing) return
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * ViewModelProviders returns the same instance for this activity, and the view is attached
     * only on the first call.
     */
    override fun createViewModel(): LoginViewModel {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
            viewModel!!.setView(this)
        }
        return viewModel!!
    }

    override fun getBindingVariableId(): Int {
        return 4
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun navigateToMain(isUserRegister: Boolean) {
        // Finishing first keeps the login screen out of the back stack. The register extra is
        // added only when true.
        finish()
        val intent = Intent(this@LoginActivity, MainActivity::class.java)
        if (isUserRegister) {
            intent.putExtra("isRegister", true)
        }
        startActivity(intent)
    }

    override fun submitCode(phoneNumber: String, code: String) {
        // Uses the same fixed country argument as sendCode. The outcome comes back as
        // EVENT_SUBMIT_VERIFICATION_CODE through the handler.
        SMSSDK.submitVerificationCode("86", phoneNumber, code)
    }

    override fun sendCode(phoneNumber: String, useSms: Boolean) {
        Logger.debug(TAG, "sendCode: phoneNumber = $phoneNumber")
        if (useSms) {
            // The SMS result arrives later through afterEvent, while the registration check starts
            // at once.
            SMSSDK.getVerificationCode("86", phoneNumber)
            viewModel?.checkPhoneRegistered()
        } else {
            showCaptchaDialog(phoneNumber)
        }
    }


    private fun showCaptchaDialog(phoneNumber: String) {
        Logger.debug(TAG, "showCaptchaDialog: phoneNumber = $phoneNumber")
        // Not cancelable, so the dialog closes only through its verify listener.
        val dialog = TCaptchaDialog(this, "YOUR_CAPTCHA_APP_ID",
                TCaptchaVerifyListener { response ->
                    Logger.debug(TAG, "showCaptchaDialog: captcha return: $response")
                    // ret 0 re-enters sendCode with useSms true, so the SMS request follows a
                    // passed captcha. The code logs -1001 with its info as a validation failure
                    // and treats any other value as a user cancel.
                    val ret = response.getInt("ret")
                    if (ret == 0) {
                        sendCode(phoneNumber, true)
                    } else if (ret == -1001) {
                        Logger.debug(TAG, "showCaptchaDialog: validate fail:" + response.get("info"))
                    } else {
                        Logger.debug(TAG, "showCaptchaDialog: validate fail! user cancel dialog.")
                    }
                }, null)
        dialog.setCancelable(false)
        dialog.show()
    }

    companion object {
        private const val TAG = "LoginActivity"
    }

    // Delivers SMSSDK callbacks to the activity without holding a strong reference to it
    class LoginHandler(activity: LoginActivity) : Handler() {
        /**
         * A weak reference lets the activity be collected while messages are still queued, and
         * each call is skipped once it is gone.
         */
        private val activityRef: WeakReference<LoginActivity>?

        init {
            this.activityRef = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            val event = msg.arg1
            val result = msg.arg2

            // arg1 and arg2 are filled in afterEvent. Only RESULT_COMPLETE and RESULT_ERROR are
            // handled, and any other result is dropped.
            if (result == SMSSDK.RESULT_COMPLETE) {//回调完成
                when (event) {
                    SMSSDK.EVENT_GET_VERIFICATION_CODE -> {
                        //获取验证码成功
                        activityRef?.get()?.showCodeSent()
                    }
                    SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE -> {
                        activityRef?.get()?.showSubmitCodeSuccess()
                    }
                }
            } else if (result == SMSSDK.RESULT_ERROR) {
                when (event) {
                    SMSSDK.EVENT_GET_VERIFICATION_CODE -> {
                        activityRef?.get()?.showSendCodeError()
                    }
                    SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE -> {
                        activityRef?.get()?.showSubmitCodeError()
                    }
                }
            }
        }
    }

    private fun showCodeSent() {
        // The countdown and password step start only while no attempt is in progress, or when
        // there is no view model.
        if (viewModel == null || !viewModel!!.isAttempting) {
            Logger.debug(TAG, "get verification code success!")
            // interval(0, 1s) with take(121) emits 0 to 120, so the label counts down from 120 at
            // once to 0 after 120 s. Completion then hides the password page and restores the
            // resend label. With no view model, the safe call skips the argument, so no countdown
            // runs.
            viewModel?.disposables?.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .take(121)
                    .doOnNext {
                        val secondsLeft = 120 - it
                        btnSendCode.text = getString(R.string.time_s, secondsLeft.toString())
                    }
                    .doOnComplete {
                        viewModel?.showPasswordPage?.set(false)
                        btnSendCode.text = getString(R.string.resend_verification_code)
                    }
                    .subscribe())
            // The password input is shown straight after the countdown starts, not when it ends.
            viewModel?.showPasswordInput()
            ToastUtil.showSuccessRes(this, R.string.has_sent)
        }
    }

    private fun showSendCodeError() {
        Logger.debug(TAG, "get verification code fail!")
        ToastUtil.showFailRes(this, R.string.get_validation_code_fail)
    }

    private fun showSubmitCodeSuccess() {
        // Uses the same attempt guard as showCodeSent before moving the flow on through
        // submitNext.
        if (viewModel == null || !viewModel!!.isAttempting) {
            Logger.debug(TAG, "submit verification code success!")
            viewModel?.submitNext()
        }
    }

    private fun showSubmitCodeError() {
        Logger.debug(TAG, "submit verification code fail!")
        ToastUtil.showFailRes(this, R.string.wrong_validation_code)
    }
}
