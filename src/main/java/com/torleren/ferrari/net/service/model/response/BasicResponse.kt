package com.torleren.ferrari.net.service.model.response

/**
 * The server's envelope: success, the RT_ERROR_* code and its message.
 */
open class BasicResponse {
    var success: Boolean = false
    var code: String? = null
    var msg: String? = null
}
