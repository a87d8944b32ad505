/*
 * Declares the order endpoints: pay for an order, list orders and fetch one order. Each call takes
 * the session token for X-Eats-Session and the User-Agent as explicit header arguments, so every
 * caller must supply both.
 */
package ru.sysavik.client.network_wl.service

import o.Response
import o.i0.Body
import o.i0.GET
import o.i0.Header
import o.i0.Path
import o.i0.POST

import ru.sysavik.client.network_wl.request.CreateOrderRequest
import ru.sysavik.client.network_wl.response.order.OrderResponse

internal interface OrdersServiceWl {

    /**
     * orderId fills the {orderId} path segment, and the body is Unit, so the outcome is read from
     * the Response status.
     */
    @POST("auth_client/yandex-eats/orders/{orderId}/google-pay")
    suspend fun createOrder(
        @Header("X-Eats-Session") sessionToken: String,
        @Header("User-Agent") userAgent: String,
        @Path("orderId") orderId: String,
        @Body createOrderRequest: CreateOrderRequest,
    ): Response<Unit>

    /**
     * Returns the list directly, without the BaseDataResponse envelope used by ProductServiceWl.
     */
    @GET("auth_client/yandex-eats/orders")
    suspend fun getOrders(
        @Header("X-Eats-Session") sessionToken: String,
        @Header("User-Agent") userAgent: String,
    ): List<OrderResponse>

    @GET("auth_client/yandex-eats/orders/{orderId}")
    suspend fun getOrderInfo(
        @Header("X-Eats-Session") sessionToken: String,
        @Header("User-Agent") userAgent: String,
        @Path("orderId") orderId: String,
    ): OrderResponse
}
