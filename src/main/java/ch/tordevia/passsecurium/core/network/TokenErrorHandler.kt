/*
 * Turns an authentication error response into a short error code string. It returns the JSON error
 * field when present, otherwise one of two codes matched from detail, code and type fields, or an
 * empty string.
 */
package ch.tordevia.passsecurium.core.network

import okhttp3.Response
import org.json.JSONObject

class TokenErrorHandler {

    fun parseError(response: Response): String {
        var errorDescription = ""

        // Получаем тело ответа
        val string = response.body?.string() ?: return errorDescription

        try {
            // Парсим основное JSON описание
            val jObjError = JSONObject(string)
            // Non-JSON text or a missing error key lands in the catch and falls through to the
            // fallback parsers.
            errorDescription = jObjError.getString("error")
        } catch (e: Exception) {
            // Обработка специальных ошибок
            errorDescription = parseAccountNotActivatedError(string)
                ?: parseNotPrivilegedError(string)
                ?: errorDescription
        }

        return errorDescription
    }

    private fun parseAccountNotActivatedError(responseBody: String): String? {
        return try {
            val jsonObject = JSONObject(responseBody)
            val detail = jsonObject.getString("detail")
            val code = jsonObject.getInt("code")
            val type = jsonObject.getString("type")

            // Example: a body with detail x, code 401 and type error maps to
            // account_not_activated; a missing key or wrong value type makes the catch return
            // null.
            if (detail.isNotEmpty() && code == 401 && type == "error") {
                "account_not_activated"
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun parseNotPrivilegedError(responseBody: String): String? {
        return try {
            val jsonObject = JSONObject(responseBody)
            val detail = jsonObject.getString("detail")
            val code = jsonObject.getInt("code")
            val type = jsonObject.getString("type")

            // Same shape as above, but code 0 maps to not_privileged, which authenticate treats as
            // a reason to refresh the token.
            if (detail.isNotEmpty() && code == 0 && type == "error") {
                "not_privileged"
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }
}
