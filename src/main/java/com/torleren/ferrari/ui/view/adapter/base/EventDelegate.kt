/*
 * Contract for driving load-more state: more, no-more and error views, pausing, resuming, stopping
 * and clearing.
 */
package com.torleren.ferrari.ui.view.adapter.base

import android.view.View

interface EventDelegate {
    fun stopLoadMore()

    fun addData(size: Int)

    fun setMore(view: View?, listener: OnLoadMoreListener?)

    fun setNoMore(view: View?)

    fun setErrorMore(view: View?)

    fun clear()

    fun pauseLoadMore()

    fun resumeLoadMore()
}
