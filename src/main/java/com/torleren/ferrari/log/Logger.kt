/*
 * Forwards tagged messages to android.util.Log at debug, info or error level; the Throwable
 * overloads also hand over the exception so its stack trace is logged.
 */
package com.torleren.ferrari.log

import android.util.Log

object Logger {
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun error(tag: String, tr: Throwable) {
        Log.e(tag, "", tr)
    }

    fun error(tag: String, msg: String, tr: Throwable) {
        Log.e(tag, msg, tr)
    }
}
