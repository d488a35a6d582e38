/*
 * Maps each tick index of a countdown to the seconds left as text; for example, tick 1 becomes
 * "2".
 */
package com.torleren.ferrari.ui.splash

import io.reactivex.functions.Function

object CountdownFormatter : Function<Long, String> {
    private fun formatCountdown(current: Long): String {
        return "${3 - current}"
    }

    override fun apply(t: Long): String {
        return formatCountdown(t)
    }
}
