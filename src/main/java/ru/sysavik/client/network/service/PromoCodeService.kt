package ru.sysavik.client.network.service

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import okhttp3.RequestBody
import okhttp3.ResponseBody
import ru.sysavik.client.network.response.cart.CartResponse

/**
 * These paths have no leading slash, so Retrofit resolves them relative to the base URL path
 * rather than the host root.
 */
interface PromoCodeService {

    @POST("delivery_api/oms/basket/coupon")
    suspend fun addPromoCode(
        @Query("useSiteXmlIdService") service: String,
        @Query("shopId") shopId: String,
        @Body promoCodeRequest: RequestBody,
    ): CartResponse

    /**
     * Removal is a POST to a separate delete path and reuses the add request body type, but
     * returns ResponseBody instead of CartResponse.
     */
    @POST("delivery_api/oms/basket/coupon/delete")
    suspend fun removePromoCode(
        @Query("useSiteXmlIdService") service: String,
        @Query("shopId") shopId: String,
        @Body promoCodeRequest: RequestBody,
    ): ResponseBody
}
