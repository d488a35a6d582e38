/*
 * Login response whose obj wraps a single token string, and both default to null.
 */
package com.torleren.ferrari.net.service.model.response

class LoginResponse : BasicResponse() {

    /**
     * token 回复数据对象
     */
    var obj: TokenObj? = null

    class TokenObj {
        var token: String? = null
    }
}
