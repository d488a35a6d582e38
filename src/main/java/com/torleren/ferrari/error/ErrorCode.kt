/*
 * Maps server error code strings to the message stored with each entry, with OTHER as the fallback
 * for any code that matches no entry.
 */
package com.torleren.ferrari.error

enum class ErrorCode(
        val code: String,
        val message: String) {

    RT_ERROR_000("RT_ERROR_000", "服务器内部错误"),
    RT_ERROR_001("RT_ERROR_001", "签名验证错误"),
    RT_ERROR_002("RT_ERROR_002", "参数有误"),
    RT_ERROR_003("RT_ERROR_003", "invalid_token"),
    RT_ERROR_004("RT_ERROR_004", "无效用户"),
    RT_ERROR_005("RT_ERROR_005", "device_not_support"),
    RT_ERROR_006("RT_ERROR_006", "invalid_dataplan"),
    RT_ERROR_007("RT_ERROR_007", "points_insufficient"),
    RT_ERROR_008("RT_ERROR_008", "exchange_limit"),
    RT_ERROR_009("RT_ERROR_009", "领取失败"),


    OTHER("UNKNOWN", "unknown error");

    companion object {
        /**
         * Scans the entries in declaration order and compares each code field; a null code or an
         * unlisted one such as "RT_ERROR_099" falls through to OTHER's message.
         */
        fun messageOf(code: String?): String {
            for (ec in ErrorCode.values()) {
                if (code == ec.code) return ec.message
            }
            return OTHER.message
        }
    }

}
