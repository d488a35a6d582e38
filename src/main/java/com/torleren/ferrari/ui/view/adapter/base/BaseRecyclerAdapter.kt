package com.torleren.ferrari.ui.view.adapter.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Header rows come first, then one row per item. Positions given to getViewType and getItem count
 * items only, without the headers.
 */
abstract class BaseRecyclerAdapter<T>(protected val mContext: Context) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    private val items = ArrayList<T>()
    private val headers = ArrayList<ItemView>()

    val headerCount: Int
        get() = headers.size

    abstract fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*>

    open fun getViewType(position: Int): Int = 0

    fun getItem(position: Int): T? = items.getOrNull(position)

    fun addHeader(view: ItemView) {
        headers.add(view)
        notifyDataSetChanged()
    }

    /**
     * The items are copied, so later changes to list do not reach the adapter. Null leaves it
     * empty.
     */
    fun addAllWithClean(list: Collection<T>?) {
        items.clear()
        if (list != null) {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = headers.size + items.size

    // Header n has view type -1 - n, so it never meets the item types of getViewType.
    override fun getItemViewType(position: Int): Int =
        if (position < headers.size) -1 - position else getViewType(position - headers.size)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
        if (viewType < 0) object : BaseViewHolder<T>(headers[-1 - viewType].onCreateView(parent)) {}
        else onCreateHolder(parent, viewType)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        if (position < headers.size) {
            headers[position].onBindView(holder.itemView)
        } else {
            (holder as BaseViewHolder<Any?>).onBind(items[position - headers.size])
        }
    }

    interface ItemView {
        fun onCreateView(group: ViewGroup): View

        fun onBindView(headerView: View)
    }
}
