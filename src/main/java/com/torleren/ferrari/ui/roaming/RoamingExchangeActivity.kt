/*
 * Shows the points exchange screen for one data plan passed in the launching intent under
 * "dataPlan", and turns view model callbacks into dialogs, toasts, broadcasts and app launches.
 * The activity creates or reuses its RoamingExchangeViewModel and registers itself as the view,
 * then onCreate hands over the plan and asks for the device ID state. Loading text goes into a
 * single dialog field, and the old dialog is dismissed before each replacement. Errors arrive as
 * ErrorResult payloads, and known strings are mapped to dialogs or toasts. A successful exchange
 * broadcasts "point_obtain_action" and opens a dialog whose three controls each close the screen.
 */
package com.torleren.ferrari.ui.roaming

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders

import com.torleren.domestic.redteago.R
import com.torleren.ferrari.binding.BaseRoamingExchangeBinding
import com.torleren.ferrari.common.DialogUtil
import com.torleren.ferrari.common.RoamingDeeplinkUtil
import com.torleren.ferrari.common.SafeClickListener
import com.torleren.ferrari.common.ToastUtil
import com.torleren.ferrari.e.a.result.ErrorResult
import com.torleren.ferrari.log.Logger
import com.torleren.ferrari.net.service.model.data.DataPlan
import com.torleren.ferrari.ui.base.BaseMVVMActivity

import kotlinx.android.synthetic.main.activity_roaming_exchange.*

class RoamingExchangeActivity : BaseMVVMActivity<BaseRoamingExchangeBinding, RoamingExchangeViewModel>(), RoamingView {

    // Cached so that createViewModel hands back the same instance on repeated calls; the click
    // lambdas read it through safe calls, so while it is null they do nothing.
    private var viewModel: RoamingExchangeViewModel? = null
    // Holds the loading dialog shown by showData, so the next showData or showLoading can dismiss
    // it first.
    private var dialog: Dialog? = null

    override fun getBindingVariableId(): Int = 4

    override fun getLayoutId(): Int = R.layout.activity_roaming_exchange

    // The view model is built through ViewModelProviders only on the first call, but this activity
    // is attached as its view on every call.
    override fun createViewModel(): RoamingExchangeViewModel? {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(RoamingExchangeViewModel::class.java)
        }
        viewModel?.setView(this)
        return viewModel
    }

    // The click listener is set up before the plan is pushed to the view model, and both depend on
    // viewModel having been filled by createViewModel; while it is null, the safe calls skip the
    // work.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        loadSelectedPlan()
    }

    private fun initViews() {
        setToolbarTitle("")
        // The device ID is saved only after the user acknowledges the tips dialog, through that
        // dialog's button listener.
        btnSaveDeviceId.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                DialogUtil.showMessageDialog(this@RoamingExchangeActivity, R.drawable.dialog_info, getString(R.string.deviceId_tips), getString(R.string.know), View.OnClickListener { viewModel?.saveDeviceId() })
            }
        })
    }

    private fun loadSelectedPlan() {
        // A missing extra gives null, and null is still passed to setSelectedPlan.
        val dataPlan: DataPlan? = intent.getParcelableExtra("dataPlan")
        viewModel?.setSelectedPlan(dataPlan)
        viewModel?.refreshDeviceIdState()
    }

    // Takes either literal text or a string resource ID; any other type only dismisses the current
    // dialog and shows nothing new. It returns early once the activity is finishing, so no window
    // is added to a closing activity.
    override fun showData(data: Any?) {
        if (isFinishing) {
            return
        }
        DialogUtil.dismissDialog(dialog)
        // A BadTokenException from showing a dialog for a window that is no longer valid is logged
        // instead of crashing the activity.
        try {
            if (data is String) {
                dialog = DialogUtil.showLoadingDialog(this, data)
            } else if (data is Int) {
                dialog = DialogUtil.showLoadingDialog(this, getString(data))
            }
        } catch (e: WindowManager.BadTokenException) {
            Logger.error(TAG, e)
        }
    }

    // Acknowledging closes this screen and broadcasts "jump_page_action" with the points fragment
    // ID, so a receiver can switch to that page.
    private fun showExchangeLimitDialog() {
        if (!isFinishing) {
            DialogUtil.showMessageDialog(this, R.drawable.dialog_info, getString(R.string.exchange_times_limit), getString(R.string.ok), View.OnClickListener { finish();
                sendBroadcast(Intent("jump_page_action").putExtra("page_id", R.id.pointsFragment)) })
        }
    }

    // Follows the same close-and-broadcast path as the limit dialog, with a points icon and
    // message.
    private fun showInsufficientPointsDialog() {
        if (!isFinishing) {
            DialogUtil.showMessageDialog(this, R.drawable.dialog_points, getString(R.string.insufficient_points), getString(R.string.ok), View.OnClickListener { finish();
                sendBroadcast(Intent("jump_page_action").putExtra("page_id", R.id.pointsFragment)) })
        }
    }

    // Offers the app store, and its button listener only closes this screen.
    private fun showNotInstalledDialog() {
        if (!isFinishing) {
            DialogUtil.showAppStoreDialog(this, View.OnClickListener { finish() })
        }
    }

    // String payloads are matched against the companion error codes, and unmatched strings are
    // shown as raw toast text. Int payloads are shown as string resources, and any other payload
    // is ignored. Only the invalid data plan case finishes the activity right away; the two points
    // dialogs finish only when clicked.
    override fun showError(throwable: ErrorResult) {
        val payload = throwable.payload
        if (payload is String) {
            if (payload == ERROR_POINTS_INSUFFICIENT) {
                showInsufficientPointsDialog()
            } else if (payload == ERROR_NOT_INSTALLED) {
                showNotInstalledDialog()
            } else if (payload == ERROR_EXCHANGE_LIMIT) {
                showExchangeLimitDialog()
            } else if (payload == ERROR_EMPTY_DEVICE_ID) {
                ToastUtil.showFailRes(this, R.string.empty_deviceID)
            } else if (payload == ERROR_INVALID_DATAPLAN) {
                ToastUtil.showFailRes(this, R.string.invalid_dataplan)
                finish()
            }else{
                ToastUtil.showFailText(this, payload)
            }
        } else if (payload is Int) {
            ToastUtil.showFailRes(this, payload)
        }
    }

    override fun showLoading() {
        DialogUtil.dismissDialog(dialog)
    }

    // The exchange request is sent only from the confirmation dialog's button.
    override fun showExchangeConfirm(show: Boolean) {
        if (!isFinishing) {
            DialogUtil.showMessageDialog(this, R.drawable.dialog_info, getString(R.string.exchange_points_tips), getString(R.string.know), View.OnClickListener { viewModel?.requestExchange() })
        }
    }

    // This is called both as a view callback and by the success dialog. The URL opens only when
    // RoamingDeeplinkUtil reports the roaming app installed; otherwise the app store dialog is
    // shown.
    override fun showMessage(url: String, obj: Any?) {
        if (RoamingDeeplinkUtil.isRoamingAppInstalled(this)) {
            RoamingDeeplinkUtil.openUrl(this, url)
        } else {
            showNotInstalledDialog()
        }
    }

    // The broadcast goes out before the success dialog, so it is sent even when the dialog is
    // skipped because the activity is finishing.
    override fun onExchangeSuccess() {
        Logger.debug(TAG, "onExchangeDataPlanPoint")
        sendBroadcast(Intent("point_obtain_action"))
        showExchangeSuccessDialog()
    }

    private fun showExchangeSuccessDialog() {
        if (!isFinishing) {
            // Inflated without a parent because the view is handed to AlertDialog.Builder.setView.
            val view = View.inflate(this, R.layout.dialog_exchange_succ, null)
            val builder = AlertDialog.Builder(this)
            builder.setView(view)
            // show() both creates and displays the dialog. This local val shadows the dialog
            // field, so showData and showLoading never dismiss it.
            val dialog = builder.show()
            //点击屏幕不消失
            dialog.setCanceledOnTouchOutside(false)
            val ivCancel = view.findViewById<ImageView>(R.id.ivCancel)
            // Each listener dismisses the dialog before finishing, so its window is not left
            // attached to the closing activity.
            ivCancel?.setOnClickListener {
                dialog.dismiss()
                finish()
            }
            // Opens the current order through showMessage, which falls back to the app store
            // dialog when the app is missing; the activity finishes either way.
            view.findViewById<Button>(R.id.btnGift).setOnClickListener {
                dialog.dismiss()
                showMessage("partnerapp://orders/currentOrder", null)
                finish()
            }
            // Finishes first and then broadcasts the points page switch, in the same order as the
            // other points dialogs.
            view.findViewById<ImageView>(R.id.ivPoints).setOnClickListener {
                dialog.dismiss()
                finish()
                sendBroadcast(Intent("jump_page_action").putExtra("page_id", R.id.pointsFragment))
            }
        }
    }

    // These error codes are compared against ErrorResult payload strings in showError; unlike TAG,
    // they are public.
    companion object {
        private const val TAG = "RoamingExchangeActivity"
        const val ERROR_POINTS_INSUFFICIENT = "points_insufficient"
        const val ERROR_NOT_INSTALLED = "not_installed_redtearoaming"
        const val ERROR_EXCHANGE_LIMIT = "exchange_limit"
        const val ERROR_EMPTY_DEVICE_ID = "empty_device_id"
        const val ERROR_INVALID_DATAPLAN = "invalid_dataplan";
    }
}
