/*
 * Declares the single callback that tells a view to log out, with a boolean flag.
 */
package com.torleren.ferrari.ui.my

interface LogoutListener {
    fun onLogout(isCleanData: Boolean)
}
