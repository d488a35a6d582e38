/*
 * Empty open base class that the request bodies extend. It adds no fields or behavior.
 */
package com.torleren.ferrari.net.service.model.request

open class BasicRequest
