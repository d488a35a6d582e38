/*
 * Callbacks that LoginViewModel uses to drive the login screen: toasts, SMS codes and navigation.
 */
package com.torleren.ferrari.ui.login

import com.torleren.ferrari.ui.base.BaseView

interface LoginView : BaseView {
    fun showToast(payload: Any?)
    fun submitCode(phoneNumber: String, code: String)
    fun navigateToMain(isUserRegister: Boolean)
    fun sendCode(phoneNumber: String, useSms: Boolean)
}
