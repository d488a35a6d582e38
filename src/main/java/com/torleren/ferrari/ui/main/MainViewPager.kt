/*
 * A ViewPager whose swiping can be switched off: with scrollEnabled false, both touch methods
 * return false without running the ViewPager code.
 */
package com.torleren.ferrari.ui.main

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class MainViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    /**
     * Starts true, so the pager swipes until setScroll(false) is called.
     */
    private var scrollEnabled = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return scrollEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scrollEnabled && super.onTouchEvent(ev)
    }

    fun setScroll(enabled: Boolean) {
        scrollEnabled = enabled
    }
}
