/*
 * Shows a mixed list of data plans and title bars in a RecyclerView, each row built from a
 * data-binding layout. getViewType turns each item into a layout code, onCreateHolder inflates the
 * layout for that code and wraps it in a holder, and the holder's onBind writes the item into the
 * binding. The code and the holder must agree: plans reach the holders typed on DataPlan, and
 * title items reach the title holder typed on TitleBarType.
 */
package com.torleren.ferrari.ui.roaming

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.torleren.domestic.redteago.R
import com.torleren.ferrari.databinding.ItemPointsBinding
import com.torleren.ferrari.databinding.ItemRoamingBinding
import com.torleren.ferrari.databinding.ViewTitleBinding
import com.torleren.ferrari.log.Logger
import com.torleren.ferrari.net.service.model.data.DataPlan
import com.torleren.ferrari.net.service.model.data.ItemType
import com.torleren.ferrari.net.service.model.data.TitleBarType
import com.torleren.ferrari.ui.view.adapter.base.BaseRecyclerAdapter
import com.torleren.ferrari.ui.view.adapter.base.BaseViewHolder

class RoamingAdapter(context: Context) : BaseRecyclerAdapter<ItemType>(context) {

    companion object {
        const val TAG = "RoamingAdapter"
    }

    // View types: 1 = points plan, 2 = roaming plan, 3 = title bar
    override fun getViewType(position: Int): Int {
        Logger.debug(TAG, "getViewType: position = $position")
        // getItem can return null here, in which case the let block is skipped and the fallback
        // below applies.
        getItem(position)?.let {
            if (it is DataPlan) {
                if (it.type == DataPlan.POINTS) {
                    return 1
                } else if (it.type == DataPlan.ROAMING) {
                    return 2
                }
            } else if (it is TitleBarType) {
                return 3
            }
        }
        // Null items, other item types and DataPlan types besides POINTS and ROAMING all fall back
        // to the points layout.
        return 1
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        Logger.debug(TAG, "onCreateHolder: viewType = $viewType")
        return when (viewType) {
            1 -> {
                // The layout is inflated with attachToRoot set to false because the RecyclerView
                // attaches the row view itself.
                val binding: ItemPointsBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_points, parent, false)
                PointsPlanViewHolder(binding)
            }
            2 -> {
                val binding: ItemRoamingBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_roaming, parent, false)
                RoamingPlanViewHolder(binding)
            }
            3 -> {
                val binding: ViewTitleBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.view_title, parent, false)
                // The title holder is written inline because it reads mContext, which the nested
                // holder classes cannot reach.
                object : BaseViewHolder<TitleBarType>(binding) {
                    override fun onBind(data: TitleBarType) {
                        super.onBind(data)
                        with(dataBinding as ViewTitleBinding) {
                            titleName = data.titleName
                            // titleBarColor is used as a drawable resource id, not as a color
                            // value.
                            titleBar = mContext.getDrawable(data.titleBarColor)
                            // Applying the bindings now, rather than on the next frame, keeps a
                            // recycled row from briefly showing the previous item's title.
                            executePendingBindings()
                        }
                    }
                }
            }
            else -> {
                // getViewType above returns only 1, 2 or 3, so any other code gets the points
                // layout with no data bound.
                val binding: ItemPointsBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_points, parent, false)
                EmptyPlanViewHolder(binding)
            }
        }
    }

    class RoamingPlanViewHolder(itemBinding: ItemRoamingBinding) : BaseViewHolder<DataPlan>(itemBinding) {
        override fun onBind(data: DataPlan) {
            super.onBind(data)
            with(dataBinding as ItemRoamingBinding) {
                plan = data
                executePendingBindings()
            }
        }
    }

    class PointsPlanViewHolder(itemBinding: ItemPointsBinding) : BaseViewHolder<DataPlan>(itemBinding) {
        override fun onBind(data: DataPlan) {
            super.onBind(data)
            with(dataBinding as ItemPointsBinding) {
                // The points layout names its variable dataPlan, while the roaming layout uses
                // plan.
                dataPlan = data
                executePendingBindings()
            }
        }
    }

    class EmptyPlanViewHolder(itemBinding: ItemPointsBinding) : BaseViewHolder<DataPlan>(itemBinding) {
        /**
         * Binds nothing, so the row keeps whatever the inflated layout shows by default.
         */
        override fun onBind(data: DataPlan) {
            super.onBind(data)
        }
    }
}
