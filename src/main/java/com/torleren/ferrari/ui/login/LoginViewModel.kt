/*
 * Backs a phone-based sign-in screen. Two-way bound fields hold the phone, password and invite
 * code, and change callbacks keep phoneValid and passwordValid current. checkPhoneRegistered asks
 * the repository whether the phone is registered and stores the answer in userPhoneRegistered.
 * submitNext then reads that answer to choose between the login and register requests. Each
 * request runs on the io scheduler, reports back on the main thread and is added to disposables,
 * while verifyPhone and forwardCredentials hand the inputs to the view instead of the network.
 */
package com.torleren.ferrari.ui.login

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.App
import com.torleren.ferrari.common.ValidatorUtil
import com.torleren.ferrari.e.a.error.HttpErrorConsumer
import com.torleren.ferrari.e.a.result.ErrorResult
import com.torleren.ferrari.core.ServiceLocator
import com.torleren.ferrari.net.service.model.request.IsRegisterRequest
import com.torleren.ferrari.net.service.model.request.LoginRequest
import com.torleren.ferrari.net.service.model.request.RegisterRequest
import com.torleren.ferrari.ui.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

class LoginViewModel : BaseViewModel<LoginView>() {

    val phone = ObservableField<String>()
    val password = ObservableField<String>()
    val inviteCode = ObservableField<String>()

    val phoneValid = ObservableField<Boolean>()
    val passwordValid = ObservableField<Boolean>()

    /**
     * Set to true by showPasswordInput and submitNext and to false by verifyPhone and
     * forwardCredentials; other classes can read it but only this class writes it.
     */
    var isAttempting: Boolean = false
        private set

    val showPasswordPage = ObservableField<Boolean>()

    val userPhoneRegistered = ObservableField<Boolean>()

    private val countdownSeconds = MutableLiveData<Long>()

    /**
     * The values are set before the callbacks are attached, so these first sets trigger no
     * validation and phoneValid and passwordValid stay false until the first edit.
     */
    init {
        phone.set("")
        password.set("")
        inviteCode.set("")
        phoneValid.set(false)
        passwordValid.set(false)
        showPasswordPage.set(false)
        userPhoneRegistered.set(false)
        countdownSeconds.setValue(120L)
        phone.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                onPhoneChanged(this@LoginViewModel)
            }
        })
        password.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                onPasswordChanged(this@LoginViewModel)
            }
        })
    }

    companion object {
        @JvmStatic
        fun onPhoneChanged(viewModel: LoginViewModel) {
            viewModel.validatePhone()
        }

        @JvmStatic
        fun onPasswordChanged(viewModel: LoginViewModel) {
            viewModel.validatePassword()
        }
    }

    /**
     * does phone number valid
     */
    private fun validatePhone() {
        val phoneNumber = phone.get()
        phoneValid.set(ValidatorUtil.isValidPhoneNumber(phoneNumber))
    }

    /**
     * does password valid
     */
    private fun validatePassword() {
        val currentPassword = password.get()
        // Valid means at least 4 characters: null, "" or "abc" give false, while "abcd" gives
        // true.
        passwordValid.set(!(currentPassword.isNullOrEmpty() || currentPassword.length < 4))
    }

    /**
     * 登录
     */
    private fun loginByPassword() {
        //登录
        view?.showData(R.string.loading)
        // The view gets showData with the loading text before the call, and showLoading runs on
        // both the response path and the error path. A response with success false becomes a
        // login_fail error.
        disposables.add(ServiceLocator.getInstance(App.appContext).repository
                .login(LoginRequest(phone.get()?: ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.showLoading()
                    if (response.success) {
                        view?.showToast(R.string.login_success)
                        view?.navigateToMain(false)
                    } else {
                        view?.showError(ErrorResult(R.string.login_fail))
                    }
                }, object : HttpErrorConsumer(view) {
                    // HttpErrorConsumer handles the error first, then showLoading is called just
                    // as on the response path.
                    override fun accept(throwable: Throwable) {
                        super.accept(throwable)
                        view?.showLoading()
                    }
                }, EmptyLoginAction))
    }

    /**
     * 注册
     */
    private fun registerAccount() {
        //注册
        view?.showData(R.string.loading)
        // Same flow as loginByPassword but with the sign-up messages, and navigateToMain gets true
        // here instead of false. The !! throws if phone was set to null; init gives it "".
        disposables.add(ServiceLocator.getInstance(App.appContext).repository
                .register(RegisterRequest(phone.get()!!, inviteCode.get()?: ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.showLoading()
                    if (response.success) {
                        view?.showToast(R.string.sign_up_success)
                        view?.navigateToMain(true)
                    } else {
                        view?.showError(ErrorResult(R.string.sign_up_fail))
                    }
                }, object : HttpErrorConsumer(view) {
                    override fun accept(throwable: Throwable) {
                        super.accept(throwable)
                        view?.showLoading()
                    }
                }, EmptyRegisterAction))
    }

    /**
     * 根据手机号检查账号是否已经注册
     */
    fun checkPhoneRegistered() {
        // Only updates userPhoneRegistered. Until this response arrives the field keeps false, so
        // submitNext would take the register path.
        disposables.add(ServiceLocator.getInstance(App.appContext).repository
                .isRegistered(IsRegisterRequest(phone.get()!!))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> userPhoneRegistered.set(response.success) },
                        HttpErrorConsumer(view),
                        EmptyIsRegisterAction))
    }

    /**
     * 显示密码登录界面
     */
    fun showPasswordInput() {
        isAttempting = true
        showPasswordPage.set(true)
    }

    /**
     * 判断是否注册
     */
    fun submitNext() {
        //根据输入的手机号判断是否已经注册
        isAttempting = true
        // Reads the result of checkPhoneRegistered. The !! holds because init sets the field to
        // false and only Booleans are stored in it.
        if (userPhoneRegistered.get()!!) {
            loginByPassword()
        } else {
            registerAccount()
        }
    }

    /**
     * 验证手机号并发送验证码
     */
    fun verifyPhone() {
        val phoneNumber = phone.get()
        isAttempting = false
        // Blank is checked before format, so "  " reports phone_cannot_null, not invalid_phone,
        // and either error returns before sendCode.
        if (phoneNumber.isNullOrBlank()) {
            view?.showError(ErrorResult(R.string.phone_cannot_null))
            return
        }
        if (!ValidatorUtil.isValidPhoneNumber(phoneNumber)) {
            view?.showError(ErrorResult(R.string.invalid_phone))
            return
        }
        view?.sendCode(phoneNumber, false)
    }

    fun forwardCredentials() {
        isAttempting = false
        // Null fields are passed to the view as empty strings.
        view?.submitCode(phone.get()?: "", password.get()?: "")
    }


    /**
     * empty is register subscribe action
     */
    private object EmptyIsRegisterAction : Action {
        /**
         * Completion needs no handling here; the success and error consumers do the work.
         */
        override fun run() {}
    }

    /**
     * empty login action
     */
    private object EmptyLoginAction : Action {
        override fun run() {}
    }

    /**
     * empty register action
     */
    private object EmptyRegisterAction : Action {
        override fun run() {}
    }
}
