/*
 * Base RecyclerView holder whose item view comes either from a layout resource inflated against
 * the parent or from a data binding's root; subclasses override the empty onBind.
 */
package com.torleren.ferrari.ui.view.adapter.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T : Any?>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Only the binding constructor sets this, so otherwise it stays null.
     */
    var dataBinding: ViewDataBinding? = null

    constructor(viewGroup: ViewGroup, layout: Int) : this(
        LayoutInflater.from(viewGroup.context).inflate(layout, viewGroup, false))

    constructor(dataBinding: ViewDataBinding) : this(dataBinding.root) {
        this.dataBinding = dataBinding
    }

    open fun onBind(item: T) {

    }
}
