/*
 * Combines BaseView and MainRouter into one view contract with no members of its own.
 */
package com.torleren.ferrari.ui.roaming

import com.torleren.ferrari.ui.base.BaseView
import com.torleren.ferrari.ui.main.MainRouter

interface RoamingExchangeView : BaseView, MainRouter
