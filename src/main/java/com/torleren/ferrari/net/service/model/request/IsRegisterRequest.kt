/*
 * Request body carrying only a telephone string. LoginRequest has the same shape.
 */
package com.torleren.ferrari.net.service.model.request

class IsRegisterRequest(var telephone: String) : BasicRequest()
