/*
 * Styles a clickable text span as bold, underlined text whose color depends on a pressed flag that
 * callers toggle before the text is redrawn.
 */
package com.torleren.ferrari.ui.view

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.torleren.domestic.redteago.R

open class TouchableSpan(var context: Context) : ClickableSpan() {

    fun setPressed(isPressed: Boolean) {
        mIsPressed = isPressed
    }

    private var mIsPressed = false

    /**
     * Runs on each redraw, so a setPressed change shows only once the text is drawn again.
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        val rgba = if (mIsPressed) {
            context.resources.getColor(R.color.textPrimary)
        } else {
            context.resources.getColor(R.color.clickableTextColor)
        }
        ds.color = rgba
        ds.isFakeBoldText = true
        ds.isUnderlineText = true
    }

    /**
     * Does nothing on click; the class is open so subclasses can override it.
     */
    override fun onClick(widget: View) {

    }

}
