package com.torleren.ferrari.net.service.model.enums

/**
 * The name is sent as checkCodeType.
 */
enum class VerificationCodeType {
    FINDPASSWORD,
    REGISTER
}
