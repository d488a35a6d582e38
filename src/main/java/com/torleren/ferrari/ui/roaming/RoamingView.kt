package com.torleren.ferrari.ui.roaming

import com.torleren.ferrari.ui.base.MessageView

/**
 * Screen contract adding a loading indicator and a reload request to MessageView.
 */
interface RoamingView : MessageView {

    fun setLoading(loading: Boolean)

    fun reload()
}
