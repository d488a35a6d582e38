/*
 * Request body that adds a paymentInfo string to the email, IMEI and Int order id.
 */
package com.torleren.ferrari.net.service.model.request

class ExecutePaymentRequest(var email: String, var imei: String, var orderId: Int, var paymentInfo: String) : BasicRequest()
