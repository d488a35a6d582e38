/*
 * Lists OrderModel rows on the points detail screen and passes loading messages, errors and share
 * requests from MyViewModel2 to the screen. MyViewModel2 is created lazily in createViewModel and
 * told to load orders in onCreate; it reaches the screen only through the PointsDetailView calls.
 * At most one dialog is tracked in loadingDialog: each new one replaces the old, and onDestroy
 * dismisses whatever is left. The get-more button closes this screen and asks, by broadcast, for
 * the points page to be shown.
 */
package com.torleren.ferrari.ui.my

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.common.DialogUtil
import com.torleren.ferrari.common.SafeClickListener
import com.torleren.ferrari.common.ToastUtil
import com.torleren.ferrari.e.a.result.ErrorResult
import com.torleren.ferrari.binding.PointsDetailActivityBinding
import com.torleren.ferrari.ui.base.BaseMVVMActivity
import com.torleren.ferrari.ui.common.SharePasteActivity

class PointsDetailActivity : BaseMVVMActivity<PointsDetailActivityBinding, MyViewModel2>(),
    PointsDetailView {

    private var viewModel: MyViewModel2? = null

    /**
     * Only one dialog is kept at a time; the current one is dismissed before a new one is stored.
     */
    private var loadingDialog: Dialog? = null

    override fun getLayoutId() = R.layout.activity_points_detail

    override fun getBindingVariableId() = 4

    override fun createViewModel(): MyViewModel2? {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(MyViewModel2::class.java)
        }
        viewModel?.setView(this)
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setMainTitle(R.string.points_detail1)

        findViewById<RecyclerView>(R.id.pointsList).apply {
            layoutManager = LinearLayoutManager(this@PointsDetailActivity)
            adapter = PointsDetailAdapter(this@PointsDetailActivity)
        }
        viewModel?.loadOrders()
        findViewById<Button>(R.id.btnGetMore).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                finish()
                // The points fragment's view id is sent under "page_id" to whatever listens for
                // "jump_page_action"; calling finish first does not stop the broadcast from being
                // sent.
                val intent = Intent("jump_page_action")
                intent.putExtra("page_id", R.id.pointsFragment)
                sendBroadcast(intent)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any dialog still open so it does not outlive the activity's window.
        DialogUtil.dismissDialog(loadingDialog)
    }

    override fun showLoading() {
        if (isFinishing) {
            return
        }
        DialogUtil.dismissDialog(loadingDialog)
    }

    override fun showData(data: Any?) {
        // No dialog is shown while the activity is finishing, because its window is going away.
        if (isFinishing) {
            return
        }
        DialogUtil.dismissDialog(loadingDialog)
        // A String is used as the message and an Int as a string resource id. For any other type
        // the old dialog stays dismissed and nothing replaces it.
        if (data is String) {
            loadingDialog = DialogUtil.showLoadingDialog(this, data)
        } else if (data is Int) {
            loadingDialog = DialogUtil.showLoadingDialog(this, getString(data))
        }
    }

    override fun showError(throwable: ErrorResult) {
        val payload = throwable.payload
        if (payload is Int) {
            ToastUtil.showFailRes(this, payload)
        } else if (payload is String) {
            ToastUtil.showFailText(this, payload)
        }
    }

    override fun openShare(userId: Int) {
        val intent = Intent(this, SharePasteActivity::class.java)
        intent.putExtra("user_id", userId)
        startActivity(intent)
    }

}
