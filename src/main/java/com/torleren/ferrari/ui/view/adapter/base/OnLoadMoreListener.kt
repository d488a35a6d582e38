/*
 * Single-method callback handed over with the load-more view through EventDelegate.setMore.
 */
package com.torleren.ferrari.ui.view.adapter.base

interface OnLoadMoreListener {

    fun onLoadMore()
}
