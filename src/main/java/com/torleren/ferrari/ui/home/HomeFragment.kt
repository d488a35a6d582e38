/*
 * Runs the home screen: a banner with a synced page indicator, entry tiles for points and roaming,
 * pull-to-refresh for plans and a help link, plus a fallback panel when the device is marked
 * unsupported. Device support comes from the activity-scoped MainViewModel. It is read once in
 * onViewCreated to decide whether loading starts, then observed to keep the two panels' visibility
 * in step. Data work goes to the fragment-scoped HomeViewModel, which calls back through HomeView
 * methods such as showError, showData and openShare.
 */
package com.torleren.ferrari.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.binding.AbstractHomeBinding
import com.torleren.ferrari.common.DialogUtil
import com.torleren.ferrari.common.RoamingDeeplinkUtil
import com.torleren.ferrari.common.SafeClickListener
import com.torleren.ferrari.common.ToastUtil
import com.torleren.ferrari.common.UiUtil
import com.torleren.ferrari.e.a.result.ErrorResult
import com.torleren.ferrari.core.loader.BannerImageLoader
import com.torleren.ferrari.log.Logger
import com.torleren.ferrari.ui.base.BaseFragment
import com.torleren.ferrari.ui.common.SharePasteActivity
import com.torleren.ferrari.ui.common.WebActivity
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.ferrari.ui.main.MainViewModel
import com.torleren.ferrari.ui.roaming.RoamingExchangeActivity
import com.torleren.ferrari.ui.view.PageIndicatorContainer
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

class HomeFragment : BaseFragment<AbstractHomeBinding, HomeViewModel>(), HomeView, OnBannerListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned only in createViewModel; every use goes through a safe call because it stays null
     * until that method has run.
     */
    private var viewModel: HomeViewModel? = null

    private fun initViews() {
        UiUtil.setActionBarPadding(activity!!, requireView().findViewById<AppBarLayout>(R.id.toolbarContainer))

        requireView().findViewById<Banner>(R.id.banner).setImageLoader(BannerImageLoader(R.drawable.default_bg))
        requireView().findViewById<Banner>(R.id.banner).setBannerStyle(0)

        requireView().findViewById<Banner>(R.id.banner).setOnBannerListener(this)
        // Keeps the separate PageIndicatorContainer in step with the banner by forwarding each
        // selected page position.
        requireView().findViewById<Banner>(R.id.banner).setOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                requireView().findViewById<PageIndicatorContainer>(R.id.pageIndicator).setCurrentIndex(position)
            }
        })

        requireView().findViewById<TextView>(R.id.tvCheckUserGuide).setOnClickListener(object: SafeClickListener() {
            override fun onSafeClick(v: View) {
                val intent = Intent(activity, WebActivity::class.java)
                // The help pages are bundled in the app's assets and shown through WebActivity's
                // "url" extra.
                intent.putExtra("url", "file:///android_asset/help/index.html")
                startActivity(intent)
            }

        })
    }

    fun updateSupportState(isDeviceSupport: Boolean) {
        Logger.debug("HomeFragment", "onCheckModelSupport = $isDeviceSupport")
        // The not-supported panel and the main scroll content exclude each other: exactly one of
        // them is visible for either value.
        requireView().findViewById<ConstraintLayout>(R.id.containerNotSupport).visibility = if (!isDeviceSupport) {
            View.VISIBLE
        } else {
            View.GONE
        }
        requireView().findViewById<NestedScrollView>(R.id.homeContainer).visibility = if (!isDeviceSupport) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Listeners are attached only on the unsupported path; calling this again with false
        // replaces them rather than adding more.
        if (isDeviceSupport == false) {
            requireView().findViewById<Button>(R.id.btnTask).setOnClickListener(object: SafeClickListener() {
                // Switches the host's tab to the points screen, which requires this fragment to be
                // hosted by MainActivity.
                override fun onSafeClick(v: View) {
                    (activity as MainActivity).selectTab(R.id.pointsFragment)
                }
            })
            requireView().findViewById<TextView>(R.id.tvCheckDevice).setOnClickListener(object: SafeClickListener() {
                override fun onSafeClick(v: View) {
                    val intent = Intent(activity, WebActivity::class.java)
                    intent.putExtra("url", "file:///android_asset/help/index.html")
                    startActivity(intent)
                }
            })
        }
    }

    override fun onRefresh() {
        // Pull-to-refresh only requests plans again; banners are not reloaded here.
        viewModel?.requestPlans()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()

        val mainViewModel = ViewModelProviders.of(activity!!).get(MainViewModel::class.java)
        // A support value that has not been set yet counts as supported, so the normal content
        // shows and loading starts.
        val isDeviceSupport = mainViewModel.getDeviceSupport().value ?: true
        updateSupportState(isDeviceSupport)
        // Initial loading happens only here; a later value from the observer below changes
        // visibility but starts no loading.
        if (isDeviceSupport) {
            viewModel?.loadBanners()
            viewModel?.requestPlans()
            viewModel?.loadPlans()
        }

        // Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed. If a
        // value is already set, LiveData delivers it on start, so updateSupportState can run a
        // second time with the same value.
        mainViewModel.getDeviceSupport().observe(viewLifecycleOwner, Observer {
            Logger.debug("HomeFragment", "isDeviceSupport observe:$it")
            updateSupportState(it)
        })

        requireView().findViewById<FrameLayout>(R.id.containerPoints).setOnClickListener(object: SafeClickListener() {
            override fun onSafeClick(v: View) {
                val intent = Intent(activity, RoamingExchangeActivity::class.java)
                // featuredPlan is read through safe calls, so this extra can be null;
                // RoamingExchangeActivity receives it under "dataPlan".
                intent.putExtra("dataPlan", viewModel?.featuredPlan?.get())
                startActivity(intent)
            }
        })

        requireView().findViewById<FrameLayout>(R.id.containerRoaming).setOnClickListener(object: SafeClickListener() {
            override fun onSafeClick(v: View) {
                // When the roaming app is installed, it is opened through a custom-scheme deeplink
                // with a fixed locationId of 99; otherwise the user gets the app-store dialog.
                if (RoamingDeeplinkUtil.isRoamingAppInstalled(activity!!)) {
                    val deeplinkUrl = String.format("redtearoaming://dataplan/list?locationId=%d&code=%s", 99, null)
                    RoamingDeeplinkUtil.openUrl(activity!!, deeplinkUrl)
                } else {
                    DialogUtil.showAppStoreDialog(activity!!)
                }
            }
        })

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setColorSchemeResources(R.color.colorAccent)
    }

    companion object HomeFragmentCompanion {
    }

    override fun showError(throwable: ErrorResult) {
        // The payload type picks the toast: an Int goes to showFailRes, a String is shown as text,
        // and any other payload shows nothing.
        if (throwable.payload is Int) {
            ToastUtil.showFailRes(activity!!, throwable.payload)
        } else if (throwable.payload is String) {
            ToastUtil.showFailText(activity!!, throwable.payload)
        }
    }

    override fun getBindingVariableId(): Int = 4

    override fun createViewModel(): HomeViewModel {
        if (viewModel == null) {
            // ViewModelProviders.of(this) scopes the view model to this fragment, so it outlives
            // configuration changes while the field only caches it; setView then binds it to the
            // current fragment.
            viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        }
        viewModel!!.setView(this)
        return viewModel!!
    }

    override fun showData(data: Any?) {
        // Returns early once the host activity is finishing, so no views of a closing screen are
        // touched.
        if (activity!!.isFinishing) {
            return
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
    }

    override fun showLoading() {
        if (activity!!.isFinishing) {
            return
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
    }

    override fun OnBannerClick(position: Int) {
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun openShare(userId: Int) {
        // SharePasteActivity reads this "user_id" extra, falling back to 0 when it is missing.
        val intent = Intent(activity!!, SharePasteActivity::class.java)
        intent.putExtra("user_id", userId)
        startActivity(intent)
    }
}
