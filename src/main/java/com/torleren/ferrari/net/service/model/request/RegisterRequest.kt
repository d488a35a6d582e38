/*
 * Carries a telephone and an optional recommending user, which may be null.
 */
package com.torleren.ferrari.net.service.model.request

class RegisterRequest (var telephone: String, var recommendUser: String?):BasicRequest ()
