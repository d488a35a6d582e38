/*
 * A Throwable carrying an untyped payload, such as a string resource id or message text.
 */
package com.torleren.ferrari.e.a.result

class ErrorResult(val payload: Any?) : Throwable() {
}
