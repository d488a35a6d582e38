/*
 * Holds an email and two passwords, and runs each password once through JsonUtils.encodePassword
 * while it is being built, so the properties hold only the encoded forms.
 */
package com.torleren.ferrari.net.service.model.request

import com.torleren.ferrari.core.util.JsonUtils

class ResetPwdRequest(
        var email: String,                    //邮箱
        oldPassword: String, //旧密码
        newPassword: String  //新密码
) : BasicRequest() {




    /**
     * These are var properties, so a value assigned later is stored without encodePassword.
     */
    var oldPassword: String = JsonUtils.encodePassword(oldPassword)

    var newPassword: String = JsonUtils.encodePassword(newPassword)
}
