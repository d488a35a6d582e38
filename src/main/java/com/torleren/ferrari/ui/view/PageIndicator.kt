/*
 * Draws one page-indicator dot as a rounded rectangle whose color, inset and layout width animate
 * between a selected and an unselected look. onMeasure derives the largest inset and the corner
 * radius from the view's size, onDraw turns the current inset into a clamped rectangle and fills
 * it, and setStatus starts three animators together that feed color, inset and layout width back
 * into the view. The inset animator only writes a field; the redraw comes from the color
 * animator's invalidate, and the width animator changes layoutParams, so every frame re-measures
 * the view. setStatus animates only after the view has been measured at least once.
 */
package com.torleren.ferrari.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.torleren.ferrari.R

class PageIndicator : View {
    enum class Status(var value: Int) {
        SELECTED(1),
        UNSELECTED(0)
    }

    private var unselectedColor: Int? = null

    private var selectedColor: Int? = null
    /**
     * Starts unselected; the four-argument constructor may change it, and onMeasure reads it to
     * pick the first inset.
     */
    private var currentStatus: Status = Status.UNSELECTED
    /**
     * Layout width the unselected state animates to, while mIndicatorWidth is the one the selected
     * state animates to; both stay 0 until their setters run.
     */
    private var mIndicatorHeight: Int = 0
    private var mIndicatorWidth: Int = 0
    private var isAnim = false
    private var mPaintColor: Int = 0
    /**
     * Largest inset, half the difference between width and height; null until the first onMeasure,
     * and setStatus checks it before animating.
     */
    private var maxPadding: Int? = null
    private var mRadius: Int? = null
    /**
     * Smallest side the drawn rectangle may have; onMeasure replaces it with the shorter measured
     * side.
     */
    private var minSize = 20
    private var mRectF: RectF? = null

    private var mDuration: Long = 500
    private var mCurrentPadding: Int = 0
    private var mPaint: Paint? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mPaintColor = unselectedColor ?: -1
        // -1 marks that no inset has been chosen yet, so the first onMeasure can pick one.
        mCurrentPadding = -1
        mPaint = Paint()
        mPaint?.isDither = true
        // Reads both colors from XML attributes, defaulting to black for selected and gray for
        // unselected; the paint then starts in the unselected color.
        val ta = context?.obtainStyledAttributes(attrs, R.styleable.PageIndicator)
        selectedColor = ta?.getColor(R.styleable.PageIndicator_selectedColor, Color.BLACK)
        unselectedColor = ta?.getColor(R.styleable.PageIndicator_normalColor, Color.GRAY)
        mPaintColor = unselectedColor ?: -1
        ta?.recycle()

    }

    constructor(context: Context?, unselectedColor: Int, selectedColor: Int, status: Status) : this(
        context, null
    ) {
        this.selectedColor = selectedColor
        this.unselectedColor = unselectedColor
        this.currentStatus = status
        // The paint color matches the given status at once, so a dot created selected draws in its
        // selected color without animating.
        this.mPaintColor = if (status == Status.SELECTED) selectedColor else unselectedColor
    }


    private fun getColorAnim(fromColor: Int, toColor: Int): ValueAnimator {
        val colorAnim = ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor)
        colorAnim.duration = mDuration
        // Each frame stores the blended ARGB color and invalidates, which also repaints the inset
        // changed by the shape animator in the same set.
        colorAnim.addUpdateListener { animation ->
            mPaintColor = animation.animatedValue as Int
            invalidate()
        }
        return colorAnim
    }

    private fun getShapeAnim(fromPadding: Int, toPadding: Int): ValueAnimator {
        val paddingAnim = ValueAnimator.ofInt(fromPadding, toPadding)
        paddingAnim.duration = mDuration
        // Only stores the inset; the redraw comes from the color animator running alongside it.
        paddingAnim.addUpdateListener { valueAnimator ->
            mCurrentPadding = valueAnimator.animatedValue as Int
        }
        return paddingAnim
    }

    private fun getWidthAnim(fromWidth: Int, toWidth: Int): ValueAnimator {
        val widthAnim = ValueAnimator.ofInt(fromWidth, toWidth)
        // No duration is set here, so this animator runs on ValueAnimator's default rather than
        // mDuration.
        widthAnim.addUpdateListener { valueAnimator ->
            val params = layoutParams
            params.width = valueAnimator.animatedValue as Int
            requestLayout()
        }
        return widthAnim
    }

    private fun startAnimSet(
        fromColor: Int,
        toColor: Int,
        fromPadding: Int,
        toPadding: Int,
        fromWidth: Int,
        toWidth: Int
    ) {
        isAnim = true
        val set = AnimatorSet()
        set.playTogether(
            getColorAnim(fromColor, toColor),
            getShapeAnim(fromPadding, toPadding),
            getWidthAnim(fromWidth, toWidth)
        )
        // Clears the running flag once all three animators have finished.
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                isAnim = false
            }
        })
        set.start()
    }

    fun getStatus(): Status {
        return currentStatus
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (mRectF == null) {
            mRectF = RectF()
        }
        // Clamps the inset so the rectangle is never smaller than minSize. Example: 30x10 gives
        // maxPadding 10 and minSize 10; inset 10 keeps leftRight 10 (30-20 is not below 10) but
        // topBottom becomes 0, a 10x10 square in the middle, while inset 0 gives the full 30x10
        // bar.
        var leftRight = mCurrentPadding
        if (width - 2 * leftRight < minSize) {
            leftRight = (width - minSize) / 2
        }

        var topBottom = mCurrentPadding

        if (height - 2 * topBottom < minSize) {
            topBottom = (height - minSize) / 2
        }

        mRectF!!.set(
            leftRight.toFloat(), topBottom.toFloat(),
            (width - leftRight).toFloat(),
            (height - topBottom).toFloat()
        )

        mPaint?.color = mPaintColor

        canvas?.clipRect(mRectF!!)

        // mRadius is only set in onMeasure, which the layout pass runs before any draw.
        canvas?.drawRoundRect(mRectF!!, mRadius!!.toFloat(), mRadius!!.toFloat(), mPaint!!)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: a 39x13 measure gives maxPadding 13.
        maxPadding = Math.abs(measuredWidth - measuredHeight) / 2
        // Only an unselected view with no inset yet starts at the full inset; a selected one keeps
        // -1, so its rectangle reaches one pixel past every edge and fills the whole view.
        if (mCurrentPadding == -1 && currentStatus == Status.UNSELECTED) {
            mCurrentPadding = if (maxPadding == null) {
                0
            } else {
                maxPadding!!
            }

        }

        minSize = Math.min(measuredWidth, measuredHeight)
        // The radius follows the width, so it changes on every frame of the width animation.
        mRadius = measuredWidth / 2
    }

    fun setIndicatorHeight(height: Int) {
        mIndicatorHeight = height
    }

    fun setIndicatorWidth(width: Int) {
        mIndicatorWidth = width
    }

    /**
     * Only stores the color and redraws; the paint takes this color on the next animation toward
     * the selected state.
     */
    fun setSelectedColor(selectedColor: Int) {
        this.selectedColor = selectedColor
        invalidate()
    }

    fun setStatus(status: Status) {
        this.currentStatus = status
        when (status) {
            // Before the first measure maxPadding is null and only the new status is kept;
            // otherwise color, inset and width animate from the selected to the unselected look.
            Status.UNSELECTED -> if (maxPadding != null) {
                startAnimSet(
                    selectedColor!!,
                    unselectedColor!!,
                    0,
                    maxPadding!!,
                    mIndicatorWidth,
                    mIndicatorHeight
                )
            }
            // Reverse direction: the inset shrinks to 0 and the width grows from mIndicatorHeight
            // to mIndicatorWidth.
            Status.SELECTED -> if (maxPadding != null) {
                startAnimSet(
                    unselectedColor!!,
                    selectedColor!!,
                    maxPadding!!,
                    0,
                    mIndicatorHeight,
                    mIndicatorWidth
                )
            }
        }
    }

    fun setUnselectedColor(unselectedColor: Int) {
        this.unselectedColor = unselectedColor
        invalidate()
    }

}
