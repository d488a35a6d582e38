package com.torleren.ferrari.net.service.model.data

/**
 * Common supertype of the data models.
 */
open class BaseModel
