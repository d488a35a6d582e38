/*
 * Request body holding one telephone string, the same shape as QueryOrdersRequest.
 */
package com.torleren.ferrari.net.service.model.request

class OrdersRequest(var telephone: String) : BasicRequest()
