/*
 * Combines BaseView, MainRouter and ShareNavigator into the view type that HomeFragment implements
 * and passes to HomeViewModel.setView.
 */
package com.torleren.ferrari.ui.home

import com.torleren.ferrari.ui.base.BaseView
import com.torleren.ferrari.ui.main.MainRouter
import com.torleren.ferrari.ui.points.ShareNavigator

interface HomeView: BaseView, MainRouter, ShareNavigator
