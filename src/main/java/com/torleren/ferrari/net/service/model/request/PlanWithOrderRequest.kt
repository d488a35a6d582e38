/*
 * Request body carrying one orderId, kept as a String like OrderRequest's.
 */
package com.torleren.ferrari.net.service.model.request

class PlanWithOrderRequest(var orderId : String) : BasicRequest()
