/*
 * Maps HTTP error statuses to HttpException subtypes by looking for fixed substrings in the
 * request's URL path. Inside each handler the when branches run top to bottom and the first match
 * wins, so a path that holds both '/basket' and '/order' is treated as a basket path. A null path
 * skips the path rules and takes the default after the elvis. Matching uses contains, so '/orders'
 * and '/orderDetails' also count as '/order'.
 */
package app.network

import picker.Selector
import ru.sysavik.client.network.HttpAdvancedExceptionHandlingFactory
import ru.sysavik.client.network.exception.HttpException

class HttpExceptionHandlerFactory(
    selector: Selector
) : HttpAdvancedExceptionHandlingFactory {

    override fun handleBadRequestException(
        urlPath: String?,
        errorMessage: String
    ): HttpException? {
        // With a path, every branch calls createBadRequestError. The session_not_found check below
        // runs only when urlPath is null; for example, a null path with message
        // 'session_not_found' gives SessionNotFound.
        return urlPath?.let { path ->
            when {
                path.contains("/basket") -> {
                    createBadRequestError(errorMessage)
                }

                path.contains("/order") -> {
                    createBadRequestError(errorMessage)
                }

                else -> {
                    createBadRequestError(errorMessage)
                }
            }
        } ?: when {
            errorMessage.contains("session_not_found") -> {
                HttpException.SessionNotFound(message = errorMessage)
            }

            else -> {
                createBadRequestError(errorMessage)
            }
        }
    }

    override fun handleUnauthorizedException(
        urlPath: String?,
        errorMessage: String
    ): HttpException? {
        // Every 401 maps to Unauthorized, whatever the path.
        return HttpException.Unauthorized(message = errorMessage)
    }

    override fun handleNotFoundException(
        urlPath: String?,
        errorMessage: String
    ): HttpException? {
        return urlPath?.let { path ->
            when {
                path.contains("/basket") -> {
                    when {
                        // Example: '/api/basket/coupon/delete' gives
                        // DeleteCouponFromCartException, while '/api/basket/item' gives plain
                        // NotFound.
                        path.contains("basket/coupon/delete") -> {
                            HttpException.DeleteCouponFromCartException(message = errorMessage)
                        }

                        else -> {
                            HttpException.NotFound(message = errorMessage)
                        }
                    }
                }

                // For a 404 this branch matches '/orderDetails'; a plain '/order' path falls
                // through to NotFound.
                path.contains("/orderDetails") -> {
                    if (path.contains(other = "/orderDetails")) {
                        HttpException.OrderNotFoundException(message = errorMessage)
                    } else {
                        HttpException.NotFound(message = errorMessage)
                    }
                }

                else -> {
                    HttpException.NotFound(message = errorMessage)
                }
            }
        } ?: HttpException.NotFound(message = errorMessage)
    }

    override fun handleUnprocessableException(
        urlPath: String?,
        errorMessage: String
    ): HttpException? {
        return urlPath?.let { path ->
            when {
                path.contains("/basket") -> {
                    when {
                        // Order matters for a 422: '/basket/add' and '/basket/update' are checked
                        // before '/basket/coupon'. A path such as '/basket/coupon/add' reaches
                        // AddCouponInCartException because it does not contain '/basket/add'.
                        path.contains("/basket/add") -> {
                            HttpException.ProductNotAvailableForOrderException(message = errorMessage)
                        }

                        path.contains("/basket/update") -> {
                            HttpException.UpdateProductCountInCartException(message = errorMessage)
                        }

                        path.contains("/basket/coupon") -> {
                            HttpException.AddCouponInCartException(message = errorMessage)
                        }

                        else -> {
                            HttpException.Unprocessable(message = errorMessage)
                        }
                    }
                }

                path.contains("/order") -> {
                    // Any path containing '/order', including '/orderDetails', goes to
                    // createUnprocessableError together with the path.
                    createUnprocessableError(path, errorMessage)
                }

                else -> {
                    HttpException.Unprocessable(message = errorMessage)
                }
            }
        } ?: HttpException.Unprocessable(message = errorMessage)
    }

    override fun handleInternalErrorException(
        urlPath: String?,
        errorMessage: String
    ): HttpException? {
        return urlPath?.let { path ->
            when {
                path.contains("/order") -> {
                    createInternalError(path, errorMessage)
                }

                else -> {
                    HttpException.InternalError(message = errorMessage)
                }
            }
        } ?: HttpException.InternalError(message = errorMessage)
    }

    override fun handleServerErrorException(
        urlPath: String?,
        errorMessage: String
    ): HttpException? {
        return urlPath?.let { path ->
            when {
                path.contains("/order") -> {
                    createServerError(path, errorMessage)
                }

                else -> {
                    HttpException.ServerError(message = errorMessage)
                }
            }
        } ?: HttpException.ServerError(message = errorMessage)
    }

}
