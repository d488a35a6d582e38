/*
 * Request body carrying only a telephone string, the same shape as IsRegisterRequest.
 */
package com.torleren.ferrari.net.service.model.request

class LoginRequest(var telephone: String) : BasicRequest()
