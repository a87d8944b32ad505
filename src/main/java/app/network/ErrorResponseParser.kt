/*
 * Parses the JSON string given at construction into an ErrorResponse when invoked, and returns
 * null when Gson throws any exception.
 */
package app.network

import com.google.gson.Gson
import ru.sysavik.client.network.response.ErrorResponse

/**
 * Парсинг ответа с ошибкой.
 */
internal class ErrorResponseParser(private val json: String) : () -> ErrorResponse? {

    override fun invoke(): ErrorResponse? {
        return try {
            Gson().fromJson(json, ErrorResponse::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
