/*
 * Carries an email and a String order id for resending.
 */
package com.torleren.ferrari.net.service.model.request

class ResendProfileEmailRequest(var email: String, var orderId: String) : BasicRequest()
