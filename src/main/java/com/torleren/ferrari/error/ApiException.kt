/*
 * Carries a server error code together with the thrown message.
 */
package com.torleren.ferrari.error

class ApiException(val code: String?, message: String?): Throwable(message) {
}
