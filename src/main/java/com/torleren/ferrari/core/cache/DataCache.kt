/*
 * Typed front for the app's persisted session and setting values, all stored as strings in the
 * shared TieredCacheStore under fixed keys. Strings are written as-is, other values go through
 * JsonUtils, and a null or blank result deletes the key instead of writing it. Readers return raw
 * strings for account, token and device id, parse booleans with per-key defaults, and decode the
 * JSON models back to their classes, getting null when the key is absent.
 */
package com.torleren.ferrari.core.cache

import android.content.Context
import com.torleren.ferrari.core.cache.store.TieredCacheStore
import com.torleren.ferrari.core.json.JsonUtils
import com.torleren.ferrari.net.service.model.data.UserModel
import com.torleren.ferrari.net.service.model.response.DataPlansResponse
import com.torleren.ferrari.net.service.model.response.OrdersResponse
import com.torleren.ferrari.log.Logger

object DataCache {

    private const val LOG_TAG = "LogicCache"

    private const val KEY_ACCOUNT = "account"
    private const val KEY_TOKEN = "token"
    private const val KEY_DEVICE_ID = "deviceId"
    private const val KEY_DEVICE_SUPPORT = "device_support"
    private const val KEY_USERINFO = "userInfo"
    private const val KEY_ORDERS = "orders"
    private const val KEY_DATA_PLANS = "dataPlans"
    private const val KEY_GRANT_PRIVACY = "grant_privacy"


    fun getAccount(context: Context): String? {
        // Read raw, as it is stored, like the token and device id.
        return readString(context, KEY_ACCOUNT)
    }

    fun setAccount(context: Context, account: String?) {
        writeValue(context, KEY_ACCOUNT, account)
    }


    fun getDeviceId(context: Context): String? {
        return readString(context, KEY_DEVICE_ID)
    }

    fun setDeviceId(context: Context, value: String?) {
        writeValue(context, KEY_DEVICE_ID, value)
    }

    fun getToken(context: Context): String? {
        return readString(context, KEY_TOKEN)
    }

    fun setToken(context: Context, value: String?) {
        writeValue(context, KEY_TOKEN, value)
    }

    fun isDeviceSupport(context: Context): Boolean {
        val value = readString(context, KEY_DEVICE_SUPPORT)
        // Missing or empty means supported; otherwise Boolean.valueOf gives true only for text
        // equal to "true" ignoring case, so any other stored text reads as false.
        return if (value == null || value.isEmpty()) {
            true
        } else {
            java.lang.Boolean.valueOf(value)
        }
    }

    fun setDeviceSupport(context: Context, value: Boolean) {
        writeValue(context, KEY_DEVICE_SUPPORT, value)
    }

    fun isPrivacyGranted(context: Context): Boolean {
        val value = readString(context, KEY_GRANT_PRIVACY)
        // Unlike device support, a missing value here means not granted.
        return if (value == null || value.isEmpty()) {
            false
        } else {
            java.lang.Boolean.valueOf(value)
        }
    }

    fun setPrivacyGranted(context: Context, value: Boolean) {
        writeValue(context, KEY_GRANT_PRIVACY, value)
    }

    fun getDataPlans(context: Context): DataPlansResponse? {
        return readValue(context, KEY_DATA_PLANS, DataPlansResponse::class.java)
    }

    fun setDataPlans(context: Context, response: DataPlansResponse?) {
        writeValue(context, KEY_DATA_PLANS, response)
    }


    fun getOrders(context: Context): OrdersResponse? {
        return readValue(context, KEY_ORDERS, OrdersResponse::class.java)
    }

    fun setOrders(context: Context, response: OrdersResponse?) {
        writeValue(context, KEY_ORDERS, response)
    }


    fun getUserInfo(context: Context): UserModel? {
        return readValue(context, KEY_USERINFO, UserModel::class.java)
    }

    fun setUserInfo(context: Context, userInfo: UserModel?) {
        writeValue(context, KEY_USERINFO, userInfo)
    }

    /**
     * Looked up on every call; the store is a singleton, so each call returns the same instance.
     */
    private fun getStorage(context: Context): TieredCacheStore = TieredCacheStore.getInstance(context)


    private fun readString(context: Context, key: String): String? {
        return getStorage(context).get(key)
    }

    private fun writeValue(context: Context, key: String, value: Any?) {
        val jsonStr: String?
        if (value is String) {
            jsonStr = value
        } else {
            jsonStr = JsonUtils.toJson(value)
        }

        // Setting null or an empty or blank string removes the key, so a later read returns null
        // rather than an empty value.
        if (jsonStr.isNullOrBlank()) {
            getStorage(context).remove(key)
            Logger.debug(LOG_TAG, "remove data: $key")
        } else {
            getStorage(context).put(key, jsonStr)
        }
    }

    /**
     * An absent key gives null without calling the parser; a present string is handed to
     * JsonUtils.fromJson with clazz.
     */
    private fun <T> readValue(context: Context, key: String, clazz: Class<T>): T? {
        val jsonStr = readString(context, key)
        return if (jsonStr != null) JsonUtils.fromJson<T>(jsonStr, clazz) else null
    }


    /**
     * Drops only the account, token, user info and orders; device id, device support, privacy
     * consent and data plans survive.
     */
    fun clear(context: Context) {
        setAccount(context, null)
        setToken(context, null)
        setUserInfo(context, null)
        setOrders(context, null)
    }
}
