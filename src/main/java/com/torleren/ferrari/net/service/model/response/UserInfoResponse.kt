/*
 * User-info answer: the BasicResponse envelope plus obj, null when absent.
 */
package com.torleren.ferrari.net.service.model.response

import com.torleren.ferrari.net.service.model.data.UserModel

class UserInfoResponse : BasicResponse() {
    /**
     * obj 用户信息
     */
    var obj: UserModel? = null
}
