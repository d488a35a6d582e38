/*
 * Screen contract for points detail: base view callbacks plus share navigation.
 */
package com.torleren.ferrari.ui.my

import com.torleren.ferrari.ui.base.BaseView
import com.torleren.ferrari.ui.points.ShareNavigator

interface PointsDetailView : BaseView, ShareNavigator
