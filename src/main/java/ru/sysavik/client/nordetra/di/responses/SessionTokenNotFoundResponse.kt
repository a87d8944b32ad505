package ru.sysavik.client.nordetra.di.responses

import com.google.gson.annotations.SerializedName
/**
 * Модель ответа при отсутствии токена сессии
 *
 * @param message сообщение ошибки
 * @param data данные ошибки
 */
internal data class SessionTokenNotFoundResponse(
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: SessionTokenNotFoundData?
) {
    /**
     * Данные ошибки
     *
     * @param code код ошибки
     */
    internal data class SessionTokenNotFoundData(
        @SerializedName("code")
        val code: String
    )

    /**
     * Value of data.code that marks a missing session token.
     */
    internal companion object {
        const val TOKEN_NOT_FOUND_CODE: String = "TOKEN_NOT_FOUND"
    }
}
