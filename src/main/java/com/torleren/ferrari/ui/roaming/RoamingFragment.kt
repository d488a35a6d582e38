/*
 * Lists roaming data plans in a pull-to-refresh RecyclerView with a help header. A tapped plan
 * goes either to the points exchange screen or to the roaming app by deep link. The fragment
 * creates or reuses its RoamingPlanViewModel and registers itself as the view; onViewCreated
 * requests a refresh, wires the list, then loads cached plans. A device-support flag from the
 * activity-scoped MainViewModel is read once and then observed, and it swaps the list for a
 * not-supported panel. View callbacks from the view model drive the refresh spinner and error
 * toasts.
 */
package com.torleren.ferrari.ui.roaming

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.torleren.domestic.redteago.R
import com.torleren.ferrari.binding.RoamingFragmentBinding
import com.torleren.ferrari.common.DialogUtil
import com.torleren.ferrari.common.RoamingDeeplinkUtil
import com.torleren.ferrari.common.SafeClickListener
import com.torleren.ferrari.common.ToastUtil
import com.torleren.ferrari.e.a.result.ErrorResult
import com.torleren.ferrari.log.Logger
import com.torleren.ferrari.net.service.model.data.DataPlan
import com.torleren.ferrari.net.service.model.data.TitleBarType
import com.torleren.ferrari.ui.base.BaseFragment
import com.torleren.ferrari.ui.common.WebActivity
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.ferrari.ui.main.MainViewModel
import com.torleren.ferrari.ui.view.adapter.base.BaseRecyclerAdapter
import com.torleren.ferrari.ui.view.adapter.base.OnRecyclerItemClickListener

import kotlinx.android.synthetic.main.fragment_roaming.*

class RoamingFragment : BaseFragment<RoamingFragmentBinding, RoamingPlanViewModel>(), RoamingExchangeView, SwipeRefreshLayout.OnRefreshListener {

    // Kept so that createViewModel returns the same instance; refresh calls use safe calls and do
    // nothing while it is null.
    private var viewModel: RoamingPlanViewModel? = null

    override fun getBindingVariableId(): Int = 4

    override fun getLayoutId(): Int = R.layout.fragment_roaming

    // Gets the view model once from this fragment's ViewModelProviders scope, then points it at
    // this fragment on every call.
    override fun createViewModel(): RoamingPlanViewModel? {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(RoamingPlanViewModel::class.java)
        }
        viewModel?.setView(this)
        return viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is a local that the click listener below captures to look up tapped items;
        // activity!! throws if the fragment has no host at this point.
        val adapter = RoamingAdapter(activity!!)

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity!!)

        //刷新套餐
        viewModel?.refreshPlans()

        // The header opens the same local help page as the not-supported panel. It holds no bound
        // data, so onBindView does nothing.
        adapter.addHeader(object : BaseRecyclerAdapter.ItemView {
            override fun onCreateView(group: ViewGroup): View {
                val view = LayoutInflater.from(activity).inflate(R.layout.view_control_step, group, false)
                view.findViewById<TextView>(R.id.tvCheckUserGuide).setOnClickListener(object : SafeClickListener() {
                    override fun onSafeClick(v: View) {
                        val intent = Intent(activity, WebActivity::class.java)
                        intent.putExtra("url", "file:///android_asset/help/index.html")
                        startActivity(intent)
                    }
                })
                return view
            }

            override fun onBindView(headerView: View) {

            }
        })

        // Title bar rows are ignored, and any other item at the tapped position is treated as a
        // DataPlan.
        recyclerView.addOnItemTouchListener(object : OnRecyclerItemClickListener(recyclerView) {
            override fun onItemClick(position: Int, viewHolder: RecyclerView.ViewHolder?) {
                super.onItemClick(position, viewHolder)
                val item = adapter.getItem(position)
                if (item !is TitleBarType) {
                    val dataPlan = item as DataPlan
                    // POINTS plans are exchanged for points in RoamingExchangeActivity, under the
                    // same "dataPlan" key it reads. Other types open the roaming app.
                    if (dataPlan.type == DataPlan.POINTS) {
                        // 显示兑换详情
                        val intent = Intent(activity, RoamingExchangeActivity::class.java)
                        intent.putExtra("dataPlan", dataPlan)
                        startActivity(intent)
                    } else {
                        if (RoamingDeeplinkUtil.isRoamingAppInstalled(activity!!)) {
                            // Every non-points plan opens the same list link, formatted here with
                            // locationId 99 and the literal text "null" as code, not values taken
                            // from the plan.
                            val targetDeepLink = String.format("partnerapp://dataplan/list?locationId=%d&code=%s", 99, "null")
                            RoamingDeeplinkUtil.openUrl(activity!!, targetDeepLink)
                        } else {
                            // When the roaming app is not installed, the app store dialog is shown
                            // instead.
                            showDialog()
                        }
                    }
                }
            }
        })

        // Scoped to the activity, so the support flag is shared with the host activity and any
        // other fragments that use it.
        val mainViewModel = ViewModelProviders.of(activity!!).get(MainViewModel::class.java)
        // Until a value has been posted, the device counts as supported, so the list shows by
        // default.
        updateSupportState(mainViewModel.getDeviceSupport().value ?: true)

        // Tied to viewLifecycleOwner, so updates stop once this fragment's view is destroyed.
        mainViewModel.getDeviceSupport().observe(viewLifecycleOwner, Observer {
            Logger.debug(TAG, "isDeviceSupport observe:$it")
            updateSupportState(it)
        })

        //设置下拉刷新事件监听
        swipeRefresh.setOnRefreshListener(this)
        swipeRefresh.setColorSchemeResources(R.color.colorAccent)

        // Cached plans are loaded last, after the list, header and click handling are in place.
        viewModel?.loadCachedPlans()
    }

    // Switches between the list and the not-supported panel. The panel's listeners are set only
    // when the device is unsupported, and later calls replace them. The task button assumes the
    // host is MainActivity.
    fun updateSupportState(isSupport: Boolean) {
        Logger.debug(TAG, "onCheckModelSupport = $isSupport")
        containerNotSupport.visibility = if (!isSupport) View.VISIBLE else View.GONE
        recyclerView.visibility = if (!isSupport) View.GONE else View.VISIBLE
        if (!isSupport) {
            btnTask.setOnClickListener(object : SafeClickListener() {
                override fun onSafeClick(v: View) {
                    (activity as MainActivity).selectTab(R.id.pointsFragment)
                }
            })
            tvCheckDevice.setOnClickListener(object : SafeClickListener() {
                override fun onSafeClick(v: View) {
                    val intent = Intent(activity, WebActivity::class.java)
                    intent.putExtra("url", "file:///android_asset/help/index.html")
                    startActivity(intent)
                }
            })
        }
    }

    // Does nothing once the host activity is finishing; otherwise it turns the swipe spinner on,
    // whatever data is passed.
    override fun showData(data: Any?) {
        if (activity!!.isFinishing) {
            return
        }
        swipeRefresh.isRefreshing = true
    }

    // Turns the swipe spinner off, with the same finishing check as showData.
    override fun showLoading() {
        if (activity!!.isFinishing) {
            return
        }
        swipeRefresh.isRefreshing = false
    }

    // Int payloads are shown as string resources and String payloads as text; any other payload
    // type is ignored.
    override fun showError(throwable: ErrorResult) {
        val payload = throwable.payload
        if (payload is Int) {
            ToastUtil.showFailRes(activity!!, payload)
        } else if (payload is String) {
            ToastUtil.showFailText(activity!!, payload)
        }
    }

    // Called on the swipe gesture; it requests the same refresh that runs when the view is
    // created.
    override fun onRefresh() {
        //刷新套餐
        viewModel?.refreshPlans()
    }

    // Uses the app store dialog without a button listener, unlike the exchange screen's version,
    // which finishes the activity.
    private fun showDialog() {
        DialogUtil.showAppStoreDialog(activity!!)
    }

    companion object {
        private const val TAG = "RoamingFragment"
    }
}
