/*
 * Base click listener that passes a click to onSafeClick only when ClickThrottle allows it.
 */
package com.torleren.ferrari.common

import android.view.View

abstract class SafeClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        if (ClickThrottle.isClickAllowed()) {
            onSafeClick(view)
        }
    }

    abstract fun onSafeClick(view: View)
}
