/*
 * View model for WebActivity, adding nothing to BaseViewModel beyond its view type.
 */
package com.torleren.ferrari.ui.common

import com.torleren.ferrari.ui.base.BaseViewModel

class WebPresenter : BaseViewModel<WebActivityView>()
