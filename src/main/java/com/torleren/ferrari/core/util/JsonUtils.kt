/*
 * encodePassword just calls encrypt, which hashes the UTF-8 bytes of text into 64 lowercase hex
 * characters.
 */
package com.torleren.ferrari.core.util

import java.security.MessageDigest

/**
 * One-way digests of passwords (SHA-256, hex).
 */
object JsonUtils {
    fun encodePassword(password: String): String {
        return encrypt(password)
    }

    fun encrypt(text: String): String {
        // Negative bytes format unsigned, so -1 gives ff.
        return MessageDigest.getInstance("SHA-256").digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
