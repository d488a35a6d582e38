/*
 * Turns OrderModel items into data-bound rows for the points detail list, using one view holder
 * type.
 */
package com.torleren.ferrari.ui.my

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.databinding.ItemPointsDetailBinding
import com.torleren.ferrari.net.service.model.data.OrderModel
import com.torleren.ferrari.ui.view.adapter.base.BaseRecyclerAdapter
import com.torleren.ferrari.ui.view.adapter.base.BaseViewHolder

class PointsDetailAdapter(context: Context) : BaseRecyclerAdapter<OrderModel>(context) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        val itemBinding: ItemPointsDetailBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_points_detail, parent, false)
        return PointsDetailViewHolder(itemBinding)
    }


    class PointsDetailViewHolder(binding: ViewDataBinding) : BaseViewHolder<OrderModel>(binding) {

        override fun onBind(data: OrderModel) {
            super.onBind(data)
            // The cast assumes the binding came from onCreateHolder. executePendingBindings
            // applies the order immediately, so a recycled row never shows the previous item.
            with(dataBinding as ItemPointsDetailBinding) {
                order = data
                executePendingBindings()
            }
        }
    }

}
