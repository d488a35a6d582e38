/*
 * Encodes both passwords at construction in the same way as ResetPwdRequest, but uses val
 * properties, so the encoded values cannot be replaced afterwards.
 */
package com.torleren.ferrari.net.service.model.request

import com.torleren.ferrari.core.util.JsonUtils

class UpdatePwdRequest(
        var email: String,                    //邮箱
        oldPassword: String, //旧密码
        newPassword: String  //新密码
) : BasicRequest() {
    val oldPassword: String = JsonUtils.encodePassword(oldPassword)

    val newPassword: String = JsonUtils.encodePassword(newPassword)
}
