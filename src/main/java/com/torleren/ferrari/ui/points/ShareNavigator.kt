/*
 * Declares the callback that opens sharing for a user id; the fragment implements it through
 * `PointsView`.
 */
package com.torleren.ferrari.ui.points

interface ShareNavigator {
    fun openShare(userId: Int)
}
