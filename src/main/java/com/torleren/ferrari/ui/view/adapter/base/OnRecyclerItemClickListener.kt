package com.torleren.ferrari.ui.view.adapter.base

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports a tap on an item row with the item's position, as BaseRecyclerAdapter.getItem takes it.
 * Taps on header rows are not reported.
 */
open class OnRecyclerItemClickListener(private val recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {

    private val gestureDetector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return false
            val viewHolder = recyclerView.getChildViewHolder(child)
            val position = viewHolder.adapterPosition - ((recyclerView.adapter as? BaseRecyclerAdapter<*>)?.headerCount ?: 0)
            if (position >= 0) {
                onItemClick(position, viewHolder)
            }
            return true
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // The touch still reaches the row, so views inside it keep their own clicks.
        gestureDetector.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    open fun onItemClick(position: Int, viewHolder: RecyclerView.ViewHolder?) {
    }
}
