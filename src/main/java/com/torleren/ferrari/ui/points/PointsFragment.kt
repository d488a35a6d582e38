/*
 * Hosts the points screen and implements `PointsView` to show reward ads, reward dialogs, errors
 * and the share screen. A broadcast receiver registered in `onCreate` and removed in `onDestroy`
 * listens for reward-verification broadcasts; verified rewards go to the view model's
 * `addRewardPoints`, which calls back `showRewardObtained`. That method shows a dialog and
 * broadcasts that points were obtained. `createViewModel` lazily obtains the view model and
 * attaches this fragment as its view.
 */
package com.torleren.ferrari.ui.points

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.binding.PointsFragmentBinding
import com.torleren.ferrari.common.DialogUtil
import com.torleren.ferrari.common.SafeClickListener
import com.torleren.ferrari.common.ToastUtil
import com.torleren.ferrari.e.a.result.ErrorResult
import com.torleren.ferrari.ui.base.BaseFragment
import com.torleren.ferrari.ui.common.SharePasteActivity
import com.torleren.ferrari.util.AdManager
import com.torleren.ferrari.log.Logger
import kotlinx.android.synthetic.main.fragment_points.*

class PointsFragment : BaseFragment<PointsFragmentBinding, PointsViewModel>(), PointsView {

    // Null until `createViewModel` runs; every use goes through a safe call.
    private var viewModel: PointsViewModel? = null

    private val rewardReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.debug(TAG, "reward receive: " + intent)
            // Broadcasts with any other action are ignored.
            if (intent != null && intent.action == "reward_verify_action") {
                val rewardVerify = intent.getBooleanExtra("reward_verify", false)
                // Missing extras default to false and 0, so a broadcast without the verify flag
                // grants nothing.
                val rewardAmount = intent.getIntExtra("reward_amount", 0)
                val rewardName = intent.getStringExtra("reward_name")
                handleRewardAd(rewardVerify, rewardAmount, rewardName)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_points
    }

    override fun getBindingVariableId(): Int {
        return 4
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filter = IntentFilter("reward_verify_action")
        // `RECEIVER_NOT_EXPORTED` limits delivery to broadcasts sent from within this app.
        activity!!.registerReceiver(rewardReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Must stay paired with the registration in `onCreate`, because unregistering a receiver
        // that is not registered throws `IllegalArgumentException`.
        activity!!.unregisterReceiver(rewardReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvInviteRule.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                DialogUtil.showMessageDialog(activity!!, R.drawable.dialog_info, getString(R.string.activity_rules_tip), getString(R.string.know), null)
            }
        })
        // Re-checks today's ad count so the ad button reflects the current state whenever the view
        // is recreated.
        viewModel?.checkRewardAdAvailable()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun openShare(userId: Int) {
        val intent = Intent(activity!!, SharePasteActivity::class.java)
        intent.putExtra("user_id", userId)
        startActivity(intent)
    }

    override fun createViewModel(): PointsViewModel? {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(PointsViewModel::class.java)
        }
        // The view is reattached on every call so that callbacks always reach the current
        // fragment.
        viewModel?.setView(this)
        return viewModel
    }

    override fun showRewardAd() {
        Logger.debug(TAG, "onShowRewardAd")
        // When the ad manager has no reward video, nothing is shown.
        AdManager.getRewardVideoAd()?.showRewardVideoAd(activity)
    }

    override fun showRewardObtained(rewardPoints: Int, rewardName: String?) {
        Logger.debug(TAG, "onObtainReward")
        // The dialog text embeds the granted count and the reward name, for example 150 and the
        // name passed by the broadcast.
        val tip = String.format("恭喜获得%d个%s！", rewardPoints, rewardName)
        DialogUtil.showMessageDialog(activity!!, R.drawable.dialog_points, tip, null, null)
        // Tells other components that the points total changed.
        val intent = Intent("point_obtain_action")
        activity!!.sendBroadcast(intent)
    }

    override fun showError(throwable: ErrorResult) {
        val payload = throwable.payload
        // The payload is either a string resource id or literal text; any other payload type shows
        // nothing.
        if (payload is Int) {
            ToastUtil.showFailRes(activity!!, payload)
        } else if (payload is String) {
            ToastUtil.showFailText(activity!!, payload)
        }
    }

    private fun handleRewardAd(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) {
        Logger.debug(TAG, "onRewardAdComplete: rewardVerify = " + rewardVerify + ", rewardAmount = " + rewardAmount + ", rewardName =" + rewardName)
        // Points are only added for verified rewards; the amount comes straight from the
        // broadcast.
        if (rewardVerify) {
            viewModel?.addRewardPoints(rewardAmount, rewardName)
        }
    }

    companion object {
        private const val TAG = "PointsFragment"
    }
}
