/*
 * Carries the profile fields for a user update, and all five must be non-null strings.
 */
package com.torleren.ferrari.net.service.model.request

import com.google.gson.annotations.SerializedName

class UpdateUserInfoRequest(
        var email: String,       //邮箱
        var nickName: String,    //昵称
        @SerializedName("country")var locale: String,   //地区
        var continent: String,   //洲
        var address: String      //地址

) : BasicRequest()
