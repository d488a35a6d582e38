/*
 * View callbacks for loading, errors and data; only showError needs an implementation.
 */
package com.torleren.ferrari.ui.base

import com.torleren.ferrari.e.a.result.ErrorResult

interface BaseView {
    fun showLoading() {}
    fun showError(err: ErrorResult)
    fun showData(data: Any?) {}
}
