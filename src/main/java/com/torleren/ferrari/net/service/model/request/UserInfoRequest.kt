/*
 * Carries one email for a user info lookup.
 */
package com.torleren.ferrari.net.service.model.request

class UserInfoRequest(var email: String
) : BasicRequest()
