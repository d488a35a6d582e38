package com.torleren.ferrari.net.service.model.data

import android.text.TextUtils

/**
 * Extracts resultStatus, result and memo from a raw string map into private fields exposed by
 * getters. Keys it does not recognise are ignored, and missing ones leave the matching field null.
 */
class PayResult(rawResult: Map<String, String>) {
    private var mResultStatus: String? = null
    private var mResult: String? = null
    private var mMemo: String? = null

    init {
        for (s in rawResult.keys) {
            if (TextUtils.equals(s, "resultStatus")) {
                mResultStatus = rawResult[s]
            } else if (TextUtils.equals(s, "result")) {
                mResult = rawResult[s]
            } else if (TextUtils.equals(s, "memo")) {
                mMemo = rawResult[s]
            }
        }
    }

    override fun toString(): String {
        // Wraps each value in braces, so a missing value prints as null inside them.
        return "resultStatus={$mResultStatus};memo={$mMemo};result={$mResult}"
    }

    fun getResultStatus(): String? {
        return mResultStatus
    }

    fun getMemo(): String? {
        return mMemo
    }

    fun getResult(): String? {
        return mResult
    }

}
