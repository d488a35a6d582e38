/*
 * Data-binding adapters that push bound values into views: lists into specific recycler adapter
 * types, dates and masked strings into text views, banner models into a banner or page indicator,
 * and click listeners wrapped in a shared throttle. Both list adapters use the same "dataList"
 * attribute, and binding picks one by the type of the bound list. Each adapter checks the runtime
 * type of the view or its adapter and leaves any other type untouched.
 */
package com.torleren.ferrari.common

import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.torleren.ferrari.net.service.model.data.BannerModel
import com.torleren.ferrari.net.service.model.data.ItemType
import com.torleren.ferrari.net.service.model.data.OrderModel
import com.torleren.ferrari.ui.my.PointsDetailAdapter
import com.torleren.ferrari.ui.roaming.RoamingAdapter
import com.torleren.ferrari.ui.view.PageIndicatorContainer
import com.torleren.ferrari.log.Logger
import com.youth.banner.Banner
import java.util.Date

@BindingAdapter("dataList")
fun setItems(recyclerView: RecyclerView, dataList: List<ItemType>?) {
    val adapter = recyclerView.adapter
    // Only a RoamingAdapter receives the list; a different adapter, or none, leaves the view
    // unchanged.
    if (adapter is RoamingAdapter) {
        adapter.addAllWithClean(dataList)
    }
}

@BindingAdapter("dataList")
fun setOrders(recyclerView: RecyclerView, dataList: List<OrderModel>?) {
    Logger.debug("BindingUtil", "bind orders size = ${dataList?.size}")
    val adapter = recyclerView.adapter
    if (adapter is PointsDetailAdapter) {
        adapter.clear()
        adapter.addAllWithClean(dataList)
    }
}

@BindingAdapter("dateText")
fun setDateText(textView: TextView, time: Date?) {
    textView.text = time?.let { UiUtil.formatDate(it, "") }
}

@BindingAdapter("bannerList")
fun setBannerList(view: View, bannerList: List<BannerModel>?) {
    Logger.debug("BindingUtil", "view = $view, bannerList = ${bannerList?.size}")
    // A null list leaves both the banner and the indicator untouched.
    if (bannerList == null) return
    if (view is Banner) {
        val images = bannerList.map { it.imageUrl }
        view.setImages(images)
        view.start()
    } else if (view is PageIndicatorContainer) {
        // With zero or one banner there is nothing to page between, so the indicator is hidden.
        if (bannerList.size <= 1 ) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.setImageList(bannerList)
        }
    }
}

@BindingAdapter("maskedText")
fun setMaskedText(textView: TextView, text: String?) {
    if (text.isNullOrEmpty()) {
        textView.text = ""
    } else {
        // Characters at indices 3 through 8 become six asterisks, so "abcdefghijkl" shows as
        // "abc******jkl"; the text needs at least nine characters for end index 9 to be in range.
        textView.text = text.replaceRange(3, 9, "******")
    }
}

@BindingAdapter("android:onClick")
fun setSafeClickListener(view: View, listener: View.OnClickListener?) {
    // Overrides the standard android:onClick binding, so a listener is installed even when the
    // bound one is null, and clicks rejected by ClickThrottle are dropped before reaching it.
    view.setOnClickListener {
        if (ClickThrottle.isClickAllowed()) {
            Logger.debug("BindingUtil", "onClick")
            listener?.onClick(view)
        }
    }
}
