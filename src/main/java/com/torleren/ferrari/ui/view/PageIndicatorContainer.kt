/*
 * Lays out a horizontal, centered row of PageIndicator dots, one per item given to setImageList,
 * and moves the selection between them. Sizes come from the screen width: the dot height is one
 * eightieth of it and the selected width three times that. setImageList rebuilds every dot with
 * the first one selected, and setCurrentIndex then unselects the old dot and selects the new one,
 * each running its own animation.
 */
package com.torleren.ferrari.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

import com.torleren.domestic.redteago.R

class PageIndicatorContainer(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var currentIndex = 0
    private var mIndicatorWidth: Int? = null
    private var mIndicatorHeight: Int? = null

    private var indicatorSize: Int? = null
    private var indicatorCount: Int? = null
    private var imageList: MutableList<Any> = mutableListOf()
    private var indicatorList: MutableList<PageIndicator> = mutableListOf()
    /**
     * Horizontal margin in pixels on each side of every dot.
     */
    private var indicatorMargin: Int = 5
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        val dm = context?.resources?.displayMetrics

        // Example: a 1080-pixel-wide screen gives 13, so the selected dot is 39x13 and the others
        // 13x13.
        indicatorSize = dm?.widthPixels?.div(80)

        mIndicatorHeight = indicatorSize
        mIndicatorWidth = mIndicatorHeight?.times(3)

    }

    /**
     * index must lie within the list built by setImageList; passing the current index does
     * nothing.
     */
    fun setCurrentIndex(index: Int) {
        if(index != currentIndex){
            val oldIndex = currentIndex
            currentIndex = index
            indicatorList[oldIndex].setStatus(PageIndicator.Status.UNSELECTED)
            indicatorList[index].setStatus(PageIndicator.Status.SELECTED)
        }
    }


    fun setImageList(imageList: List<Any>) {
        this.imageList = imageList.toMutableList()
        indicatorCount = imageList.size
        createIndicators()
    }

    /**
     * Clears the old dots and resets the index before rebuilding, so an empty list leaves no dots
     * and currentIndex at 0.
     */
    private fun createIndicators() {
        indicatorList.clear()
        currentIndex = 0
        removeAllViews()
        if (indicatorCount != null) {
            for (i in 0 until indicatorCount!!) {
                val status: PageIndicator.Status
                status = if (i == 0) {
                    PageIndicator.Status.SELECTED
                } else {
                    PageIndicator.Status.UNSELECTED
                }
                val indicator =
                    PageIndicator(
                        context,
                        context.resources.getColor(R.color.forgetColor),
                        context.resources.getColor(R.color.colorAccent),
                        status
                    )
                val layoutParams =
                    LayoutParams(mIndicatorWidth!!, mIndicatorHeight!!)
                // Only the first dot starts wide; the rest are square, matching their unselected
                // status.
                if (i == 0) {
                    layoutParams.width = mIndicatorWidth!!
                    layoutParams.height = mIndicatorHeight!!
                } else {
                    layoutParams.width = mIndicatorHeight!!
                    layoutParams.height = mIndicatorHeight!!
                }
                layoutParams.leftMargin = indicatorMargin
                layoutParams.rightMargin = indicatorMargin
                // These are the widths each dot animates between when its status changes.
                indicator.setIndicatorWidth(mIndicatorWidth!!)
                indicator.setIndicatorHeight(mIndicatorHeight!!)
                indicatorList.add(indicator)
                addView(indicator, layoutParams)
            }
            if (indicatorCount!! > 0) {
                // Selects the first dot again; this animates only if it has already been measured.
                indicatorList[0].setStatus(PageIndicator.Status.SELECTED)
            }
        }
    }
}
