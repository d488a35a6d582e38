/*
 * Contract for the account fragment: base view, share navigation, logout callback and option
 * clicks.
 */
package com.torleren.ferrari.ui.my

import com.torleren.ferrari.ui.base.BaseView
import com.torleren.ferrari.ui.points.ShareNavigator

interface MyView : BaseView, ShareNavigator, LogoutListener {
    fun onOptionClick(index: Int)
}
