package com.torleren.ferrari.core.json

import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * Gson wrapper. toJson gives null for null, so DataCache can delete a key by writing null.
 */
object JsonUtils {
    private val gson = Gson()

    fun toJson(value: Any?): String? {
        return if (value == null) null else gson.toJson(value)
    }

    fun <T> fromJson(json: String, clazz: Class<T>): T? {
        return gson.fromJson(json, clazz)
    }

    fun <T> parse(json: String, clazz: Class<T>): T? {
        return try {
            gson.fromJson(json, clazz)
        } catch (e: JsonParseException) {
            null
        }
    }
}
