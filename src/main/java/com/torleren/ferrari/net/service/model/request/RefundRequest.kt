/*
 * Carries an email and an Int order id for a refund.
 */
package com.torleren.ferrari.net.service.model.request

class RefundRequest(var email: String,
                    var orderId: Int) : BasicRequest()
