/*
 * Request body holding a single model string. It extends the empty BasicRequest base.
 */
package com.torleren.ferrari.net.service.model.request

class CheckModelSupportRequest(var model: String) : BasicRequest()
