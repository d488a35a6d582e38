/*
 * Request body holding one telephone string, matching OrdersRequest field for field.
 */
package com.torleren.ferrari.net.service.model.request

class QueryOrdersRequest(var telephone: String) : BasicRequest()
