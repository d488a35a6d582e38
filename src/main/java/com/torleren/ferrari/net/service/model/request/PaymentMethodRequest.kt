/*
 * Request body holding only an email. It extends the empty BasicRequest base.
 */
package com.torleren.ferrari.net.service.model.request

class PaymentMethodRequest(var email: String) : BasicRequest()
