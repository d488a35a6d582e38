/*
 * Runs the account screen: the fragment binds to MyViewModel, loads user data, and sends the
 * orders row, the points row and the option rows to other screens or to the roaming app. Logout
 * goes through onLogout twice. The confirm dialog calls it with true, the view model clears the
 * cache off the main thread, and then it calls back with false, which opens LoginActivity and
 * finishes the host activity. A receiver registered in onViewCreated and removed in onDestroyView
 * reloads the cached user whenever a "user_update_action" broadcast arrives.
 */
package com.torleren.ferrari.ui.my

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProviders
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.common.DialogUtil
import com.torleren.ferrari.common.RoamingDeeplinkUtil
import com.torleren.ferrari.common.SafeClickListener
import com.torleren.ferrari.common.ToastUtil
import com.torleren.ferrari.e.a.result.ErrorResult
import com.torleren.ferrari.binding.MyFragmentBinding
import com.torleren.ferrari.ui.base.BaseFragment
import com.torleren.ferrari.ui.common.SharePasteActivity
import com.torleren.ferrari.ui.common.WebActivity
import com.torleren.ferrari.ui.login.LoginActivity
import com.torleren.ferrari.log.Logger

class MyFragment : BaseFragment<MyFragmentBinding, MyViewModel>(), MyView {

    /**
     * Set by createViewModel; all other uses go through safe calls, so they do nothing while it is
     * still null.
     */
    private var viewModel: MyViewModel? = null

    /**
     * Only the "user_update_action" action triggers a reload; other actions fall through the when
     * and are ignored.
     */
    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "user_update_action" -> {
                    viewModel?.loadUserModel()
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_my

    override fun getBindingVariableId() = 4

    /**
     * The instance is fetched once and then reused, but the fragment is reattached as its view on
     * every call, so the view model calls back into the current fragment.
     */
    override fun createViewModel(): MyViewModel? {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(MyViewModel::class.java)
        }
        viewModel?.setView(this)
        return viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetches fresh user info from the repository; the cached copy was already requested when
        // the view model was constructed.
        viewModel?.loadUserInfo()
        requireView().findViewById<LinearLayout>(R.id.llOrders)
            .setOnClickListener(object : SafeClickListener() {
                override fun onSafeClick(v: View) {
                    // Orders are shown in the roaming app: its deep link opens when the app is
                    // installed, otherwise a store dialog is offered. activity!! requires the
                    // fragment to be attached.
                    if (RoamingDeeplinkUtil.isRoamingAppInstalled(activity!!)) {
                        RoamingDeeplinkUtil.openUrl(activity!!, "roamingapp://orders/currentOrder")
                    } else {
                        DialogUtil.showAppStoreDialog(activity!!)
                    }
                }

            })

        requireView().findViewById<RelativeLayout>(R.id.rlMyPoints)
            .setOnClickListener(object : SafeClickListener() {
                override fun onSafeClick(v: View) {
                    startActivity(Intent(activity, PointsDetailActivity::class.java))
                }

            })
        // Paired with unregisterReceiver in onDestroyView; both calls go through the host
        // activity, so the receiver's lifetime matches the fragment's view.
        val filter = IntentFilter()
        filter.addAction("user_update_action")
        activity!!.registerReceiver(actionReceiver, filter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity!!.unregisterReceiver(actionReceiver)
    }

    /**
     * With true, this only starts cache clearing. MyViewModel.cleanData then calls back with
     * false, and that second call opens login and finishes the host activity so Back does not
     * return here.
     */
    override fun onLogout(isCleanData: Boolean) {
        Logger.debug(TAG, "onLogout: isCleanData = $isCleanData")
        if (isCleanData) {
            viewModel?.cleanData()
        } else {
            startActivity(Intent(activity, LoginActivity::class.java))
            activity!!.finish()
        }
    }

    /**
     * An Int payload is used as a string resource id and a String as literal text; any other
     * payload shows nothing.
     */
    override fun showError(throwable: ErrorResult) {
        val payload = throwable.payload
        if (payload is Int) {
            ToastUtil.showFailRes(activity!!, payload)
        } else if (payload is String) {
            ToastUtil.showFailText(activity!!, payload)
        }
    }

    override fun openShare(userId: Int) {
        val intent = Intent(activity!!, SharePasteActivity::class.java)
        intent.putExtra("user_id", userId)
        startActivity(intent)
    }

    /**
     * Index is the option row position forwarded by MyViewModel.onOptionClick: 0 opens the bundled
     * help page, 1 the support web page, 2 feedback, 3 the version screen and 4 the logout
     * confirmation; other values are ignored.
     */
    override fun onOptionClick(index: Int) {
        when (index) {
            0 -> {
                val intent = Intent(activity, WebActivity::class.java)
                intent.putExtra("url", "file:///android_asset/help/index.html")
                startActivity(intent)
            }
            1 -> {
                val intent = Intent(activity, WebActivity::class.java)
                intent.putExtra(
                    "url",
                    "https://support.example/im_client/?web_plugin_id=YOUR_WEB_PLUGIN_ID"
                )
                startActivity(intent)
            }
            2 -> {
                startActivity(Intent(activity, FeedbackActivity::class.java))
            }
            3 -> {
                startActivity(Intent(activity, VersionActivity::class.java))
            }
            4 -> {
                // Logout only starts after the confirm button is pressed, and it always asks for
                // the data to be cleared first.
                DialogUtil.showCommonDialog(
                    activity!!, getString(R.string.confirm_log_out),
                    null, null, getString(R.string.confirm), object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            onLogout(true)
                        }
                    })
            }
        }
    }

    companion object {

        private const val TAG = "MyFragment"
    }
}
