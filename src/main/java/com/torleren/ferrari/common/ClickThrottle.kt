/*
 * Rejects a click that comes within 800 ms of the previous call.
 */
package com.torleren.ferrari.common

/**
 * control button clicks in short period
 */
object ClickThrottle {
    private var lastClickTime: Long = 0

    @Synchronized
    fun isClickAllowed(): Boolean {
        val current = System.currentTimeMillis()
        val allowed = current - lastClickTime > 800
        // This is updated even when the click is rejected, so steady tapping stays blocked.
        lastClickTime = current
        return allowed
    }
}
