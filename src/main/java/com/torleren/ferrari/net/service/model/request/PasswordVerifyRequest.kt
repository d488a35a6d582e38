/*
 * Request body that pairs an email with a check code. Its checkCodeType defaults to FINDPASSWORD's
 * name.
 */
package com.torleren.ferrari.net.service.model.request

import com.torleren.ferrari.net.service.model.enums.VerificationCodeType

class PasswordVerifyRequest(var email: String, var checkCode: String) : BasicRequest() {
    var checkCodeType: String = VerificationCodeType.FINDPASSWORD.name
}
