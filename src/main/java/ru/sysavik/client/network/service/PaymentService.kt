/*
 * Retrofit interface for saved payment cards and payment-method ids. Listing, setting a default
 * card, removing a card and actualizing cards all return BaseListResponse of
 * PaymentMethodResponse, the same shape as the card list. getCardPaymentId and getGooglePaymentId
 * post to the same acquire path and differ only in their request body type. Binding a card returns
 * its own BindingCardResponse.
 */
package ru.sysavik.client.network.service

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.sysavik.client.network.request.payment.ActualizeCardsRequest
import ru.sysavik.client.network.request.payment.BindCardRequest
import ru.sysavik.client.network.request.payment.CardPaymentMethodIdRequest
import ru.sysavik.client.network.request.payment.GooglePaymentMethodIdRequest
import ru.sysavik.client.network.response.BaseListResponse
import ru.sysavik.client.network.response.payment.BindingCardResponse
import ru.sysavik.client.network.response.payment.PaymentMethodIdResponse
import ru.sysavik.client.network.response.payment.PaymentMethodResponse

interface PaymentService {

    /**
     * Retrofit leaves im_version out of the query when it is null.
     */
    @GET("/delivery_api/payments_service/client/cards")
    suspend fun getPaymentMethods(
        @Query("im_version") imVersion: String?,
    ): BaseListResponse<PaymentMethodResponse>

    /**
     * The card id fills the path, and the call has no body.
     */
    @PATCH("/delivery_api/payments_service/client/cards/{cardId}/default")
    suspend fun setDefaultCard(@Path("cardId") cardId: String): BaseListResponse<PaymentMethodResponse>

    /**
     * DELETE by card id, with no body, returning the card list type.
     */
    @DELETE("/delivery_api/payments_service/client/cards/{cardId}")
    suspend fun removePaymentMethod(@Path("cardId") cardId: String): BaseListResponse<PaymentMethodResponse>

    /**
     * Shares its path with getGooglePaymentId, and only the body class differs.
     */
    @POST("/delivery_api/payments_service/client/payment_methods/acquire")
    suspend fun getCardPaymentId(@Body paymentMethodIdRequest: CardPaymentMethodIdRequest): PaymentMethodIdResponse

    /**
     * Sends a GooglePaymentMethodIdRequest to the same acquire endpoint.
     */
    @POST("/delivery_api/payments_service/client/payment_methods/acquire")
    suspend fun getGooglePaymentId(@Body paymentMethodIdRequest: GooglePaymentMethodIdRequest): PaymentMethodIdResponse

    /**
     * Takes an ActualizeCardsRequest body and returns the card list type.
     */
    @POST("/delivery_api/payments_service/client/cards/actualize")
    suspend fun actualizePaymentMethods(@Body body: ActualizeCardsRequest): BaseListResponse<PaymentMethodResponse>

    /**
     * Takes only the existing payment method id as a path segment and returns a
     * PaymentMethodIdResponse, like the acquire calls.
     */
    @POST("/delivery_api/payments_service/client/payment_methods/{paymentMethodId}/actualize")
    suspend fun actualizePaymentId(@Path("paymentMethodId") paymentMethodId: String): PaymentMethodIdResponse

    /**
     * Returns a BindingCardResponse rather than the card list.
     */
    @POST("/delivery_api/payments_service/client/cards/bind")
    suspend fun bindCard(@Body bindCardRequest: BindCardRequest): BindingCardResponse

}
