/*
 * Joins BaseView and MyView into the one view contract MainActivity implements.
 */
package com.torleren.ferrari.ui.main

import com.torleren.ferrari.ui.base.BaseView
import com.torleren.ferrari.ui.my.MyView

interface MainView : BaseView, MyView
