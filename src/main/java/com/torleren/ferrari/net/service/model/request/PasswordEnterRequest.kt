/*
 * Request body built from an email, a new password and a check code. Its checkCodeType defaults to
 * FINDPASSWORD's name.
 */
package com.torleren.ferrari.net.service.model.request

import com.torleren.ferrari.core.util.JsonUtils
import com.torleren.ferrari.net.service.model.enums.VerificationCodeType

class PasswordEnterRequest(var email: String, newPassword : String, var checkCode: String) : BasicRequest() {
    var checkCodeType: String = VerificationCodeType.FINDPASSWORD.name
    /**
     * Stores only the result of JsonUtils.encrypt. The plain constructor argument is not kept as a
     * property.
     */
    var newPassword: String = JsonUtils.encrypt(newPassword)
}
