package com.torleren.ferrari.ui.roaming

import com.torleren.ferrari.ui.base.MessageView

/**
 * Screen contract adding the points exchange confirmation and success callbacks to MessageView.
 */
interface RoamingView : MessageView {

    fun showExchangeConfirm(show: Boolean)

    fun onExchangeSuccess()
}
