/*
 * Request body that pairs an email with an Int order id. Both fields are mutable.
 */
package com.torleren.ferrari.net.service.model.request

class AsynOrderStatusRequest(var email: String, var orderId: Int) : BasicRequest()
