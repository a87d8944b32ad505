/*
 * Models HTTP failures as a closed set of exception types, each carrying a message string and an
 * Android string resource id as a fallback text. Every subclass passes its message straight to
 * Exception and picks one fixed resource, so the type alone decides the fallback. Because the
 * class is sealed, a `when` over its subtypes in this module can be exhaustive without an else
 * branch.
 */
package ru.sysavik.client.network.exception

import ru.sysavik.client.network.R

/**
 * defaultMessage is an R.string id, not text, so it must be resolved through Android resources
 * before it can be shown.
 */
sealed class HttpException(
    override val message: String,
    val defaultMessage: Int
) : Exception(message) {

    /**
     * As data classes, subclasses compare by message only; defaultMessage is not a constructor
     * property of any subclass, so it never affects equals or hashCode.
     */
    data class BadRequest(override val message: String) :
        HttpException(message, R.string.default_http_exception_message_bad_request)

    data class Unauthorized(override val message: String) :
        HttpException(message, R.string.default_http_exception_message_unauthorized)

    data class NotFound(override val message: String) :
        HttpException(message, R.string.default_http_exception_message_not_found)

    data class Unprocessable(override val message: String) :
        HttpException(message, R.string.default_http_exception_message_unprocessable)

    data class InternalError(override val message: String) :
        HttpException(message, R.string.default_http_exception_message_internal_error)

    /**
     * ServerError reuses the internal-error resource, so it and InternalError differ only by type.
     */
    data class ServerError(override val message: String) :
        HttpException(message, R.string.default_http_exception_message_internal_error)

    data class ProductNotAvailableForOrderException(
        override val message: String
    ) : HttpException(
        message,
        R.string.default_http_exception_message_product_not_available_for_order
    )

    data class UpdateProductCountInCartException(override val message: String) : HttpException(
        message,
        R.string.default_http_exception_message_update_product_count_in_cart
    )

    data class AddCouponInCartException(override val message: String) : HttpException(
        message,
        R.string.default_http_exception_message_add_coupon_in_cart
    )

    data class DeleteCouponFromCartException(override val message: String) : HttpException(
        message,
        R.string.default_http_exception_message_delete_coupon_from_cart
    )

    data class CreateOrderInternalException(override val message: String) : HttpException(
        message,
        R.string.default_http_exception_message_create_order
    )

    data class CreateOrderServerException(override val message: String) : HttpException(
        message,
        R.string.default_http_exception_message_order_service_unavailable
    )

    data class OrderNotFoundException(override val message: String) : HttpException(
        message,
        R.string.default_http_exception_message_order_not_found
    )

    /**
     * Every subclass from here down uses the generic default resource, so only the type or message
     * tells them apart.
     */
    data class Undefined(override val message: String) :
        HttpException(message, R.string.default_http_exception_message)

    data class EmailAlreadyExist(override val message: String) :
        HttpException(message, R.string.default_http_exception_message)

    data class SessionNotFound(override val message: String) :
        HttpException(message, R.string.default_http_exception_message)

    data class TimeoutResendSms(override val message: String) :
        HttpException(message, R.string.default_http_exception_message)

    /**
     * Two NeedUpdate values are equal only when both message and updateType match.
     */
    data class NeedUpdate(
        override val message: String,
        val updateType: UpdateType
    ) : HttpException(message, R.string.default_http_exception_message) {

        enum class UpdateType {
            Hard, Soft, None
        }
    }

    data class UntokenizedCard(override val message: String) :
        HttpException(message, R.string.default_http_exception_message)

    data class PromoCodeException(override val message: String) :
        HttpException(message, R.string.default_http_exception_message)

    /**
     * No subclass takes a cause, so an underlying exception is not kept in the chain.
     */
    data class ProductsOverweightException(override val message: String) :
        HttpException(message, R.string.default_http_exception_message)
}
