/*
 * Builds a verification code request whose purpose the constructor sets: the email-only
 * constructor marks it FINDPASSWORD, and the email-and-password constructor marks it REGISTER and
 * stores the encoded password.
 */
package com.torleren.ferrari.net.service.model.request

import com.torleren.ferrari.core.util.JsonUtils
import com.torleren.ferrari.net.service.model.enums.VerificationCodeType

class VerificationCodeRequest : BasicRequest {
    /**
     * Fixed at 2001 in every instance, because neither constructor changes it.
     */
    var sourceType = 2001
    var email: String
    var checkCodeType: String
    /**
     * Stays null when the email-only constructor is used.
     */
    var password: String? = null

    /**
     * 找回密码的验证码请求
     *
     * @param email 邮箱
     */
    constructor(email: String) {
        this.email = email
        // checkCodeType holds the name string of the enum constant, not the enum itself.
        checkCodeType = VerificationCodeType.FINDPASSWORD.name
    }

    /**
     * 注册的验证码
     *
     * @param email    邮箱
     * @param password 密码
     */
    constructor(email: String, password: String) {
        this.email = email
        // The password is encoded before it is stored, so the plain text is never kept in a
        // property.
        this.password = JsonUtils.encodePassword(password)
        checkCodeType = VerificationCodeType.REGISTER.name
    }
}
