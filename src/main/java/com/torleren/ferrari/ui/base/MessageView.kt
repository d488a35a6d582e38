/*
 * Extends BaseView with a callback for a message plus optional data.
 */
package com.torleren.ferrari.ui.base

interface MessageView: BaseView {
    fun showMessage(message: String, data: Any?)
}
