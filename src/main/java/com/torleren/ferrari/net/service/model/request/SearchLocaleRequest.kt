/*
 * Carries one locale string for a locale search.
 */
package com.torleren.ferrari.net.service.model.request

class SearchLocaleRequest(var locale: String) : BasicRequest()
