/*
 * Extends the base view and share navigation with reward-ad display and reward-result callbacks.
 */
package com.torleren.ferrari.ui.points

import com.torleren.ferrari.ui.base.BaseView

interface PointsView : BaseView, ShareNavigator {
    fun showRewardObtained(rewardPoints: Int, rewardName: String?)
    fun showRewardAd()
}
