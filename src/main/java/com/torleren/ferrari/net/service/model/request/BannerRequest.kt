/*
 * Request body carrying only a telephone string. It extends the shared BasicRequest base.
 */
package com.torleren.ferrari.net.service.model.request

class BannerRequest(var telephone: String) : BasicRequest()
