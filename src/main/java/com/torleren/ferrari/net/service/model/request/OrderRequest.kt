/*
 * Request body with an email and an orderId. Here orderId is a String, not an Int.
 */
package com.torleren.ferrari.net.service.model.request

class OrderRequest(var email: String, var orderId : String) : BasicRequest()
