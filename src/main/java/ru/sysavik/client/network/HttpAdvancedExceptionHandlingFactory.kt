/*
 * Declares one hook per failure kind that turns a failed request's path and message into an
 * HttpException. Every hook returns a nullable result, so callers must handle null.
 */
package ru.sysavik.client.network

import ru.sysavik.client.network.exception.HttpException

interface HttpAdvancedExceptionHandlingFactory {
    /**
     * The request path may be null, so implementations cannot rely on it to identify the endpoint.
     */
    fun handleBadRequestException(requestPath: String?, message: String): HttpException?

    fun handleUnauthorizedException(requestPath: String?, message: String): HttpException?

    fun handleServerErrorException(requestPath: String?, message: String): HttpException?

    fun handleUnprocessableException(requestPath: String?, message: String): HttpException?
    fun handleInternalErrorException(requestPath: String?, message: String): HttpException?

    fun handleNotFoundException(requestPath: String?, message: String): HttpException?
}
