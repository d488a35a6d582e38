/*
 * Contract the splash view model uses to leave the splash screen.
 */
package com.torleren.ferrari.ui.splash

import com.torleren.ferrari.ui.base.BaseView

interface SplashView : BaseView {

    /** 跳转下一页 */
    fun navigateNext()
}
