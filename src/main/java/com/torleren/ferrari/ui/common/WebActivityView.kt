/*
 * Empty BaseView contract that WebActivity implements for WebPresenter.
 */
package com.torleren.ferrari.ui.common

import com.torleren.ferrari.ui.base.BaseView

interface WebActivityView: BaseView {
}
