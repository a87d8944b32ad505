package app.network

import ru.sysavik.client.network.exception.HttpException

/*
 * The exceptions HttpExceptionHandlerFactory builds for a status on a given path. The order
 * functions match app/chat/mapper/ChatUtils.kt (getInternalError, getServerError,
 * getUnprocessableError), which still waits in pending/.
 */

internal fun createBadRequestError(message: String): HttpException =
    HttpException.BadRequest(message)

/**
 * Only URLs that contain "/order/create" get the order-specific exception.
 */
internal fun createInternalError(url: String?, message: String): HttpException =
    if (url?.contains("/order/create") == true) {
        HttpException.CreateOrderInternalException(message)
    } else {
        HttpException.InternalError(message)
    }

internal fun createServerError(url: String?, message: String): HttpException =
    if (url?.contains("/order/create") == true) {
        HttpException.CreateOrderServerException(message)
    } else {
        HttpException.InternalError(message)
    }

internal fun createUnprocessableError(url: String?, message: String): HttpException =
    if (url?.contains("/order/create") == true) {
        HttpException.ProductNotAvailableForOrderException(message)
    } else {
        HttpException.Unprocessable(message)
    }
