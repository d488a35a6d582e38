/*
 * Request body with an email and an Int order id, unlike OrderRequest's String id.
 */
package com.torleren.ferrari.net.service.model.request

class CardRequest(var email: String, var orderId: Int) : BasicRequest()
