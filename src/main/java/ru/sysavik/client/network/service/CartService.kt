/*
 * Retrofit interface for the order-management basket. Every basket call is scoped by the
 * useSiteXmlIdService and shopId query values. Add, remove and update take an okhttp RequestBody
 * built by the caller, and they, along with load, return a raw ResponseBody that the caller must
 * parse and close.
 */
package ru.sysavik.client.network.service

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.sysavik.client.network.response.cart.PriceBordersResponse

/**
 * API сервис корзины
 */
interface CartService {

    /**
     * The body is passed through unchanged, so the caller builds the JSON and sets its media type.
     */
    @POST("delivery_api/oms/basket/add")
    suspend fun addProductToCart(
        @Query("useSiteXmlIdService") service: String,
        @Query("shopId") shopId: String,
        @Body addRequest: RequestBody
    ): ResponseBody

    /**
     * Returns Unit, so a non-2xx status shows up only as a thrown HttpException.
     */
    @POST("delivery_api/oms/basket/clear")
    suspend fun clearCart(
        @Query("useSiteXmlIdService") service: String,
        @Query("shopId") shopId: String,
    )

    @GET("delivery_api/oms/basket")
    suspend fun loadCart(
        @Query("useSiteXmlIdService") service: String,
        @Query("shopId") shopId: String
    ): ResponseBody

    /**
     * The body comes first here, unlike addProductToCart. Retrofit binds each argument by its
     * annotation, so the order matters only to Kotlin callers.
     */
    @POST("delivery_api/oms/basket/delete")
    suspend fun removeCartItem(
        @Body removeCartRequest: RequestBody,
        @Query("useSiteXmlIdService") service: String,
        @Query("shopId") shopId: String
    ): ResponseBody

    /**
     * Sent as PATCH, unlike the other basket changes, which are POST.
     */
    @PATCH("delivery_api/oms/basket/update")
    suspend fun updateCartItem(
        @Body addCartItemRequest: RequestBody,
        @Query("useSiteXmlIdService") service: String,
        @Query("shopId") shopId: String
    ): ResponseBody

    /**
     * Not scoped by service, and here the shop id is a path segment rather than a query value.
     */
    @GET("delivery_api/shops/shop/{shopId}/delivery_costs")
    suspend fun getPriceBorders(@Path("shopId") shopId: String): PriceBordersResponse

}
