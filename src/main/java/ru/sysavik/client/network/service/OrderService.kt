/*
 * Retrofit interface for orders: creating one from a prebuilt body, repeating a past order on
 * another host, paging order lists, loading details and reporting a successful payment. Most calls
 * are scoped by the useSiteXmlIdService query value, and getAllOrders is the unscoped list.
 */
package ru.sysavik.client.network.service

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.sysavik.client.network.request.order.OrderRequest
import ru.sysavik.client.network.response.order.OrderCreateResponse
import ru.sysavik.client.network.response.order.OrdersResponse
import ru.sysavik.client.network.response.order.order_details.OrderDetailsInfoResponse

/**
 * API сервис по заказам
 */
interface OrderService {

    /**
     * Returns OrderCreateResponse, unlike the basket calls, which hand back a raw ResponseBody.
     */
    @POST("delivery_api/oms/order/create")
    suspend fun createOrder(
        @Query("useSiteXmlIdService") service: String,
        @Query("shopId") shopId: String,
        @Body orderRequest: RequestBody
    ): OrderCreateResponse

    /**
     * The URL is absolute, so the domain value picks the host and the configured base URL is
     * ignored. Retrofit rejects a null path value when the call is made.
     */
    @POST("https://{domain}/api/sale/basket/repeat/")
    suspend fun repeatOrder(
        @Path("domain") domain: String?,
        @Body orderRequest: OrderRequest
    )

    /**
     * page is passed straight through, and this list is filtered by service.
     */
    @GET("delivery_api/oms/ordersList")
    suspend fun getOrders(
        @Query("useSiteXmlIdService") service: String,
        @Query("page") page: Int,
    ): OrdersResponse

    /**
     * The same list without a service filter, on a separate path.
     */
    @GET("delivery_api/oms/ordersList/all-services")
    suspend fun getAllOrders(
        @Query("page") page: Int
    ): OrdersResponse

    /**
     * orderId is an Int here but a String in setSuccessPayment.
     */
    @GET("delivery_api/oms/orderDetails")
    suspend fun getOrderDetails(
        @Query("useSiteXmlIdService") service: String,
        @Query("orderId") orderId: Int,
    ): OrderDetailsInfoResponse

    /**
     * The order id is a path segment, and the call sends no body and returns nothing.
     */
    @POST("delivery_api/oms/{orderId}/paymentSuccess")
    suspend fun setSuccessPayment(
        @Path("orderId") orderId: String
    )

}
