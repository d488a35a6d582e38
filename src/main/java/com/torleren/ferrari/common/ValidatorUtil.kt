package com.torleren.ferrari.common

import java.util.regex.Pattern

object ValidatorUtil {

    /**
     * 10 or 11 digits and uppercase letters, neither all digits nor all letters
     */
    fun isValidDeviceId(deviceId: String?): Boolean {
        if (deviceId.isNullOrBlank()) {
            return false
        }

        // The lookaheads reject all-digit and all-letter strings. "AB12345678" passes,
        // "1234567890" fails, and lowercase never matches.
        val pattern = Pattern.compile("^(?![0-9]+\$)(?![A-Z]+\$)[0-9A-Z]{10,11}$")
        val matcher = pattern.matcher(deviceId)
        return matcher.matches()
    }

    /**
     * 11 digits, starting with 1 followed by 3 to 9
     */
    fun isValidPhoneNumber(phoneNumber: String?): Boolean {
        if (phoneNumber.isNullOrBlank()) {
            return false
        }

        // "13800000000" passes. A second digit of 0, 1 or 2 fails.
        val pattern = Pattern.compile("^[1]([3-9])[0-9]{9}$")
        val matcher = pattern.matcher(phoneNumber)
        return matcher.matches()
    }
}
